/*
 * Shows the files on up to two attached USB disks, with one fragment per disk, and switches
 * between them through a tab host. A storage search fills the operator's USB list before any
 * fragment is built. A receiver that is registered while the activity is visible then adds or
 * removes fragments as disks come and go. curSelectUsbIndex marks the shown fragment and is -1
 * when none is shown. Key presses go to that fragment first. The fragment calls back through the
 * two interfaces to update the row counter and the title.
 */
package com.meldenor.orther;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.util.DUtils;
import com.meldenor.orther.other.BrlfLocalImageLoader;
import com.meldenor.orther.other.OlympicLocalPlayOperator;
import com.meldenor.orther.util.AbStrUtil;
import com.meldenor.orther.util.AbToastUtil;
import com.meldenor.orther.view.OlympicBrlfLocalPlayTabHost;
import com.brivetor.oange.R;

import java.util.ArrayList;
import java.util.List;

public class OlympicLocalPlayActivity extends CommonActivity implements OlympicLocalPlayFragment.IShowItemRow, OlympicLocalPlayFragment.IChangeTitle {

    private List<OlympicLocalPlayFragment> localPlayFragments = new ArrayList<OlympicLocalPlayFragment>();
    /**
     * -1 means no disk fragment is shown; getCurSelectFragment then returns null.
     */
    private int curSelectUsbIndex = -1;               //列表中对应的索引
    private ReceiverUsbStates receiverUsbStates = null;
    private OlympicBrlfLocalPlayTabHost mBrlfLocalPlayTabHost = null;
    private TextView tvNoDisk = null;
    private TextView tvCount = null;
    private TextView tvTitle = null;

    @Override
    public void initView(Bundle savedInstanceState, View mRoot) {
        // Must run before getUsbList is read below, because that list is built from its result.
        OlympicLocalPlayOperator.create().searchStoragePath(getApplicationContext(), 1);
        tvCount = findViewById(R.id.tv_olympic_localplay_row_count);
        tvNoDisk = findViewById(R.id.tv_olympic_localplay_noinsert);
        tvTitle = findViewById(R.id.tv_olympic_localplay_title);
        mBrlfLocalPlayTabHost = findViewById(R.id.ll_olympic_localplay_tabhost);
        mBrlfLocalPlayTabHost.setTabhostItemEvent(tabhostItem);
        mBrlfLocalPlayTabHost.setLocalPlayActivity(this);
        System.out.println("######getUsbList().size()"+OlympicLocalPlayOperator.create().getUsbList().size());
        // Caps the initial fragments at two, e.g. three disks still give two tabs.
        int minSize = Math.min(OlympicLocalPlayOperator.create().getUsbList().size(), 2);
        for (int i = 0; i < minSize; i++) {//设备插入
            String path = OlympicLocalPlayOperator.create().getDiskPathByIndex(i);
            if (AbStrUtil.isEmpty(path)) continue;
            addOneFragment(path);
        }
        mBrlfLocalPlayTabHost.setShowTabCount(localPlayFragments.size());
        // Only builds the receiver; it starts listening in onResume.
        receiverUsb();
    }

    private void receiverUsb() {
        receiverUsbStates = new ReceiverUsbStates(getApplicationContext(), new ReceiverUsbStates.IcheckUSBstate() {
            @Override
            public void usbStateChange(String path, boolean add) {
                // The operator's list is updated first, so its state already reflects the change
                // when the fragments are adjusted.
                OlympicLocalPlayOperator.create().alertStoragePathToList(path, add);
                dealUsbAddOrDel(add, path);
            }
        });
    }

    private void dealUsbAddOrDel(boolean add, String path) {
        if (add) {
            AbToastUtil.showToast(getApplicationContext(), "插入U盘");
            addOneFragment(path);
        } else {
            AbToastUtil.showToast(getApplicationContext(), "拔出U盘");
            removeOneFragment(path);
        }
        System.out.println("==测试优盘个数："+this.localPlayFragments.size());
        // The tab host is resized after every add or remove, so its count matches the fragment
        // list.
        mBrlfLocalPlayTabHost.setShowTabCount(localPlayFragments.size());
    }


    // 插入优盘
    private void addOneFragment(String path) {
        System.out.println("==插入优盘时传过来路径："+path);
        OlympicLocalPlayFragment fragment = OlympicLocalPlayFragment.create(path);
        fragment.setiChangeTitle(this);
        fragment.setiShowItemRow(this);
        localPlayFragments.add(fragment);
        // Only the first disk is displayed automatically; later disks just become tabs until
        // selected.
        if (localPlayFragments.size() == 1) {//只有一个优盘时要显示在tabhost上
            changeCurFragment(0);
            tvNoDisk.setVisibility(View.GONE);
        }
    }

