package com.meldenor.iptv.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts down on a java.util.Timer thread and reports each remaining count, then finish, through a
 * Listener. Every execut call cancels any running countdown first, and cancel() discards the
 * Timer, so each run creates a fresh one. The first onTick runs on the caller's thread; later
 * callbacks run on the Timer thread.
 */
public class Countdown {

	private int count ;
	private Timer timer;
	private TimerTask task ;


	public Countdown() {
		cancel();
		timer = new Timer();
	}

	public void cancel(){
		count = 0 ;
		try {

			if(task != null){
				task.cancel();
				task = null ;
			}

			if(timer != null){
				timer.cancel();
				timer = null ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void execut(int s , final Listener listener){
		cancel();

		if(listener == null)return ;

		timer = new Timer();
		this.count = s ;
		// The starting count is reported at once, before the first period passes.
		listener.onTick(count);

		task = new TimerTask() {
			@Override
			public void run() {
				count-- ;
				// e.g. s=3 calls onTick(3) at once, onTick(2) and onTick(1) after one and two
				// seconds, then finish() after three.
				if (count > 0) {
					listener.onTick(count);
					return;
				}

				listener.finish();

				Countdown.this.cancel();
			}
		};
		timer.schedule(task, 1000  , 1000);
	}

	public void execut(int s , int time , final Listener listener){
		cancel();
		if(listener == null)return ;

		timer = new Timer();
		this.count = s ;
		listener.onTick(count);

		task = new TimerTask() {
			@Override
			public void run() {
				count-- ;
				if (count > 0) {
					listener.onTick(count);
					return;
				}

				listener.finish();

				Countdown.this.cancel();
			}
		};
		// time is in milliseconds and serves as both the initial delay and the period.
		timer.schedule(task, time  ,time);
	}

	public interface  Listener{
		void finish();
		void onTick(int s);
	}

}
