/*
 * Base class for a UI piece that owns one View, which it gets in one of three ways. attachView
 * takes an existing view, inflateView builds one from a layout, and obtainView lazily calls
 * createView. Each path calls the onViewBound hook right after the view is set, so subclasses can
 * look up child views there. show, hide and makeInvisible change the view's visibility and do
 * nothing while no view exists.
 */
package cn.evberex.hahazaixian.bottomtab.laugh.viewblocks;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class CommonViewBlock {

    @NonNull
    protected LayoutInflater inflater;
    @NonNull
    protected Context context;
    private View view;

    public CommonViewBlock(@NonNull Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void attachView(View view) {
        this.view = view;
        onViewBound();
    }

    public void inflateView(@IdRes int layout, ViewGroup viewGroup) {
        // The layout's root is kept, and attached to viewGroup when one is given.
        this.view = inflater.inflate(layout, viewGroup, false);
        if (viewGroup != null) {
            viewGroup.addView(view);
        }
        onViewBound();
    }

    /**
     * The base createView returns null. Without an override, every call runs createView and
     * onViewBound again and returns null.
     */
    public final View obtainView(ViewGroup group) {
        if (view == null) {
            this.view = createView(context, group);
            onViewBound();
        }
        return view;
    }

    protected void onViewBound() {
    }

    public View getView() {
        return view;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * use view inflate inside the Block.
     */
    protected View createView(Context context, ViewGroup group) {
        return null;
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void makeInvisible() {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public CommonViewBlock self() {
        return this;
    }
}
