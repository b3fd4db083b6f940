/*
 * Glide-based image helpers. One loads a URL centre-cropped. Another sizes a view to the full
 * screen, loads into it and then resizes its height to keep the image's aspect ratio. A third
 * shows a single frame from a video. imagePre has an empty body.
 */
package com.fenlafen.locate.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenlafen.locate.R;

import java.security.MessageDigest;
import java.util.List;

public class ImageViewUtil {

    public static void imagePre(Activity context, List<String> imgList, int index) {
    }

    public static void bindImageView(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Setting the view to screen size first means Glide's initial request is sized to the whole
     * screen. Once the drawable is ready, the view's height is corrected to match the image's
     * aspect ratio at the view's actual width.
     */
    public static void loadGifFixXY(Context context, String url, final ImageView imageView) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        imageView.setLayoutParams(lp);
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on to show the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Posted to the view's message queue so that getWidth reads the width after layout
                // has been applied.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set only when different, so repeated loads don't reapply the same scale
                        // type.
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        // Example: a 1080 px wide view with no padding and a 540×300 image gives
                        // scale 2.0 and a height of 600 px.
                        float scale = (float) vw / resource.getIntrinsicWidth();
                        params.height = Math.round(resource.getIntrinsicHeight() * scale) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        imageView.setLayoutParams(params);
                    }
                });
                // Returning false lets Glide set the drawable on the view itself; the runnable
                // only adjusts the layout.
                return false;
            }
        }).placeholder(R.drawable.anchor_demo).error(R.drawable.anchor_demo).into(imageView);
    }

    /**
     * frameTimeMicros selects the video position in microseconds. OPTION_CLOSEST asks
     * MediaMetadataRetriever for the frame closest to that time rather than the nearest key frame.
     */
    public static void loadVideoScreenshot(final Context context, String uri, ImageView imageView, long frameTimeMicros) {
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        // The transform returns the bitmap unchanged. Its disk cache key is the package name plus
        // a fixed suffix, so results cached with this transform are keyed together.
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Glide.with(context).load(uri).apply(requestOptions).into(imageView);
    }

}
