/*
 * Shows pictures one at a time from a list passed as the "pics" intent extra, starting at the
 * entry whose path equals the "name" extra. Left and right D-pad keys step to the neighbouring
 * entry, but only when it has type 2. Each picture is downsampled to about screen height, and the
 * previous bitmap is recycled before the next one is decoded.
 */
package com.meldenor.orther;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.meldenor.iptv.util.DUtils;
import com.meldenor.orther.other.BrlfLocalImageLoader;
import com.meldenor.orther.other.Method;
import com.meldenor.orther.util.StorageDisk.LocalPlayFile;
import com.brivetor.oange.R;

import java.util.List;

public class OlympicLocalPlayPictureViewer extends FragmentActivityBase {

	private List<LocalPlayFile> list=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.olympic_tvapp_localplay_picture_view_layout);
		list=(List<LocalPlayFile>) getIntent().getSerializableExtra("pics");
		// Must run before showPicture so index points at the named file; with no match, index
		// stays 0.
		calIndex(getIntent().getStringExtra("name"));
		iv=findViewById(R.id.olympic_tvapp_localplay_viewer_iv);
		showPicture();
		BrlfLocalImageLoader.getInstance().clearCache();
	}
	private ImageView iv=null;
	private int index=0;

	/**
	 * Linear search that keeps the first entry whose path matches; a null list is logged and index
	 * stays 0.
	 */
	private void calIndex(String name){
		if(list==null){
			System.err.println("calIndex --> is null");
			return;
		}
		int len=list.size();
		for(int i=0;i<len;i++){
			if(DUtils._equals(list.get(i).getPath(),name)){
				index=i;
				break;
			}
		}
	}

	private Bitmap bm=null;

	private void showPicture(){
		if(bm!=null){
			// The bitmap is detached from the ImageView before it is recycled, so the view never
			// draws a recycled bitmap.
			iv.setImageBitmap(null);
			bm.recycle();
			bm=null;
		}
		System.out.println("LocalPlayPictureViewer-->index:"+index+",path:"+list.get(index).getPath());
		try{
			bm=decodeBitmap(list.get(index).getPath());
			if(bm==null) return;
			iv.setImageBitmap(bm);
		}catch(OutOfMemoryError e){
			// On OutOfMemoryError the view stays empty, because the old bitmap was already
			// cleared.
			System.gc();
		}
	}

	/**
	 * Decodes in two passes: the bounds-only pass fills outWidth and outHeight without pixels, so
	 * its null result is expected. Scale is the longer side divided by the screen height,
	 * truncated, minimum 1. For example, 4000x3000 on a 1080 screen gives 3, and 800x600 gives 0,
	 * which becomes 1 (full size).
	 */
	public Bitmap decodeBitmap(String path){
		BitmapFactory.Options op=new BitmapFactory.Options();
		op.inJustDecodeBounds=true;
		Bitmap bmp=BitmapFactory.decodeFile(path, op); // 获取尺寸信息
		if(bmp==null){
			System.out.println("bitmap为空");
		}
		float realWidth=op.outWidth;
		float realHeight=op.outHeight;
		System.out.println("真实图片高度：" + realHeight +"宽度:"+realWidth);


		float realsize=(realWidth>realHeight)?realWidth:realHeight;

		int screenHeight=Method.getScreenHeight(getApplicationContext());


		int scale=(int)(realsize/screenHeight);
		if(scale<=0) scale=1;

		op.inSampleSize=scale;//设置缩放比例
		// 开始读入图片，此时把options.inJustDecodeBounds 设回false了
		op.inJustDecodeBounds=false;

		bmp=BitmapFactory.decodeFile(path,op);//显示缩略图

		// Null when the file can't be decoded; showPicture then leaves the view blank.
		if(bmp==null) return null;

		int outWidth=bmp.getWidth();

		int outHeight=bmp.getHeight();
		System.out.println("缩略图高度：" + outHeight +"宽度:"+outWidth);
     
		return bmp;


	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
			// Index is clamped at 0. If the neighbour is not a picture, the index is put back, so
			// navigation stops there instead of skipping past it.
			index--;
			if(index<0){
				index=0;
			}else{
				if(list.get(index).getType()==2){//图片
					showPicture();
				}else{
					index++;
				}
			}
		}else if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
			// Mirrors the left key: clamped at the last entry and put back when the neighbour is
			// not a picture.
			index++;
			if(index>=list.size()){
				index=list.size()-1;
			}else{
				if(list.get(index).getType()==2){//图片
					showPicture();
				}else{
					index--;
				}
			}
			
		}
		
		// Every key still goes to the superclass, so Back and other keys keep their default
		// handling.
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		list=null;
		// Recycles the bitmap that is still on screen when the activity ends.
		if(bm!=null){
			bm.recycle();
			bm=null;
		}
	}
   
}
