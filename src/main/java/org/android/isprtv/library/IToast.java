/*
 * Shows toasts with a custom inflated layout, styled from an Init settings object: text size and
 * colour, position, duration, and a bordered background applied through Square.RES.upRim. The
 * static methods on IToast use one shared Init, made on first use with dark red text unless
 * build() has already stored another. Each static setter starts a new Init with default values,
 * and build() makes it the shared one. Every show posts to the main thread under the single key
 * "toast", so a later request from a background thread cancels one still pending. The debug
 * variants show nothing while isDbg is true, which is the default.
 */
package org.android.isprtv.library;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.android.isprtv.library.framework.img.Square;
import org.android.isprtv.library.utils.EmptyUtils;
import org.android.isprtv.library.utils.Utils;

/**
 * @Description Toast
 */

public class IToast {


    public static class Init {
        /**
         * While true, the debug methods return at once; only show and obj always display.
         */
        private boolean isDbg = true;
        private int textSize = 22;
        /**
         * Colour resource id, resolved into a colour by getTextColor through IR.color.
         */
        private int textColor = android.R.color.white;
        private int gravity = Gravity.BOTTOM;
        private int x = 0;
        /**
         * Offsets passed to Toast.setGravity are in pixels, so by default the toast sits 68 px
         * above the bottom edge.
         */
        private int y = 68;
        private int duration = Toast.LENGTH_LONG;
        /**
         * Background colour, stroke width, stroke colour and radius are stored as resource ids and
         * passed to Square.RES.upRim unresolved.
         */
        private int bgColor = R.color.c_CC000000;
        private int strokeWidth = R.dimen.d_toast_stroke;
        private int stroke = R.color.c_D9000000;
        private int radiu = R.dimen.d_toast_radiu;

        public Init() {
        }

        public boolean isDbg() {
            return isDbg;
        }

        public Init dbg(boolean isDbg) {
            this.isDbg = isDbg;
            return this;
        }

        public int getTextSize() {
            return textSize;
        }

        public Init textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Unlike the other getters, this one returns a resolved colour, not the stored resource
         * id.
         */
        public int getTextColor() {
            return IR.color(textColor);
        }

        public Init textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public int getGravity() {
            return gravity;
        }

        public Init gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public int getX() {
            return x;
        }

        public Init x(int x) {
            this.x = x;
            return this;
        }

        public int getY() {
            return y;
        }

        public Init y(int y) {
            this.y = y;
            return this;
        }

        public int getDuration() {
            return duration;
        }

        public Init duration(int duration) {
            this.duration = duration;
            return this;
        }

        public int getBgColor() {
            return bgColor;
        }

        public Init bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public Init strokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public int getStroke() {
            return stroke;
        }

        public Init stroke(int stroke) {
            this.stroke = stroke;
            return this;
        }

        public int getRadiu() {
            return radiu;
        }

        public Init radiu(int radiu) {
            this.radiu = radiu;
            return this;
        }

        /**
         * Stores this Init in the static mInit, so it becomes the settings for every later static
         * IToast call.
         */
        public IToast build() {
            return new IToast(this);
        }

        /**
         * Shows only when isDbg is false.
         */
        public void debug(Context context, String text) {
            if (this.isDbg) {
                return;
            }
            show(context, text);
        }

        public void debug(Context context, int text) {
            if (this.isDbg) {
                return;
            }
            show(context, text);
        }

        public void debugObj(Context context, Object... text) {
            if (this.isDbg) {
                return;
            }
            obj(context, text);
        }

