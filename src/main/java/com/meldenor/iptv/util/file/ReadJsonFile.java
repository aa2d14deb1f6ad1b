/*
 * Reads and writes text and PNG images in the app's internal files directory, addressed by bare
 * file names, and reads text from assets. _fPath and _path build every location from
 * AppUtils.getApp(), so the app must be available before any call. Reads go through _streamToText,
 * which returns the whole stream as one UTF-8 string. Writes go through createFile, which makes
 * the file if absent, and then a FileOutputStream overwrites it. Failures are logged or printed
 * and surface as null or a silent no-op.
 */
package com.meldenor.iptv.util.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.AppUtils;
import com.meldenor.iptv.util.EmptyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.android.isprtv.library.framework.file.IoCloseUtils;

/**
 * 描述：读取文件<br>
 */
public class ReadJsonFile {

	/**
	 * 读取assets下的txt文件，返回utf-8 String
	 */
	public static String readFileByAssets(String fileName, Context context) {
		InputStream stream = null;
		try {
			stream = context.getAssets().open(fileName);
			// A missing or unreadable asset is logged and gives null rather than throwing.
			return _streamToText(stream);
		} catch (Exception e) {
			AppLog.eout("assets文件", fileName, ":", e.getMessage());
		}finally {
			IoCloseUtils.close(stream);
		}
		return null;
	}

	/**
	 * 读取图片，文件
	 * @param fileName
	 * @return
	 */
	public static Bitmap rImg(String fileName) {
		String path = _fPath(fileName);
		File file = new File(path);
		// BitmapFactory decodes the file directly from its path; a missing file gives null.
		if(file.exists() && file.isFile()) return BitmapFactory.decodeFile(path);
		return null;
	}

	/**
	 * 写入图片，文件
	 * @param file	文件名 [test_img.png]
	 * @param bitmap	写入的数据
	 */
	public static void wImg(String file, Bitmap bitmap) {
		if(bitmap == null || TextUtils.isEmpty(file)) return;
		FileOutputStream fos = null;
		try {
			File wfile = createFile(file);
			if (wfile == null) return;
			fos = new FileOutputStream(wfile);
			// The bitmap is always stored as PNG, whatever extension the file name has.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			AppLog.out("File Img OK----------------");
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			IoCloseUtils.close(fos);
		}
	}

	/**
	 * 写入文件
	 * @param path json文别名称
	 * @param data	写入的数据
	 */
	public static void wText(String path, String data) {
		if(TextUtils.isEmpty(data)) return;
		if(!TextUtils.isEmpty(path)){
			FileOutputStream out = null;
			try {
				File file = createFile(path);
				if (file == null) return;
				out = new FileOutputStream(file);
				// getBytes uses the platform default charset, while reads decode as UTF-8.
				out.write(data.getBytes());
				out.flush();

				AppLog.out("File OK----------------");
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				IoCloseUtils.close(out);
			}
		}
	}

	/**
	 * 读取txt文件
	 * @param file 路径
	 * @return 文本内容
	 */
	public static String rText(String file) {
		String path = _fPath(file);
		File __file = new File(path);
		FileInputStream inputStream = null;
		// A missing or non-file path returns null before any stream is opened.
		if(!__file.exists() || !__file.isFile()){
			IoCloseUtils.close(inputStream);
			return null;
		}
		try {
			inputStream = new FileInputStream(path);
			return _streamToText(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			IoCloseUtils.close(inputStream);
		}
		return null;
	}

	// region 文件操作

	/**
	 * 创建文件
	 * @param file	文件别名
	 */
	public static File createFile(String file){
		String path = _path();
		return createFile(path, file);
	}

	/**
	 * @param catelog 目录名称
	 * @param file 目录文件名称
	 * @return 创建的文件
	 */
	private static File createFile(String catelog, String file){
		try{
			AppLog.eout("C文件路径：", catelog, file);

			// catelog comes from _path and already ends with a separator, so plain concatenation
			// forms the file path; mkdir creates just one level.
			File fl = new File(catelog);
			// 判断路径是否存在
			if(!fl.exists() || !fl.isDirectory()) fl.mkdir();

			// 判断文件是否存在
			File ff = new File(catelog + file);
			if(!ff.exists() || !ff.isFile()) ff.createNewFile();
			return ff;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断文件存在
	 * @param file	文件别名
	 * @return	true：文件存在
	 */
	public static boolean isFile(String file){
		String path = _fPath(file);
		File __file = new File(path);
		if(__file.exists() && __file.isFile()) return true;
		return false;
	}

	/**
	 * 删除文件
	 * @param file  别名
	 * @return true:删除成功
	 */
	public static boolean delFile(String file){
		String path = _fPath(file);
		File __file = new File(path);
		if(__file.isFile()){
			return __file.delete();
		}
		return false;
	}

	/**
	 * 获取文件路径
	 * @param file ：别名
	 * @return
	 */
	public static String getFilePath(String file){
		return _fPath(file);
	}

	/**
	 * 获取目录下文件名包含指定字符的文件名列表
	 */
	public static List<String> getPathList(String fName){
		List<String> filePathList = new ArrayList<>();
		String path = _path();
		File[] files = new File(path).listFiles();
		// An empty fName yields an empty list, whereas getFNames returns null for an empty filter.
		if (!EmptyUtils.obj(fName)) {// 不为null/""
			for (File file : files) {// 文件夹中的所有文件目录
				// Matching is a plain substring test on the name; e.g. fName "json" matches both
				// "a.json" and "json_bak.txt".
				if (file.isFile() && file.getName().indexOf(fName) != -1) {
					filePathList.add(file.getName());
				}
			}
		}
		return filePathList;
	}

	/**
	 * 获取文件名包含指定字符的文件名列表
	 * @param sufix	文件名包含的字符
	 * @return
	 */
	public static List<String> getFNames(String sufix){
		if(EmptyUtils.obj(sufix)) return null;

		List<String> files = new ArrayList<>();
		String path = _path();
		File[] _files = new File(path).listFiles();
		// An empty or unlistable directory returns null, not an empty list.
		if(_files != null && _files.length >= 1){
			String name;
			for(File __file : _files){
				name = __file.getName();
				if(!__file.isFile()) continue;

				if(name.contains(sufix)) files.add(name);
			}
		}else return null;

		return files;
	}

	// endregion

	// region 文件操作私有方法

	/**
	 * 写入输入流输出字符串
	 */
	private static String _streamToText(InputStream inputStream) {
		String resultString;
		try {
			// The \A delimiter matches only at the start of input, so next() returns the entire
			// stream as a single token. An empty stream leaves the result null.
			Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
			resultString = null;
			if (scanner.hasNext()) {
				resultString = scanner.next();
			}
		} finally {
			IoCloseUtils.close(inputStream);
		}
		return resultString;
	}

	private static String _fPath(String file){
		String path = AppUtils.getApp().getApplicationContext().getFilesDir().getAbsolutePath();
		// For example, "test_img.png" becomes <filesDir>/test_img.png.
		return new StringBuilder(path).append(File.separator).append(file).toString() ;
	}

	private static String _path() {
		String path = AppUtils.getApp().getApplicationContext().getFilesDir().getAbsolutePath();
		// Ends with a separator so callers can append a file name directly.
		return new StringBuilder(path).append(File.separator).toString();
	}

	// endregion

}
