/*
 * Keeps one process-wide list of StorageDisk entries for storage volumes and routes local-media
 * browsing and opening through it. searchStoragePath rebuilds the list from the hidden
 * StorageManager.getVolumePaths call, filtered by type, and alertStoragePathToList patches it when
 * a volume is inserted or removed. getCurDiskFileArray and searchDiskFiles find their disk through
 * getStorageDiskByPath, so they return null or do nothing until the list holds a matching path.
 * Other helpers list a folder directly, open a file with a MIME type chosen from its type code, or
 * start the picture viewer.
 */
package com.meldenor.orther.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.storage.StorageManager;

import com.meldenor.iptv.util.DUtils;
import com.meldenor.orther.LocalPlayPictureViewer;
import com.meldenor.orther.util.AbLogUtil;
import com.meldenor.orther.util.StorageDisk;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：控制本地播放操作类
 * <p>
 */
public class LocalPlayOperator {

    private static final String tag = LocalPlayOperator.class.getSimpleName();

    private static LocalPlayOperator instance = null;
    /**
     * The shared list of known disks; searchStoragePath clears and refills it, and getUsbList
     * returns this same list, so callers see and can change the live entries.
     */
    private List<StorageDisk> usbList = new ArrayList<StorageDisk>();

    /**
     * Type selectors for searchStoragePath; any other value adds no paths.
     */
    public static final int Storage_ALL = 0;
    public static final int STORAGE_USB = 1;
    public static final int STORAGE_SDCRAD = 2;

    public static LocalPlayOperator create() {
        if (instance == null) {
            instance = new LocalPlayOperator();
        }
        return instance;
    }

