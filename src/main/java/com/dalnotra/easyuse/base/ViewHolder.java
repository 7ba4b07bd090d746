/*
 * Holds one item view, either given directly or inflated lazily from a layout id, and can move
 * that view between containers.
 */
package com.dalnotra.easyuse.base;

import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewHolder {
    protected View view;
    protected int layoutId;

    public ViewHolder(View view){
        this.view = view;
        layoutId = -1;
    }

    public ViewHolder(int layoutId){
        this.view = null;
        this.layoutId = layoutId;
    }

    protected <T> T findView(int id){
        // The cast is unchecked, so a wrong target type fails at the caller's assignment. When
        // built from a layout id, view exists only after inflate or attachTo.
        return (T) view.findViewById(id);
    }

    @UiThread
    public View inflate(ViewGroup parent){
        if (view == null){
            // attachToRoot false uses parent only for layout params; attachTo does the adding.
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }

        return view;
    }

    @UiThread
    public void attachTo(ViewGroup container){
        if (view == null){
            view = inflate(container);
        }

        // A view already in container is left in place. Otherwise it leaves its old parent first,
        // because addView rejects a view that still has one.
        if (view.getParent() != container){
            ViewGroup oldParent = (ViewGroup) view.getParent();
            if (oldParent != null){
                oldParent.removeView(view);
            }
            container.addView(view);
        }
    }
}
