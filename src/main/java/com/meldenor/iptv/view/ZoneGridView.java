package com.meldenor.iptv.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meldenor.orther.view.BrlfSmoothGridView;

/**
 * Grid that scales the selected item and frames it with a selector drawable (see
 * BrlfSmoothGridView), with the selector given by resource id alone.
 */
public class ZoneGridView extends BrlfSmoothGridView {

    public ZoneGridView(Context context) {
        super(context);
    }

    public ZoneGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoneGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMySelector(int drawableRes) {
        setMySelector(getContext(), drawableRes);
    }
}
