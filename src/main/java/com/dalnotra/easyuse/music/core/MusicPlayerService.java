/*
 * Started-only service that plays one audio file at a time with a single MediaPlayer, driven
 * entirely by the Intents that MusicApi sends. handleIntent keeps the URL and looping choice when
 * they are present, then acts on msg_flag. Play and resume both rebuild the player, and
 * PreparedListener starts it and posts a started event through EventApi. Completion posts a done
 * event, and stop calls stopSelf, which ends the service.
 */
package com.dalnotra.easyuse.music.core;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalnotra.easyuse.event.EventApi;
import com.dalnotra.easyuse.util.LogUtils;

public class MusicPlayerService extends Service {
    private static final String TAG = "MusicPlayerService";

    /**
     * Created with the service and released only in onDestroy. paused and position together let a
     * resume rebuild playback at the saved offset.
     */
    private MediaPlayer player = new MediaPlayer();
    private String currentUrl;
    private boolean paused = false;
    private int position = 0;

    private boolean looping = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) handleIntent(intent);
        // If the system kills the service, it is not restarted until another startService call
        // arrives.
        return Service.START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        String url = intent.getStringExtra("file_url");
        // Pause, resume and stop intents carry no URL, so the last played URL is kept.
        if (!TextUtils.isEmpty(url)) {
            currentUrl = url;
        }
        // Only play intents carry loop_play; other commands leave the looping choice as it was.
        if(intent.hasExtra("loop_play")){
            looping = intent.getBooleanExtra("loop_play",false);
        }

        // 0: play, 1: pause, 2: stop, 3: resume
        int msgFlag = intent.getIntExtra("msg_flag", 0);
        // A missing msg_flag defaults to 0, so such an intent is treated as play.
        switch (msgFlag) {
            case 1: {
                if (!paused) pausePlayback();
            }
            break;
            case 3: {
                // Resume re-prepares from scratch and seeks to the saved offset; for example, a
                // pause at 42000 ms resumes at 42000 ms.
                if (paused) startPlayback(position);
            }
            break;
            case 0: {
                // Play always restarts from the beginning, discarding any paused offset.
                position = 0;
                startPlayback(0);
            }
            break;
            case 2: {
                stopPlayback();
            }
            break;
        }
    }

    private void startPlayback(int startPosition) {
        if (!TextUtils.isEmpty(currentUrl)) {
            try {
                player.reset();
                player.setLooping(looping);
                player.setDataSource(currentUrl);
                player.setOnCompletionListener(completionListener);
                player.setOnPreparedListener(new PreparedListener(startPosition));
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener(){

        @Override
        public void onCompletion(MediaPlayer mp) {
            notifyPlayCompleted();
        }
    };

    private final class PreparedListener implements MediaPlayer.OnPreparedListener {
        private int startPosition;

        public PreparedListener(int position) {
            this.startPosition = position;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            player.start();
            if (startPosition > 0) {
                player.seekTo(startPosition);
            }
            paused = false;
            notifyPlayStarted();
        }
    }

    private void pausePlayback() {
        // Only a playing player can pause; an idle one would throw.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
            position = player.getCurrentPosition();
        }
    }

    private void stopPlayback() {
        // Only a playing or paused player is stopped; an idle one would throw.
        if (player != null && (player.isPlaying() || paused)) {
            if(looping){
                player.setLooping(false);
                player.pause();
            }
            player.stop();
            try {
                // After stop the player must be prepared again before it can start; failures are
                // only logged. The prepared listener is cleared first, so this does not start
                // playback again.
                player.setOnPreparedListener(null);
                player.prepare();
            } catch (Exception e) {
                LogUtils.e(TAG,e.getMessage());
            }
        }
        // Runs even when nothing was playing, so a stop intent always ends the service.
        position = 0;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // stop is called only on a playing or paused player, and release then frees it.
            if (player.isPlaying() || paused) {
                player.stop();
            }
            player.release();
        }
        position = 0;
    }

    /**
     * The payload is the current URL. MusicApi maps code 0 to onPlayStarted and code 1 to
     * onPlayCompleted.
     */
    private void notifyPlayStarted(){
        EventApi.postEvent(new EventApi.EventMessage(0,currentUrl));
    }

    private void notifyPlayCompleted(){
        EventApi.postEvent(new EventApi.EventMessage(1, currentUrl));
    }
}
