/*
 * Runs a one-tap cache cleanup with a spinning background and a delayed result display. A click
 * starts a timer thread and scans several cache folders on the UI thread. Each file found is
 * posted as a what=5 message to the shared handler, which adds its size to clearSize and deletes
 * it. Message 0 comes from the timer thread after about 3 seconds, or sooner once isStop is set.
 * It stops the animation and shows the freed megabytes and the available space. Because the scan
 * queues its messages while onClick is still running, those deletions sit ahead of message 0 in
 * the queue.
 */
package com.meldenor.orther;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldenor.iptv.helpers.file.FileMgr;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.orther.util.AbFileUtil;
import com.brivetor.oange.R;

import java.io.File;

public class OlympicFreeCacheActivity extends CommonActivity {
    private Button btn = null;
    private ImageView iv_bg = null;
    private TextView tv_freedCache = null;
    private TextView tv_avaliableCache = null;
    private LinearLayout ll_text = null;
    private Animation anim = null;
    private TextView tv_01;
    private TextView tv_02;
    private TextView tv_03 = null;
    private MyThread myThread = null;
    private String PATH_APPSTORE = "Download";
    private String PATH_USER_APK_CACHE = "";
    private String PATH_EXTERNAL_APK_CACHE = "";
    /**
     * When true, printFileName and printPath write each target to standard output.
     */
    private boolean isLogON = true;//测试的日志
    private LinearLayout ll_hint = null;

    @Override
    public void initView(Bundle bundle, View view) {
        if (getCacheDir() != null) {
            // The absolute path is captured once here; clearFileByPath later reads these fields
            // rather than asking the context again.
            PATH_USER_APK_CACHE = getCacheDir().getAbsolutePath();
        }

        if (getExternalCacheDir() != null) {
            PATH_EXTERNAL_APK_CACHE = getExternalCacheDir()
                    .getAbsolutePath();
        }
        btn = findViewById(R.id.tvapp_freecache_btn);
        iv_bg = findViewById(R.id.tvapp_freecache_iv_bg);
        tv_avaliableCache = findViewById(R.id.tvapp_freecache_tv_avaliablecache);
        tv_freedCache = findViewById(R.id.tvapp_freecache_tv_freedcache);
        ll_text = findViewById(R.id.tvapp_freecache_ll_text);
        btn.setOnClickListener(myButtonListener);
        anim = AnimationUtils.loadAnimation(this, R.anim.dxpcnew_rotate);
        ll_hint=findViewById(R.id.tvapp_freecache_ll_hint);
        tv_01= findViewById(R.id.tv_01);
        tv_02= findViewById(R.id.tv_02);
        tv_03= findViewById(R.id.tv_03);
        ll_text.setVisibility(View.GONE);
    }
    /**
     * 自定义线程
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            // Polls every millisecond until 3000 ms have passed since timeInternal, or until
            // isStop is set from another thread.
            while (!isStop && System.currentTimeMillis() - timeInternal < 3000) {
                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Always sent once the wait ends, whether by timeout or by isStop, so the result
            // screen is shown in both cases.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Volatile because the main thread writes it and MyThread reads it in its loop.
     */
    private volatile boolean isStop = false;
    private long timeInternal = -1;

    /**
     * 自定义消息处理器
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                changeAnimation(false);// 数字更改停止动画
                // Bytes are divided down to whole megabytes with truncation, e.g. a clearSize of
                // 5,500,000 gives 5.
                setText((int) (clearSize / 1024 / 1024),
                        (int) AbFileUtil.readSDCard());// 设置清理后的数字
            } else if (msg.what == 5) {
                // The size is read before deleteFile, since the path no longer exists after
                // deletion.
                clearSize += AbFileUtil.getFileSize((String) msg.obj);
                System.out.println("FreeCache: clearSize的大小是:" + clearSize);
                AbFileUtil.deleteFile((String) msg.obj);
            } else if (msg.what == 100) {
                // Ending the wait early makes MyThread send message 0 right away.
                isStop = true;
            }
        }

    };
    private long clearSize = 0;


    @Override
    public int bindLayout() {
        return R.layout.olympic_tvapp_launch_freecache_layout;
    }

    private View.OnClickListener myButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While a cleanup is running the button shows this text, so repeat clicks are ignored;
            // setText restores the label at the end.
            if( DUtils._equals(btn.getText().toString(),"正在清理"))
                return;
            btn.setText("正在清理");
            // Reset before clearFiles queues new messages, so the total covers only this run.
            clearSize = 0;
            isStop = false;// 删除过程开始
            changeAnimation(true);// 点击后背景图片动画更改
            myThread = new MyThread();
            // Set before start(), so the new thread sees the start time through the start()
            // happens-before edge.
            timeInternal = System.currentTimeMillis();// 记录子线程运行开始时间
            myThread.start();// 等3s后发消息回主页面改变数字
            // Runs on the UI thread and only queues messages; the actual deletions happen
            // afterwards, as the handler drains the queue.
            clearFiles();
            tv_02.setVisibility(View.GONE);
            tv_03.setVisibility(View.GONE);
            tv_freedCache.setVisibility(View.GONE);
            tv_avaliableCache.setVisibility(View.GONE);
            tv_01.setText("正在清理，请稍后....");
            ll_hint.setVisibility(View.GONE);
            ll_text.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 显示清理结果
     *
     * @param first
     *            已清理的大小（MB）
     * @param second
     *            ： 可用空间的大小
     */
    private void setText(int first, int second) {
        // Restoring this label re-enables the click guard in myButtonListener.
        btn.setText("开始清理");
        tv_avaliableCache.setText(second + "");
        tv_freedCache.setText(first + "");
        tv_01.setText("已清扫垃圾 ");
        tv_01.setVisibility(View.VISIBLE);
        tv_02.setVisibility(View.VISIBLE);
        tv_03.setVisibility(View.VISIBLE);
        tv_freedCache.setVisibility(View.VISIBLE);
        tv_avaliableCache.setVisibility(View.VISIBLE);
        ll_text.setVisibility(View.VISIBLE);
    }

