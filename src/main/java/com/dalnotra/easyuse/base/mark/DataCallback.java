/*
 * Callback for a request whose result is already parsed into type T.
 */
package com.dalnotra.easyuse.base.mark;

/**
 * 数据请求回调，结果已解析为 T
 */
public interface DataCallback<T> {

    void onSuccess(int code, T data);

    void onFailure(int code, Object error);
}
