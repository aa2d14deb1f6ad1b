package com.meldenor.iptv.ui.dlg;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Page-wise snapping for a grid: a page is row x column items and a scroll or fling always comes
 * to rest with the first item of a page at the start of the list.
 */
public class GridPagerSnapHelper extends SnapHelper {
    private final int pageSize;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    public GridPagerSnapHelper(int row, int column) {
        this.pageSize = row * column;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    /**
     * The first item of the page whose start is nearest to the list start, among those laid out.
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = getHelper(layoutManager);
        if (helper == null) {
            return null;
        }
        View snap = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0, count = layoutManager.getChildCount(); i < count; i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null || layoutManager.getPosition(child) % pageSize != 0) {
                continue;
            }
            int distance = Math.abs(distanceToStart(child, helper));
            if (distance < best) {
                best = distance;
                snap = child;
            }
        }
        return snap;
    }

    /**
     * A fling moves to the next page (forward) or back to the start of the page in view.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        OrientationHelper helper = getHelper(layoutManager);
        int itemCount = layoutManager.getItemCount();
        if (helper == null || itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        View first = null;
        int firstStart = Integer.MAX_VALUE;
        for (int i = 0, count = layoutManager.getChildCount(); i < count; i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null || helper.getDecoratedEnd(child) <= helper.getStartAfterPadding()) {
                continue;
            }
            int start = helper.getDecoratedStart(child);
            if (start < firstStart) {
                firstStart = start;
                first = child;
            }
        }
        if (first == null) {
            return RecyclerView.NO_POSITION;
        }
        int page = layoutManager.getPosition(first) / pageSize;
        boolean forward = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        if (forward && (page + 1) * pageSize < itemCount) {
            page++;
        }
        return page * pageSize;
    }

    private int distanceToStart(View view, OrientationHelper helper) {
        return helper.getDecoratedStart(view) - helper.getStartAfterPadding();
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            return getVerticalHelper(layoutManager);
        } else if (layoutManager.canScrollHorizontally()) {
            return getHorizontalHelper(layoutManager);
        }
        return null;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
