/*
 * Base class for dialogs built from a layout resource. The constructor inflates the layout and
 * sets it as the content. It makes the dialog closable with back but not by touching outside,
 * centers the window and applies getAnimationStyle(). Last, it hands the view to initView. Both
 * hooks run inside this constructor, so fields of a subclass are not yet assigned when they run.
 */
package com.dalnotra.easyuse.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalnotra.easyuse.R;
import com.dalnotra.easyuse.util.LogUtils;

/**
 * 自定义dialog基类
 */
public abstract class BuiAlertDialog extends Dialog {

    private static final String TAG = "BuiALertDialog";

    private View contentView = null;

    public BuiAlertDialog(Context context, int layout) {
        super(context, R.style.BuiDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null root means the layout_* attributes of the layout's root element are not applied,
        // because there is no parent to read them.
        contentView = inflater.inflate(layout, null, false);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);//点击Dialog外部不消失
        //设置Dialog居中
        Window dialogWindow = getWindow();
        // The null check only skips the centering; the animation and initView below still run.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp != null) {
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        dialogWindow.setWindowAnimations(getAnimationStyle());
        // Runs after setContentView, so findView already works inside initView.
        initView(contentView);
    }

    protected abstract void initView(View view);

    protected View getContentView() {
        return contentView;
    }

    protected int getAnimationStyle() {
        return R.style.AnimationDialog;
    }

    //通过ID找到View
    protected <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }


    @Override
    public void show() {
        try {
            // Any exception from showing or dismissing is logged by message and not rethrown, so
            // callers never see it.
            super.show();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

}
