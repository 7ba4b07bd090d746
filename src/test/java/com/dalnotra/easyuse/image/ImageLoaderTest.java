/*
 * Loads images through ImageLoader into ImageViews on a live activity, with a local HttpServer
 * serving the bytes of the green raw resource. /green.png answers at once, and /slow.png holds its
 * reply until the release latch opens so the placeholder can be seen. Any other path gets a 404
 * with no body. Glide finishes on the main thread, so the tests wait with Waits.until. Drawables
 * are compared by the resource id Robolectric recorded when each was created.
 */
package com.dalnotra.easyuse.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dalnotra.easyuse.R;
import com.dalnotra.easyuse.Waits;
import com.dalnotra.easyuse.base.mark.LoadCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private HttpServer server;
    private String base;
    private Activity activity;
    private LinearLayout root;
    private byte[] png;
    /**
     * Opened in the first test to let the slow reply through; until then the server thread
     * handling /slow.png is blocked.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    /**
     * Waits at most 10 seconds, so a test that never opens the latch cannot hold the server thread
     * for good; interruption is ignored.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
        try (InputStream in = activity.getResources().openRawResource(R.raw.green)) {
            png = in.readAllBytes();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/slow.png")) {
                await(release);
            }
            boolean found = path.equals("/green.png") || path.equals("/slow.png");
            // A length of -1 tells HttpServer there is no body, which is used for the 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(png);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ImageView newView() {
        ImageView view = new ImageView(activity);
        // The fixed 40 by 40 size gives Glide a target size to load for.
        root.addView(view, new LinearLayout.LayoutParams(40, 40));
        return view;
    }

    private static int resIdOf(Drawable drawable) {
        // Gives 0 when there is no drawable; otherwise it returns the resource id the shadow saw
        // the drawable created from, so placeholder and error images can be compared to mipmap
        // ids.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void loadsUrlFileAndResourceIntoTheirViews() throws Exception {
        File file = File.createTempFile("green", ".png");
        Files.write(file.toPath(), png);
        ImageView byUrl = newView();
        ImageView byContext = newView();
        ImageView byFile = newView();
        ImageView byResource = newView();

        ImageLoader.loadUrl(base + "/slow.png", byUrl);
        // Glide starts its requests once its lifecycle fragment has started, on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // While the slow reply is held back, the view shows the loading placeholder.
        assertEquals(R.mipmap.ic_loading, resIdOf(byUrl.getDrawable()));
        // Opening the latch lets the URL load finish alongside the three loads started below.
        release.countDown();
        ImageLoader.loadUrlWithContext(activity, base + "/green.png", byContext);
        ImageLoader.loadFile(file, byFile);
        ImageLoader.loadResource(R.raw.green, byResource);

        for (ImageView view : new ImageView[]{byUrl, byContext, byFile, byResource}) {
            // A view counts as loaded once it holds a GlideDrawable instead of the placeholder.
            Waits.until(() -> view.getDrawable() instanceof GlideDrawable);
        }
    }

    @Test
    public void failedLoadShowsTheErrorImage() throws Exception {
        ImageView view = newView();
        ImageLoader.loadUrl(base + "/missing.png", view);
        // A 404 ends with the error image in the view.
        Waits.until(() -> resIdOf(view.getDrawable()) == R.mipmap.ic_img_error);
    }

    @Test
    public void gifLoadsPlayAndReportTheEndOfTheFirstLoop() throws Exception {
        ImageView looping = newView();
        ImageLoader.loadGifWithLoopCount(R.raw.two_frames, looping, 3);
        Waits.until(() -> looping.getDrawable() instanceof GifDrawable);
        // The loop count passed in is read back from the GifDrawable's private field.
        assertEquals(3, (int) ReflectionHelpers.getField(looping.getDrawable(), "maxLoopCount"));

        List<Integer> completed = new ArrayList<>();
        ImageView once = newView();
        ImageLoader.loadGifWithCallback(R.raw.two_frames, once, new LoadCallback() {
            @Override
            public void onLoadComplete(int code, Object data) {
                completed.add(code);
            }
        });
        Waits.until(() -> once.getDrawable() instanceof GifDrawable);
        // No completion is reported as soon as the GIF appears; it comes only after the first
        // loop.
        assertEquals(List.of(), completed);
        // Moving the main looper clock on by 200 ms lets the first loop end, and the callback then
        // fires with code 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of(0), completed);
    }
}
