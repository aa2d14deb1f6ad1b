package org.android.isprtv.library.widget.tvlayout;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Listeners and saved state shared by TvFrameLayout, TvGridLayout, TvLinearLayout,
 * TvRelativeLayout and TvTableLayout.
 */
public interface ITvLayout {

    interface OnFocusSearchListener {
        /** Focus enters the layout from outside. */
        void onFocusGain(View child, View focused);

        /** Picks the next focus target for a D-pad move; null keeps the default search. */
        View onFocusSearch(View focused, int direction);

        /** The target picked by onFocusSearch lies inside the layout. */
        void onFocusLost(View focused, int direction);
    }

    interface OnChildFocusListener {
        boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect);

        void onRequestChildFocus(View child, View focused);
    }

    /**
     * Keeps the index of the child drawn in front.
     */
    class SavedState extends View.BaseSavedState {
        public int mSelectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            mSelectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(mSelectedPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
