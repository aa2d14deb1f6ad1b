package com.meldenor.orther.adpt;

import android.widget.BaseAdapter;

/**
 * Base of the adapters shown in a BrlfSmoothGridView.
 */
public abstract class BrlfSmoothGridViewAdapter extends BaseAdapter {
}
