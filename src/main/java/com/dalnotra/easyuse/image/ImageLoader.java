/*
 * Static helpers that load images into an ImageView through Glide, from a URL, a file or a
 * resource id. The URL and file loaders share one placeholder, one error image and a fade-in
 * animation, while loadResource and the GIF loaders use none of these. The GIF loaders limit
 * playback by loop count. loadGifWithCallback also adds a listener that times one loop from the
 * frame delays and fires a callback after it.
 */
package com.dalnotra.easyuse.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.dalnotra.easyuse.R;
import com.dalnotra.easyuse.base.mark.LoadCallback;
import com.dalnotra.easyuse.util.LogUtils;
import com.dalnotra.easyuse.util.ThreadUtils;

import java.io.File;

/**
 * 图片加载器
 *
 */
public final class ImageLoader {

    private static final String TAG = "ImgApi";

    /**
     * These are static and shared by all calls, so the setters at the end change them for every
     * later load but not for requests already started.
     */
    private static int placeholderRes = R.mipmap.ic_loading;//占位图
    private static int errorRes = R.mipmap.ic_img_error;//加载失败显示图片

    private ImageLoader() {
    }

    /**
     * Glide.with binds the request to the lifecycle of whatever the context belongs to, which here
     * is the view's own context.
     */
    public static void loadUrl(String imgUrl, ImageView imageView) {
        //使用ImageView自身的context
        Glide.with(imageView.getContext())
                .load(imgUrl)
                .placeholder(placeholderRes)
                .error(errorRes)
                 .animate(R.anim.item_alpha_in)
                .into(imageView);
    }

    /**
     * Same chain as loadUrl, but the request follows the lifecycle of the given context rather
     * than the view's.
     */
    public static void loadUrlWithContext(Context context, String imgUrl, ImageView imageView) {
        //context尽量页面全局的context
        Glide.with(context)
                .load(imgUrl)
                .placeholder(placeholderRes)
                .error(errorRes)
                 .animate(R.anim.item_alpha_in)
                .into(imageView);
    }

    public static void loadFile(File file, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(file)
                .placeholder(placeholderRes)
                .error(errorRes)
                 .animate(R.anim.item_alpha_in)
                .into(imageView);
    }

    public static void loadResource(int res, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(res)
                .into(imageView);
    }

    /**
     * 加载gif
     *
     * @param imgRes GIF的资源图片
     * @param loopCount 设置循环次数 1: 循环1次，-1：无限循环
     */
    public static void loadGifWithLoopCount(int imgRes, ImageView imageView, int loopCount) {
        // The target replays the GIF loopCount times, and per the parameter note -1 loops without
        // end.
        Glide.with(imageView.getContext())
                .load(imgRes)
                .into(new GlideDrawableImageViewTarget(imageView, loopCount));
    }

    /**
     * 加载gif
     *
     * @param imgRes GIF的资源图片
     * @param loadCallback gif图片播放完一次后回调函数，回调函数的onLoadComplete（）在UI线程
     */
    public static void loadGifWithCallback(int imgRes, final ImageView imageView,
                                           final LoadCallback loadCallback) {
        Glide.with(imageView.getContext())
                .load(imgRes)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, so loadCallback is not
                        // called when the load fails.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                                     boolean isFirstResource) {
                        try {
                            // A resource that is not a GIF fails this cast, and the Throwable
                            // catch below logs it with no callback made.
                            final GifDrawable gifDrawable = (GifDrawable) resource;
                            final GifDecoder decoder = gifDrawable.getDecoder();
                            // Delays are summed per frame, so for three frames of 100, 100 and 200
                            // ms the callback waits 400 ms. With no frames the wait is 0.
                            int loopDuration = 0;
                            // 累加每一帧的时长，得到播放一次的总时长
                            for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                loopDuration += decoder.getDelay(i);
                            }
                            ThreadUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadCallback != null) {
                                        loadCallback.onLoadComplete(0, null);//0：成功
                                    }
                                }
                            }, loopDuration);
                        } catch (Throwable throwable) {
                            LogUtils.logThrowable(throwable);
                        }
                        // Returning false lets Glide go on to put the drawable in the target, so
                        // the GIF still plays once.
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(imageView, 1));
    }


    public static void setPlaceholderRes(int placeholderRes) {
        ImageLoader.placeholderRes = placeholderRes;
    }

    public static void setErrorRes(int errorRes) {
        ImageLoader.errorRes = errorRes;
    }
}
