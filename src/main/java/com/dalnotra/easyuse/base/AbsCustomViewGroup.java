/*
 * FrameLayout base that inflates a layout named by the subclass into itself, lets the subclass
 * wrap the result, and posts onLayoutReady to run after construction. findView looks up children
 * through the view that wrapContent returned.
 */
package com.dalnotra.easyuse.base;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Description：自定义ViewGroup，主要完成view的加载，并有一个回调初始化方法出来。
 */
public abstract class AbsCustomViewGroup extends FrameLayout {

    private View contentView = null;

    public AbsCustomViewGroup(Context context) {
        super(context);
        init(null);
    }

    public AbsCustomViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AbsCustomViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = 21)
    public AbsCustomViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    //添加之前自定义逻辑
    protected void init(AttributeSet attrs){
        int layoutId = getLayoutId();
        // -1 means no layout, so contentView stays null and wrapContent receives null.
        if (-1 != layoutId){
            // With attachToRoot true, inflate returns this group itself rather than the layout's
            // root, so contentView becomes this.
            contentView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }

        contentView = wrapContent(contentView);

        // Posting defers onLayoutReady to the view's queued runnables, so it runs after the
        // subclass constructor has finished.
        post(new Runnable() {
            @Override
            public void run() {
                onLayoutReady();
            }
        });
    }

    public <T extends View> T findView(int id){
        // This needs wrapContent to have returned a non-null view.
        return contentView.findViewById(id);
    }

    //添加之后，回调
    protected void onLayoutReady(){
    }

    //包装一层view
    protected abstract View wrapContent(View inflatedView);

    //添加layoutId
    protected abstract int getLayoutId();
}
