/*
 * Base activity for the app's pages. onCreate sets the layout from getLayoutId and calls initView,
 * and onPostCreate calls initData once the subclass's onCreate has returned. As a BaseView it
 * shows messages and errors as toasts and lays a loading spinner over the page.
 */
package cn.evberex.hahazaixian.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dalnotra.easyuse.base.BaseView;
import com.dalnotra.easyuse.util.ToastUtils;

/**
 * 页面基类：onCreate 里加载布局并 initView，onCreate 返回之后（onPostCreate）再 initData，
 * 所以子类在 super.onCreate 之后读到的数据在 initData 里已可用。
 */
public abstract class HahaBaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Created on the first showLoading and reused after that; while it is still null, hideLoading
     * does nothing.
     */
    private ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * The view type is inferred from the caller's variable; a mismatched type fails with
     * ClassCastException where the result is assigned.
     */
    protected <T extends View> T find(int id) {
        return findViewById(id);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String str) {
        ToastUtils.showToast(str);
    }

    @Override
    public void showLoading() {
        if (loadingView == null) {
            // android.R.id.content holds the page layout; the spinner is added last, at
            // wrap-content size and centred, so it draws above the layout.
            loadingView = new ProgressBar(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void hideError() {
    }
}
