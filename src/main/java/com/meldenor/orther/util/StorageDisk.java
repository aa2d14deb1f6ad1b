/*
 * Walks a directory tree on a background thread, sorts each plain file by the ending of its name
 * into music, picture and video lists, and reports progress to a listener on the thread that built
 * the object. startSearchDiskDirectory clears the lists, then the worker goes depth first through
 * scanRecursion and addSearchResult. It posts one message per kept file and one final message when
 * the walk ends. The lists are shared between the worker and callers of getTypeFileList. A
 * volatile flag lets another thread cut the walk short, and it stays set until cleared with
 * setEndSearch(false).
 */
package com.meldenor.orther.util;

import android.os.Handler;
import android.os.Message;

import com.meldenor.orther.other.LocalPlayOperator;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *<br>项目名称:SmartHome
 *<br>类描述:硬盘存储器
 *<br>类名称:StorageDisk
 */
public class StorageDisk {
	/** 搜索单个文件时发送消息*/
	public static final int SEARCH_SINGLE_FILE_END=100;
	/** 搜索完成后发送消息*/
	public static final int SEARCH_ALL_FILE_END=200;
	/**
	 * Volatile so a value set from another thread is seen by the scan thread; nothing here resets
	 * it, so once true every later scan returns at once and only reports completion.
	 */
	private volatile boolean isEndSearch=false;//是否终止搜索
	private String diskDirectory = "";//硬盘目录
	private List<LocalPlayFile> directoryFilelist = new ArrayList<LocalPlayFile>();//所有文件夹目录
	/**
	 * Synchronized wrappers because the scan thread adds to these lists while other threads copy
	 * them in getTypeFileList.
	 */
	private List<LocalPlayFile> musicList = Collections.synchronizedList(new ArrayList<LocalPlayFile>());//音乐列表
	private List<LocalPlayFile> videoList = Collections.synchronizedList(new ArrayList<LocalPlayFile>());//视频列表
	private List<LocalPlayFile> picList = Collections.synchronizedList(new ArrayList<LocalPlayFile>());//图片列表
	
	/** 文件数据改变的回调接口*/
	public OnLocalPlayDataChangeListener onLocalPlayDataChangeListener=null;
	
	public StorageDisk(String diskDirectory) {
		this.diskDirectory=diskDirectory;
	}
	
