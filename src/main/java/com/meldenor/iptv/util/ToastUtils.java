/*
 * Shows toast messages from anywhere through one lazily created instance. The static entry points
 * build text either by concatenating arguments or from a resource id, then pass it to _show (a
 * short standard toast that replaces the previous one) or _cShow (a long toast in a custom
 * layout). The debug variants show only while isDbg is true, which is the default until init
 * changes it. The context comes from init, or from AppUtils.getApp() when first needed, and the
 * display steps are handed to Ui.run.
 */
package com.meldenor.iptv.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetor.oange.R;

import org.android.isprtv.library.framework.handler.Ui;

public class ToastUtils {

    /**
     * The last standard toast, cancelled before the next one is made.
     */
    private Toast toast;
    private boolean isDbg = true;
    private Context ctx;

    private Context getCtx() {
        if (ctx == null) {
            ctx = AppUtils.getApp();
        }
        return ctx;
    }

    /**
     * The holder class creates the instance when it is first loaded, which is on the first get()
     * call.
     */
    public static ToastUtils get() {
        return Instance.instance;
    }

    /**
     * Optional; it replaces the context and the debug flag, and passing false silences dbg and
     * rDbg.
     */
    public void init(Context ctx, boolean isDbg) {
        this.ctx = ctx;
        this.isDbg = isDbg;
    }

    private boolean isDbg() {
        return this.isDbg;
    }

    public static void show(Object... args) {
        get()._show(text(args));
    }

    public static void rShow(int rid) {
        get()._show(rText(rid));
    }

    public static void dbg(Object... args) {
        if (get().isDbg()) {
            get()._show(text(args));
        }
    }

    public static void rDbg(int rid) {
        if (get().isDbg()) {
            get()._show(rText(rid));
        }
    }

    /**
     * 自定义布局的Toast
     */
    public static void cShow(Object... args) {
        get()._cShow(text(args));
    }

    public static void rcShow(int rid) {
        get()._cShow(rText(rid));
    }

    /**
     * Appends each argument with StringBuilder.append(Object), so null becomes "null"; e.g.
     * ("Loaded ", 3, " items") gives "Loaded 3 items". A blank result, or an exception such as a
     * null array, gives the placeholder text.
     */
    private static String text(Object... args) {
        try {
            StringBuilder builder = new StringBuilder();
            for (Object obj : args) {
                builder.append(obj);
            }
            String msg = builder.toString();
            if (msg == null || msg.trim().length() < 1) {
                return "show is null";
            } else {
                return msg;
            }
        } catch (Exception e) {
            return "show is null";
        }
    }

    /**
     * Any failure of the resource lookup, such as an unknown id, gives the placeholder text.
     */
    private static String rText(int rid) {
        try {
            return get().getCtx().getResources().getString(rid);
        } catch (Exception e) {
            return "show is null";
        }
    }

    private static class Instance {
        private static ToastUtils instance = new ToastUtils();
    }


    /**
     * Builds a new Toast on each call and never stores it, so _show never cancels it and several
     * can overlap. The layout is inflated with no parent and shown 68 px above the bottom.
     */
    private void _cShow(String msg) {
        Ui.run(() -> {
            Context ctx = get().getCtx();
            View toastRoot = LayoutInflater.from(ctx).inflate(R.layout.toast_framework_layout, null);
            TextView message = toastRoot.findViewById(R.id.toast);
            message.setText(msg);
            Toast toastStart = new Toast(ctx);
            toastStart.setGravity(Gravity.BOTTOM, 0, 68);
            toastStart.setDuration(Toast.LENGTH_LONG);
            toastStart.setView(toastRoot);
            toastStart.show();
        });
    }

    private void _show(String msg) {
        Ui.run(() -> {
            // Cancelling first makes the new message replace the old one at once instead of
            // waiting behind it.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(getCtx(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 68);
            toast.show();
        });
    }
}
