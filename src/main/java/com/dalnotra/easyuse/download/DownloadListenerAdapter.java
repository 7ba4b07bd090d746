/*
 * Implements every DownloadListener callback as an empty method, so a subclass overrides only the
 * events it needs.
 */
package com.dalnotra.easyuse.download;

import java.io.File;

/**
 * 下载监听适配器
 *
 */
public class DownloadListenerAdapter implements DownloadListener {

    @Override
    public void onStart(String url) {

    }

    @Override
    public void onProgress(String url, long currentSize, long total) {

    }

    @Override
    public void onFinish(String url, File file) {

    }
}
