/*
 * Base for custom views that measure themselves: onMeasure uses the subclass's getDefaultWidth and
 * getDefaultHeight for any dimension the parent only caps, and keeps the parent's size otherwise.
 * Subclasses implement init and the two defaults, and do their own drawing in onDraw.
 */
package com.dalnotra.easyuse.base;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

/**
 * Desc: 自定义view基类, 用于创建自定义view时，统一加的回调。
 *
 * 回调方法：
 * getDefaultHeight 在不对宽高进行设置的情况下，高度为wrap_content时的高度值
 * getDefaultWidth 在不对宽高进行设置的情况下，宽度为wrap_content时的默认值
 */

public abstract class AbsCustomView extends View {

    /**
     * Every constructor clears the will-not-draw flag so subclasses get onDraw callbacks, then
     * hands attrs to init.
     */
    public AbsCustomView(Context context) {
        super(context);
        // No XML attributes exist for this constructor, so init receives null and must cope with
        // it.
        enableDrawing(null);
    }

    public AbsCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableDrawing(attrs);
    }

    public AbsCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableDrawing(attrs);
    }

    @RequiresApi(api = 21)
    public AbsCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        enableDrawing(attrs);
    }

    /**
     * 初始化设置
     * @param attrs
     */
    protected abstract void init(AttributeSet attrs);

    /**
     * 启动onDraw回调
     */
    private void enableDrawing(AttributeSet attrs){
        this.setWillNotDraw(false);
        init(attrs);
    }

    /**
     * 获取自定义view的高度
     * @return 返回自定义高度
     */
    protected abstract int getDefaultHeight();

    /**
     * 获取自定义view的宽度
     * @return 返回自定义宽度
     */
    protected abstract int getDefaultWidth();


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST is what wrap_content usually produces. For example, a spec of AT_MOST 1080 gives
        // getDefaultWidth() instead of 1080, and the default is used as returned, without
        // comparing it to 1080. EXACTLY and UNSPECIFIED keep the spec size, which may be 0 under
        // UNSPECIFIED.
        if (MeasureSpec.AT_MOST == MeasureSpec.getMode(widthMeasureSpec)){
            width = getDefaultWidth();
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.AT_MOST == MeasureSpec.getMode(heightMeasureSpec)){
            height = getDefaultHeight();
        }

        setMeasuredDimension(width, height);
    }
}