        public void show(Context ctx, String value) {
            // The shared "toast" key means both show overloads replace each other's pending toast.
            IThread.ui("toast", new IThread.Iui() {

                @Override
                public void run() {
                    String text = value;
                    // When EmptyUtils.isStr(text) returns true, the placeholder text is shown
                    // instead.
                    if (EmptyUtils.isStr(text)) text = "text is null";
                    LayoutInflater inflater = (LayoutInflater) ctx
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // 获取自定义布局视图
                    View view = inflater.inflate(R.layout.layout_toast, null);
                    Square.RES.upRim(view, getBgColor(), getRadiu(), getStrokeWidth(), getStroke());
                    // 实例化TextView对象
                    TextView textView = view.findViewById(R.id.tvToast);
                    // TextView.setTextSize treats the value as sp, so the default 22 scales with
                    // the user's font setting.
                    textView.setTextSize(getTextSize());
                    textView.setTextColor(getTextColor());
                    textView.setText(text);
                    // The toast is built from the context the caller passed, which is held until
                    // the posted task runs.
                    Toast toast = new Toast(ctx);
                    // 设置Toast显示位置
                    toast.setGravity(getGravity(), getX(), getY());
                    // 设置Toast显示的时长
                    toast.setDuration(getDuration());
                    // 为Toast设置自定义视图
                    toast.setView(view);

                    toast.show();

                }
            });
        }

        public void obj(Context context, Object... text) {
            // Builds one string from the values with Utils.splice and shows it through the String
            // overload, so its placeholder and key rules apply.
            show(context, Utils.splice("", text));
        }

        public void show(Context ctx, int stringId) {
            IThread.ui("toast", new IThread.Iui() {

                @Override
                public void run() {
                    LayoutInflater inflater = (LayoutInflater) ctx
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // 获取自定义布局视图
                    View view = inflater.inflate(R.layout.layout_toast, null);
                    Square.RES.upRim(view, getBgColor(), getRadiu(), getStrokeWidth(), getStroke());
                    // 实例化TextView对象
                    TextView textView = view.findViewById(R.id.tvToast);
                    textView.setTextSize(getTextSize());
                    textView.setTextColor(getTextColor());
                    // This overload takes a string resource id and has no placeholder check.
                    textView.setText(stringId);
                    Toast toast = new Toast(ctx);
                    // 设置Toast显示位置
                    toast.setGravity(getGravity(), getX(), getY());
                    // 设置Toast显示的时长
                    toast.setDuration(getDuration());
                    // 为Toast设置自定义视图
                    toast.setView(view);

                    toast.show();

                }
            });
        }
    }

    /**
     * Static settings shared by every static IToast method; only build() and init() assign it.
     */
    private static Init mInit;

    private IToast(Init init) {
        mInit = init;
    }

    private static Init init() {
        if (mInit == null) {
            // This default has dark red text, while new Init() and the static setters below start
            // with white text.
            mInit = new Init().textColor(android.R.color.holo_red_dark);
        }
        return mInit;
    }

    public static void debug(Context context, String text) {
        init().debug(context, text);
    }

    public static void debug(Context context, int text) {
        init().debug(context, text);
    }

    public static void debugObj(Context context, Object... text) {
        init().debugObj(context, text);
    }

    public static void show(Context context, String text) {
        init().show(context, text);
    }
    public static void obj(Context context, Object... text) {
        init().obj(context, text);
    }

    public static void show(Context context, int stringId) {
        init().show(context, stringId);
    }



    /**
     * Each static setter starts a fresh Init, so IToast.textSize(30).build() also turns the shared
     * text colour from dark red back to white.
     */
    public static Init textColor(int textColor) {
        return new Init().textColor(textColor);
    }

    public static Init gravity(int gravity) {
        return new Init().gravity(gravity);
    }

    public static Init x(int x) {
        return new Init().x(x);
    }

    public static Init y(int y) {
        return new Init().y(y);
    }

    public static Init duration(int duration) {
        return new Init().duration(duration);
    }

    public static Init bgColor(int bgColor) {
        return new Init().bgColor(bgColor);
    }

    public static Init strokeWidth(int strokeWidth) {
        return new Init().strokeWidth(strokeWidth);
    }

    public static Init stroke(int stroke) {
        return new Init().stroke(stroke);
    }

    public static Init radiu(int radiu) {
        return new Init().radiu(radiu);
    }

    public static Init dbg(boolean dbg) {
        return new Init().dbg(dbg);
    }

    public static Init textSize(int textSize) {
        return new Init().textSize(textSize);
    }
}
