package com.meldenor.iptv.util.apk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meldenor.orther.other.BrlfSystemInstallPackets;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * APK installation: silently (needs a system-signed app) or through the system installer.
 */
public class Install {
    /**
     * PackageManager.INSTALL_REPLACE_EXISTING (hidden)
     */
    private static final int INSTALL_REPLACE_EXISTING = 2;

    /**
     * Package of the APK being installed from the store.
     */
    public static String curtThreadApk;

    /**
     * Runs "pm install -r". True only when pm reports Success; false sends the caller to the
     * system installer. The caller's context is not needed by pm.
     */
    public static boolean silentInstallAPK(String apkPath, Context context) {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = new ProcessBuilder("pm", "install", "-r", apkPath).redirectErrorStream(true).start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            process.waitFor();
            return out.toString().contains("Success");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (Exception ignored) {
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * System installer (ACTION_VIEW on the file, new task).
     */
    public static void installIntent(Context context, String apkPath) {
        BrlfSystemInstallPackets.getInstance().installAppForHint(apkPath, context);
    }

    /**
     * Calls the hidden PackageManager.installPackage(Uri, IPackageInstallObserver, int, String),
     * replacing an installed version; where that call is missing or refused, the system installer
     * gets the file (as for self-updates). The install itself runs asynchronously; true means it
     * was handed on, and ApkReceiver hears when it is done. packageName is the package the APK is
     * expected to hold (Install.curtThreadApk).
     */
    public static boolean installSilentWithReflection(Context context, String apkPath, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Class<?> observer = Class.forName("android.content.pm.IPackageInstallObserver");
            Method installPackage = pm.getClass().getMethod("installPackage", Uri.class, observer, int.class, String.class);
            installPackage.invoke(pm, Uri.fromFile(new File(apkPath)), null, INSTALL_REPLACE_EXISTING, context.getPackageName());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            installIntent(context, apkPath);
            return true;
        }
    }
}
