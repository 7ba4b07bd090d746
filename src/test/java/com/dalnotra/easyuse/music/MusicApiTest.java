/*
 * Drives the music API end to end under Robolectric. MusicApi's calls surface as started-service
 * intents, so each call is followed by deliverNextCommand, which hands that intent to one
 * MusicPlayerService instance. The state of the shadow MediaPlayer, read from the service's
 * private player field, shows each call's effect. Listener callbacks are collected in heard and
 * checked after the main looper runs. The first test walks through play, pause, resume, natural
 * completion, a second play, stop and a missing file. The second checks that pause and stop with
 * nothing loaded leave the player idle.
 */
package com.dalnotra.easyuse.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.dalnotra.easyuse.music.core.MusicPlayerService;
import com.dalnotra.easyuse.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicApiTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> heard = new ArrayList<>();
    private Application app;
    private ServiceController<MusicPlayerService> service;

    /** Hands the next intent MusicApi sent to the service, as the system would. */
    private void deliverNextCommand() {
        // The first intent delivered also builds and creates the service, so later commands reach
        // the same instance and its player. The second test builds the service itself, so this
        // branch is skipped there.
        Intent intent = shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(MusicPlayerService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    private ShadowMediaPlayer player() {
        // Reads the service's private field named player by reflection; renaming that field breaks
        // every state check in this class.
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "player");
        return shadowOf(player);
    }

    @Test
    public void playsPausesResumesCompletesAndStops() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        File song = folder.newFile("song.mp3");
        String path = song.getAbsolutePath();
        // Registers media info for this path with a 1000 ms duration and no preparation delay, so
        // the shadow player can open the empty temp file. The 1000 ms also sets the completion
        // timing below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicApi api = MusicApi.getInstance();
        api.registerPlayingListener(new MusicApi.PlayingListener() {
            public void onPlayStarted(String url) {
                heard.add("started " + url);
            }

            public void onPlayCompleted(String url) {
                heard.add("completed " + url);
            }
        });

        api.play(song, false);
        deliverNextCommand();
        // Runs queued main-looper work so the start notification has reached the listener before
        // heard is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("started " + path), heard);
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        // 400 ms of playback pass before the pause, which is the position expected after resuming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        api.pause();
        deliverNextCommand();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());

        api.resume();
        deliverNextCommand();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        // Resuming keeps the paused position: 400 ms into the 1000 ms track.
        assertEquals(400, player().getCurrentPositionRaw());

        // 400 + 700 = 1100 ms passes the 1000 ms duration, so the last callback heard is the
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("completed " + path, heard.get(heard.size() - 1));

        // Plays the same file again so that stop is tested on a track that is playing.
        api.play(song, false);
        deliverNextCommand();
        shadowOf(Looper.getMainLooper()).idle();
        int heardBeforeStop = heard.size();
        api.stop();
        deliverNextCommand();
        shadowOf(Looper.getMainLooper()).idle();
        // Stop must not add a start or completion callback.
        assertEquals(heardBeforeStop, heard.size());
        // After stop the test expects the shadow back in PREPARED, not IDLE, and the service to
        // have stopped itself.
        assertEquals(ShadowMediaPlayer.State.PREPARED, player().getState());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // A file that does not exist sends no intent at all, so there is nothing left to deliver.
        api.play(new File(folder.getRoot(), "missing.mp3"), false);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pauseAndStopBeforeAnyPlayLeaveThePlayerIdle() {
        app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        // Building the service here, with no intent, makes deliverNextCommand reuse it instead of
        // creating one.
        service = Robolectric.buildService(MusicPlayerService.class).create();
        // With EMULATE, a pause or stop reaching an idle shadow player would throw or move it to
        // an error state, so the final IDLE check fails if either call reaches the player.
        player().setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        MusicApi.getInstance().pause();
        deliverNextCommand();
        MusicApi.getInstance().stop();
        deliverNextCommand();
        assertEquals(ShadowMediaPlayer.State.IDLE, player().getState());
    }
}
