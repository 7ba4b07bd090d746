package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a model into a resource holding either a bitmap or a multi-frame GIF. Which decoder is
 * used depends on the image type sniffed from the stream header.
 */
public class c implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
    /**
     * Only enough to sniff the media type.
     */
    static final int a_3 = 2 * 1024;

    private static final b b = new b();
    private static final a c = new a();
    private final ResourceDecoder<ImageVideoWrapper, Bitmap> d;
    private final ResourceDecoder<InputStream, GifDrawable> e;
    private final BitmapPool f;
    private final b g;
    private final a h;
    private String i;

    public c(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
             ResourceDecoder<InputStream, GifDrawable> gifDecoder,
             BitmapPool bitmapPool) {
        // Uses the shared static parser and stream factory. The package-private constructor takes
        // both as parameters instead.
        this(bitmapDecoder, gifDecoder, bitmapPool, b, c);
    }

    c(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
      ResourceDecoder<InputStream, GifDrawable> gifDecoder,
      BitmapPool bitmapPool,
      b parser, a streamFactory) {
        this.d = bitmapDecoder;
        this.e = gifDecoder;
        this.f = bitmapPool;
        this.g = parser;
        this.h = streamFactory;
    }

    @Override
    public Resource<GifBitmapWrapper> decode(ImageVideoWrapper model, int width, int height)
            throws IOException {
        final ByteArrayPool current = ByteArrayPool.get();
        // The array is handed back through current.releaseBytes in the finally block, so it is returned even
        // when decoding throws.
        byte[] bytes = current.getBytes();
        final GifBitmapWrapper resource;
        try {
            resource = a(model, width, height, bytes);
        } finally {
            current.releaseBytes(bytes);
        }
        // If both decoders produce nothing, the caller gets null rather than an empty wrapper.
        return resource != null ? new GifBitmapWrapperResource(resource) : null;
    }

    private GifBitmapWrapper a(ImageVideoWrapper model, int width, int height,
                                                   byte[] bytes) throws IOException {
        final GifBitmapWrapper result;
        // With a stream the header is sniffed first. Without one, the model goes straight to the
        // bitmap decoder.
        if (model.getStream() != null) {
            result = b(model, width, height, bytes);
        } else {
            result = b(model, width, height);
        }
        return result;
    }

    private GifBitmapWrapper b(ImageVideoWrapper model, int width, int height,
                                                   byte[] bytes) throws IOException {
        final InputStream bis = h.a(model.getStream(), bytes);
        // The mark limit is a_3 (2048 bytes). Under the InputStream contract, reset may fail if
        // the parser reads past it.
        bis.mark(a_3);
        final ImageHeaderParser.ImageType type = g.a(bis);
        // Rewinds so the decoders read from the first byte, not from after the header.
        bis.reset();

        GifBitmapWrapper result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        }
        // Decoding the gif failed, or we intended to decode a non-gif, so we
        // decode the
        // entire stream
        // using the bitmap decoder.
        if (result == null) {
            // Wraps the buffered stream rather than the original, so bytes already pulled into the
            // buffer are not lost. model.getFileDescriptor() is kept.
            final ImageVideoWrapper fixed = new ImageVideoWrapper(bis, model.getFileDescriptor());
            result = b(fixed, width, height);
        }
        return result;
    }

    private GifBitmapWrapper a(InputStream is, int width, int height) throws IOException {
        final GifBitmapWrapper result;
        final Resource<GifDrawable> decoded = e.decode(is, width, height);
        if (decoded != null) {
            final GifDrawable gifBitmap = decoded.get();

            // A single-frame GIF is handed on as a plain bitmap.
            if (gifBitmap.getFrameCount() > 1) {
                // More than one frame keeps the GIF resource, and the bitmap slot stays null.
                result = new GifBitmapWrapper(null, decoded);
            } else {
                // With one frame or fewer, the value of gifBitmap.getFirstFrame() is wrapped with the pool f.
                // Exactly one slot is ever set.
                final BitmapResource bitmapResource =
                        new BitmapResource(gifBitmap
                        .getFirstFrame(), f);
                result = new GifBitmapWrapper(bitmapResource, null);
            }

        } else
            result = null;
        return result;
    }

    private GifBitmapWrapper b(ImageVideoWrapper model, int width, int height)
            throws IOException {
        final Resource<Bitmap> bitmapResource = d.decode(model, width, height);
        final GifBitmapWrapper result;
        if (bitmapResource != null) {
            result = new GifBitmapWrapper(bitmapResource, null);
        } else
            result = null;
        return result;
    }

    @Override
    public String getId() {
        // Cached on first call as the GIF decoder id followed by the bitmap decoder id. There is
        // no locking, so concurrent first calls may each compute and assign it.
        if (i == null)
            i = e.getId() + d.getId();
        return i;
    }

    // Reads the image type from the stream header.
    static class b {
        public ImageHeaderParser.ImageType a(InputStream is) throws IOException {
            // The parser advances the stream, so callers mark before this call and reset after it.
            return new ImageHeaderParser(is).getType();
        }
    }

    // Wraps the stream in a buffered stream backed by the given byte array.
    static class a {
        public InputStream a(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }
}
