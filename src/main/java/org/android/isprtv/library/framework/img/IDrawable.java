/*
 * Declares how drawables are built from a fill color, optionally with a rim color and rim width,
 * and how they are applied to a View or an ImageView. The creat methods return a Drawable, while
 * the up and ivUp methods take the target view and return nothing.
 */
package org.android.isprtv.library.framework.img;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public interface IDrawable {

    Drawable creat(int color);

    Drawable creat(int color, int r);

    void ivUp(ImageView iv, int color);

    void ivUp(ImageView iv, int color, int r);

    void up(View v, int color);

    void up(View v, int color, int r);

    Drawable creatRim(int color, int rimColor);

    Drawable creatRim(int color, int rimColor, int rimWidth);

    Drawable creatRim(int color, int rimColor, int rimWidth, int r);

    void ivUpRim(ImageView iv, int color, int rimColor);

    void ivUpRim(ImageView iv, int color, int rimColor, int rimWidth);

    /**
     * Here the trailing pair is r then rimWidth, the reverse of creatRim's order, so argument
     * order must be checked for each overload.
     */
    void ivUpRim(ImageView iv, int color, int rimColor, int r, int rimWidth);

    void upRim(View v, int color, int rimColor);

    void upRim(View v, int color, int rimColor, int rimWidth);

    void upRim(View v, int color, int rimColor, int r, int rimWidth);

    void ivUpR(ImageView iv, int color);

    void ivUpR(ImageView iv, int color, int r, int rimWidth);

    void upR(View v, int color);

    void upR(View v, int color, int r, int rimWidth);

    /**
     * The only method that takes an existing Drawable as input; it also receives color, rim color,
     * rim width and r, and returns a Drawable.
     */
    Drawable modifyRim(Drawable d, int color, int rimColor, int rimWidth, int r);

}
