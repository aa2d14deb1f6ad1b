package com.meldenor.orther.other;

/**
 * View tag holding the index of a child in its row.
 */
public class BrlfTvViewTag {
    private final int index;

    public BrlfTvViewTag(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
