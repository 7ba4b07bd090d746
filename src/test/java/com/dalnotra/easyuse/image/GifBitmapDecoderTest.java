/*
 * Builds Glide's wrapper decoder from a stream and file-descriptor bitmap decoder and a GIF
 * decoder, all sharing one BitmapPoolAdapter, and decodes raw resources through it. The test
 * checks which of the two results the wrapper fills. A multi-frame GIF gives the GIF resource,
 * while a single-frame GIF and the green image give a bitmap. It also checks how the wrapper's id
 * is built from the ids of the two decoders.
 */
package com.dalnotra.easyuse.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageVideoBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.d.GifBitmapWrapperResourceDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifResourceDecoder;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.dalnotra.easyuse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class GifBitmapDecoderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * BitmapPoolAdapter keeps no bitmaps, so each decode allocates its own.
     */
    private final BitmapPool pool = new BitmapPoolAdapter();
    private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder = new ImageVideoBitmapDecoder(
            new StreamBitmapDecoder(pool, DecodeFormat.DEFAULT), new FileDescriptorBitmapDecoder(pool, DecodeFormat.DEFAULT));
    private final ResourceDecoder<InputStream, GifDrawable> gifDecoder = new GifResourceDecoder(context, pool);
    private final GifBitmapWrapperResourceDecoder decoder = new GifBitmapWrapperResourceDecoder(bitmapDecoder, gifDecoder, pool);

    private GifBitmapWrapper decode(int raw) throws Exception {
        InputStream in = context.getResources().openRawResource(raw);
        // Only a stream is given, so the file-descriptor half is null; the 4 by 4 size is handed
        // to whichever decoder runs.
        return decoder.decode(new ImageVideoWrapper(in, null), 4, 4).get();
    }

    @Test
    public void severalFramesGiveTheGifOtherwiseTheBitmap() throws Exception {
        // Two frames make the wrapper hold the GIF and no bitmap.
        GifBitmapWrapper animated = decode(R.raw.two_frames);
        assertNotNull(animated.getGifResource());
        assertNull(animated.getBitmapResource());

        // A single-frame GIF is decoded as a plain bitmap, with no GIF resource.
        assertNotNull(decode(R.raw.one_frame).getBitmapResource());
        assertNull(decode(R.raw.one_frame).getGifResource());
        assertNotNull(decode(R.raw.green).getBitmapResource());

        // The wrapper's id is the GIF decoder's id followed by the bitmap decoder's id.
        assertEquals(gifDecoder.getId() + bitmapDecoder.getId(), decoder.getId());
    }
}
