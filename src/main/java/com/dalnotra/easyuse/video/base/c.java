package com.dalnotra.easyuse.video.base;

/**
 * 视频播放回调：a 开始播放，b 播放完成，c 播放出错
 */
public interface c {

    void a();

    void b();

    void c();
}
