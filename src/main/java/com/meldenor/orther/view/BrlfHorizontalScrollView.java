package com.meldenor.orther.view;

import android.content.Context;
import android.graphics.Rect;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that can be kept from scrolling a newly focused child into view.
 */
public class BrlfHorizontalScrollView extends HorizontalScrollView {
    private boolean isNotScrollScreen = false;

    public BrlfHorizontalScrollView(Context context) {
        super(context);
    }

    public void setNotScrollScreen(boolean notScrollScreen) {
        this.isNotScrollScreen = notScrollScreen;
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (isNotScrollScreen) {
            return 0;
        }
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }
}
