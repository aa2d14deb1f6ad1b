/*
 * Adapts SeekBar to remote-control input by taking over the left and right keys: rather than the
 * default single step, holding a direction drives an accelerating stepper posted on a Handler. The
 * down and center keys go to registered next-focus and enter listeners instead. dispatchKeyEvent
 * calls begin on each left or right press or auto-repeat, and calls end on any key release. begin,
 * curRun and end share curtPro, curtKPI, sleepTime and mHandler, so one hold's state lasts from
 * the begin that creates the handler until the end that discards it.
 */
package com.meldenor.iptv.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.meldenor.iptv.ui.control.IEnterKey;
import com.meldenor.iptv.ui.control.INextFocus;

import java.util.ArrayList;

public class VSeekBar extends SeekBar {
    private ArrayList<INextFocus> eventListenerList = new ArrayList();
    private ArrayList<IEnterKey> enterKeyListenerList = new ArrayList();
    /**
     * Step size of the latest curRun tick, recomputed from sleepTime while sleepTime can still
     * shrink.
     */
    private int addPro;
    /**
     * Working progress for the current hold, copied from getProgress when the hold starts and
     * written back through setProgress on each tick.
     */
    private int curtPro;

    public VSeekBar(Context context) {
        super(context);
    }

    public VSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction()==KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            int curtPro = this.getProgress();
            int villPro = this.getMax();
            // At either end the move key is consumed so focus stays on the bar.
            if(curtPro == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }

            if(curtPro == villPro && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }

            // Left and right are consumed below, so super never applies its own key step; progress
            // changes only through curRun.
            if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                this.triggerEvent();
                return true;
            }

            if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                this.triggerEnterKeyEvent();
                return true;
            }
            if(curtPro > 0 && keyCode==KeyEvent.KEYCODE_DPAD_LEFT) {
                begin(true);
                return true;
            }
            if(curtPro<villPro && keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) {
                begin(false);
                return true;
            }
        }else if(event.getAction()==KeyEvent.ACTION_UP){
            end();
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnNextFocusListener(INextFocus listener) {
        this.eventListenerList.add(listener);
    }

    /**
     * remove drops only the first equal entry, so a listener added twice needs two calls.
     */
    public void removeListener(INextFocus listener) {
        if(!this.eventListenerList.isEmpty()) {
            this.eventListenerList.remove(listener);
        }

    }

    /**
     * An exception from a listener ends the loop, skipping the listeners after it, and is
     * discarded.
     */
    private void triggerEvent() {
        try {
            for (INextFocus listener : this.eventListenerList) {
                listener.toNextFocus();
            }
        } catch (Exception e) {}

    }

    public void setOnEnterKeyListenerList(IEnterKey listener) {
        this.enterKeyListenerList.add(listener);
    }

    public void removeEnterKeyListener(IEnterKey listener) {
        if(!this.enterKeyListenerList.isEmpty()) {
            this.enterKeyListenerList.remove(listener);
        }

    }

    private void triggerEnterKeyEvent() {
        try {
            for (IEnterKey listener : this.enterKeyListenerList) {
                listener.toEnterKeyDown();
            }
        } catch (Exception e) {}

    }


    private boolean isLongListener = false;
    private Handler mHandler = null;
    /**
     * Step unit for the current hold, fixed on the hold's first begin and cleared by end.
     */
    private int curtKPI = 0;
    // Steps the progress by a growing amount on each repeat while a key is held
    private Runnable curRun = new Runnable() {
        @Override
        public void run() {
            if (sleepTime >= 50) {
                sleepTime -= 50;
                // The step grows one unit per tick: with curtKPI 2, successive ticks add 2, 4, 6,
                // 8, 10, 12, then stay at 12 once sleepTime reaches 0.
                addPro = (int)((300-sleepTime)/50) * curtKPI;
            }
            if (isBack) {
                curtPro -= addPro;
                // Reaching either end of the range resets sleepTime to 300, so the next tick
                // starts again at one unit.
                if (curtPro < 1) {
                    curtPro = 0;
                    sleepTime = 300;
                }
            } else {
                curtPro += addPro;
                if (curtPro > getMax()) {
                    curtPro = getMax();
                    sleepTime = 300;
                }
            }
            setProgress(curtPro);
            // Notifies the long-press listener after every step.
            longClick.onLongSK(VSeekBar.this);
        }
    };
    public long lastTime;

    /**
     * Multiplier applied to getKeyProgressIncrement to get the step unit of a hold.
     */
    private int multipleKPI = 1;
    public void setMultipleKPI(int kpi) {
        this.multipleKPI = kpi;
    }

    /**
     * Called for every left or right key-down, including auto-repeats; the direction is taken only
     * on the first call of a hold, and later calls just schedule another tick.
     */
    private void begin(boolean back) {
        if(curtKPI == 0) curtKPI = multipleKPI * getKeyProgressIncrement();
        if (mHandler == null) {
            mHandler = new Handler();
            curtPro = getProgress();
            isBack = back;
            isLongListener = true;
            mHandler.post(curRun);
            lastTime = System.currentTimeMillis();
        } else if (isLongListener) {
            long curTime = System.currentTimeMillis();
            // Repeats are throttled by the shrinking sleepTime: after the first tick they must be
            // more than 250 ms apart, then more than 200 ms, and so on down to any gap above 0.
            if (curTime - lastTime > sleepTime) {
                lastTime = curTime;
                mHandler.post(curRun);
            }
        }
    }
    private void end() {
        if(!isLongListener) return;
        isLongListener = false;
        sleepTime = 300;
        curtPro = 0;
        curtKPI = 0;
        if (mHandler != null) {
            mHandler.removeCallbacks(curRun);
            mHandler.removeCallbacksAndMessages(null);
        }
        // Dropping the handler makes the next begin start a new hold from the current progress.
        mHandler = null;
        longClick.onLongStopSK(this);
    }


    /**
     * Delay in milliseconds that gates the next tick; it is lowered by 50 per tick down to 0 and
     * restored to 300 by end or at an end of the range.
     */
    private long sleepTime = 300;
    private OnLongListener longClick;
    private boolean isBack = true;
    public void setOnLongSeekBarListener(OnLongListener click) {
        longClick = click;
    }

    public interface OnLongListener {
        boolean onLongSK(View v);
        void onLongStopSK(View v);
    }
}
