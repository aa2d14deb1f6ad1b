package com.meldenor.orther;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the local-play screens; mContext is the host, set when the fragment attaches.
 */
public class AbFragment extends Fragment {
    protected Context mContext;

    public AbFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
