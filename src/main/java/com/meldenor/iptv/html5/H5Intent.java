/*
 * Keeps one remembered activity and the last intent used to open EmbedH5Activity in static fields.
 * A later call can then relaunch that page or close the remembered activity, depending on the
 * stored H5_3 flag.
 */
package com.meldenor.iptv.html5;

import android.content.Context;
import android.content.Intent;

import com.meldenor.iptv.EmbedH5Activity;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.sp.SpCfg;

public class H5Intent {
    private static CommonActivity mActivity;
    private static Intent mIntent;

    public static void start(Context context, String url, String title) {
        // Any previously remembered activity is closed and the flag is reset before the new page
        // opens.
        finish();
        SpCfg.put("H5_3", false);
        Intent intent = new Intent(context, EmbedH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        intent.putExtra("video", true);
        mIntent = intent;
        context.startActivity(intent);
    }

    public static void putActivity(CommonActivity activity) {
        mActivity = activity;
    }

    private static void finish() {
        if (mActivity != null) {
            mActivity.finish();
            mActivity = null;
        }
    }

    public static void start(Context context) {
        boolean h5_3 = SpCfg.getBoolean("H5_3");
        // Relaunches only when an intent was saved and the flag is true; otherwise the remembered
        // activity is closed, and the flag is cleared in both cases.
        if (mIntent != null && h5_3) {
            context.startActivity(mIntent);
        } else
            finish();
        SpCfg.put("H5_3", false);
    }
}
