package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a model into a resource holding either a bitmap or a multi-frame GIF. Which decoder is
 * used depends on the image type sniffed from the stream header.
 */
public class c implements com.bumptech.glide.load.d<com.bumptech.glide.load.model.f, com.bumptech.glide.load.resource.d.a> {
    /**
     * Only enough to sniff the media type.
     */
    static final int a_3 = 2 * 1024;

    private static final b b = new b();
    private static final a c = new a();
    private final com.bumptech.glide.load.d<com.bumptech.glide.load.model.f, Bitmap> d;
    private final com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.gif.b> e;
    private final com.bumptech.glide.load.engine.bitmap_recycle.c f;
    private final b g;
    private final a h;
    private String i;

    public c(com.bumptech.glide.load.d<com.bumptech.glide.load.model.f, Bitmap> bitmapDecoder,
             com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.gif.b> gifDecoder,
             com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
        // Uses the shared static parser and stream factory. The package-private constructor takes
        // both as parameters instead.
        this(bitmapDecoder, gifDecoder, bitmapPool, b, c);
    }

    c(com.bumptech.glide.load.d<com.bumptech.glide.load.model.f, Bitmap> bitmapDecoder,
      com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.gif.b> gifDecoder,
      com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool,
      b parser, a streamFactory) {
        this.d = bitmapDecoder;
        this.e = gifDecoder;
        this.f = bitmapPool;
        this.g = parser;
        this.h = streamFactory;
    }

    @Override
    public j<com.bumptech.glide.load.resource.d.a> a(com.bumptech.glide.load.model.f model, int width, int height)
            throws IOException {
        final com.bumptech.glide.f.a current = com.bumptech.glide.f.a.a();
        // The array is handed back through current.a in the finally block, so it is returned even
        // when decoding throws.
        byte[] bytes = current.c();
        final com.bumptech.glide.load.resource.d.a resource;
        try {
            resource = a(model, width, height, bytes);
        } finally {
            current.a(bytes);
        }
        // If both decoders produce nothing, the caller gets null rather than an empty wrapper.
        return resource != null ? new com.bumptech.glide.load.resource.d.b(resource) : null;
    }

    private com.bumptech.glide.load.resource.d.a a(com.bumptech.glide.load.model.f model, int width, int height,
                                                   byte[] bytes) throws IOException {
        final com.bumptech.glide.load.resource.d.a result;
        // With a stream the header is sniffed first. Without one, the model goes straight to the
        // bitmap decoder.
        if (model.a() != null) {
            result = b(model, width, height, bytes);
        } else {
            result = b(model, width, height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.d.a b(com.bumptech.glide.load.model.f model, int width, int height,
                                                   byte[] bytes) throws IOException {
        final InputStream bis = h.a(model.a(), bytes);
        // The mark limit is a_3 (2048 bytes). Under the InputStream contract, reset may fail if
        // the parser reads past it.
        bis.mark(a_3);
        final ImageHeaderParser.ImageType type = g.a(bis);
        // Rewinds so the decoders read from the first byte, not from after the header.
        bis.reset();

        com.bumptech.glide.load.resource.d.a result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = a(bis, width, height);
        }
        // Decoding the gif failed, or we intended to decode a non-gif, so we
        // decode the
        // entire stream
        // using the bitmap decoder.
        if (result == null) {
            // Wraps the buffered stream rather than the original, so bytes already pulled into the
            // buffer are not lost. model.b() is kept.
            final com.bumptech.glide.load.model.f fixed = new com.bumptech.glide.load.model.f(bis, model.b());
            result = b(fixed, width, height);
        }
        return result;
    }

    private com.bumptech.glide.load.resource.d.a a(InputStream is, int width, int height) throws IOException {
        final com.bumptech.glide.load.resource.d.a result;
        final j<com.bumptech.glide.load.resource.gif.b> decoded = e.a(is, width, height);
        if (decoded != null) {
            final com.bumptech.glide.load.resource.gif.b gifBitmap = decoded.b();

            // A single-frame GIF is handed on as a plain bitmap.
            if (gifBitmap.f() > 1) {
                // More than one frame keeps the GIF resource, and the bitmap slot stays null.
                result = new com.bumptech.glide.load.resource.d.a(null, decoded);
            } else {
                // With one frame or fewer, the value of gifBitmap.b() is wrapped with the pool f.
                // Exactly one slot is ever set.
                final com.bumptech.glide.load.resource.bitmap.d bitmapResource =
                        new com.bumptech.glide.load.resource.bitmap.d(gifBitmap
                        .b(), f);
                result = new com.bumptech.glide.load.resource.d.a(bitmapResource, null);
            }

        } else
            result = null;
        return result;
    }

    private com.bumptech.glide.load.resource.d.a b(com.bumptech.glide.load.model.f model, int width, int height)
            throws IOException {
        final j<Bitmap> bitmapResource = d.a(model, width, height);
        final com.bumptech.glide.load.resource.d.a result;
        if (bitmapResource != null) {
            result = new com.bumptech.glide.load.resource.d.a(bitmapResource, null);
        } else
            result = null;
        return result;
    }

    @Override
    public String a() {
        // Cached on first call as the GIF decoder id followed by the bitmap decoder id. There is
        // no locking, so concurrent first calls may each compute and assign it.
        if (i == null)
            i = e.a() + d.a();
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
