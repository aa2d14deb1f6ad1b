/*
 * Resolves per-catalog directories and creates, finds or deletes files inside them. The directory
 * sits on external storage, or under the app's data directory when external storage is not
 * mounted. Most helpers go through getPath, which builds and creates the directory or returns null
 * when no location is usable. Callers treat a null or blank path as a stop. The internal fallback
 * needs the package name stored by init, so init must run before getPath is used without external
 * storage.
 */
package com.meldenor.iptv.util.file;

import android.content.Context;
import android.os.Environment;

import com.meldenor.iptv.util.DUtils;
import com.meldenor.iptv.util.EmptyUtils;

import java.io.File;

/**
 * 描述：文件处理工具<br>
 */
public class FileUtils {

    /**
     * Shared package name set by init; getPath refuses the internal fallback while it is empty.
     */
    public static String mPackageName ;

    // region 初始化

    public static void init(Context context){
        init(context.getApplicationInfo().packageName);
    }

    public static void init(String _pkn){
        mPackageName = _pkn ;
    }

    public static String getPackageName(){
        return mPackageName ;
    }

    // endregion 初始化

    // region 文件操作

    /**
     * 获取目录绝对路径
     * @param catelog	相对地址
     * @return	绝对地址
     */
    public static String getPath(String catelog) {
        // 判断SD卡是否存在
        boolean sdCardExist = DUtils._equals(Environment.getExternalStorageState(), "mounted");
        StringBuilder path = new StringBuilder();
        if(sdCardExist) {
            // 获取SD卡的跟目录的文件对象
            path.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        }else {
            // Without external storage, the internal path is used only when at least 512 MB is
            // free and a package name is known.
            if(!isEnoughMem() || EmptyUtils.obj(mPackageName)) return null;
            // 获取文件跟目录的文件对象
            path.append(Environment.getDataDirectory());
            path.append("/data/");
            // 包名
            path.append(mPackageName);
        }

        // The result always ends with a separator; e.g. catalog "img" with external storage at
        // /storage/emulated/0 gives "/storage/emulated/0/img/".
        String __path = path.append(File.separator).append(catelog).append(File.separator).toString().trim();
        File pathFile = new File(__path);
        if(!pathFile.exists() || !pathFile.isDirectory()){
            pathFile.mkdirs();
        }
        return __path;
    }

    /**
     * 获取文件绝对路径
     * @param catelog	相对地址
     * @param filename	文件名
     * @return	绝对地址
     */
    public static String getFilePath(String catelog,String filename) {
        String __path = getPath(catelog);
        if(__path == null || __path.trim().length() < 1) return null;

        File path = new File(__path, filename);
        // Only an existing regular file yields a path; anything else gives null.
        if(path.exists() && path.isFile()) return path.getAbsolutePath();
        return null;
    }

    /**
     * 获取文件
     * @param catelog	目录
     * @param filename	文件名
     * @return	文件
     */
    public static File getFile(String catelog,String filename) {
        String __path = getPath(catelog);
        if(__path == null || __path.trim().length() < 1) return null;

        File path = new File(__path, filename);
        if(path.exists() && path.isFile()) return path;
        return null;
    }

    /**
     * 创建文件
     * @param catalog   目录
     * @param filename  文件名
     * @return  绝对路径
     */
    public static String createFilePath(String catalog,String filename) {
        String __path = getPath(catalog);
        if(__path == null || __path.trim().length() < 1) return null;

        File path = new File(__path, filename);
        // An existing file is reused as is. Otherwise an empty one is created, and a creation
        // failure returns null.
        if(path.exists() && path.isFile()) return path.getAbsolutePath();
        try {
            path.createNewFile();
        } catch (Exception e) { return null; }
        return path.getAbsolutePath();
    }

    public static File createFile(String catalog,String filename) {
        String __path = getPath(catalog);
        if(__path == null || __path.trim().length() < 1) return null;

        try {
            File path = new File(__path, filename);
            // Unlike createFilePath, an existing file is deleted first, so the caller always gets
            // a fresh empty file.
            if (path.exists()) {
                path.delete();
            }
            path.createNewFile();
            return path;
        }catch(Exception e){}
        return null;
    }

    /**
     * 删除文件
     * @param catelog	目录
     * @param filename	文件名
     * @return
     */
    public static boolean delFile(String catelog,String filename) {
        String __path = getPath(catelog);
        // An unavailable directory counts as success, while a missing file reports false.
        if(__path == null || __path.trim().length() < 1) return true;

        File path = new File(__path, filename);
        if(path.exists())return path.delete();
        return false;
    }

    /**
     * 删除文件
     * @param path	文件地址
     * @return
     */
    public static boolean delFile(String path) {
        if(EmptyUtils.obj(path)) return true;
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除文件
     * @param file 文件
     * @return true
     */
    public static boolean delFile(File file) {
        if (file.exists()) {
            return file.delete();
        }
        // A file that does not exist counts as deleted here, unlike delFile(String), which reports
        // false.
        return true;
    }

    public static boolean delFiles(String catelog){
        String __path = getPath(catelog);
        if(__path == null || __path.trim().length() < 1) return true;

        return delFiles(new File(__path)) ;
    }

    /**
     * 删除目录下的所有文件
     * @param file
     * @return
     */
    public static boolean delFiles(File file){

        if(!file.exists()) return false;
        else if(file.isFile()) return file.delete() ;
        else{
            // Children are deleted depth-first so the directory is empty before its own delete.
            // Child failures are ignored, and only the final delete decides the result.
            File[] files = file.listFiles();
            if(files != null && files.length > 0){
                for(File _file : files){
                    delFiles(_file) ;
                }
            }
        }
        return file.delete() ;

    }

    // 手机空间是否足够 （check memory）
    private static boolean isEnoughMem(){
        // 512 * 1024 * 1024 is 536870912, which still fits in int.
        return (DeviceSize.getAvailableInternalMemorySize() >= 512*1024*1024);
    }

    public static File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            // filePath and fileName are joined directly, so filePath must end with a separator.
            file = new File(filePath + fileName);
            if ( !file.exists()) file.createNewFile();
        } catch (Exception e) { e.printStackTrace();}
        return file;
    }

    public static void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            // mkdir creates only the last level, so the parent directory must already exist.
            if ( !file.exists()) file.mkdir();
        } catch (Exception e) {}
    }

    // endregion 文件操作

}
