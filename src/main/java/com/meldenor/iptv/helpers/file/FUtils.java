/*
 * Resolves names under one root directory and creates, tests or deletes the result. Each outcome
 * goes as a (success, file) pair to an ICF callback, and the callback's return value becomes the
 * method's result. This lets each caller choose its own return type, for example the File on
 * success and null on failure, or just the boolean. _path joins directory and file names to the
 * root with File.separator.
 */
package com.meldenor.iptv.helpers.file;

import java.io.File;

public class FUtils {

    /**
     * Maps an operation's success flag and the File it concerned to whatever the caller wants
     * back; file is null when createFile fails before building a path.
     */
    public interface ICF<T>{
        T back(boolean success, File file);
    }

    private String dir;

    public FUtils(String dir) {
        this.dir = dir;
    }

    /**
     * With dir "/data/files" and names "json", "a.txt" this yields "/data/files/json/a.txt"; with
     * no names it returns dir itself.
     */
    private String _path(String... names) {
        StringBuilder builder = new StringBuilder(dir);
        for (String name : names) {
            builder.append(File.separator).append(name);
        }
        return builder.toString();
    }


    // 递归删除文件或文件夹
    private boolean _del(File directory) {
        // A null or nonexistent path reports false without touching the disk.
        if (directory == null || !directory.exists()) {
            return false;
        }
        if (directory.isFile()) {
            return directory.delete();
        }
        // Depth-first: children go before the directory itself, because File.delete fails on a
        // non-empty directory. Only the last delete decides the result, so a child that cannot be
        // removed makes the whole call report false.
        File[] fs = directory.listFiles();
        if (fs != null && fs.length > 0) {
            for (File f : fs) {
                _del(f);
            }
        }
        return directory.delete();
    }



    public <T> T dels(ICF<T> icf, String... names) {
        File file = new File(_path(names));
        return icf.back(_del(file), file);
    }

    public <T> T createDir(String name, ICF<T> icf) {
        //创建文件夹
        File file = new File(_path(name));
        boolean success = true;
        // An existing directory counts as success; a plain file already at this path makes mkdirs
        // fail.
        if (!file.isDirectory()){
            success = file.mkdirs();
        }
        // 回调
        return icf.back(success, file);
    }

    public <T> T isDir(String name, ICF<T> icf) {
        File file = new File(_path(name));
        return icf.back(file.isDirectory(), file);
    }

    public <T> T del(String name, ICF<T> icf) {
        File file = new File(_path(name));
        boolean success = true;
        // Only directories are removed; a plain file or missing path is left alone and still
        // reported as success.
        if (file.isDirectory()) {
            success = _del(file);
        }
        return icf.back(success, file);
    }

    public <T> T createFile(String dirName, String fileName, ICF<T> icf) {
        try {
            // 先创建文件夹
            boolean success = createDir(dirName, (success1, dir) -> success1);
            if (!success) {
                return icf.back(false, null);
            }
            //创建文件
            File file = new File(_path(dirName, fileName));
            success = true;
            // An existing file is reused, not truncated; createNewFile returns false when a
            // directory already occupies the path, and the callback still receives the File.
            if (!file.isFile()){
                success = file.createNewFile();
            }
            // 回调
            return icf.back(success, file);
        } catch (Exception e) {
            // Catches the IOException createNewFile can throw; the callback then gets a null file.
            return icf.back(false, null);
        }
    }

    public  <T> T isFile(String dirName, String fileName, ICF<T> icf) {
        File file = new File(_path(dirName, fileName));
        return icf.back(file.isFile(), file);
    }

    public  <T> T del(String dirName, String fileName, ICF<T> icf) {
        File file = new File(_path(dirName, fileName));
        boolean success = true;
        // Deleting only when the path is a file means a missing file also counts as success.
        if (file.isFile()) {
            success = file.delete();
        }
        return icf.back(success, file);
    }

}
