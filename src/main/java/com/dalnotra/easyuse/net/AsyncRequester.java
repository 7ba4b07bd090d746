/*
 * Runs SyncRequester on BasePresenter's io pool and posts the outcome to the main thread through
 * ThreadUtils.runOnMain. Each request ends in one callback: onSuccess with code 200 and the body
 * string, or onFailure with a code and the exception.
 */
package com.dalnotra.easyuse.net;

import com.dalnotra.easyuse.base.BasePresenter;
import com.dalnotra.easyuse.base.mark.LoadCallback;
import com.dalnotra.easyuse.util.ThreadUtils;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * 异步HTTP请求：在io线程池里请求，在主线程回调。
 * 成功为 onSuccess(200, 响应体)；失败为 onFailure(服务器状态码, 异常)，连不上时状态码为 -1
 */
public final class AsyncRequester {

    public static final int CODE_NETWORK_ERROR = -1;
    private static final AsyncRequester INSTANCE = new AsyncRequester();

    private AsyncRequester() {
    }

    public static AsyncRequester getInstance() {
        return INSTANCE;
    }

    public void request(String url, LoadCallback callback) {
        // Null params makes SyncRequester send a GET.
        request(url, null, callback);
    }

    public void request(final String url, final Map<String, String> params, final LoadCallback callback) {
        BasePresenter.ioPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = SyncRequester.getInstance().request(url, params);
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The code is fixed at 200 because SyncRequester returns a body only
                            // for that status.
                            callback.onSuccess(HttpURLConnection.HTTP_OK, body);
                        }
                    });
                } catch (final Exception e) {
                    // A StatusException keeps the server's code; e.g. a 404 gives onFailure(404,
                    // e), while a timeout or any other exception gives -1.
                    final int code = e instanceof SyncRequester.StatusException
                            ? ((SyncRequester.StatusException) e).statusCode : CODE_NETWORK_ERROR;
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(code, e);
                        }
                    });
                }
            }
        });
    }
}
