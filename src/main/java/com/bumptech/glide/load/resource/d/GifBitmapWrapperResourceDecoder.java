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
public class GifBitmapWrapperResourceDecoder implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
    /**
     * Only enough to sniff the media type.
     */
    static final int MARK_LIMIT_BYTES = 2 * 1024;

    private static final ImageTypeParser DEFAULT_PARSER = new ImageTypeParser();
    private static final BufferedStreamFactory DEFAULT_STREAM_FACTORY = new BufferedStreamFactory();
    private final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
    private final ResourceDecoder<InputStream, GifDrawable> gifDecoder;
    private final BitmapPool bitmapPool;
    private final ImageTypeParser parser;
    private final BufferedStreamFactory streamFactory;
    private String id;

    public GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
             ResourceDecoder<InputStream, GifDrawable> gifDecoder,
             BitmapPool bitmapPool) {
        // Uses the shared static parser and stream factory. The package-private constructor takes
        // both as parameters instead.
        this(bitmapDecoder, gifDecoder, bitmapPool, DEFAULT_PARSER, DEFAULT_STREAM_FACTORY);
    }

    GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
      ResourceDecoder<InputStream, GifDrawable> gifDecoder,
      BitmapPool bitmapPool,
      ImageTypeParser parser, BufferedStreamFactory streamFactory) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.parser = parser;
        this.streamFactory = streamFactory;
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
            resource = decode(model, width, height, bytes);
        } finally {
            current.releaseBytes(bytes);
        }
        // If both decoders produce nothing, the caller gets null rather than an empty wrapper.
        return resource != null ? new GifBitmapWrapperResource(resource) : null;
    }

    private GifBitmapWrapper decode(ImageVideoWrapper model, int width, int height,
                                                   byte[] bytes) throws IOException {
        final GifBitmapWrapper result;
        // With a stream the header is sniffed first. Without one, the model goes straight to the
        // bitmap decoder.
        if (model.getStream() != null) {
            result = decodeStream(model, width, height, bytes);
        } else {
            result = decodeBitmapWrapper(model, width, height);
        }
        return result;
    }

    private GifBitmapWrapper decodeStream(ImageVideoWrapper model, int width, int height,
                                                   byte[] bytes) throws IOException {
        final InputStream bis = streamFactory.build(model.getStream(), bytes);
        // The mark limit is MARK_LIMIT_BYTES (2048 bytes). Under the InputStream contract, reset may fail if
        // the parser reads past it.
        bis.mark(MARK_LIMIT_BYTES);
        final ImageHeaderParser.ImageType type = parser.parse(bis);
        // Rewinds so the decoders read from the first byte, not from after the header.
        bis.reset();

        GifBitmapWrapper result = null;
        if (type == ImageHeaderParser.ImageType.GIF) {
            result = decodeGifWrapper(bis, width, height);
        }
        // Decoding the gif failed, or we intended to decode a non-gif, so we
        // decode the
        // entire stream
        // using the bitmap decoder.
        if (result == null) {
            // Wraps the buffered stream rather than the original, so bytes already pulled into the
            // buffer are not lost. model.getFileDescriptor() is kept.
            final ImageVideoWrapper fixed = new ImageVideoWrapper(bis, model.getFileDescriptor());
            result = decodeBitmapWrapper(fixed, width, height);
        }
        return result;
    }

    private GifBitmapWrapper decodeGifWrapper(InputStream is, int width, int height) throws IOException {
        final GifBitmapWrapper result;
        final Resource<GifDrawable> decoded = gifDecoder.decode(is, width, height);
        if (decoded != null) {
            final GifDrawable gifBitmap = decoded.get();

            // A single-frame GIF is handed on as a plain bitmap.
            if (gifBitmap.getFrameCount() > 1) {
                // More than one frame keeps the GIF resource, and the bitmap slot stays null.
                result = new GifBitmapWrapper(null, decoded);
            } else {
                // With one frame or fewer, the value of gifBitmap.getFirstFrame() is wrapped with the bitmap pool.
                // Exactly one slot is ever set.
                final BitmapResource bitmapResource =
                        new BitmapResource(gifBitmap
                        .getFirstFrame(), bitmapPool);
                result = new GifBitmapWrapper(bitmapResource, null);
            }

        } else
            result = null;
        return result;
    }

    private GifBitmapWrapper decodeBitmapWrapper(ImageVideoWrapper model, int width, int height)
            throws IOException {
        final Resource<Bitmap> bitmapResource = bitmapDecoder.decode(model, width, height);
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
        if (id == null)
            id = gifDecoder.getId() + bitmapDecoder.getId();
        return id;
    }

    // Reads the image type from the stream header.
    static class ImageTypeParser {
        public ImageHeaderParser.ImageType parse(InputStream is) throws IOException {
            // The parser advances the stream, so callers mark before this call and reset after it.
            return new ImageHeaderParser(is).getType();
        }
    }

    // Wraps the stream in a buffered stream backed by the given byte array.
    static class BufferedStreamFactory {
        public InputStream build(InputStream is, byte[] buffer) {
            return new RecyclableBufferedInputStream(is, buffer);
        }
    }
}
