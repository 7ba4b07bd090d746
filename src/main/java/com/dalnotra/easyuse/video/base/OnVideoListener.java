/*
 * Callbacks a video view fires when playback starts, finishes or fails.
 */
package com.dalnotra.easyuse.video.base;

/**
 * 视频播放回调：开始播放，播放完成，播放出错
 */
public interface OnVideoListener {

    void onPlayStarted();

    void onPlayCompleted();

    void onPlayError();
}
