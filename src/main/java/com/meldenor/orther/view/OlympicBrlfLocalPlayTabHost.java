/*
 * A two-button tab bar for disk one and disk two, driven by D-pad keys, which tells a TabhostItem
 * which tab's content to show. One focus listener on both buttons records the focused button,
 * reports the tab index on each focus gain and switches each button among three backgrounds.
 * dispatchKeyEvent, the listener and the request methods share isHaveFocus, curFocusView and
 * mSelectedTabIndex. A down key that the activity allows marks focus as leaving the bar, so the
 * next focus gain is sent back to the tab that last had focus. Only the constructor that takes
 * attributes calls initView, so with the other two constructors the button fields stay null until
 * initView is called.
 */
package com.meldenor.orther.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meldenor.orther.OlympicLocalPlayActivity;
import com.brivetor.oange.R;

/**
 * 本地播放的磁盘Tab栏
 * <p>
 * 使用者需实现TabhostItem接口：
 * onTabItemSelect(int index)//当Tab获得焦点时，跳转到相应内容视图显示,index:当前Tab索引
 * moveFocusDown()//焦点离开当前选中的Tab时，把焦点移到下方内容
 */

public class OlympicBrlfLocalPlayTabHost extends LinearLayout {
    private static final int STATE_NOFOCUS = 0;//选中的tab失去焦点
    private static final int STATE_FOCUS = 1;//当前tab获得焦点
    private static final int STATE_FOCUSBASE = 2;//当前tab基础状态,未选中也无焦点
    /**
     * While this is null, tab selection and move-down notifications are skipped.
     */
    private TabhostItem tabhostItem;
    private boolean isHaveFocus = true;//是否当前父布局已经获得焦点，如磁盘按钮有焦点
    private View curFocusView = null;//当前焦点在那个控件上
    /**
     * Holds 0 or 1. The left and right keys and the request methods change it, and the listener
     * compares it on focus loss to tell a move down from a move to the other tab.
     */
    private int mSelectedTabIndex = 0;//当前选中的索引值,默认在磁盘一上
    private Button btnDiskOne = null;
    private Button btnDiskTwo = null;
    /**
     * While this is null, every down key is consumed and focus stays in the bar.
     */
    private OlympicLocalPlayActivity localPlayActivity = null;

    public OlympicBrlfLocalPlayTabHost(Context context) {
        super(context);
    }

    public OlympicBrlfLocalPlayTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OlympicBrlfLocalPlayTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLocalPlayActivity(OlympicLocalPlayActivity olympicLocalPlayActivity) {
        localPlayActivity = olympicLocalPlayActivity;
    }

