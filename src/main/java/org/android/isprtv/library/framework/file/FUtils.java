/*
 * Static helpers that build paths from pieces and then create, test, delete, prune and move files
 * and directories with java.io.File. Most methods that take a path join their varargs with
 * spliceToPath, and they return null or a boolean instead of throwing; I/O exceptions are printed
 * and swallowed. Deletion has three forms: single-file, recursive, and pruning, which keeps a
 * directory's newest files. Moving has a single-file form and a whole-tree form, which deletes the
 * source only once no file is left in it.
 */
package org.android.isprtv.library.framework.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public final class FUtils {

    public static boolean isSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getSdPath() {
        File sdDir = Environment.getExternalStorageDirectory();
        return sdDir.getAbsolutePath();
    }

    /**
     * Starts from external storage when it is mounted, otherwise from the app's files directory.
     * Each dir is appended with a separator unless it already begins with one, so getDir(cxt, "a",
     * "/b") yields root + "/a/b". Returns null unless the path is already a directory or mkdirs
     * succeeds.
     */
    public static String getDir(Context cxt, String... dirs) {
        StringBuilder path = new StringBuilder();

        if (isSDCardAvailable()) {
            path.append(getSdPath());
        } else {
            path.append(getCtxPath(cxt));
        }

        if (dirs != null) {
            for (String dir : dirs) {
                if (!dir.startsWith(File.separator)) {
                    path.append(File.separator);
                }

                path.append(dir);
            }
        }

        String dirPath = path.toString();
        File file = new File(dirPath);

        return (file.exists() && file.isDirectory() || file.mkdirs()) ? dirPath : null;
    }

    public static String getCtxPath(Context cxt) {
        return cxt.getFilesDir().getPath();
    }

    /**
     * Puts a separator between pieces but none before the first, so ("/sd", "x.txt") gives
     * "/sd/x.txt". Null or empty input yields null, which the callers below treat as nothing to
     * do.
     */
    public static String spliceToPath(String... pieces) {
        if (pieces == null || pieces.length == 0)
            return null;

        StringBuilder path = new StringBuilder(pieces[0]);
        for (int i = 1, len = pieces.length; i < len; i++) {
            path.append(File.separator).append(pieces[i]);
        }

        return path.toString();
    }

    public static boolean isExist(String... pieces) {
        String path = spliceToPath(pieces);
        if (path == null) {
            return false;
        }

        File file = new File(path);
        return file.exists() && file.isFile();
    }

    public static boolean isExistDir(String... pieces) {
        String path = spliceToPath(pieces);
        if (path == null) {
            return false;
        }

        File file = new File(path);
        return file.exists() && file.isDirectory();
    }

    /**
     * Returns null when mkdirs fails, for example when a regular file already occupies the path.
     */
    public static String createDir(String... pieces) {
        String path = spliceToPath(pieces);
        if (path == null) {
            return null;
        }

        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            return path;
        }

        if (dir.mkdirs()) {
            return path;
        }

        return null;
    }

    public static String createPath(String... pieces) {
        String path = spliceToPath(pieces);
        if (path == null)
            return null;

        File file = new File(path);
        if (file.exists() && file.isFile())
            return path;

        File dir = file.getParentFile();
        // The mkdirs result is ignored; a failure shows up as createNewFile returning false or
        // throwing, and either way null is returned.
        dir.mkdirs();

        try {
            if (file.createNewFile())
                return path;

            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static File create(String... pieces) {
        String path = spliceToPath(pieces);
        if (path == null) {
            return null;
        }

        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return file;
        }

        File dir = file.getParentFile();
        dir.mkdirs();

        try {
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void main(String[] args) {
        FUtils.create("d:\\test\\bb", "test.txt");
        FUtils.create("d:\\test\\dd\\user.txt");
    }

    /**
     * Returns true when there is nothing to delete: a null path, a missing path, or a directory,
     * which this method does not remove. Only a failed delete of an existing file gives false.
     */
    public static boolean del(String... pieces) {
        String path = spliceToPath(pieces);
        if (path == null) {
            return true;
        }

        File file = new File(path);
        if (file.exists() && file.isFile())
            return file.delete();

        return true;
    }

    public static boolean del(File file) {
        if (file == null) {
            return true;
        }

        if (file.exists() && file.isFile())
            return file.delete();

        return true;
    }

    /**
     * Keeps the newest entries of the directory, or of the file's parent when path is a file, and
     * deletes the rest. Nothing happens when there are fewer than max entries. Otherwise deletion
     * starts at index max - 1: with max 7 and ten regular files, indexes 6 to 9 go and the six
     * newest stay. Subdirectories count toward the total but are not deleted.
     */
    public static void del(String path, int max) {
        File file = new File(path);
        if (!file.exists()) return;

        File[] files;
        if (file.isFile()) {
            file = file.getParentFile();
            files = file.listFiles();
        } else {
            files = file.listFiles();
        }

        // newest first
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // A later modification time sorts first; the sign of the long difference is mapped
                // to -1, 0 or 1, so nothing is truncated to int.
                long p = lhs.lastModified() - rhs.lastModified();
                if (p > 0) {
                    return -1;
                } else if (p == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public boolean equals(Object object) {
                return true;
            }

        });

        int length = files.length;
        if (length < max)
            return;

        for (int i = max - 1; i < length; i++) {
            File f = files[i];

            if (f.isFile() && f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * The result is whether the path is gone afterwards, not the value dels(File) returned.
     */
    public static boolean dels(String... pieces) {
        String path = spliceToPath(pieces);
        if (path == null) {
            return true;
        }

        File file = new File(path);
        dels(file);

        return !file.exists();
    }

    /**
     * Children are removed depth-first, before the directory itself, because File.delete fails on
     * a non-empty directory.
     */
    public static boolean dels(File file) {
        if (!file.exists()) {
            return true;
        }

        if (file.isFile())
            return file.delete();

        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files)
                dels(f);
        }

        return file.delete();
    }

    /**
     * Creates goal when needed and returns the result of renameTo, so a rename that cannot be done
     * gives false.
     */
    public static boolean move(String curt, String goal) {
        try {
            File curtFile = new File(curt);
            if (!curtFile.exists() || !curtFile.isFile()) return false;

            File goalDir = new File(goal);
            File goalFile = new File(goal, curtFile.getName());
            if ((goalDir.exists() && goalDir.isDirectory()) || goalDir.mkdirs()) {
                return curtFile.renameTo(goalFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // 转换文件夹路径
    public static boolean moves(String curt, String goal) {
        try {
            File curtFile = new File(curt);
            if (!curtFile.exists()) return false;

            File goalFile = new File(goal);
            // This call does not report whether each rename worked; the containsFile check below
            // catches any file left behind.
            move(curtFile, goalFile);

            // Removes the source tree only once every file in it was moved; otherwise the
            // remaining files are kept and false is returned.
            if (containsFile(curtFile)) return false;
            dels(curt);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True if a regular file exists anywhere under file. Empty directories do not count, so a
     * source left holding only empty folders is deleted by moves.
     */
    private static boolean containsFile(File file) {
        if (file.isFile()) return true;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (containsFile(f)) return true;
            }
        }
        return false;
    }

    /**
     * Merges curtFile into directory goalFile. A file is renamed into goalFile; for a directory,
     * each subdirectory recurses into goalFile/name and each file goes into goalFile itself.
     * Rename results are ignored and source directories stay behind, perhaps empty. If goalFile
     * cannot be made a directory, nothing moves.
     */
    public static void move(File curtFile, File goalFile) {
        if (!curtFile.exists()) return;
        System.out.println(curtFile.getAbsolutePath());

        if ((goalFile.exists() && goalFile.isDirectory()) || goalFile.mkdirs()) {
            String goalSubPath = goalFile.getAbsolutePath();

            if (curtFile.isFile()) {
                File goalSubFile = new File(goalFile.getAbsolutePath(), curtFile.getName());
                curtFile.renameTo(goalSubFile);
                return;
            }

            File[] srcFiles = curtFile.listFiles();
            for (File sf : srcFiles) {
                if (sf.isDirectory()) {
                    File goalSubFile = new File(goalSubPath, sf.getName());

                    move(sf, goalSubFile);
                } else {
                    move(sf, goalFile);
                }
            }
        }
    }
}