    /**
     * 改变背景图片的动画
     *
     * @param isRotate
     */
    private void changeAnimation(boolean isRotate) {
        if (isRotate) {
            iv_bg.startAnimation(anim);
        } else {
            iv_bg.clearAnimation();
        }
    }

    /**
     * 清理文件 在这里设置要清理的所有文件夹的路径
     */
    private void clearFiles() {

        // 1 清理 mnt/sdcard/Download/包名目录下所有的文件（不包括文件夹）
        String PATH_APP = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + this.PATH_APPSTORE
                + File.separator
                + this.getPackageName();
        // Only the plain files directly inside this folder are queued; clearFileByPath skips
        // subfolders.
        clearFileByPath(PATH_APP);

        // 2 清理 data/data/包名/cache/*.*目录下所有的文件（不包括文件夹）
        clearFileByPath(PATH_USER_APK_CACHE);

        // getExternalCacheDir exists only from API level 8, so that path is only cleared from
        // there on.
        if (Build.VERSION.SDK_INT >= 8) {
            // 3 清理 mnt/sdcard/Android/data/包名/cache/*.*目录下所有的文件（不包括文件夹）
            clearFileByPath(PATH_EXTERNAL_APK_CACHE);
        }
        // 4 FileMgr 的清理
        FileMgr.clear();

        // 5 递归清理 mnt/sdcard/Android/data/包名/cache/下的文件
        File innerFileTest3 = new File(PATH_EXTERNAL_APK_CACHE);
        // Unlike steps 1 to 3, this step also queues subfolders and the cache folder itself for
        // deletion.
        RecursionDeleteFile(innerFileTest3);

    }

    /**
     * 方法描述：递归删除文件夹有关的文件
     *
     * @param file
     *            文件
     */
    private void RecursionDeleteFile(File file) {

        // A plain file is queued for deletion and the recursion stops here.
        if (file.isFile()) {
            printFileName(file.getName());
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = file.getAbsolutePath();
            handler.sendMessage(msg);
            return;
        }

        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // An unreadable or empty directory is queued as a single entry.
            if (listFiles == null || listFiles.length == 0) {
                printFileName(file.getName());
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
                return;
            } else {
                for (File f : listFiles) {
                    RecursionDeleteFile(f);
                }
                // The directory is queued after all its children, so the handler deletes its
                // contents before the directory itself.
                printFileName(file.getName());
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
            }
        }
    }



    /**
     * 方法描述：根据一个path路径清理文件
     *
     * @param path
     */
    private void clearFileByPath(String path) {
        File file = new File(path);
        printPath(path);
        // A missing path, or a path that is not a directory, does nothing.
        if (!file.isDirectory()) {
            // 如果要清理的目录不存在或者不是一个目录return掉
            return;
        }

        File[] childFiles = file.listFiles(); // 得到目标文件
        if (childFiles == null) {
            // 目录无法读取
            return;
        }
        for (File childFile : childFiles) {
            // Subdirectories are skipped, so nested content stays in place.
            if (childFile != null && !childFile.isDirectory()) {// 文件存在，且这个文件不是文件夹
                printFileName(childFile.getName());
                // 发送handler消息删除子文件
                Message msg = Message.obtain();
                msg.what = 5;
                msg.obj = childFile.getAbsolutePath();
                handler.sendMessage(msg);
            }
        }
    }

    private void printFileName(String fileNmae) {
        if (isLogON)
            System.out.println("#####要清理的文件是：" + fileNmae
                    + "##############");
    }

    private void printPath(String path) {
        if (isLogON)
            System.out.println("#####要清理的目录是：" + path
                    + "##############");
    }

    /**
     * 方法描述：确认boolean is pkgInstalled.
     *
     * @param filePath
     *            path of file
     * @return
     */
    private boolean confirmAPKInstalled(String filePath) {
        System.out.println("FreeCache: 搜索到的APK路径是:" + filePath);
        boolean is_pkgInstalled = false;
        // Parses the archive at filePath; a null result means it could not be read as a package.
        PackageInfo pkgInfo = getPackageManager().getPackageArchiveInfo(
                filePath, PackageManager.GET_ACTIVITIES);

        if (pkgInfo != null) {

            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            PackageManager pm = getPackageManager();
            // 得到apk的启动Activity
            Intent intent = pm
                    .getLaunchIntentForPackage(appInfo.packageName);
            // The method returns true only when the parsed package has a launch intent on this
            // device.
            if (intent != null) {

                is_pkgInstalled = true;
            }
        }
        return is_pkgInstalled;
    }
}
