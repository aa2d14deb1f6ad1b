/*
 * Relays storage media broadcasts to a callback. registerReceiver subscribes to four media
 * actions, and onReceive reports a mount as accessible and a removal or eject as not, passing the
 * mount path taken from the intent data. Callers pair registerReceiver and unregisterReceiver on
 * the same Context.
 */
package com.meldenor.orther;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meldenor.iptv.util.DUtils;

/**
 * usb 状态广播接收者
 */
public class ReceiverUsbStates extends BroadcastReceiver {


	IcheckUSBstate icheckUSBstate = null;
	/**
	 * The Context argument is not kept; only the callback is stored, and it must be non-null
	 * before a mount or removal arrives.
	 */
	public ReceiverUsbStates(Context receiverRegisterContext,IcheckUSBstate icheckUSBstate){
		this.icheckUSBstate = icheckUSBstate;
	}
	/** 
	   * 注销广播 
	   */  
	 public void unregisterReceiver(Context context){  
	         context.unregisterReceiver(this);      
	 }  
	  /** 
	   * 注册广播接收者 
	   * @param context 注册广播接收者时使用的Context对象 
	   */  
	 public void registerReceiver(Context context){  
	         IntentFilter intentFilter = new IntentFilter();  
	         intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);  
	         intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);  
	         intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);  
	         intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);  
	         // Media broadcasts carry a file: URI of the mount point, and a filter without a data
	         // scheme would not match intents that carry data.
	         intentFilter.addDataScheme("file");  
	         context.registerReceiver(this, intentFilter);  
	 }  

	/**
	 * usb 状态监听
	 *
	 */
	public interface IcheckUSBstate
	{
		public void usbStateChange(String path, boolean isVisitable);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("ReceiverUsbStates------onReceive:"+intent.getAction().toString());
		String action = intent.getAction();  
		// ACTION_MEDIA_CHECKING is subscribed to but produces no callback.
		if(DUtils._equals(action, Intent.ACTION_MEDIA_MOUNTED)) {
			String path = intent.getData().getPath();
			icheckUSBstate.usbStateChange(path, true);
		}else if(DUtils._equals(action, Intent.ACTION_MEDIA_REMOVED)
				||DUtils._equals(action, Intent.ACTION_MEDIA_EJECT)) {
			String path = intent.getData().getPath();
			icheckUSBstate.usbStateChange(path, false);
		}

	}  

}