    //优盘拔出
    private void removeOneFragment(String path) {
        // The size is checked before the list shrinks, so 1 here means the last disk is being
        // removed.
        if (localPlayFragments.size() == 1) {  //拔出后就无优盘了
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(localPlayFragments.get(curSelectUsbIndex));
            transaction.commit();
            curSelectUsbIndex = -1;
            tvCount.setVisibility(View.GONE);
            tvNoDisk.setVisibility(View.VISIBLE);
        } else if (localPlayFragments.size() == 2) {//拔出后只有一个优盘
            curSelectUsbIndex = 0;
            // With two disks, selection falls back to index 0 before the unplugged one is removed
            // from the list.
            mBrlfLocalPlayTabHost.tabHostOneReauqest();
        }

        for (OlympicLocalPlayFragment calRoomFragment : localPlayFragments) {
            System.out.println("==路径:"+calRoomFragment.getDiskPath()+"------"+path);
            // Matching uses getRootPath, while the log line above prints getDiskPath.
            if (calRoomFragment != null && DUtils._equals(calRoomFragment.getRootPath(), path)) {
                localPlayFragments.remove(calRoomFragment);
                // Leaving the loop right after remove keeps the for-each iterator from throwing
                // ConcurrentModificationException.
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getCurSelectFragment(curSelectUsbIndex) != null) {
            boolean dealonKeyDown = getCurSelectFragment(curSelectUsbIndex).dealonKeyDown(event, keyCode);
            // A true result from the fragment consumes the key; otherwise default activity
            // handling runs.
            if (dealonKeyDown) return dealonKeyDown;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void changeCurFragment(int index) {
        // An out-of-range index, or a closing activity, leaves the current fragment unchanged.
        if (index >= localPlayFragments.size() || isFinishing()) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_olympic_localplay_dxlapp, getCurSelectFragment(index));
        // This commit is allowed even after the state is saved, for example when a USB event
        // arrives while the activity is stopped.
        transaction.commitAllowingStateLoss();
        curSelectUsbIndex = index;
        BrlfLocalImageLoader.getInstance().clearCache();
    }

    private OlympicBrlfLocalPlayTabHost.TabhostItem tabhostItem = new OlympicBrlfLocalPlayTabHost.TabhostItem() {
        @Override
        public void onTabItemSelect(int i) { changeCurFragment(i); }

        @Override
        public void moveFocusDown() {
            if (getCurSelectFragment(curSelectUsbIndex) != null)
                getCurSelectFragment(curSelectUsbIndex).setGetFocus();
        }
    };

    private OlympicLocalPlayFragment getCurSelectFragment(int index) {
        // Negative indexes, such as -1 with no disk, and indexes past the list size both yield
        // null.
        if (index < 0)
            return null;
        OlympicLocalPlayFragment fragment = null;
        if (index < localPlayFragments.size())
            fragment = localPlayFragments.get(index);
        return fragment;
    }

    public boolean headFocusCanMoveDown() {
        OlympicLocalPlayFragment curFragment = getCurSelectFragment(curSelectUsbIndex);
        if (curFragment != null)
            return curFragment.haveFileInCurview();
        // Without a current fragment, focus cannot move down.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onStop, so USB events are handled
        // only while the activity is visible.
        if (receiverUsbStates != null)
            receiverUsbStates.registerReceiver(getApplicationContext());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiverUsbStates != null)
            receiverUsbStates.unregisterReceiver(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BrlfLocalImageLoader.getInstance().clearCache();
    }

    @Override
    public void addRowsCount(int count, int curRow) {
        tvCount.setVisibility(View.VISIBLE);
        // curRow is 0-based, e.g. curRow 2 with count 10 shows 第3个/共10个; a negative row shows 0 of
        // 0.
        if (curRow < 0) tvCount.setText("第0个/共0个");
        else
            tvCount.setText("第" + (curRow + 1) + "个/共" + count + "个");
    }

    @Override
    public void delRowsCount() {
        tvCount.setVisibility(View.GONE);
    }

    @Override
    public void setSecondTitle(int type) {
        // Types 0 to 3 map to all, video, image and music; any other value leaves the title
        // unchanged.
        if (1 == type) tvTitle.setText("视频");
        else if (2 == type)
            tvTitle.setText("图片");
        else if (3 == type)
            tvTitle.setText("音乐");
        else if (0 == type)
            tvTitle.setText("全部");
    }

    @Override
    public void setFirstTitle() { tvTitle.setText("本地播放"); }

    @Override
    public int bindLayout() {
        return R.layout.olympic_localplay_activity_dxlapp_new;

    }
}
