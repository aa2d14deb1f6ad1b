/*
 * Singleton thumbnail loader for grid cells. loadImage tags the view with its path and looks it up
 * in a soft-reference cache. A hit is posted straight to a main-thread handler; a miss is recorded
 * in curCacheBean and either queued as a decode task now or held until keyUpRefreshData asks for
 * it. Each addTask wakes a background looper thread, which takes one queued task (newest first by
 * default) and runs it on a fixed pool. The task decodes a downsampled picture or a video
 * thumbnail, caches it, and posts it back; the UI handler applies it only if the view's tag still
 * equals that path.
 */
package com.meldenor.orther.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.meldenor.iptv.util.DUtils;
import com.meldenor.orther.util.AbImageUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BrlfLocalImageLoader {

	/**
	 * Created lazily by either getInstance overload; the thread count of the first call is kept.
	 */
	private static BrlfLocalImageLoader mInstance;

	/**
	 * 图片缓存的核心对象
	 */
	private HashMap<String, SoftReference<Bitmap>> mLruCache;

	/**
	 * 任务队列
	 */
	private LinkedList<Runnable> mTaskQueue = new LinkedList<Runnable>();

	/**
	 * 后台轮询线程
	 */
	private Thread mPoolThread;
	private Handler mPoolThreadHandler;
	/**
	 * Released once the looper thread has built its handler; addTask waits on it so a message is
	 * never sent before that handler exists.
	 */
	private final CountDownLatch mPoolThreadHandlerLatch = new CountDownLatch(1);

	/**
	 * UI线程中的Handler
	 */
	private Handler mUIHandler;

	/**
	 * 线程池
	 */
	private ExecutorService mThreadPool;

	/**
	 * Pool size used by the no-argument getInstance.
	 */
	private static final int DEAFULT_THREAD_COUNT = 3;

	/**
	 * 队列的调度方式
	 */
	private Type mType = Type.LIFO;

	/**
	 * FIFO takes the oldest queued task and LIFO the newest, so the most recently requested cells
	 * load first; the constructor always chooses LIFO.
	 */
	public enum Type {
		FIFO, LIFO
	}

	/**
	 * Target cell size that decodeBitmap divides the image's longer side by to get the sample
	 * size.
	 */
	private int viewWidth = 280; // 接近的宽高
	private int viewheight = 154;
	/**
	 * Because insertMaxCacheData compares with <=, requests get a task at once while the list
	 * holds at most this many entries: with 20, the first 21 misses are queued.
	 */
	public int ShowInCurScreenViewCount = 20; // 当前屏幕展示图片的个数（默认20张）
	public int maxRows = 3; // 一次上价图片的数量（默认上3排图片）
	/**
	 * Cache misses in arrival order; keyUpRefreshData scans it by position.
	 */
	private LinkedList<CacheHolder> curCacheBean = new LinkedList<CacheHolder>(); // 当前会发生变换的图片

	/**
	 * While true, misses beyond the limit are recorded without a task and the oldest entry is
	 * dropped; keyUpRefreshData sets it false, after which every miss is queued at once.
	 */
	private boolean isStartRefresh = true; // 是否刚开始上价图片（表示容器里图已经加满）

	private class CacheHolder {
		int position = 0;
		View imageView = null;
		String path = "";
	}

	public void setViewWidthAndHeight(int w, int h) {
		this.viewWidth = w;
		this.viewheight = h;
	}

	/**
	 * 初始化
	 * 
	 * @param threadCount
	 * @param type
	 */
	private void init(int threadCount, Type type) {
		// 后台轮询线程
		initBackThread();
		// 创建图像的 缓存
		mLruCache = new HashMap<String, SoftReference<Bitmap>>();
		// 创建线程池
		mThreadPool = Executors.newFixedThreadPool(threadCount);
		mType = type;
	}

	// 后台轮询线程初始化的操作
	private void initBackThread() {
		// 后台轮询线程
		mPoolThread = new Thread() {
			@Override
			public void run() {
				// prepare must come before the Handler is built so the handler binds to this
				// thread's looper.
				Looper.prepare();
				mPoolThreadHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 线程池去取出一个任务进行执行
						Runnable task = getTask();
						if (task != null) {
							mThreadPool.execute(task);
						} else {
							System.out.println("keyUpRefreshData--->getTask null:");
						}
					}
				};
				// Counted down before loop() because loop() blocks for the life of the thread.
				mPoolThreadHandlerLatch.countDown();
				Looper.loop();
			}
		};
		mPoolThread.start();
	}

	private BrlfLocalImageLoader(int threadCount) {
		init(threadCount, Type.LIFO);
	}

	public static BrlfLocalImageLoader getInstance() {
		if (mInstance == null) {
			synchronized (BrlfLocalImageLoader.class) {
				if (mInstance == null) {
					mInstance = new BrlfLocalImageLoader(DEAFULT_THREAD_COUNT);
				}
			}
		}
		return mInstance;
	}

	/**
	 * If an instance already exists, threadCount is ignored and the existing instance is returned.
	 */
	public static BrlfLocalImageLoader getInstance(int threadCount) {
		if (mInstance == null) {
			synchronized (BrlfLocalImageLoader.class) {
				if (mInstance == null) {
					mInstance = new BrlfLocalImageLoader(threadCount);
				}
			}
		}
		return mInstance;
	}

	public void loadImage(final String path, final View imageView, final int position) {
		// set tag
		imageView.setTag(path);
		// UI线程
		if (mUIHandler == null) {
			// The no-argument Handler binds to the calling thread's looper, so the first loadImage
			// call must run on the main thread; every task is created after this point, so
			// refreashBitmap always finds the handler.
			mUIHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 获取得到图片，为imageview回调设置图片
					ImgBeanHolder holder = (ImgBeanHolder) msg.obj;
					Bitmap bm = holder.bitmap;
					View imageView = holder.imageView;
					String folderPath = holder.path;
					String mPath = imageView.getTag().toString();
					// 这里通过tag解决了一部分的乱序
					if (DUtils.iEquals(mPath, folderPath)) {
						if (imageView instanceof ImageView) {
							ImageView imageV = (ImageView) imageView;
							imageV.setImageBitmap(bm);
						} else {
							// Views that are not ImageViews, such as the adapter's RelativeLayout
							// cells, get the bitmap as background.
							Drawable drawable = AbImageUtil.bitmapToDrawable(bm);
							imageView.setBackground(drawable);
						}
					}
				}
			};
		}
		System.out.println("showView--->" + path + ",position:" + position);
		// 根据path在缓存中获取bitmap
		Bitmap bm = getBitmapFromLruCache(path);
		if (bm != null) {
			// Even a cache hit goes through the handler, so the view is set asynchronously.
			refreashBitmap(path, imageView, bm);
		} else {
			// 缓存中没有，放入当前容器，视情况建造任务
			insertMaxCacheData(path, imageView, position);
		}
	}

	/**
	 * 如果canCache大于20的话（就是当前展示可以展示的数量）就直接缓存到当前容器里；等着键盘铺货消息来触发它；
	 * 
	 * @param path
	 * @param imageView
	 * @param position
	 */
	private void insertMaxCacheData(String path, View imageView, final int position) {

		CacheHolder holder = new CacheHolder();
		holder.path = path;
		holder.imageView = imageView;
		holder.position = position;

		System.out.println("showView66666--->" + curCacheBean.size());
		// Example with the default 20: sizes 0 to 20 add and queue. At size 21, in start mode, the
		// first entry is removed and the new one is added without a task, so the size stays 21;
		// otherwise the new entry is queued and the list grows.
		if (curCacheBean.size() <= ShowInCurScreenViewCount) {
			curCacheBean.add(holder);
			addTask(buildTask(holder.path, holder.imageView));
		} else {
			// 这部去的话，图片就遗留了，需要到时下键盘的时候再取；
			if (isStartRefresh) {
				// A task already queued for the removed entry still runs; removal only hides the
				// entry from keyUpRefreshData.
				CacheHolder firsttemp = curCacheBean.removeFirst();
				System.out.println("showView44444--->" + firsttemp.path + ",position:" + firsttemp.position);

			} else {
				addTask(buildTask(holder.path, holder.imageView));
				System.out.println("showView77777--->" + holder.path + ",position:" + holder.position);
			}
			curCacheBean.add(holder);
		}
	}

	private boolean isContainPath(String path) {
		// Linear scan comparing paths with DUtils.iEquals; null entries are skipped.
		for (CacheHolder holder : curCacheBean) {
			if (holder != null && DUtils.iEquals(holder.path, path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据图片的path加imageview建造task
	 * 
	 * @param filePath
	 * @param viewTemp
	 * @return
	 */
	private Runnable buildTask(final String filePath, final View viewTemp) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bm = null;// 图片（包括海报和视频）
					// Pictures are checked before videos; any other extension leaves bm null, so
					// nothing is cached or posted.
					if (isPicture(filePath)) {
						bm = decodeBitmap(filePath);
					} else if (isVideo(filePath)) {
						bm = AbImageUtil.getVideoThumbnail(filePath);
					}
					if (bm != null) {
						addBitmapToLruCache(filePath, bm);
						refreashBitmap(filePath, viewTemp, bm);
					}
				} catch (OutOfMemoryError error) {
					// Reported in megabytes for the log only.
					int freeMemory = (int) Runtime.getRuntime().freeMemory() / 1024 / 1024;
					System.err.println("keyUpRefreshData OutOfMemoryError-----filePath>" + filePath + "---freeMemory:" + freeMemory);

					// 清除cache中的bitmap
					synchronized (BrlfLocalImageLoader.this) { mLruCache.clear(); }
					System.gc();
					int newFree = (int) Runtime.getRuntime().freeMemory() / 1024 / 1024;
				}
			}
		};
	}

	/**
	 * 根据图片需要显示的宽和高对图片进行压缩
	 * 
	 * @param pathName
	 * @return
	 */
	public Bitmap decodeBitmap(String pathName) {

		Bitmap bit = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only pass: no pixels are decoded, but outWidth and outHeight are filled in.
		opts.inJustDecodeBounds = true;
		bit = BitmapFactory.decodeFile(pathName, opts);
		if (bit == null) {
			System.out.println("bitmap为空");
		}
		float realWidth = opts.outWidth;
		float realHeight = opts.outHeight;
		System.out.println("真实图片高度：" + realHeight + "宽度:" + realWidth);
		// 计算缩放比
		int scale = 1;// 缩放比默认为1
		float scaleTemp = 1;

		// Both inner branches pick the longer side. Wide or square images divide it by viewWidth
		// and tall ones by viewheight: 1920x1080 gives 1920/280 = 6, and 1080x1920 gives 1920/154
		// = 12.
		if (realWidth >= realHeight) {
			if (realHeight > realWidth) {
				scaleTemp = realHeight;
			} else {
				scaleTemp = realWidth;
			}
			scale = (int) (scaleTemp / viewWidth);
		} else {
			if (realHeight > realWidth) {
				scaleTemp = realHeight;
			} else {
				scaleTemp = realWidth;
			}
			scale = (int) (scaleTemp / viewheight);
		}

		// Images smaller than the target, or unreadable bounds, give 0 or less, which is raised to
		// 1 so the image is decoded at full size.
		if (scale <= 0) {
			scale = 1;
		}
		opts.inSampleSize = scale;

		// 根据缩放比重新读入图片
		opts.inJustDecodeBounds = false;
		bit = BitmapFactory.decodeFile(pathName, opts);
		if (bit == null) {
			System.out.println("bitmap为空");
			return null;
		}
		int scaledWidth = bit.getWidth();
		int scaledHeight = bit.getHeight();
		System.out.println("缩略图高度：" + scaledHeight + "宽度:" + scaledWidth);
		return bit;
	}

	private boolean isVideo(String fileNameTemp) {
		String fileName = fileNameTemp;
		// Plain suffix match with no dot, checking only the listed all-lower and all-upper forms,
		// so "Mp4" is not matched.
		boolean flag = fileName.endsWith("wmv") || fileName.endsWith("mp4") || fileName.endsWith("3gp") || fileName.endsWith("mpeg") || fileName.endsWith("mov")
				|| fileName.endsWith("MOV") || fileName.endsWith("WMV") || fileName.endsWith("MP4") || fileName.endsWith("3GP") || fileName.endsWith("MPEG") || fileName.endsWith("MOV");
		return flag;
	}

	private boolean isPicture(String fileName) {
		return fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("bmp") || fileName.endsWith("gif") || fileName.endsWith("png")
				|| fileName.endsWith("JPG") || fileName.endsWith("JPEG") || fileName.endsWith("BMP") || fileName.endsWith("GIF") || fileName.endsWith("PNG");
	}

	/**
	 * 取出一个任务
	 * 
	 * @return
	 */
	private synchronized Runnable getTask() {
		// Shares the instance monitor with addTask and clearCache, so the queue is never changed
		// during removal; an empty queue or an exception yields null.
		boolean isEmpty = mTaskQueue.isEmpty();
		Runnable runnable = null;
		if (isEmpty) {
			return null;
		}
		try {
			if (mType == Type.FIFO) {
				runnable = mTaskQueue.removeFirst();
			} else if (mType == Type.LIFO) {
				runnable = mTaskQueue.removeLast();
			}
		} catch (Exception ex) {
		}
		return runnable;
	}

	private class ImgBeanHolder {
		Bitmap bitmap;
		View imageView;
		String path;
	}

	private void refreashBitmap(String folderPath, View imageView, Bitmap bm) {
		// Called from pool threads and from loadImage; the handler runs the holder on the main
		// thread.
		Message msg = Message.obtain();
		ImgBeanHolder holder = new ImgBeanHolder();
		holder.bitmap = bm;
		holder.path = folderPath;
		holder.imageView = imageView;
		msg.obj = holder;
		mUIHandler.sendMessage(msg);// 发送消息
	}

	private synchronized Bitmap getBitmapFromLruCache(String key) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> rebit = mLruCache.get(key);
		if (rebit != null) {
			// The soft reference may already have been cleared by the garbage collector, which
			// returns null and is treated as a miss.
			bitmap = rebit.get();
		}
		return bitmap;
	}

	protected synchronized void addBitmapToLruCache(String key, Bitmap bitmap) {
		// A live cached bitmap is kept; a cleared entry is replaced.
		if (getBitmapFromLruCache(key) == null) {
			if (bitmap != null)
				mLruCache.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * 添加一个任务
	 * 
	 * @param runnable
	 */
	private synchronized void addTask(Runnable runnable) {
		mTaskQueue.add(runnable);
		try {
			// The instance lock is held while waiting, which only matters until the looper thread
			// first releases the latch.
			mPoolThreadHandlerLatch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// One message per added task; the handler ignores the message's fields.
		mPoolThreadHandler.sendEmptyMessage(0x110);
	}

	public boolean isStartRefresh() {
		return this.isStartRefresh;
	}

	public void setStartRefresh(boolean isStartRefreshTemp) {
		this.isStartRefresh = isStartRefreshTemp;
	}

	/**
	 * 调用该方法，才去找缓存创建线程刷更数据
	 */
	public void keyUpRefreshData(int lastVisible, int rows) {
		setStartRefresh(false);
		// Example: lastVisible 3 and rows 4 give a first index of 8, and the loop lists rows*4 =
		// 16 positions, 8 to 23.
		int last = (lastVisible - 1) * rows; // 第一张图片索引
		List<Integer> tempList = new ArrayList<Integer>();
		for (int i = 0; i < rows * 4; i++) {
			tempList.add(last + i);
		}
		for (CacheHolder holder : curCacheBean) {
			// Only recorded requests in that window whose bitmap is missing from the cache or was
			// collected get a new task.
			if (tempList.contains(holder.position) && getBitmapFromLruCache(holder.path)==null) {
				addTask(buildTask(holder.path, holder.imageView));
			}
		}
	}

	/**
	 * Clears only the request list; cached bitmaps and queued tasks stay.
	 */
	public void clearCurCacheBean() {
		if (curCacheBean != null) {
			curCacheBean.clear();
		}
	}

	public File getDiskCacheDir(Context context, String uniqueName) {
		String cachePath;
		// Uses the external cache directory when external storage is mounted, otherwise internal
		// cache; uniqueName is appended as a child path.
		if (DUtils.iEquals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	// 清除该类的内存
	public synchronized void clearCache() {

		// Everything is cleared only when the cache holds entries; with an empty cache, the queue
		// and the request list are left as they are.
		if (mLruCache != null && mLruCache.size() > 0) {
			mLruCache.clear(); // 清楚缓存中图片
			mTaskQueue.clear();
			curCacheBean.clear();
		}
	}

}
