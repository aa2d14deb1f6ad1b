/*
 * Drives a live-TV menu built from LiveView columns, which are registered in order through
 * addView. initData fills column 0 with the top-level items. loadData then walks rightward: each
 * column loads the children of the item selected in the column before it and hands its own
 * selection on to the next column. The nested LiveCache keeps at most three columns visible as a
 * sliding window. The lView and rView layouts are shown or hidden depending on whether that window
 * holds a "topMenu" or a "bill" column. Key moves from every column reach the shared
 * onMoveListener, which slides the window or reloads the columns after the moved one.
 */
package com.meldenor.iptv.ui.livemenu.live;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.meldenor.iptv.domain.IListViewShowItem;
import com.meldenor.iptv.util.AppLog;
import com.meldenor.iptv.util.EmptyUtils;
import com.meldenor.iptv.util.HairUtils;

import java.util.LinkedList;
import java.util.List;

import org.android.isprtv.library.framework.handler.Ui;

public final class LiveFactory {

    /**
     * These side layouts are shown only while more levels exist beyond the window: lView hides
     * once a "topMenu" column is visible, and rView hides once a "bill" column is.
     */
    private LinearLayout lView, rView;

    /**
     * A "channelType" column selects the row with this code when it loads; setChnlTypeCode turns
     * an empty value back into "ALL".
     */
    private String chnlTypeCode = "ALL";

    private LiveFactory() {

    }

    /**
     * Created lazily in getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile LiveFactory instanc;

    /**
     * Columns are kept in position order, and each column's getIndex should match its place here,
     * because getView, loadData and the move listener look columns up by that number.
     */
    private List<LiveView> liveViews = new LinkedList<>();


    public static LiveFactory getInstance() {
        if (instanc == null) {
            synchronized (LiveFactory.class) {
                if (instanc == null)
                    instanc = new LiveFactory();
            }
        }
        return instanc;
    }

    public void setChnlTypeCode(String chnlTypeCode) {
        this.chnlTypeCode = EmptyUtils.obj(chnlTypeCode) ? "ALL" : chnlTypeCode;
    }

    public String getChnlTypeCode() {
        return chnlTypeCode;
    }

    public void addView(LiveView liveView) {
        // A new fragment view starts again at column 0; the columns of an older view are dropped.
        if (liveView.getIndex() == 0) liveViews.clear();
        liveViews.add(liveView);
    }