    //此控件的按键事件分发
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events change state; every other event goes straight to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {//下方没有可获得焦点的内容时，拦截按键
                // When the activity allows it, isHaveFocus is cleared and the key passes on so
                // focus can move down. Otherwise returning true consumes the key.
                if (localPlayActivity != null && localPlayActivity.headFocusCanMoveDown()) {
                    isHaveFocus = false;
                } else {
                    System.out.println("--------------cannot move down");
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The index is updated before super moves focus, so disk one then loses focus with
                // index 0 unequal to 1. It gets the base background and does not trigger
                // moveFocusDown.
                if (curFocusView != null && curFocusView.getId() == R.id.btn_olympic_localplay_diskone_dxlapp) {
                    mSelectedTabIndex = 1;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Mirror of the right-key case: leaving disk two to the left selects tab 0 before
                // the focus moves.
                if (curFocusView != null && curFocusView.getId() == R.id.btn_olympic_localplay_disktwo_dxlapp) {
                    mSelectedTabIndex = 0;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 初始化View，设置监听
     */
    public void initView() {
        // The buttons are found in the inflated view before it is added, and the listener is
        // attached to both.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.olympic_localplay_tabhost_dxlapp_new, null);
        btnDiskOne = view.findViewById(R.id.btn_olympic_localplay_diskone_dxlapp);
        btnDiskTwo = view.findViewById(R.id.btn_olympic_localplay_disktwo_dxlapp);

        btnDiskOne.setOnFocusChangeListener(onFocusChangeListener);
        btnDiskTwo.setOnFocusChangeListener(onFocusChangeListener);
        addView(view);
    }

    /**
     * 获取焦点改变监听的索引
     *
     * @param view
     * @return
     */
    private int getViewIndex(View view) {
        // Any id other than the two buttons maps to 0.
        int index = 0;
        if (view.getId() == R.id.btn_olympic_localplay_diskone_dxlapp) {
            index = 0;
        } else if (view.getId() == R.id.btn_olympic_localplay_disktwo_dxlapp) {
            index = 1;
        }
        return index;
    }

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            System.out.println("----------id:" + v.getId() + ",isFocus:" + hasFocus);
            int index = getViewIndex(v);
            if (hasFocus) {//当获得焦点，判断是否是跳转当前tab
                System.out.println("isHaveFocus---->>" + isHaveFocus);
                // Focus is returning after a move down. If another button caught it, focus goes
                // back to curFocusView and this pass returns without selecting. The requestFocus
                // fires the listener again with isHaveFocus already true, and that pass does the
                // selection.
                if (!isHaveFocus) {
                    isHaveFocus = true;//当前焦点在父布局
                    // This relies on curFocusView having been set by an earlier focus gain or by a
                    // request method.
                    if (curFocusView.getId() != v.getId()) {//获得焦点的不一定就是要显示的item，焦点回到之前的tab
                        curFocusView.requestFocus();
                        return;
                    }
                }
                curFocusView = v;//保存当前焦点View
                jumpToSelect(index);//获取焦点，跳转
                setBtnFocusRes(v, STATE_FOCUS);
            } else {
                // On the selected tab, losing focus means focus went down, since a left or right
                // move changes mSelectedTabIndex first. The other tab only returns to its base
                // background.
                if (mSelectedTabIndex == index) {//此tab按键
                    setBtnFocusRes(v, STATE_NOFOCUS);
                    //焦点从选中的Tab上脱落，移到下方内容
                    if (tabhostItem != null) {
                        // isHaveFocus is cleared only when a TabhostItem exists to receive focus
                        // below.
                        isHaveFocus = false;//当前焦点脱离父布局
                        tabhostItem.moveFocusDown();
                    }
                } else {
                    setBtnFocusRes(v, STATE_FOCUSBASE);
                }
            }
        }
    };

    /**
     * 跳转到目标，传递事件
     */
    private void jumpToSelect(int index) {
        if (tabhostItem != null) {
            tabhostItem.onTabItemSelect(index);
        }
    }


    /**
     * 设置Tab监听，跳转内容显示
     *
     * @param tabhostItem
     */
    public void setTabhostItemEvent(TabhostItem tabhostItem) {
        this.tabhostItem = tabhostItem;
    }

    /**
     * 设置Tab的焦点图
     *
     * @param v
     * @param state
     */
    private void setBtnFocusRes(View v, int state) {
        // Both buttons use the same drawable for each state. Views with any other id keep their
        // background.
        if (v.getId() == R.id.btn_olympic_localplay_diskone_dxlapp) {
            if (state == STATE_FOCUS) {//磁盘1获得焦点
                v.setBackgroundResource(R.drawable.localplay_focus_dxlapp);
            } else if (state == STATE_NOFOCUS) {
                v.setBackgroundResource(R.drawable.localplay_top_nofocus);
            } else {
                v.setBackgroundResource(R.color.transtant);
            }
        } else if (v.getId() == R.id.btn_olympic_localplay_disktwo_dxlapp) {
            if (state == STATE_FOCUS) {
                v.setBackgroundResource(R.drawable.localplay_focus_dxlapp);
            } else if (state == STATE_NOFOCUS) {
                v.setBackgroundResource(R.drawable.localplay_top_nofocus);
            } else {
                v.setBackgroundResource(R.color.transtant);
            }
        }
    }


    /**
     * Tab栏内容跳转接口
     */
    public interface TabhostItem {//tab项的实现方法
        /**
         * Receives 0 for disk one and 1 for disk two on every focus gain of a tab, even when that
         * tab is already selected.
         */
        void onTabItemSelect(int index);//某项选中

        void moveFocusDown();//向下移动焦点
    }

    /**
     * 控制磁盘Tab的显示数量
     *
     * @param count
     */
    public void setShowTabCount(int count) {
        // 0 hides the whole bar. 1 shows only disk one, focuses it and selects tab 0. Any other
        // value, including a negative one, shows both buttons without moving focus.
        if (count == 0) {
            this.setVisibility(View.GONE);
        } else if (count == 1) {
            //显示第一个
            this.setVisibility(View.VISIBLE);
            btnDiskOne.setVisibility(View.VISIBLE);
            btnDiskTwo.setVisibility(View.GONE);
            btnDiskOne.requestFocus();
            //光标自动定位到第一个
            jumpToSelect(0);
        } else {
            this.setVisibility(View.VISIBLE);
            btnDiskOne.setVisibility(View.VISIBLE);
            btnDiskTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves focus to disk one only when the button exists and is visible.
     */
    public void tabHostOneReauqest() {
        if (btnDiskOne != null && btnDiskOne.getVisibility() == View.VISIBLE) {
            // These are set before requestFocus so the listener neither redirects focus to the
            // previously focused tab nor treats that tab's loss of focus as a move down.
            isHaveFocus = true;
            curFocusView = btnDiskOne;
            mSelectedTabIndex = 0;
            btnDiskOne.requestFocus();
        }
    }

    /**
     * Only checks that the button exists; its visibility is not checked before the state is set
     * and focus is requested.
     */
    public void tabtabHostTwoReauqest() {
        if (btnDiskTwo != null) {
            isHaveFocus = true;
            curFocusView = btnDiskTwo;
            mSelectedTabIndex = 1;
            btnDiskTwo.requestFocus();
        }

    }

}
