package org.android.isprtv.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.android.isprtv.library.widget.FocusLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** FocusLayout paints the drawables its styleable attributes name: the normal one, then the focus one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FocusLayoutDrawTest {

    @Test
    public void drawsNormalDrawableThenFocusDrawableWhenFocused() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FocusLayout card = new FocusLayout(act, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drawableRes, "@drawable/shape_focus_false_bg")
                .addAttribute(R.attr.focusDrawableRes, "@drawable/shape_focus_bg")
                .addAttribute(R.attr.canZoom, "false").build());
        FrameLayout root = new FrameLayout(act);
        root.addView(card, new FrameLayout.LayoutParams(100, 60));
        act.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF616161, centre(root));
        assertTrue(card.requestFocus());
        assertEquals(0xFF1E88E5, centre(root));
    }

    private static int centre(View root) {
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        return bmp.getPixel(50, 30);
    }
}
