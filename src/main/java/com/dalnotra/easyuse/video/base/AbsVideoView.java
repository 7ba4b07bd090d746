/*
 * Base frame for video players: subclasses supply play, stop and the view that renders frames, and
 * report playback events to videoListener.
 */
package com.dalnotra.easyuse.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 视频控件基类：play(url) 播放，stop() 停止，getView() 显示画面的控件
 */
public abstract class AbsVideoView extends FrameLayout {

    /**
     * Null until setOnVideoListener is called, so subclasses check it before each call.
     */
    protected OnVideoListener videoListener;

    public AbsVideoView(Context context) {
        super(context);
    }

    public AbsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void play(String url);

    public abstract void stop();

    public abstract View getView();

    public void setOnVideoListener(OnVideoListener listener) {
        this.videoListener = listener;
    }
}
