/*
 * Plays a video from a path or URL in a platform VideoView that fills this frame, and turns the
 * MediaPlayer prepared, completion and error callbacks into OnVideoListener calls. play sets the
 * source and starts at once, so callers learn that playback really began only through onPrepared.
 * Every callback is skipped while no listener is set.
 */
package com.dalnotra.easyuse.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.dalnotra.easyuse.video.base.AbsVideoView;

/**
 * 用系统VideoView播放网络或本地视频
 */
public class NativeVideoView extends AbsVideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final VideoView videoView;

    public NativeVideoView(Context context) {
        this(context, null);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void play(String url) {
        videoView.setVideoPath(url);
        videoView.start();
    }

    @Override
    public void stop() {
        videoView.stopPlayback();
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (videoListener != null) {
            videoListener.onPlayStarted();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (videoListener != null) {
            videoListener.onPlayCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (videoListener != null) {
            videoListener.onPlayError();
        }
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and the completion callback is not fired after it.
        return true;
    }
}