    public void searchStoragePath(Context context, int type) {
        usbList.clear();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // getVolumePaths 为隐藏接口，通过反射调用
        Method method = null;
        try {
            // getVolumePaths is looked up by reflection; if it is missing or the call fails, paths
            // stays null and the list stays empty after the clear above.
            method = sm.getClass().getMethod("getVolumePaths");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        String[] paths = null;
        if (method != null) {
            try {
                paths = (String[]) method.invoke(sm);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        if (paths != null) {
            for (String path : paths) {
                System.out.println("searchStoragePath------------------1:" + path);
                // Each path is classified by isSdcard, e.g. "/storage/emulated/0" counts as SD
                // card and "/storage/usb0" as USB; Storage_ALL keeps both.
                if (type == Storage_ALL) {
                    usbList.add(new StorageDisk(path));
                } else if (type == STORAGE_SDCRAD) {
                    if (isSdcard(path)) {
                        usbList.add(new StorageDisk(path));
                    }
                } else if (type == STORAGE_USB && !isSdcard(path)) {
                    usbList.add(new StorageDisk(path));
                }
            }
            System.out.println("searchStoragePath---result:>" + usbList.toString());
        } else {
            AbLogUtil.e(tag, "getAllStoragePath-->paths is null");
        }
    }

    /**
     * 获取当前存储
     *
     * @param dPath 当前存储器路径
     * @param Type  当前类型
     * @return
     */
    public List<StorageDisk.LocalPlayFile> getCurDiskFileArray(String dPath, int Type) {
        StorageDisk sdk = getStorageDiskByPath(dPath);
        if (sdk == null) {
            return null;
        }
        // The disk is found by exact path and then asked for files of the given type under that
        // same path; null means no disk is registered at dPath.
        List<StorageDisk.LocalPlayFile> temp = sdk.getTypeFileList(dPath, Type);
        return temp;
    }

    /**
     * 获取当前文件夹下的文件及文件夹
     * <p>
     *
     * @param dPath
     * @return
     */
    public List<StorageDisk.LocalPlayFile> getCurDirectoryFiles(String dPath) {

        List<StorageDisk.LocalPlayFile> temp = new ArrayList<StorageDisk.LocalPlayFile>();

        File cFile = new File(dPath);
        // Missing paths, non-directories, for which listFiles returns null, and empty folders all
        // give an empty list, never null.
        if (!cFile.exists()) {
            return temp;
        }
        File[] files = cFile.listFiles();
        if (files == null || files.length == 0) {
            return temp;
        }
        for (File file : files) {

            StorageDisk.LocalPlayFile lf = new StorageDisk.LocalPlayFile();
            lf.setName(file.getName());
            lf.setPath(file.getAbsolutePath());
            lf.setType(file);

            // Inserting at index 0 puts all folders before files, in reverse of listFiles order;
            // files go at the end only when isNeedLoadLocalRes accepts them.
            if (lf.isFolder()) {
                temp.add(0, lf);
            } else {
                if (lf.isNeedLoadLocalRes()) {
                    temp.add(lf);
                }
            }
        }
        return temp;
    }

    /**
     * 提醒扫描存储器路径
     *
     * @param Path 存储器路径
     * @param add  true为插入  false为拔出
     */
    public void alertStoragePathToList(String Path, boolean add) {
        System.out.println("mmmmm>" + usbList.toString());
        if (add) {
            // An insert adds a new disk without checking for an existing entry, so repeated insert
            // events for one path add it again; a removal drops only the first match, and a path
            // not found removes nothing.
            usbList.add(new StorageDisk(Path));
        } else {
            StorageDisk sdk = getStorageDiskByPath(Path);
            usbList.remove(sdk);
            System.out.println("remove~~~");
        }
        System.out.println("alertStoragePathToList---result:>" + usbList.toString());
    }


    /**
     * 查找磁盘文件如图片/音乐...等text doc xls ppt
     */
    public void searchDiskFiles(String diskPath, StorageDisk.OnLocalPlayDataChangeListener l) {
        StorageDisk sdk = getStorageDiskByPath(diskPath);
        if (sdk == null) {
            System.err.println("searchDiskFiles-->path is null:" + diskPath);
            return;
        }
        // The scan is delegated to the disk found by path, which reports results through the
        // listener.
        sdk.startSearchDiskDirectory(l);
    }

    public String getDiskPathByIndex(int i) {
        // Returns null for an index at or past the list size.
        return i < usbList.size() ? usbList.get(i).getDiskDirectory() : null;
    }

    /**
     * 获取存储器
     *
     * @param diskPath 存储器路径
     * @return
     */
    public StorageDisk getStorageDiskByPath(String diskPath) {
        for (StorageDisk d : usbList) {
            if (d != null && DUtils._equals(d.getDiskDirectory(), diskPath)) {
                return d;
            }
        }
        return null;
    }

    private boolean isSdcard(String path) {
        // A plain substring test, so any path containing "sdcard" or "emulated" anywhere counts as
        // SD card storage.
        return path.contains("sdcard") || path.contains("emulated");
    }


    /**
     * 打开系统指定目录文件
     * <p>
     *
     * @param context
     * @param mLocalPlayFile
     */
    public void openSystemExeclFile(Context context, StorageDisk.LocalPlayFile mLocalPlayFile) {

        File file = new File(mLocalPlayFile.getPath());
        // Directories are ignored here, and files whose type code is not 1, 2, 3 or 5 return
        // without starting anything.
        if (file.isDirectory()) {
            // 打开目录方法自定义扩展
        } else {
            if (file.exists()) {
                // 打开文件
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (mLocalPlayFile.getType() == 1) {
                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                } else if (mLocalPlayFile.getType() == 3) {
                    intent.setDataAndType(Uri.fromFile(file), "audio/*");
                } else if (mLocalPlayFile.getType() == 2) {
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                } else if (mLocalPlayFile.getType() == 5) {
                    intent.setDataAndType(Uri.parse("file://" + mLocalPlayFile.getPath()), "application/vnd.android.package-archive");
                } else {
                    return;
                }

                context.startActivity(intent);
            }
        }
    }


    public static void startPlayPicture(List<StorageDisk.LocalPlayFile> pic, Context context, String title) {
        Intent intent = new Intent();
        intent.setClass(context, LocalPlayPictureViewer.class);
        // The list travels as a Serializable extra, so it must be a Serializable List such as
        // ArrayList, or the cast throws ClassCastException.
        intent.putExtra("pics", (Serializable) pic);
        intent.putExtra("name", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public List<StorageDisk> getUsbList() {
        return usbList;
    }
}
