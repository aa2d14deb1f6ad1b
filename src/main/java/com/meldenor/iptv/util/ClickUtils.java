package com.meldenor.iptv.util;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Click helpers: one debouncing window shared by all views, and a shrink while a view is pressed.
 */
public class ClickUtils {
    private static final long DEBOUNCING_MS = 1000;
    private static final float PRESSED_SCALE = 0.94f;
    private static final long SCALE_DURATION_MS = 200;

    private static long lastClickTime = 0;

    /**
     * A click on any of these views is dropped when another debounced click happened less than
     * DEBOUNCING_MS before, whichever view it was on.
     */
    public static void applyGlobalDebouncing(View[] views, View.OnClickListener listener) {
        View.OnClickListener debounced = view -> {
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime < DEBOUNCING_MS) {
                return;
            }
            lastClickTime = now;
            listener.onClick(view);
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(debounced);
            }
        }
    }

    public static void applyPressedViewScale(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(SCALE_ON_PRESS);
            }
        }
    }

    /**
     * Returns false so the view still handles the touch and fires its click.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static final View.OnTouchListener SCALE_ON_PRESS = (view, event) -> {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(SCALE_DURATION_MS).start();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(SCALE_DURATION_MS).start();
        }
        return false;
    };
}
