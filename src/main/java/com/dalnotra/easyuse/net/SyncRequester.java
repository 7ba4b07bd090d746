/*
 * Performs one blocking HTTP request on the calling thread. Connect and read timeouts are set, and
 * params are sent as a UTF-8 url-encoded form. Only a 200 reply has its body read and returned as
 * a UTF-8 string. Any other status throws StatusException, and the connection is disconnected
 * whatever the outcome.
 */
package com.dalnotra.easyuse.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步HTTP请求：没有参数时GET，有参数时以表单POST；返回响应体
 */
public final class SyncRequester {

    /**
     * Applied to connecting and, separately, to each read of the reply.
     */
    private static final int TIMEOUT_MILLIS = 15000;
    private static final SyncRequester INSTANCE = new SyncRequester();

    private SyncRequester() {
    }

    public static SyncRequester getInstance() {
        return INSTANCE;
    }

    public String request(String url) throws IOException {
        return request(url, null);
    }

    /**
     * @throws StatusException 服务器返回的状态码不是200
     */
    public String request(String url, Map<String, String> params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            // Any non-null map, even an empty one, turns on output and makes the request a POST;
            // an empty map sends an empty body.
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // A separator goes before every pair but the first; e.g. a=1 and b=x y give
                    // a=1&b=x+y, in the map's iteration order. A null key or value throws
                    // NullPointerException.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Other 2xx codes such as 204 also throw here, and the error body is never read.
                throw new StatusException(code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 服务器返回了200以外的状态码
     */
    public static class StatusException extends IOException {
        /**
         * Kept so callers can report the server's code; the message reads e.g. HTTP 404, and as an
         * IOException it passes through request's throws clause.
         */
        public final int statusCode;

        public StatusException(int statusCode) {
            super("HTTP " + statusCode);
            this.statusCode = statusCode;
        }
    }
}
