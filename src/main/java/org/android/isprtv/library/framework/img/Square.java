/*
 * Builds rectangle GradientDrawables from a fill color, corner radius, stroke width and stroke
 * color, and applies them as view backgrounds. Each overload in both constants fills its missing
 * arguments with 0 and ends in a five-argument creatRim, modifyRim or upRim/ivUpRim method, which
 * calls the static createRquare or modifyRquare. A 0 for fill, radius or stroke width means that
 * property is not set, so one call can change just the color or just the rim of an existing
 * background. DFT passes numbers straight through, while RES first sends colors through IR.color
 * and sizes through IR.dpPx.
 */
package org.android.isprtv.library.framework.img;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import org.android.isprtv.library.IR;

/**
 * Creates and modifies rectangular drawables.
 * DFT takes raw colors and pixel sizes, RES takes color and dimension resources.
 */

public enum Square implements IDrawable {
    /**
     * Uses the arguments as final values: colors as ARGB ints, and radius and stroke width in
     * pixels, as GradientDrawable takes them.
     */
    DFT {
        @Override
        public Drawable creat(int color) {
            // Only the fill is set, so with radius and width 0 the result has square corners and
            // no stroke; creat(0xFF336699) gives a plain filled rectangle.
            return creatRim(color, 0, 0, 0);
        }

        @Override
        public Drawable creat(int color, int colorRadius) {
            return creatRim(color, colorRadius, 0, 0);
        }

        @Override
        public Drawable creatRim(int colorRim, int colorRimColor) {
            // The fill stays 0, so no fill color is set and only the outline is drawn; creatRim(2,
            // 0xFF000000) gives a 2 px stroke.
            return creatRim(0, 0, colorRim, colorRimColor);
        }

        @Override
        public Drawable creatRim(int colorRadius, int colorRim, int colorRimColor) {
            // The first argument here is the radius, not the fill, which gives a rounded outline
            // with no fill color set.
            return creatRim(0, colorRadius, colorRim, colorRimColor);
        }

        @Override
        public Drawable creatRim(int color, int colorRadius, int colorRim, int colorRimColor) {
            return createRquare(color, colorRadius, colorRim, colorRimColor);
        }

        @Override
        public Drawable modifyRim(Drawable dftDrawable, int color, int colorRadius, int colorRim, int colorRimColor) {
            // When the passed drawable is already a GradientDrawable, it is changed in place and
            // returned rather than copied.
            return Square.modifyRquare(dftDrawable, color, colorRadius, colorRim, colorRimColor);
        }

        @Override
        public void up(View view, int color) {
            upRim(view, color, 0, 0, 0);
        }

        @Override
        public void upR(View view, int colorRadius) {
            upRim(view, 0, colorRadius, 0, 0);
        }

        @Override
        public void up(View view, int color, int colorRadius) {
            upRim(view, color, colorRadius, 0, 0);
        }

        @Override
        public void upRim(View view, int colorRim, int colorRimColor) {
            upRim(view, 0, 0, colorRim, colorRimColor);
        }

        @Override
        public void upRim(View view, int color, int colorRim, int colorRimColor) {
            upRim(view, color, 0, colorRim, colorRimColor);
        }

        @Override
        public void upR(View view, int colorRadius, int colorRim, int colorRimColor) {
            upRim(view, 0, colorRadius, colorRim, colorRimColor);
        }

        @Override
        public void upRim(View view, int color, int colorRadius, int colorRim, int colorRimColor) {
            // The current background is read first so that properties passed as 0 keep their old
            // values. If that background is a GradientDrawable, the same object is changed and set
            // again, so any other view holding that object changes too.
            view.setBackground(modifyRim(view.getBackground(), color, colorRadius, colorRim, colorRimColor));
        }

        @Override
        public void ivUp(ImageView view, int color) {
            ivUpRim(view, color, 0, 0, 0);
        }

        @Override
        public void ivUpR(ImageView view, int colorRadius) {
            ivUpRim(view, 0, colorRadius, 0, 0);
        }

        @Override
        public void ivUp(ImageView view, int color, int colorRadius) {
            ivUpRim(view, color, colorRadius, 0, 0);
        }

        @Override
        public void ivUpRim(ImageView view, int colorRim, int colorRimColor) {
            ivUpRim(view, 0, 0, colorRim, colorRimColor);
        }

        @Override
        public void ivUpRim(ImageView view, int color, int colorRim, int colorRimColor) {
            ivUpRim(view, color, 0, colorRim, colorRimColor);
        }

        @Override
        public void ivUpR(ImageView view, int colorRadius, int colorRim, int colorRimColor) {
            ivUpRim(view, 0, colorRadius, colorRim, colorRimColor);
        }

        @Override
        public void ivUpRim(ImageView view, int color, int colorRadius, int colorRim, int colorRimColor) {
            // Like upRim, this replaces the ImageView's background, not its image drawable.
            view.setBackground(modifyRim(view.getBackground(), color, colorRadius, colorRim, colorRimColor));
        }
    },
    /**
     * Colors and sizes pass through IR.color and IR.dpPx before reaching the static builders. The
     * zero checks in createRquare and modifyRquare then test the results of those calls, not the
     * ids passed in.
     */
    RES {
        @Override
        public Drawable creat(int resColor) {
            return creatRim(resColor, 0, 0, 0);
        }

        @Override
        public Drawable creat(int resColor, int resRadius) {
            return creatRim(resColor, resRadius, 0, 0);
        }

        @Override
        public Drawable creatRim(int resRim, int resRimColor) {
            return creatRim(0, 0, resRim, resRimColor);
        }

        @Override
        public Drawable creatRim(int resRadius, int resRim, int resRimColor) {
            return creatRim(0, resRadius, resRim, resRimColor);
        }

        @Override
        public Drawable creatRim(int resColor, int resRadius, int resRim, int resRimColor) {
            // The shorter overloads reach here with 0 for each argument they omit, and those zeros
            // are also passed to IR.color and IR.dpPx.
            return createRquare(IR.color(resColor), IR.dpPx(resRadius), IR.dpPx(resRim), IR.color(resRimColor));
        }

        @Override
        public Drawable modifyRim(Drawable dftDrawable, int resColor, int resRadius, int resRim, int resRimColor) {
            // Same conversion as creatRim, but the existing drawable is modified instead of a new
            // one being built.
            return Square.modifyRquare(dftDrawable, IR.color(resColor), IR.dpPx(resRadius), IR.dpPx(resRim), IR.color(resRimColor));
        }

        @Override
        public void up(View view, int resColor) {
            upRim(view, resColor, 0, 0, 0);
        }

        @Override
        public void upR(View view, int resRadius) {
            upRim(view, 0, resRadius, 0, 0);
        }

        @Override
        public void up(View view, int resColor, int resRadius) {
            upRim(view, resColor, resRadius, 0, 0);
        }

        @Override
        public void upRim(View view, int resRim, int resRimColor) {
            upRim(view, 0, 0, resRim, resRimColor);
        }

        @Override
        public void upRim(View view, int resColor, int resRim, int resRimColor) {
            upRim(view, resColor, 0, resRim, resRimColor);
        }

        @Override
        public void upR(View view, int resRadius, int resRim, int resRimColor) {
            upRim(view, 0, resRadius, resRim, resRimColor);
        }

        @Override
        public void upRim(View view, int resColor, int resRadius, int resRim, int resRimColor) {
            // Each RES view update arrives here with unconverted arguments; the conversion happens
            // inside modifyRim.
            view.setBackground(modifyRim(view.getBackground(), resColor, resRadius, resRim, resRimColor));
        }

        @Override
        public void ivUp(ImageView view, int resColor) {
            upRim(view, resColor, 0, 0, 0);
        }

        @Override
        public void ivUpR(ImageView view, int resRadius) {
            ivUpRim(view, 0, resRadius, 0, 0);
        }

        @Override
        public void ivUp(ImageView view, int resColor, int resRadius) {
            ivUpRim(view, resColor, resRadius, 0, 0);
        }

        @Override
        public void ivUpRim(ImageView view, int resRim, int resRimColor) {
            ivUpRim(view, 0, 0, resRim, resRimColor);
        }

        @Override
        public void ivUpRim(ImageView view, int resColor, int resRim, int resRimColor) {
            ivUpRim(view, resColor, 0, resRim, resRimColor);
        }

        @Override
        public void ivUpR(ImageView view, int resRadius, int resRim, int resRimColor) {
            ivUpRim(view, 0, resRadius, resRim, resRimColor);
        }

        @Override
        public void ivUpRim(ImageView view, int resColor, int resRadius, int resRim, int resRimColor) {
            view.setBackground(modifyRim(view.getBackground(), resColor, resRadius, resRim, resRimColor));
        }
    };

