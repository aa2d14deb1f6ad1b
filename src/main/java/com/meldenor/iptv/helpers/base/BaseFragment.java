/*
 * Base fragment that inflates its layout from bindLayout, calls initData in onCreate, initView in
 * onActivityCreated, and doBusiness once per view lifetime. In a ViewPager with isLazy true,
 * doBusiness waits until the view exists and setUserVisibleHint reports it visible; otherwise it
 * runs right after initView. onDestroyView resets the flags so a rebuilt view runs the business
 * again, and the hidden state is saved and reapplied across recreation.
 */
package com.meldenor.iptv.helpers.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.ClickUtils;

/**
 * Fragment基类，支持ViewPager下的懒加载
 */
public abstract class BaseFragment extends Fragment implements FrgmtIBindView {
    //其他参数
    protected LayoutInflater mInflater;
    protected View mContentView;
    /**
     * getActivity is null while the fragment is being constructed, so this starts null; onAttach
     * and _activity fill it in.
     */
    protected AppCompatActivity mActivity = (AppCompatActivity) getActivity();

    protected boolean mIsInPager;//是否是pager
    private String TAG = getClass().getSimpleName();
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    /**
     * 如果和ViewPager一起使用，doBusiness在这个方法之后执行
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //  setUserVisibleHint是优先于Fragment生命周期回调的
        // 此方法仅在ViewPager场景中会调用
        log("setUserVisibleHint: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Any call marks the fragment as in a pager. mIsVisibleToUser is set true only here and
        // cleared in onDestroyView.
        mIsInPager = true;
        if (isVisibleToUser) {
            mIsVisibleToUser = true;
        }
        //懒加载时，视图已创建且首次可见才执行业务
        if (isLazy() && !mIsBusinessDone && isVisibleToUser && mContentView != null) {
            mIsBusinessDone = true;
            doBusiness();
        }
    }


    /**
     * 懒加载,防止一次性加载许多事务
     */
    public boolean isLazy() {
        // Subclasses return true to defer doBusiness in a pager until the fragment is first
        // visible.
        return false;
    }

    protected boolean mIsBusinessDone;
    private View.OnClickListener mClickListener = this::bindClick;
    protected boolean mIsVisibleToUser;//pager中是否对用户可见

    @Override
    public void onAttach(Context context) {
        log("onAttach");
        super.onAttach(context);
        if (context == null) {
            // Every branch casts to CommonActivity, so the host must be one or a
            // ClassCastException follows.
            mActivity = (CommonActivity) getActivity();
        } else if (context instanceof FragmentActivity) {
            mActivity = (CommonActivity) context;
        } else {
            mActivity = (CommonActivity) getActivity();
        }
    }

    protected AppCompatActivity _activity() {
        if (mActivity == null) {
            mActivity = (CommonActivity) getActivity();
        }
        return mActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log("onCreate");
        super.onCreate(savedInstanceState);
        FragmentManager fm = getFragmentManager();
        // Without a fragment manager, initData is skipped as well.
        if (fm == null) {
            return;
        }
        // On recreation, the saved hidden flag is reapplied in a transaction committed with state
        // loss allowed.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = fm.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commitAllowingStateLoss();
        }
        Bundle bundle = getArguments();
        initData(bundle);
    }

    @Override
    public void initData(Bundle bundle) {
        log("initData");
    }

    @Override
    public void bindClick(View v) {
        log("bindClick");
    }

    @Override
    public void doBusiness() {
        log("doBusiness");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.etag(TAG, "onResume");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        this.mInflater = inflater;
        setContentView();
        return mContentView;
    }

    @Override
    public void setContentView() {
        int layoutId = bindLayout();
        // A layout id of zero or below leaves mContentView unset, so onCreateView returns it as it
        // is and findViewById throws.
        if (layoutId <= 0) {
            return;
        }
        mContentView = mInflater.inflate(layoutId, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        log("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        initView(mContentView, savedInstanceState);
        // Example: a lazy fragment in a pager that is not yet visible skips this; a later
        // setUserVisibleHint(true) then runs doBusiness, since the view exists.
        if (!mIsInPager || !isLazy() || mIsVisibleToUser) {
            mIsBusinessDone = true;
            doBusiness();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        log("onHiddenChanged: " + hidden);
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onDestroyView() {
        log("onDestroyView");
        super.onDestroyView();
        mIsVisibleToUser = false;
        mIsBusinessDone = false;//视图重建后重新执行业务
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the hidden or shown state.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
    }

    /**
     * 设置globalDebouncing
     *
     * @param views 要设置的View，可变数量
     */
    public void applyClickListeners(View... views) {
        ClickUtils.applyGlobalDebouncing(views, mClickListener);
    }


    /**
     * findViewById
     */

    public <T extends View> T findViewById(int viewId) {
        // Works only after onCreateView has built the view from bindLayout.
        if (mContentView == null) {
            throw new NullPointerException("ContentView is null.");
        }
        //noinspection unchecked
        return (T) mContentView.findViewById(viewId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 追踪log
    ///////////////////////////////////////////////////////////////////////////
    private void log(String msg) {
        AppLog.tag(TAG, msg);
    }
}
