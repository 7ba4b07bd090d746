/*
 * Callback with empty default methods, so subclasses override only the results they handle.
 */
package com.dalnotra.easyuse.base.mark;

/**
 * 加载回调：请求的结果，以及加载（如gif播放一次）完成的通知
 */
public abstract class LoadCallback {

    public void onSuccess(int code, Object data) {
    }

    public void onFailure(int code, Object error) {
    }

    public void onLoadComplete(int code, Object data) {
    }
}
