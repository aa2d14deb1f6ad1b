/*
 * Hosts a horizontally scrollable row of focusable items with a floating border image that follows
 * the focused item. addMainView tags each child of the given RelativeLayout with its index, routes
 * its focus and click events here, and places the content view in the scroll view. Callers set the
 * public width, height, x and y fields and then call setGetFocusAttr. That posts message 0, and
 * the handler resizes and moves the border around those coordinates and plays the enter
 * animations. The isResetFocus and reGetFocus flags each skip one animation after a programmatic
 * focus move.
 */
package com.meldenor.orther.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meldenor.orther.anim.BrlfScaleAnimEffect;
import com.meldenor.orther.other.BrlfTvViewTag;
import com.brivetor.oange.R;

public class BrlfTvFocusNoScaleFrameLayout extends LinearLayout implements
		View.OnClickListener, View.OnFocusChangeListener {

	private BrlfScaleAnimEffect animEffect;
	public OnFocusChangeListener onFocusChangeListener;
	public RelativeLayout rootRelativeLayout = null;
	public ImageView focusImageView = null;
	private BrlfHorizontalScrollView horizontalScrollView = null;
	public View curFocusView = null;
	/**
	 * Set to false in initView, so each new instance starts without focus despite this
	 * initializer.
	 */
	private boolean isHaveFocus = true;
	public boolean reGetFocus = false;
	public int focusIndex = 0;
	public int width = 0;
	public int height = 0;
	public float x = 1.0f;
	public float y = 1.0f;

	/**
	 * These are margins that the border extends beyond the item on each side. initView overwrites
	 * both from dimension resources.
	 */
	private int focusLeftTip = 8;
	private int focusTopTip = 8;
	
	/**
	 * These are view ids, not child indexes, and are resolved through findCurViewById.
	 */
	private  int mFirstViewId = -1;
	private int mLastVIewId  = -1;

	public OnClickListener onClickListener = null;
	private boolean isNotScrollScreen = false;

	public BrlfTvFocusNoScaleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BrlfTvFocusNoScaleFrameLayout(Context context) {
		super(context);
		initView();
	}

	protected void initView() {
		animEffect = new BrlfScaleAnimEffect();

		FrameLayout layout = new FrameLayout(this.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(layout, params);

		focusImageView = new ImageView(getContext());
		// These initial size and margins are placeholders, because flyWhiteBorder replaces all
		// four before the border is first shown.
		FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(200, 200);
		pp.leftMargin = 100;
		pp.topMargin = 100;

		focusImageView.setLayoutParams(pp);
		focusImageView.setVisibility(View.GONE);

		horizontalScrollView = new BrlfHorizontalScrollView(getContext());

		layout.addView(horizontalScrollView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout.addView(focusImageView);

		// Clearing the focus flag here makes the first later call to isFirstGetFocus redirect
		// focus to curFocusView.
		isHaveFocus = false;

		 focusLeftTip = (int) getResources().getDimension(R.dimen.px_15_left_brlfTvFocusFrameLayout);

		 focusTopTip = (int) getResources().getDimension(R.dimen.px_15_top_brlfTvFocusFrameLayout);
		System.out.println(focusLeftTip+"------------------------"+focusTopTip);

	}

	public void sendMsg(int mid) {
		Message msg = new Message();
		msg.what = mid;
		mHandler.sendMessage(msg);
	}

	/**
	 * Border moves run on the thread whose looper created this handler, after the current event
	 * completes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				flyWhiteBorder(width, height, x, y);
			}
		}
	};
	/**
	 * 焦点移动时效果
	 */
	private void flyWhiteBorder(int width, int height, float x, float y) {

		if (focusImageView != null) {

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) focusImageView
					.getLayoutParams();
			
			// Example with width 100, height 50, x 20, y 30 and tips of 8: the border is 116 by 66
			// at margins 12 and 22.
			layoutParams.width = width + focusLeftTip * 2;
			layoutParams.height = height + focusTopTip * 2;
			layoutParams.leftMargin = (int) (x - focusLeftTip);
			layoutParams.topMargin = (int) (y - focusTopTip);
			
			focusImageView.setLayoutParams(layoutParams);
			// After resetFocusZero, the first move places the border without animation and clears
			// the flag.
			if(!isResetFocus){
			// The shared effect object gets its attributes again before each createAnimation,
			// because the border and item animations both use it.
			animEffect.setAttributs(1.0f, 1.0f, 1.0f, 1.0f, 100);
			Animation an = animEffect.createAnimation();
			focusImageView.startAnimation(an);
			an.setAnimationListener(myAnimationListener);
			showOnFocusAnimation(curFocusView);
			}else{
				isResetFocus = false;
			}

		}

	}
	private Animation.AnimationListener myAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}
	};

	public void addMainView(View view, RelativeLayout rLayout, int firstViewId,
			int LastViewId) {

		// Each child's tag holds its position among the RelativeLayout's children. setGetFocusAttr
		// reads that position back into focusIndex.
		if (!(rLayout instanceof RelativeLayout)) {
			System.err
					.println("addMainView---->rLayout must is RelativeLayout");
			return;
		}
		for (int i = 0; i < rLayout.getChildCount(); i++) {

			rLayout.getChildAt(i).setOnFocusChangeListener(this);
			rLayout.getChildAt(i).setOnClickListener(this);
			rLayout.getChildAt(i).setTag(new BrlfTvViewTag(i));
			
		}
		
		this.mFirstViewId = firstViewId;
		this.mLastVIewId = LastViewId;
		rootRelativeLayout = rLayout;
		horizontalScrollView.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

	}

	public void addMainView(View view, RelativeLayout rLayout, int firstViewId,
			int LastViewId, int width) {

		if (!(rLayout instanceof RelativeLayout)) {
			System.err
					.println("addMainView---->rLayout must is RelativeLayout");
			return;
		}
		// Same as the other overload, except the content view gets a fixed width instead of
		// filling the scroll view.
		for (int i = 0; i < rLayout.getChildCount(); i++) {
		
			rLayout.getChildAt(i).setOnFocusChangeListener(this);
			rLayout.getChildAt(i).setOnClickListener(this);
			rLayout.getChildAt(i).setTag(new BrlfTvViewTag(i));

		}
		this.mFirstViewId = firstViewId;
		this.mLastVIewId = LastViewId;

		rootRelativeLayout = rLayout;
		horizontalScrollView
				.addView(view, new LinearLayout.LayoutParams(width,
						LinearLayout.LayoutParams.MATCH_PARENT));

	}

	public void setFocusImageViewResource(int resId) {
		focusImageView.setBackgroundResource(resId);
	}

	public void setGetFocusAttr(View view) {

		// The view must carry a BrlfTvViewTag, as set by addMainView, or the cast fails. The
		// width, height, x and y fields should already hold the new border geometry.
		focusIndex = ((BrlfTvViewTag) view.getTag()).getIndex();
		curFocusView = view;
		sendMsg(0);

	}

	public boolean isFirstGetFocus(View sourceView) {
		boolean  isFirstGetFocus   =  false;
		// This only acts once after focus was marked lost. If focus arrives at a different view
		// than the last focused one, focus is sent back to it. reGetFocus then makes the source
		// view's loss of focus skip its animation.
		if (!isHaveFocus() && curFocusView != null) {

			setHaveFocus(true);
			if (curFocusView.getId() != sourceView.getId()) {
				isFirstGetFocus = true;
				reGetFocus = true;
				curFocusView.requestFocus();
			}
		}
		return isFirstGetFocus;

	}

	public void showOnFocusAnimation(View view) {
		if (view == null) {
			return;
		}
		
		// Bringing the view to the front raises it above its siblings before it animates.
		view.bringToFront();
		animEffect.setAttributs(1.0f, 1.0f, 1.0f, 1.0f, 100);
		Animation an = animEffect
				.createAnimation();
		view.startAnimation(an);
		an.setAnimationListener(myAnimationListener);
	}

	public void showLooseFocusAinimation(View view) {
		animEffect.setAttributs(1.0f, 1.0f, 1.0f, 1.0f, 100);
		Animation an = animEffect.createAnimation();
		view.startAnimation(an);
		an.setAnimationListener(myAnimationListener);
	}


	public void setFocusChangeListener(OnFocusChangeListener listener) {
		onFocusChangeListener = listener;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		onClickListener = listener;
	}

	@Override
	public void onFocusChange(View view, boolean isfocus) {
		
		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChange(view, isfocus);
		}
		if (isfocus) {
			focusImageView.setVisibility(View.VISIBLE);

		} else {
			focusImageView.clearAnimation();
			focusImageView.setVisibility(View.GONE);
			if (!reGetFocus) {
				showLooseFocusAinimation(view);
			} else {
				reGetFocus = false;
			}
		}

	}

	@Override
	public void onClick(View view) {
		if (onClickListener != null) {
			onClickListener.onClick(view);
		}
	}
	/**
	 * 重新获得焦点最左

	 */
	public void resetFocusZero(){
		
		// This returns early if the first view is already current. Otherwise, it sets isResetFocus
		// so the resulting border move skips animation, and it scrolls back to the start.
		View firstView = findCurViewById(mFirstViewId);
		if(firstView == null){
			System.err.println("resetFocusZero error:"+mFirstViewId);
			return;
		}
		if(curFocusView!=null&&curFocusView.getId() == firstView.getId()){
			return;
		}
		isResetFocus = true;
		curFocusView = firstView;
		curFocusView.requestFocus();
		getHorizontalScrollView().scrollTo(0, 0);
	
	}
	/**
	 * 重新获得焦点最右

	 */
	public void resetToLastFocus(){
		View  lastFocus = findCurViewById(mLastVIewId);
		if(lastFocus == null){
			System.err.println("resetToLastFocus error:" +mLastVIewId);
			return;			
		}
		
		if( curFocusView == null || curFocusView.getId() != lastFocus.getId()){
		// Scrolling to the view's left edge brings it to the scroll origin. No isResetFocus is
		// set, so the border animates as usual.
		getHorizontalScrollView().scrollTo(lastFocus.getLeft(), 0);
		lastFocus.requestFocus();
		}

		
	}

	public BrlfHorizontalScrollView getHorizontalScrollView() {
		return horizontalScrollView;
	}

	public void setHorizontalScrollView(
			BrlfHorizontalScrollView horizontalScrollView) {
		this.horizontalScrollView = horizontalScrollView;
	}

	public boolean isHaveFocus() {
		return isHaveFocus;
	}

	public void setHaveFocus(boolean isHaveFocus) {
		this.isHaveFocus = isHaveFocus;
		// Losing focus hides the border and stops its animation immediately.
		if(!this.isHaveFocus){
			focusImageView.clearAnimation();
			focusImageView.setVisibility(View.GONE);
		}
	}

	public boolean isResetFocus = false;
	public FocusGetListener mFocusGetListener = null;
	
	
	public void setFocusGetListener(FocusGetListener onFoucsGetListener){
		
		mFocusGetListener = onFoucsGetListener;
	}
	
	
	public interface FocusGetListener{
		void onGetFoucs();
		
	}
	
	
	
	public View findCurViewById(int id){
		View currentView = null;
		
		
		// This is a linear search over direct children only, returning the first match or null.
		// addMainView must have run first so that rootRelativeLayout is set.
		for (int i = 0; i < rootRelativeLayout.getChildCount(); i++) {
	if(rootRelativeLayout.getChildAt(i).getId() == id){
		currentView = rootRelativeLayout.getChildAt(i);
		break;
	}
		}
		
		
		return currentView;
	}
	
	public boolean isNotScrollScreen() {
		return isNotScrollScreen;
	}

	public void setNotScrollScreen(boolean isNotScrollScreen) {
		this.isNotScrollScreen = isNotScrollScreen;
		// The flag is also forwarded to the scroll view, which keeps its own copy.
		getHorizontalScrollView().setNotScrollScreen(isNotScrollScreen);
	}

	public int getFocusLeftTip() {
		return focusLeftTip;
	}

	public void setFocusLeftTip(int focusLeftTip) {
		this.focusLeftTip = focusLeftTip;
	}

	public int getFocusTopTip() {
		return focusTopTip;
	}

	public void setFocusTopTip(int focusTopTip) {
		this.focusTopTip = focusTopTip;
	}

	public  void setmLastVIewId(int lastviewId) {
		
		mLastVIewId = lastviewId;
	}
	
	
	
}
