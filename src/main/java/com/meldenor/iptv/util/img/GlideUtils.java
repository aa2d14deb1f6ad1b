/*
 * Loads images through Glide, either straight into an ImageView or as Bitmaps fetched
 * synchronously. Most methods first expand the path with NetConstant.imgUrl, round the corners
 * with radius 8 and scale to a 200 by 300 box. The Bitmap-returning methods block on Glide's
 * future with get(), so they need a background thread. They print failures and return null or skip
 * the item instead of throwing.
 */
package com.meldenor.iptv.util.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.meldenor.iptv.GlideApp;
import com.meldenor.iptv.constant.NetConstant;
import com.meldenor.iptv.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GlideUtils {
    /**
     * Asynchronous load at a fixed 200 by 300 size; dontAnimate skips the cross-fade so the
     * rounded image appears at once.
     */
    public static void radius(Context context, String url, ImageView imageView) {
        RequestOptions rOption = RequestOptions.bitmapTransform(new RoundedCorners(8))
                .override(200, 300);
        String imgUrl = NetConstant.imgUrl(url);
        AppLog.etag("urlsss", imgUrl);
        GlideApp.with(context).load(imgUrl)
                .apply(rOption)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Fetches each URL in order. A URL that fails with ExecutionException is skipped, so the
     * result can be shorter than urls and its indexes may not line up; three URLs where the second
     * fails give a list of two.
     */
    public static List<Bitmap> listRadius(Context context, List<String> urls) {
        RequestOptions rOption = RequestOptions.bitmapTransform(new RoundedCorners(8))
                .override(200, 300);
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String s : urls) {
            // Full http or https URLs are used as given, and any other string is expanded by
            // NetConstant.imgUrl.
            if (!(s.startsWith("http://") || s.startsWith("https://"))) {
                s = NetConstant.imgUrl(s);
            }
            try {
                bitmaps.add(Glide.with(context)
                        .asBitmap()
                        .load(s)
                        .apply(rOption)
                        .submit(200, 300).get());

            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and ends the loop, returning the Bitmaps loaded so
                // far.
                Thread.currentThread().interrupt();
                break;
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return bitmaps;
    }

    /**
     * Like radius, but the target size is the view's width and height as read at call time.
     */
    public static void radiusZip(Context context, String url, ImageView imageView) {
        RequestOptions rOption = RequestOptions.bitmapTransform(new RoundedCorners(8))
                .override(imageView.getWidth(), imageView.getHeight());
        String imgUrl = NetConstant.imgUrl(url);
        AppLog.etag("urlsss", imgUrl);
        GlideApp.with(context).load(imgUrl)
                .apply(rOption)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Blocking single-image form of radius that returns null when the load fails or is
     * interrupted.
     */
    public static Bitmap radius(Context context, String url) {
        Bitmap ret = null;
        String imgUrl = NetConstant.imgUrl(url);
        try {
            RequestOptions rOption = RequestOptions.bitmapTransform(new RoundedCorners(8))
                    .override(200, 300);

            ret = Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .apply(rOption)
                    .submit(200, 300)
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Bitmap getBitmap(Context context, String url) {
        Bitmap ret = null;
        // A null url returns null before any request is made.
        if (url == null)
            return ret;
        try {
            String imgUrl = NetConstant.imgUrl(url);
            AppLog.etag("netURL", imgUrl);
            // With no override, Glide decodes at the source's own size.
            ret = Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .submit()
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Bitmap getGif(Context context, String url, int assertIdx) {
        Bitmap ret = null;
        try {
            String imgUrl = NetConstant.imgUrl(url);
            AppLog.etag("netURL", imgUrl);
            // Requested as a Bitmap, so an animated GIF yields a single frame.
            ret = Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .submit()
                    .get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * url is loaded as given, without NetConstant.imgUrl, and asertIdx is a drawable resource
     * shown while the GIF loads.
     */
    public static void loadGif(Context context, String url, int asertIdx, ImageView iv) {
        RequestBuilder<GifDrawable> gifRb =
                Glide.with(context)
                        .asGif()
                        .load(url)
                        .placeholder(asertIdx);
        gifRb.into(iv);
    }
}
