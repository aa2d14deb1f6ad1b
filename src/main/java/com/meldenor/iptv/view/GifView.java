package com.meldenor.iptv.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that plays an animated GIF drawable (decoded and run by Glide).
 */
public class GifView extends AppCompatImageView {
    private int gifRes = 0;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the GIF. Asking again for the GIF already playing leaves it running.
     */
    public void setGifResource(int drawableRes) {
        if (drawableRes == gifRes) {
            return;
        }
        gifRes = drawableRes;
        Glide.with(this).asGif().load(drawableRes).into(this);
    }
}
