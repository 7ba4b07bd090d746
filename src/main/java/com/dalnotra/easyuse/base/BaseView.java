/*
 * Contract a presenter uses to drive its screen: loading and error states, toast messages, the
 * screen's Context and closing it. The @UiThread methods must be called on the main thread.
 */
package com.dalnotra.easyuse.base;

import android.content.Context;
import android.support.annotation.UiThread;

/**
 * Desc: 封装Activity或者Fragment的BaseView
 */

public interface BaseView {

    //toast请求的error
    void toast(String str);

    //显示加载中ui
    @UiThread
    void showLoading();

    //隐藏加载中
    @UiThread
    void hideLoading();

    //显示加载错误
    @UiThread
    void showError(String msg);

    //隐藏加载错误
    @UiThread
    void hideError();

    Context getContext();

    void finish();
}
