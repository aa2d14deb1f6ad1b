/*
 * Manages splash-screen ads. The run data saved as runData.json describes one image, one video or
 * a list of images, and each resource is cached as a splash_<id> file. net() fetches fresh run
 * data, removes old splash files and downloads the resources. init() loads the saved images into
 * an in-memory map, which showImg reads first before falling back to disk, and clear() drops the
 * run data and recycles the cached bitmaps.
 */
package com.meldenor.iptv.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.meldenor.iptv.net.Download;
import com.meldenor.iptv.net.Entity.RunImgDataResult;
import com.meldenor.iptv.net.Net;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.file.ReadJsonFile;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 启动页广告模型类
 */
public class SplashModel {
    /**
     * Hashtable keyed by splash id; it accepts no null keys or values, hence the checks in
     * putImage.
     */
    private Map<String, Bitmap> bitmapMap = new Hashtable<>();
    private RunImgDataResult runData;

    private interface Instance {
        SplashModel instance = new SplashModel();
    }

    private SplashModel() {
    }

    public static SplashModel get() {
        return Instance.instance;
    }

    /**
     * 初始化
     */
    public void init() {
        ThreadUtils.thread(() -> {
            runData = Comm.toBean("runData.json", RunImgDataResult.class);
            if (runData == null) {
                return;
            }

            if (bitmapMap == null) {
                bitmapMap = new Hashtable<>();
            }

            // Type L loads one image per list entry, with HairUtils.text supplying each key and ""
            // as its default; every other type loads the single keyID image.
            if (HairUtils._equals(() -> runData.type, "L")) {
                for (RunImgDataResult.LUrl lUrl : runData.imgUrlList) {
                    putImage(HairUtils.text("", () -> lUrl.keyID));
                }
            } else {
                putImage(runData.keyID);
            }
        });
    }

    private void putImage(String areaCode) {
        Bitmap bmp = Comm.rImg(getFName(areaCode));
        // Missing files are skipped, so the map holds only ids whose image decoded.
        if (areaCode != null && bmp != null) {
            bitmapMap.put(areaCode, bmp);
        }
    }

    //图片名称
    public String getFName(String splashId) {
        // An empty id falls back to def, e.g. null gives splash_def.jpg and 42 gives
        // splash_42.jpg.
        return String.format("splash_%s.jpg", EmptyUtils.obj(splashId) ? "def" : splashId);
    }

    public String getMp4(String splashId) {
        return String.format("splash_%s.mp4", EmptyUtils.obj(splashId) ? "def" : splashId);
    }

    //显示图片
    public void showImg(String areaCode, View view) {
        Bitmap bmp = bitmapMap.get(areaCode);
        // On a cache miss the file is read on the calling thread, and the result is not stored in
        // the map.
        if (bmp == null) {
            bmp = Comm.rImg(getFName(areaCode));
        }

        if (bmp != null) {
            view.setBackground(new BitmapDrawable(bmp));
        }
    }

    //网络请求启动页数据并下载资源
    public void net() {
        ThreadUtils.excute(() -> {
            RunImgDataResult rlt = Net.getAppRunimgAsync();
            // When the request yields nothing, the saved run data is reused, so its resources are
            // downloaded again.
            if (rlt == null) {
                rlt = Comm.toBean("runData.json", RunImgDataResult.class);
            } else {
                //先把之前缓存删除, on this thread so that it ends before the new files are created
                List<String> oldFiles = Comm.getFNames("splash_");
                if (oldFiles != null) {
                    for (String fName : oldFiles) {
                        ReadJsonFile.delFile(fName);
                    }
                }
                // The new run data is saved asynchronously while the downloads continue on this
                // thread.
                Comm.wJson("runData.json", rlt);
            }

            if (rlt != null) {
                // D downloads one image, P one mp4, and L one image per list entry; any other type
                // downloads nothing.
                switch (rlt.type) {
                    case "D":
                        //下载保存图片
                        Download.toFile(rlt.resUrl, Comm.create(getFName(rlt.keyID)));
                        break;
                    case "P"://视频
                        //下载保存视频
                        Download.toFile(rlt.resUrl, Comm.create(getMp4(rlt.keyID)));
                        break;
                    case "L":
                        for (final RunImgDataResult.LUrl lUrl : rlt.imgUrlList) {
                            //下载保存图片
                            Download.toFile(lUrl.url, Comm.create(getFName(lUrl.keyID)));
                        }
                        break;
                }
            }
        });
    }

    public RunImgDataResult getRunData() {
        // Loads lazily from the local file or the asset on the first call, and again after clear.
        if (runData == null) {
            runData = Comm.toBean("runData.json", RunImgDataResult.class);
        }

        return runData;
    }

    public void clear() {
        // runData is dropped at once, while the bitmaps are recycled later, off the UI thread and
        // under the map's lock.
        runData = null;
        ThreadUtils.notUiThread(() -> {
            synchronized (bitmapMap) {
                try {
                    if (bitmapMap != null && bitmapMap.size() > 0) {
                        Iterator<Map.Entry<String, Bitmap>> iterator = bitmapMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Bitmap> entry = iterator.next();
                            Bitmap bitmap = entry.getValue();
                            if (bitmap != null) {
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while the map is emptied.
                            iterator.remove();
                        }

                        System.gc();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
