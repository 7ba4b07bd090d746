/*
 * Fragment base for the MVP view role. onCreateView inflates getLayoutId(), binds ButterKnife and
 * calls initView, then posts onViewReady to the activity's decor view. The BaseView methods
 * forward to the host activity only when it is attached and itself implements BaseView; otherwise
 * they do nothing. The activity field lives from onAttach until onDestroyView.
 */
package com.dalnotra.easyuse.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalnotra.easyuse.base.BaseView;

/**
 * Fragment的MVP封装
 */
public abstract class BuiFragment extends Fragment implements BaseView {

    private Activity activity;
    private View rootView = null;
    private Unbinder unbinder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release the views bound here.
        unbinder = ButterKnife.bind(this, rootView);
        // 初始化界面
        initView(rootView);
        // 入口
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Posted, so it runs after onCreateView has returned and the current main-thread
                // message is done.
                onViewReady();
            }
        });
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint calls onVisible; becoming hidden has no callback.
        if (isVisibleToUser) {
            onVisible();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This copy is cleared in onDestroyView, not on detach, so getAttachedActivity() returns
        // null once the view is destroyed even if getActivity() does not.
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; they must not be used after this.
        unbinder.unbind();
        activity = null;
    }

    /**
     * 获取绑定的Activity
     *
     * @return 绑定的Activity
     */
    public Activity getAttachedActivity() {
        return activity;
    }

    /**
     * 切换到主线程运行
     *
     * @param runnable 运行的任务
     */
    protected void runOnUi(Runnable runnable) {
        // Checks getActivity(), not the stored activity field.
        if (isActivityAttached()) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * 检查Activity是否绑定
     *
     * @return true isAttached
     */
    protected boolean isActivityAttached() {
        return getActivity() != null;
    }

    protected View getRootView() {
        return rootView;
    }

    /**
     * 获取控件实例
     *
     * @param resId 控件id
     * @return 控件实例
     */
    protected <T extends View> T findView(int resId) {
        return rootView.findViewById(resId);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected void onVisible() {

    }

    ///////////////////////////////
    // view相关
    ///////////////////////////////

    protected abstract void onViewReady();


    @Override
    public void showLoading() {
        // Forwarding only happens when the host activity implements BaseView; any other host
        // silently ignores the call.
        if (isActivityAttached()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseView) {
                ((BaseView) activity).showLoading();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (isActivityAttached()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseView) {
                ((BaseView) activity).hideLoading();
            }
        }
    }

    @Override
    public void showError(String msg) {
        if (isActivityAttached()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseView) {
                ((BaseView) activity).showError(msg);
            }
        }
    }

    @Override
    public void hideError() {
        if (isActivityAttached()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseView) {
                ((BaseView) activity).hideError();
            }
        }
    }

    @Override
    public void toast(String msg) {
        if (isActivityAttached()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseView) {
                ((BaseView) activity).toast(msg);
            }
        }
    }

    @Override
    public void finish() {
        if (isActivityAttached()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseView) {
                // The BaseView check only gates the call; the host activity itself is finished
                // through Activity.finish.
                activity.finish();
            }
        }
    }

}
