/*
 * Fills a grid with one freshly inflated cell per LocalPlayFile. Folders get a folder drawable,
 * type 3 files get a music drawable, and every other file's path goes to the shared
 * BrlfLocalImageLoader, which fills the cell background later. setData replaces the adapter's
 * contents and redraws the grid. getFatherFolderPath finds the parent of the current folder by
 * dropping its last path segment. curFolderPath and fatherIndex are only stored here for callers.
 */
package com.meldenor.orther.adpt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenor.orther.other.BrlfLocalImageLoader;
import com.meldenor.orther.util.AbStrUtil;
import com.meldenor.orther.util.StorageDisk.LocalPlayFile;
import com.brivetor.oange.R;

import java.util.ArrayList;
import java.util.List;

public class OlympicLocalPlayAdapter extends BrlfSmoothGridViewAdapter {

	private Context context;
	/**
	 * Owned by the adapter: setData copies entries in, so later changes to the caller's list do
	 * not show until setData is called again.
	 */
	private List<LocalPlayFile> list = new ArrayList<LocalPlayFile>();
	private String curFolderPath = null;
	/**
	 * -1 until a caller sets it; nothing in this class reads it.
	 */
	private int fatherIndex = -1;

	private BrlfLocalImageLoader brlfLocalImageLoader = null;

	public OlympicLocalPlayAdapter(Context activity) {
		this.context = activity;
		// Singleton, so every adapter shares one bitmap cache, one task queue and one request
		// list.
		brlfLocalImageLoader = BrlfLocalImageLoader.getInstance();
	}

	public void setData(List<LocalPlayFile> f) {
		// Clearing first makes repeated calls replace the contents rather than append to them.
		list.clear();
		list.addAll(f);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (list == null && list.size() == 0) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null && list.size() == 0) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		RelativeLayout icon;
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and the incoming convertView is replaced, so the
		// holder stored as tag is never read back in this method.
		convertView = LayoutInflater.from(context).inflate(R.layout.olympic_localplay_filetype_item_dxlapp_new, null);

		ViewHolder holder = new ViewHolder();
		holder.icon = convertView.findViewById(R.id.olympic_app_icon);
		holder.name = convertView.findViewById(R.id.olympic_app_name);

		convertView.setTag(holder);
		// The placeholder is set before the type check so image cells show it until the loader's
		// UI callback replaces the background.
		holder.icon.setBackgroundResource(R.drawable.bg_default_picture);
		
		
		System.out.println("showView---00>"+",position:"+position);

		LocalPlayFile mInfo = (LocalPlayFile) getItem(position);
		holder.name.setText(mInfo.getName());

		if (mInfo.isFolder()) {
			holder.icon.setBackgroundResource(R.drawable.localplay_folder_default);
		} else {
			// Only type 3 skips loading; other non-folder files go to the loader, which picks
			// picture decoding, a video thumbnail, or nothing from the file extension.
			if (mInfo.getType() == 3) {
				holder.icon.setBackgroundResource(R.drawable.localplay_music_default);
			} else {
				brlfLocalImageLoader.loadImage(mInfo.getPath(), holder.icon, position);
			}
		}
		return convertView;
	}

	public String getFatherFolderPath(String rootPath, String curRootPath) {

		// rootPath must be non-null because it is split below; an empty current path gives null.
		if (AbStrUtil.isEmpty(curRootPath)) {
			return null;
		}
		System.out.println("----------root:" + rootPath + "----");
		System.out.println("---------curRoot:" + curRootPath + "----");
		String[] curPathArray = rootPath.split("/");
		String[] cpArray = curRootPath.split("/");
		// Only the segment counts are compared, so a path as deep as the root is treated as the
		// root and has no parent.
		if (curPathArray.length == cpArray.length) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// Example: root "/mnt/usb" and current "/mnt/usb/a/b" split into 3 and 5 segments (the
		// first is empty); the first 4 are joined with "/" into "/mnt/usb/a". Trailing empty
		// strings are dropped by split, so a trailing slash does not change the count.
		int size = cpArray.length - 1;
		for (int i = 0; i < size; i++) {
			if (i == size - 1) {
				sb.append(cpArray[i]);
			} else {
				sb.append(cpArray[i] + "/");
			}
		}
		System.out.println("-------------------------------------" + sb.toString());
		return sb.toString();
	}

	public String getCurFolderPath() {
		return curFolderPath;
	}

	public void setCurFolderPath(String curFolderPath) {
		this.curFolderPath = curFolderPath;
	}

	public int getFatherIndex() {
		return fatherIndex;
	}

	public void setFatherIndex(int fatherIndex) {
		this.fatherIndex = fatherIndex;
	}

}