    /**
     * Create Drawable by Rectangle(color,colorRadius,rim,rimColor)<br>
     * color&colorRadius&colorRim are ignored when 0
     *
     * @param color       content
     * @param colorRadius corner radii
     * @param colorRim    The width of the stroke
     * @param colorRimColor    stroke color
     * @return Drawable
     */
    public static Drawable createRquare(int color, int colorRadius, int colorRim, int colorRimColor) {
        // A new object is made on each call, so results given to different views share no
        // drawable.
        GradientDrawable drawable = new GradientDrawable();
        // A 0 is skipped, so an ARGB value of 0 cannot be requested as a fill; no color is set at
        // all.
        if (color != 0) {
            drawable.setColor(color);
        }
        if (colorRadius != 0) {
            drawable.setCornerRadius(colorRadius);
        }
        // The stroke color is used only when the width is nonzero, so creat(color, radius) passes
        // width 0 and draws no border whatever the stroke color.
        if (colorRim != 0) {
            drawable.setStroke(colorRim, colorRimColor);
        }
        // The shape is set last. With a nonzero radius the corners are rounded; a radius of 8
        // rounds each corner by 8 px.
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * Modify rectangle(color,colorRadius,colorRim,strokeColor)<br>
     * color&colorRadius&colorRim are ignored when 0
     *
     * @param drawable default drawable
     * @param color    content
     * @param colorRadius corner radii
     * @param colorRim    The width of the stroke
     * @param colorRimColor    stroke color
     * @return Drawable
     */
    public static Drawable modifyRquare(Drawable drawable, int color, int colorRadius, int colorRim, int colorRimColor) {
        // A GradientDrawable is changed in place and the same object is returned.
        GradientDrawable gradientDrawable = drawable instanceof GradientDrawable ? (GradientDrawable) drawable : null;
        // A view with no background yet, or with another kind of drawable (a plain color, an
        // image), gets a new rectangle, so modifying and creating give the same result.
        if (gradientDrawable == null) {
            gradientDrawable = new GradientDrawable();
        }
        // Unlike creation, a skipped 0 here keeps what the drawable already had. For example,
        // modifyRquare(bg, 0, 12, 0, 0) on a red background with radius 8 leaves it red and
        // changes only the radius to 12.
        if (color != 0) {
            gradientDrawable.setColor(color);
        }
        if (colorRadius != 0) {
            gradientDrawable.setCornerRadius(colorRadius);
        }
        if (colorRim != 0) {
            // Width and color are replaced together. When the width is 0 the existing stroke is
            // left as it was.
            gradientDrawable.setStroke(colorRim, colorRimColor);
        }
        // This is set on every call, so a GradientDrawable that was an oval or a line becomes a
        // rectangle.
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }
}
