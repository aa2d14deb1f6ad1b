/*
 * A SeekBar for remote-control input that keeps the default left and right stepping but stops
 * those keys at either end of the range. The down and center keys go to registered listeners
 * instead of to the framework. The listeners are held in two lists, and triggerEvent and
 * triggerEnterKeyEvent walk them in the order they were added whenever dispatchKeyEvent sees the
 * matching key-down.
 */
package com.meldenor.iptv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.meldenor.iptv.ui.control.IEnterKey;
import com.meldenor.iptv.ui.control.INextFocus;

import java.util.ArrayList;

public class XSeekBar extends SeekBar {
    private ArrayList<INextFocus> eventListenerList = new ArrayList();
    private ArrayList<IEnterKey> enterKeyListenerList = new ArrayList();

    public XSeekBar(Context context) {
        super(context);
    }

    public XSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction()==KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // As in VSeekBar, a move key at a limit is consumed here, so it never reaches super.
            if(this.getProgress() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }

            if(this.getProgress() == this.getMax() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }

            if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                this.triggerEvent();
                return true;
            }

            if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                this.triggerEnterKeyEvent();
                return true;
            }
        }
        // Left and right inside the range, every key release and all other keys fall through to
        // SeekBar's own handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Listeners are appended without a duplicate check, so one added twice is called twice per
     * key.
     */
    public void setOnNextFocusListener(INextFocus listener) {
        this.eventListenerList.add(listener);
    }

    /**
     * remove drops only the first equal entry; removing an absent listener leaves the list
     * unchanged.
     */
    public void removeListener(INextFocus listener) {
        if(!this.eventListenerList.isEmpty()) {
            this.eventListenerList.remove(listener);
        }

    }

    /**
     * An exception thrown by a listener ends the loop, skipping the listeners after it, and is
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
}