    /**
     * Returns null instead of throwing for an index past the last column, which is how loadData
     * finds the end of the chain.
     */
    public LiveView getView(int index) {
        try {
            return liveViews.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Must run after the columns are added, since initData reads column 0.
     */
    public void init(int position, LinearLayout lView, LinearLayout rView) {
        this.lView = lView;
        this.rView = rView;
        this.lView.setVisibility(View.GONE);
        this.rView.setVisibility(View.VISIBLE);//显示右侧栏目
        initData(position);
    }



    /**
     * Gives focus to the first occupied window slot, then refreshes the playing marks in every
     * occupied slot.
     */
    public void request() {
        LiveView[] liveViews = LiveCache.getInstance().livews;

        for (int i = 0; i < 3; i++) {
            if (liveViews[i] != null) {
                liveViews[i].requestFocus();
                break;
            }
        }

        for (int i = 0; i < 3; i++) {
            if (liveViews[i] != null)
                liveViews[i].refrush();
        }
    }

    public void initData(int position) {
        for (LiveView liveView : liveViews) {
            liveView.clear();
        }
        LiveCache.getInstance().clear();
        LiveView liveView = getView(0);

        // 3 is the fallback selection used when no item has the "LiveChannel" code; with fewer
        // than four top-level items this returns null, and loadData then clears every later
        // column.
        IListViewShowItem item = liveView.initData(3, true);

        LiveCache.getInstance().add(liveView);
        loadData(item, liveView.getIndex());
        //首尾判断
        if (LiveCache.getInstance().isTop()) {
            lView.setVisibility(View.GONE);
        } else {
            lView.setVisibility(View.VISIBLE);
        }
        if (LiveCache.getInstance().isEnd()) {
            rView.setVisibility(View.GONE);
        } else {
            rView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills the column after index with the children of item, then recurses from inside the load
     * callback, so columns fill left to right one at a time; the chain stops when no column is
     * left or a column reports no selection.
     */
    private void loadData(IListViewShowItem item, int index) {
        index++;
        LiveView liveView = getView(index);
        if (liveView == null)
            return;
        // A missing item clears this column and, through the recursion, every column after it, so
        // no stale list stays behind a changed selection.
        if (item == null) {
            liveView.clear();
            liveView.gone();
            loadData(null, index);//内容切换后，其他列表内容的处理
            return;
        }
        liveView.upData(item, (nextItem, nextView) -> {

            if (nextItem == null)
                return;

            // While the window has a free slot the new column joins it; after that, further
            // columns still load but stay hidden until a right move reveals them.
            if (!LiveCache.getInstance().isFill()) {

                LiveCache.getInstance().add(nextView);

            } else {
                nextView.gone();
            }
            loadData(nextItem, nextView.getIndex());

        });
    }

    /**
     * 是否正在上下切换
     */

    private boolean isUpDown = false;

    /**
     * 列表item options 的item移动监听
     */
    private OnMoveListener onMoveListener = new OnMoveListener() {
        @Override
        public void onMove(LiveView view, int position, int index, int itemIndex) {

            // position carries the key code: left and right slide the window by one column, while
            // up and down change the selection inside a column.
            switch (position) {

                case KeyEvent.KEYCODE_DPAD_LEFT:

                    AppLog.tag("control", "左边");

                    if(index == 0){
                        return;
                    }

                    // Only a column that holds data but is hidden slides back in; lower hides the
                    // rightmost slot when the window is full.
                    LiveView liveView = liveViews.get(index - 1);//向左切换模式
                    if (liveView.isGoneLoadData())
                        LiveCache.getInstance().lower(liveView);

                    _moveGone();

                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    // Right moves do nothing until the window holds three columns.
                    if (!LiveCache.getInstance().isFill())
                        return;

                    if (index == liveViews.size() - 1)
                        break;

                    LiveView v = liveViews.get(index + 1);

                    if (v.isGoneLoadData())
                        LiveCache.getInstance().add(v);
                    _moveGone();

                    break;
                case KeyEvent.KEYCODE_DPAD_UP:

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    //上下移动时候
                    isUpDown = true;
                    rView.setVisibility(View.GONE);
                    // Shifts the window so the moved column becomes its last slot and hides the
                    // columns after it; the delayed loadData then refills them from the row at
                    // itemIndex, and an out-of-range row clears the moved column and everything
                    // after it.
                    LiveCache.getInstance().reInit(view);
                    Ui.delayed("liveListMenu", () -> {
                        //延时处理
                        loadData(view.getItem(itemIndex), index);
                        _moveGone();
                        isUpDown = false;
                    }, 500);
                    break;
            }
        }
    };

    public OnMoveListener getOnMoveListener() {
        return onMoveListener;
    }

    private void _moveGone() {
        if (LiveCache.getInstance().isTop()) {
            lView.setVisibility(View.GONE);
        } else {
            lView.setVisibility(View.VISIBLE);
        }

        if (LiveCache.getInstance().isEnd()) {
            rView.setVisibility(View.GONE);
        } else {
            rView.setVisibility(View.VISIBLE);
        }
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * After any item click, every registered column re-marks which of its rows is playing.
     */
    private OnClickListener onClickListener = () -> {
        for (LiveView liveView : liveViews) {
            if (liveView != null) {
                liveView.clickPlay();
            }
        }
    };


    /**
     * livedata控制器
     */
    private static class LiveCache {

        /**
         * Holds the visible window in left-to-right order; add fills from slot 2 and lower from
         * slot 0, and a null slot means the window is not full.
         */
        private LiveView[] livews = new LiveView[3];

        public static LiveCache getInstance() {
            return Instance.liveCache;
        }

        public void clear() {
            if (livews == null)
                return;
            livews[0] = null;
            livews[1] = null;
            livews[2] = null;
        }

        private boolean isFill() {
            if (livews == null)
                return false;
            for (LiveView liveView : livews) {
                if (liveView == null)
                    return false;
            }
            return true;
        }

        /**
         * 上下切换类型后
         * 根据新的 所选择的类型。删除上面不需要的模块
         */
        public void reInit(LiveView view) {
            // Finds slot 2 or slot 1 holding a column of the moved view's type, falling back to
            // slot 0, and shifts right so that slot ends in slot 2 while the later ones are
            // hidden. Example: window [A, B, C] with a move in B gives [null, A, B] with C hidden;
            // a move in A gives [null, null, A].
            if (livews == null) {
                livews = new LiveView[3];
            }
            int index = 0;

            for (int i = 2; i > 0; i--) {
                LiveView liveView = livews[i];
                if (HairUtils._equals(() -> liveView.getType(), () -> view.getType())) {
                    index = i;
                    break;
                }
            }

            //清空选中的后面 的数据

            if (index == 0) {
                if (livews[2] != null)
                    livews[2].gone();
                if (livews[1] != null)
                    livews[1].gone();

                livews[2] = livews[0];
                livews[1] = null;
                livews[0] = null;
            }

            if (index == 1) {
                if (livews[2] != null)
                    livews[2].gone();

                livews[2] = livews[1];
                livews[1] = livews[0];
                livews[0] = null;
            }
        }

        /**
         * 节目单 --> 节目
         * 节目列表 --> 节目分类
         */
        public void lower(LiveView liveView) {
            // Inserts at the left end and shifts the others right; a column already present by
            // index is ignored, and when the window is full the slot-2 column is hidden before it
            // drops out.
            if (liveView == null || isExist(liveView))
                return;
            if (isFill()) {
                livews[2].gone();//隐藏
            }
            liveView.visible();//显示
            livews[2] = livews[1];
            livews[1] = livews[0];
            livews[0] = liveView;

        }

        public boolean isTop() {
            if (livews == null)
                return false;
            for (LiveView liveView : livews) {
                if (liveView != null) {
                    if (HairUtils._equals(() -> liveView.getType(), "topMenu")) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean isEnd() {
            if (livews == null)
                return false;
            for (LiveView liveView : livews) {
                if (liveView != null) {
                    if (HairUtils._equals(() -> liveView.getType(), "bill")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Columns are matched by getIndex, not by reference.
         */
        public boolean isExist(LiveView liveView) {
            if (livews == null)
                return false;
            for (LiveView view : livews) {
                if (view != null && liveView.getIndex() == view.getIndex()) //位置是否存在
                    return true;
            }
            return false;
        }

        /**
         * Appends at the right end and shifts the others left, ignoring duplicates by index.
         * Example: [A, B, C] plus D gives [B, C, D] with A hidden.
         */
        public void add(LiveView liveView) {
            if (liveView == null || isExist(liveView))
                return;
            if (isFill()) {
                livews[0].gone();//隐藏
            }
            liveView.visible();//显示

            livews[0] = livews[1];
            livews[1] = livews[2];
            livews[2] = liveView;
        }

        /**
         * Interface fields are static, so this holder creates one shared LiveCache when it is
         * first used.
         */
        private interface Instance {
            LiveCache liveCache = new LiveCache();
        }

    }
}
