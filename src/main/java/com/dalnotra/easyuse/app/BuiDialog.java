/*
 * DialogFragment base that builds a themed Dialog, inflates getLayoutId() into it and calls
 * initView. It then posts onContentReady to the window's decor view, so that hook runs on a later
 * main-thread pass after onCreateDialog returns.
 */
package com.dalnotra.easyuse.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.dalnotra.easyuse.R;

public abstract class BuiDialog extends DialogFragment {

    /**
     * Assigned in onCreateDialog; findView and getRootView fail or return null before that.
     */
    private View rootView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BuiDialogTheme);
        rootView = View.inflate(getActivity(), getLayoutId(), null);
        dialog.setContentView(rootView);
        initView(rootView);
        dialog.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onContentReady();
            }
        });
        return dialog;
    }

    protected abstract int getLayoutId();

    /**
     * The runnable is dropped when the fragment has no activity.
     */
    protected void runOnUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    protected View getRootView() {
        return rootView;
    }

    protected abstract void initView(View rootView);

    protected abstract void onContentReady();

}