	/**
	 * 开始搜索磁盘目录
	 * @param onLocalPlayDatChangeListener 数据改变的回调接口
	 */
	public void startSearchDiskDirectory(OnLocalPlayDataChangeListener onLocalPlayDatChangeListener) {
		System.out.println("StorageDisk is :"+diskDirectory+"-->"+System.currentTimeMillis());
		// Replaces any listener given earlier; the handler reads this field when each message is
		// delivered, so messages still queued also go to this one.
		this.onLocalPlayDataChangeListener=onLocalPlayDatChangeListener;
		// Cleared on the calling thread before the worker starts, so results of an earlier scan
		// are dropped before new ones arrive.
		picList.clear();
		musicList.clear();
		videoList.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				scanRecursion(diskDirectory);
				// Sent after the walk returns, also when it stopped early or the root did not
				// exist or was empty, so the listener gets a completion message in those cases
				// too.
				sendSearchFileMsg(SEARCH_ALL_FILE_END);
			}
		}).start();
	}
	
	/**
	 * 向主线程发送文件搜索结果
	 * @param what
	 */
	private void sendSearchFileMsg(int what){
		// Message.obtain takes a message from the shared pool instead of allocating a new one for
		// every found file.
		Message msg=Message.obtain();
		msg.what=what;
		handler.sendMessage(msg);
	} 
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs StorageDisk, so
	 * construction must happen on a thread with a Looper, and every callback runs on that thread.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// msg.what is SEARCH_SINGLE_FILE_END once per kept file and SEARCH_ALL_FILE_END once
			// at the end; for example a tree with two songs and one photo yields three single-file
			// messages, then one end message.
			onLocalPlayDataChangeListener.onSearchAllFileEndListener(msg.what);
		}
		
	};
	
	/**
	 * 递归扫描一个目录下的所有文件
	 * @param directory 要扫描的目录
	 */
	private void scanRecursion(String directory){
		// The flag is checked only on entering a directory, so after it is set the loops already
		// running still handle their remaining plain files while further subdirectories are
		// skipped.
		if(isEndSearch){
			return;
		}
		File file=new File(directory);
		if(!file.exists()){
			System.err.println("path is error:"+directory);
			return;
		}
		File[] files=file.listFiles();
		// listFiles returns null for a plain file or an unreadable directory, so a root that is a
		// file is reported here and adds nothing.
		if(files==null||files.length==0){
			System.err.println("path is null directory:"+directory);
			return;
		}
		// Depth first in the order listFiles gives, which is not sorted, so list order follows the
		// file system.
		for(File nodeFile:files){
			if(nodeFile.isDirectory()){
				scanRecursion(nodeFile.getPath());
			}else {
				addSearchResult(nodeFile);
			}
		}
	}
	
	/** 加入搜索结果到结果列表*/
	private void addSearchResult(File nodeFile){
		LocalPlayFile localPlayFile=new LocalPlayFile();
		localPlayFile.setName(nodeFile.getName());
		localPlayFile.setPath(nodeFile.getAbsolutePath());
        localPlayFile.setType(nodeFile);
        // Folders, APKs and other files fall through every branch: they are neither stored nor
        // announced.
        if (localPlayFile.getType() == LocalPlayFile.TYPE_MUSIC) {
            musicList.add(localPlayFile);
            sendSearchFileMsg(SEARCH_SINGLE_FILE_END);
        } else if (localPlayFile.getType() == LocalPlayFile.TYPE_PICTURE) {
        	picList.add(localPlayFile);
        	sendSearchFileMsg(SEARCH_SINGLE_FILE_END);
        } else if (localPlayFile.getType() == LocalPlayFile.TYPE_VIDEO) {
        	videoList.add(localPlayFile);
        	sendSearchFileMsg(SEARCH_SINGLE_FILE_END);
        }
	}
	
	/**
	 * 返回某目录指定的文件类型
	 * @param path 目录路径
	 * @param type 文件类型:0-目录;3-音乐;1-视频;2-图片
	 * @return 文件类型的集合
	 */
	public List<LocalPlayFile> getTypeFileList(String path,int type){
		// The media cases return a copy of what the scan thread has found so far, as the UI must
		// not share a list that the scan keeps filling; path is used only for TYPE_FLODER. An
		// unknown type gives null.
		List<LocalPlayFile> fileList;
		System.out.println("getTypeFileList----type:"+type+",path:"+path);
		switch (type) {
		case LocalPlayFile.TYPE_FLODER:
			//获取目录下所有文件列表
			fileList=LocalPlayOperator.create().getCurDirectoryFiles(path);
			break;
		case LocalPlayFile.TYPE_MUSIC:
			fileList=new ArrayList<LocalPlayFile>(musicList);
			break;
		case LocalPlayFile.TYPE_PICTURE:
			fileList=new ArrayList<LocalPlayFile>(picList);
			break;
		case LocalPlayFile.TYPE_VIDEO:
			fileList=new ArrayList<LocalPlayFile>(videoList);
			break;
		default:return null;
		}
		return fileList;
	}
	

	/**
	 * 本地播放器需要用到的文件对象
	 */
	public static class LocalPlayFile implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name = "";
		private String path = "";
		/**
		 * -1 matches no TYPE constant, so an object never passed through setType is not a folder
		 * and both isExeFile and isNeedLoadLocalRes return false.
		 */
		private int type = -1;
		public static final int TYPE_FLODER = 0;
		public static final int TYPE_VIDEO = 1;
		public static final int TYPE_PICTURE = 2;
		public static final int TYPE_MUSIC = 3;
		public static final int TYPE_APK = 5;
		public static final int TYPE_NONE = 6;

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		public int getType() {
			return type;
		}
		/**
		 * Checks run in this order and the first match wins; a directory is always TYPE_FLODER
		 * whatever its name. Suffixes other than ".ts", ".mts" and ".m2ts" are compared without a
		 * dot, and only in all-lower or all-upper case, so "a.Mp3" becomes TYPE_NONE.
		 */
		public void setType(File file) {
			if (file.isDirectory())
				type = TYPE_FLODER;
			else if (isAudio(file))
				type = TYPE_MUSIC;
			else if(isAPK(file))
				type = TYPE_APK;
			else if (isPicture(file))
				type = TYPE_PICTURE;
			else if (isVideo(file))
				type = TYPE_VIDEO;
			else
				type = TYPE_NONE;
		}
		/**
		 * 是否需要当作可执行资源，传入播放器
		 * @return true需要当作可执行资源传入播放器
		 */
		public boolean isExeFile() {
			// Pictures are left out here but included in isNeedLoadLocalRes, so a picture is
			// loaded as a local resource without being treated as executable.
			return type == TYPE_VIDEO || type == TYPE_MUSIC;
		}
		/**
		 * 是否需要加载为本地资源，传入播放器
		 * @return true需要加载为本地资源
		 */
		public boolean isNeedLoadLocalRes(){
			return type == TYPE_VIDEO || type == TYPE_MUSIC || type == TYPE_PICTURE;
		}
		
		public boolean isFolder() {
			return type == TYPE_FLODER;
		}
		private boolean isAudio(File file) {
			// endsWith on the bare suffix also matches names with no extension, such as
			// "demo_mp3", which becomes TYPE_MUSIC.
			return (file.getName().endsWith("m4a"))
					|| (file.getName().endsWith("mp3"))
					|| (file.getName().endsWith("mid"))
					|| (file.getName().endsWith("rtttl"))
					|| (file.getName().endsWith("rtx"))
					|| (file.getName().endsWith("ota"))
					|| (file.getName().endsWith("ogg"))
					|| (file.getName().endsWith("wav"))
					|| (file.getName().endsWith("M4A"))
					|| (file.getName().endsWith("MP3"))
					|| (file.getName().endsWith("MID"))
					|| (file.getName().endsWith("RTTTL"))
					|| (file.getName().endsWith("RTX"))
					|| (file.getName().endsWith("OTA"))
					|| (file.getName().endsWith("OGG"))
					|| (file.getName().endsWith("WAV"));
		}
		
		private boolean isVideo(File file) {
			// Only the three transport-stream suffixes carry a dot, and they are matched in lower
			// case only, so "clip.TS" ends as TYPE_NONE.
			return (file.getName().endsWith("mp4"))
					|| (file.getName().endsWith("MP4"))
					|| (file.getName().endsWith("3gp"))
					|| (file.getName().endsWith("3GP"))
					|| (file.getName().endsWith("mov"))
					|| (file.getName().endsWith("MOV"))
					|| (file.getName().endsWith("wmv"))
					|| (file.getName().endsWith("WMV"))
					|| (file.getName().endsWith("mpeg"))
					|| (file.getName().endsWith("MPEG"))
					|| (file.getName().endsWith("rmvb"))
					|| (file.getName().endsWith("RMVB"))
					|| (file.getName().endsWith(".ts"))
					|| (file.getName().endsWith(".mts"))
					|| (file.getName().endsWith(".m2ts"))
					|| (file.getName().endsWith("mkv"))
					|| (file.getName().endsWith("MKV"));
		}
		
		private boolean isAPK(File file) {
			// An APK gets its own type, which addSearchResult does not store in any list.
			return (file.getName().endsWith("apk"))
					|| (file.getName().endsWith("APK"));
		}
		private boolean isPicture(File file) {
			return (file.getName().endsWith("jpg"))
					|| (file.getName().endsWith("jpeg"))
					|| (file.getName().endsWith("bmp"))
					|| (file.getName().endsWith("gif"))
					|| (file.getName().endsWith("png"))
					|| (file.getName().endsWith("JPG"))
					|| (file.getName().endsWith("JPEG"))
					|| (file.getName().endsWith("BMP"))
					|| (file.getName().endsWith("GIF"))
					|| (file.getName().endsWith("PNG"));

		}
		
		@Override
		public String toString() {
			return "LocalPlayFile [name=" + name + ", path=" + path + ", type="
					+ type + "]";
		}
		
	}
	
    /**
     * 本地播放文件数据改变回调接口
     */
	public interface OnLocalPlayDataChangeListener{
		/**
		 * 文件搜索结果的回调
		 */
		public void onSearchAllFileEndListener(int what);
	}

	public String getDiskDirectory() {
		return diskDirectory;
	}

	/**
	 * Read by the worker when its run method starts, so a change affects scans started later; a
	 * walk already under way keeps the path it was given.
	 */
	public void setDiskDirectory(String diskDirectory) {
		this.diskDirectory = diskDirectory;
	}

	/**
	 * Same effect as the assignment inside startSearchDiskDirectory, which overwrites whatever is
	 * set here.
	 */
	public void setOnLocalPlayDatChangeListener(OnLocalPlayDataChangeListener onLocalPlayDatChangeListener) {
		this.onLocalPlayDataChangeListener = onLocalPlayDatChangeListener;
	}

	/**
	 * Passing true stops a running walk at its next directory; pass false before the next
	 * startSearchDiskDirectory, since that method does not clear it.
	 */
	public void setEndSearch(boolean isEndSearch) {
		this.isEndSearch = isEndSearch;
	}
}
