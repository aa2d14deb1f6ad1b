package com.meldenor.orther.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.meldenor.iptv.util.AppUtils;

public class AbImageUtil {

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(AppUtils.getApp().getResources(), bitmap);
    }

    /**
     * A frame of the video file as a small thumbnail, or null when it cannot be decoded.
     */
    public static Bitmap getVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
