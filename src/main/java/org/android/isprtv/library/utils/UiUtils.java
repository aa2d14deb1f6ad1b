package org.android.isprtv.library.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class UiUtils {

    private UiUtils() {
    }

    /**
     * Draws the drawable over exactly the rect.
     */
    public static void drawDrawableAt(Canvas canvas, Rect rect, Drawable drawable) {
        if (canvas == null || rect == null || drawable == null) return;
        drawable.setBounds(rect);
        drawable.draw(canvas);
    }

    /**
     * Draws an edge (usually a nine-patch) around the rect: the bounds are the rect grown by
     * edgeWidth pixels on every side.
     */
    public static void drawDrawableAtN9(Canvas canvas, Rect rect, Drawable drawable, int edgeWidth) {
        if (canvas == null || rect == null || drawable == null) return;
        drawable.setBounds(rect.left - edgeWidth, rect.top - edgeWidth,
                rect.right + edgeWidth, rect.bottom + edgeWidth);
        drawable.draw(canvas);
    }
}
