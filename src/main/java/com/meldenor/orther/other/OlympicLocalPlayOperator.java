/*
 * Finds storage volumes through StorageManager and keeps them as StorageDisk entries in one shared
 * list. On top of that list it serves directory listings and launches files. searchStoragePath
 * fills usbList, and getCurDiskFileArray, searchDiskFiles, getStorageDiskByPath and the remove
 * branch of alertStoragePathToList then find disks in that list by directory path. A search or an
 * add must come first, or they return null or do nothing. Files are opened either by a VIEW intent
 * whose MIME type follows the file's numeric type, or, for image lists, by starting
 * OlympicLocalPlayPictureViewer.
 */
package com.meldenor.orther.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.storage.StorageManager;

import com.meldenor.iptv.util.DUtils;
import com.meldenor.orther.OlympicLocalPlayPictureViewer;
import com.meldenor.orther.util.AbLogUtil;
import com.meldenor.orther.util.StorageDisk;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OlympicLocalPlayOperator {
    /**
     * 搜索完整磁盘
     */
    public static final int Storage_ALL = 0;
    /**
     * 搜索USB类型的外部存储，需要剔除内置的SDCARD
     */
    public static final int STORAGE_USB = 1;
    /**
     * 搜索SD卡
     */
    public static final int STORAGE_SDCRAD = 2;
    /**
     * Created lazily by create() and then shared by every caller of create(), so usbList is one
     * list for all of them.
     */
    private static OlympicLocalPlayOperator instance = null;
    private static final String tag = OlympicLocalPlayOperator.class.getSimpleName();
    /**
     * Holds the disks from the last search plus any added or removed since; entries are only ever
     * new, non-null StorageDisk objects.
     */
    private List<StorageDisk> usbList = new ArrayList<>();

    public static OlympicLocalPlayOperator create() {
        if (instance == null) {
            instance = new OlympicLocalPlayOperator();
        }
        return instance;
    }

    /**
     * Replaces usbList with the volumes that match searchType; an unknown searchType leaves the
     * list empty.
     */
    public void searchStoragePath(Context con, int searchType) {
        usbList.clear();
        //Use method of StorageManager.java.
        StorageManager mStorageManager = (StorageManager) con.getSystemService(Context.STORAGE_SERVICE);
        Method getVolumePathsMethod;
        String[] paths = null;
        try {
            // getVolumePaths is reached by reflection; if the lookup or the call fails, paths
            // stays null and the method logs and returns with usbList already cleared.
            getVolumePathsMethod = mStorageManager.getClass().getMethod("getVolumePaths");
        } catch (NoSuchMethodException e) {
            getVolumePathsMethod = null;
            e.printStackTrace();
        }

        if (getVolumePathsMethod != null) {
            try {
                paths = (String[]) getVolumePathsMethod.invoke(mStorageManager);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        if (paths == null) {
            AbLogUtil.e(tag, "getAllStoragePath-->paths is null");
            return;
        }
        for (String str : paths) {
            System.out.println("searchStoragePath------------------1:" + str);
            // The USB and SD-card split rests only on isSdcard's name test, so a path containing
            // "emulated" joins the SD-card set and is left out of the USB set.
            if (searchType == Storage_ALL) {
                usbList.add(new StorageDisk(str));
            }
            else if (searchType == STORAGE_SDCRAD) {
                if (isSdcard(str)) {
                    usbList.add(new StorageDisk(str));
                }
            }
            else if (searchType == STORAGE_USB) {
                if (!isSdcard(str)) {
                    usbList.add(new StorageDisk(str));
                }
            }
        }
        System.out.println("searchStoragePath---result:>" + usbList.toString());

    }


    /**
     * 根据路径获取文件夹元素数组  使用类型过滤
     *
     * @param path
     * @return array
     */
    public List<StorageDisk.LocalPlayFile> getCurDiskFileArray(String path, int LocalPlayFileType) {
        // Returns null unless path matches a disk root held in usbList, so a subfolder path does
        // not resolve here.
        StorageDisk disk = getStorageDiskByPath(path);
        if (disk == null) {
            return null;
        }
        return disk.getTypeFileList(path, LocalPlayFileType);
    }

    /**
     * 动态获取当前本地路径 所有文件
     *
     * @param path 文件夹路径
     * @return
     */
    public List<StorageDisk.LocalPlayFile> getCurDirectoryFiles(String path) {
        List<StorageDisk.LocalPlayFile> list = new ArrayList<StorageDisk.LocalPlayFile>();
        // Reads the directory straight from the file system, independent of usbList; a missing
        // path, a plain file (listFiles gives null) or an empty folder all give an empty list.
        File curFile = new File(path);
        if (!curFile.exists()) {
            return list;
        }
        File[] fileList = curFile.listFiles();
        if (fileList == null || fileList.length == 0) {
            return list;
        }
        for (File file : fileList) {
            StorageDisk.LocalPlayFile temp = new StorageDisk.LocalPlayFile();
            temp.setName(file.getName());
            temp.setPath(file.getAbsolutePath());
            temp.setType(file);
            // Folders are inserted at index 0, so they come first but in reverse listing order:
            // listing [a/, x, c/] with x kept gives [c/, a/, x]. Entries that are neither folders
            // nor pass isNeedLoadLocalRes are dropped.
            if (temp.isFolder()) {
                list.add(0, temp);
            }
            else if (temp.isNeedLoadLocalRes()) {
                list.add(temp);
            }
        }

        return list;

    }

    public void alertStoragePathToList(String diskDirectory, boolean isAdd) {
        System.out.println("mmmmm>" + usbList.toString());
        // Adding does not check for duplicates, so adding one directory twice keeps two entries
        // and lookups return the first.
        if (isAdd) {
            usbList.add(new StorageDisk(diskDirectory));
        } else {
            // If nothing matches, removeRes is null and remove changes nothing, since the list
            // holds no null entries.
            StorageDisk removeRes = getStorageDiskByPath(diskDirectory);
            usbList.remove(removeRes);
            System.out.println("remove~~~");
        }
        System.out.println("alertStoragePathToList---result:>" + usbList.toString());


    }

    public void searchDiskFiles(String path, StorageDisk.OnLocalPlayDataChangeListener listener) {
        StorageDisk disk = getStorageDiskByPath(path);
        if (disk == null) {
            System.err.println("searchDiskFiles-->path is null:" + path);
            return;
        }
        // Results arrive through listener from the disk's own search; an unknown path only prints
        // an error.
        disk.startSearchDiskDirectory(listener);
    }

    public String getDiskPathByIndex(int index) {
        // An index at or past the end gives null rather than an exception.
        if (index < usbList.size()) {
            return usbList.get(index).getDiskDirectory();
        } else {
            return null;
        }
    }

    public StorageDisk getStorageDiskByPath(String path) {
        for (StorageDisk disk : usbList) {
            if (disk != null) {
                // The first disk whose directory equals path per DUtils._equals is returned.
                if (DUtils._equals(disk.getDiskDirectory(), path)) {
                    return disk;
                }
            }
        }
        return null;

    }

    private boolean isSdcard(String diskPath) {
        // Internal storage is judged by substring alone, e.g. "/storage/emulated/0" counts as SD
        // card.
        return diskPath.contains("sdcard") || diskPath.contains("emulated");
    }

    /**
     * Returns the live list itself, so changes made through it alter the shared state.
     */
    public List<StorageDisk> getUsbList() {
        return usbList;
    }

    public void openSystemExeclFile(Context context, StorageDisk.LocalPlayFile playFile) {
        File value = new File(playFile.getPath());
        // 如果是个目录或文件不存在 那么不打开
        if (value.isDirectory() || !value.exists()) {
            return;
        }

        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context. Type codes map
        // as 1 video, 2 image, 3 audio, 5 package archive; any other code returns without
        // launching.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type;
        if (playFile.getType() == 1) {
            type = "video/*";
            intent.setDataAndType(Uri.fromFile(value), type);
        } else if (playFile.getType() == 3) {
            type = "audio/*";
            intent.setDataAndType(Uri.fromFile(value), type);

        } else if (playFile.getType() == 2) {
            type = "image/*";
            intent.setDataAndType(Uri.fromFile(value), type);

        } else if (playFile.getType() == 5) {
            type = "application/vnd.android.package-archive";
            intent.setDataAndType(Uri.parse("file://" + playFile.getPath()), type);
        } else {
            return;
        }

        context.startActivity(intent);
    }

    public static void startPlayPicture(List<StorageDisk.LocalPlayFile> imageList, Context context,
                                        String folderName) {
        Intent in = new Intent();
        in.setClass(context, OlympicLocalPlayPictureViewer.class);
        // The list is cast to Serializable, so it must be a serializable implementation such as
        // ArrayList, or the cast throws ClassCastException.
        in.putExtra("pics", (Serializable) imageList);
        in.putExtra("name", folderName);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }
}
