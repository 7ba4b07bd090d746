/*
 * Client-side singleton for background audio. Each control method builds an Intent for
 * MusicPlayerService and starts the service with it, setting msg_flag to select the command. The
 * service reports back through EventApi. This object, registered as a listener when it is first
 * created, turns codes 0 and 1 into calls on its single PlayingListener.
 */
package com.dalnotra.easyuse.music;

import android.content.Intent;
import android.text.TextUtils;

import com.dalnotra.easyuse.event.EventApi;
import com.dalnotra.easyuse.music.core.MusicPlayerService;
import com.dalnotra.easyuse.util.AppUtils;

import java.io.File;

public final class MusicApi implements EventApi.IBuiEvent {
    private static volatile MusicApi sInstance = null;
    private PlayingListener mListener = null;

    /**
     * Registration happens once, on the first getInstance call, and lasts as long as the
     * singleton.
     */
    private MusicApi(){
        EventApi.registerListener(this);
    }

    public static MusicApi getInstance(){
        if(sInstance == null){
            synchronized (MusicApi.class){
                if(sInstance == null){
                    sInstance = new MusicApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null or missing file is ignored without error. loop_play is always sent on play, so it
     * replaces the service's previous looping choice.
     */
    public void play(File file, boolean loop){
        if(file != null && file.exists()){
            Intent intent = new Intent();
            intent.setClass(AppUtils.getContext(), MusicPlayerService.class);
            intent.putExtra("file_url",file.getAbsolutePath());
            intent.putExtra("msg_flag",0);
            intent.putExtra("loop_play",loop);
            AppUtils.getContext().startService(intent);
        }
    }

    public void play(String path, boolean loop){
        if(!TextUtils.isEmpty(path)){
            play(new File(path),loop);
        }
    }

    /**
     * Carries no file_url, so the service keeps the URL it last played; resume and stop behave the
     * same way.
     */
    public void pause(){
        Intent intent = new Intent();
        intent.setClass(AppUtils.getContext(), MusicPlayerService.class);
        intent.putExtra("msg_flag",1);
        AppUtils.getContext().startService(intent);
    }

    public void resume(){
        Intent intent = new Intent();
        intent.setClass(AppUtils.getContext(), MusicPlayerService.class);
        intent.putExtra("msg_flag",3);
        AppUtils.getContext().startService(intent);
    }

    public void stop(){
        Intent intent = new Intent();
        intent.setClass(AppUtils.getContext(), MusicPlayerService.class);
        intent.putExtra("msg_flag",2);
        AppUtils.getContext().startService(intent);
    }

    /**
     * Holds one listener: a new call replaces the previous one, and null stops callbacks.
     */
    public void registerPlayingListener(PlayingListener listener){
        mListener = listener;
    }

    /*
    * audio play-start (0) and play-done (1) messages
    */
    @Override
    public void onEvent(EventApi.EventMessage event) {
        if(event != null){
            switch (event.code){
                case 0:
                    if(mListener != null){
                        // Code 0 is posted on every start, including after a resume. data+"" turns
                        // a null payload into the text "null".
                        mListener.onPlayStarted(event.data+"");
                    }
                    break;
                case 1:
                    if(mListener != null){
                        mListener.onPlayCompleted(event.data+"");
                    }
                    break;
            }
        }
    }

    public static interface PlayingListener{
        public void onPlayStarted(String url);
        public void onPlayCompleted(String url);
    }
}
