package com.dalnotra.easyuse.download;

import java.io.File;

/**
 * 下载监听器
 *
 */

public interface DownloadListener {

    /**
     * 下载开始时触发
     */
    void onStart(String url);

    /**
     * 下载进度监听
     */
    void onProgress(String url, long currentSize, long total);

    /**
     * 下载成功后触发
     */
    void onFinish(String url, File file);

}
