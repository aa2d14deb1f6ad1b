/*
 * Shows up to six recommendation cards, each a poster with a marquee title, plus a back button
 * that leaves full screen. initView wires click and focus handling for the fixed card views. Each
 * time the fragment is shown again, on resume or un-hide, visible() sets the layout and initial
 * focus, and okData() reloads the cards on a worker thread. Pause, hide and view destruction call
 * clear(). The RecommendData stored as each card's tag links loading and clicking: okData writes
 * it and a click reads it to request a details page.
 */
package com.meldenor.iptv.ui.frgmt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldenor.iptv.bu.imp.QuitFullScreen;
import com.meldenor.iptv.net.Entity.RecommendData;
import com.meldenor.iptv.net.Net;
import com.meldenor.iptv.ui.common.CommonActivity;
import com.meldenor.iptv.ui.common.CommonFragment;
import com.meldenor.iptv.util.ThreadUtils;
import com.meldenor.iptv.util.anim.AnimUtil;
import com.meldenor.iptv.util.img.GlideUtils;
import com.meldenor.iptv.util.sp.SpCfg;
import com.meldenor.iptv.view.AlwaysMarqueeTextView2;
import com.meldenor.iptv.view.web.X5Help;
import com.brivetor.oange.R;

import java.util.ArrayList;
import java.util.List;

import org.android.isprtv.library.framework.handler.Ui;

public class RecommendFragment extends CommonFragment {

    /**
     * The title, poster and card lists are index-aligned: entry i of each belongs to card i, and
     * okData and the focus listeners rely on that.
     */
    private List<AlwaysMarqueeTextView2> titles = new ArrayList<>();
    private List<ImageView> imgBottoms = new ArrayList<>();
    private List<RelativeLayout> layouts = new ArrayList<>();
    private RelativeLayout layout1;
    private LinearLayout rlRecomms;
    private RelativeLayout rlTitle;
    private TextView back_button;

    public RecommendFragment() {
    }

    /**
     * Read only by visible(), so they take effect the next time the fragment is resumed or
     * un-hidden. isRecomm shows or hides the card row; isMenu hides the title bar and starts focus
     * on the first card.
     */
    private boolean isRecomm = true;
    private boolean isMenu = true;

    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.rcommand_fragment;
    }

    public void isRecomm(boolean isrecomm) {
        this.isRecomm = isrecomm;
    }

    public void isMenu(boolean isMenu) {
        this.isMenu = isMenu;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        back_button = view.findViewById(R.id.back_button);
        rlRecomms = view.findViewById(R.id.ll_recomms);
        rlTitle = view.findViewById(R.id.rl_title);
        back_button.setOnFocusChangeListener((mView, hasFocus) -> {
            if (hasFocus) {
                AnimUtil.scaleView(mView, 1.15f, 1.15f, R.drawable.button_back_fucs);
            } else {
                AnimUtil.scaleView(mView, 1.0f, 1.0f, R.drawable.button_back_blus);
            }
        });
        // Back leaves full screen through the hosting activity, so the host must be a
        // CommonActivity or the cast throws.
        back_button.setOnClickListener((mView) -> QuitFullScreen.quitFullScreen((CommonActivity) _activity()));
        imgBottoms.add(view.findViewById(R.id.img_bottom1));
        imgBottoms.add(view.findViewById(R.id.img_bottom2));
        imgBottoms.add(view.findViewById(R.id.img_bottom3));
        imgBottoms.add(view.findViewById(R.id.img_bottom4));
        imgBottoms.add(view.findViewById(R.id.img_bottom5));
        imgBottoms.add(view.findViewById(R.id.img_bottom6));
        titles.add(view.findViewById(R.id.title_bottom1));
        titles.add(view.findViewById(R.id.title_bottom2));
        titles.add(view.findViewById(R.id.title_bottom3));
        titles.add(view.findViewById(R.id.title_bottom4));
        titles.add(view.findViewById(R.id.title_bottom5));
        titles.add(view.findViewById(R.id.title_bottom6));
        layout1 = view.findViewById(R.id.metroview1);
        layouts.add(layout1);
        layouts.add(view.findViewById(R.id.metroview2));
        layouts.add(view.findViewById(R.id.metroview3));
        layouts.add(view.findViewById(R.id.metroview4));
        layouts.add(view.findViewById(R.id.metroview5));
        layouts.add(view.findViewById(R.id.metroview6));
        // Each card gets its own focus listener built with its index i, so the shared title list
        // can be updated relative to that card.
        for (int i = 0; i < layouts.size(); i++) {
            RelativeLayout layout = layouts.get(i);
            layout.setOnClickListener(mView -> {
                    // The stored IS_DETAILS flag set below makes later clicks do nothing while it
                    // stays true, so a quick second press cannot send a second details request.
                    if (SpCfg.getBoolean("IS_DETAILS")) return;
                Object tag = mView.getTag();
                    // A card with no data loaded yet carries no RecommendData tag and ignores
                    // clicks.
                    if (tag instanceof RecommendData) {
                        RecommendData data = (RecommendData) tag;
                        SpCfg.put("IS_DETAILS", true);
                        X5Help.newInstance().sendMsg("newDetails", data.getAssetID());
                    }
                });
            // After the base class clears every other title's focus mark, this card's title is
            // marked focused. The card is scaled to 1.1 with a highlight when it gains focus, or
            // back to 1.0 on a transparent background when it loses focus.
            layout.setOnFocusChangeListener(new OnFocusListener(titles, i) {

                @Override
                public void onFocusChange(View view, boolean hasFocus, AlwaysMarqueeTextView2 textView) {
                    textView.setIsFocused(true);
                    if (hasFocus) {
                        AnimUtil.scaleView(view, 1.1f, 1.1f, R.drawable.img_back_fucs);
                    } else {
                        AnimUtil.scaleView(view, 1.0f, 1.0f, android.R.color.transparent);
                    }
                }
            });
        }
        visible();
        okData();
    }

    /**
     * Focus listener bound to one card index. On any focus change it unmarks every other title,
     * then passes the card's own title to the subclass hook, so after each change only this card's
     * title can remain marked.
     */
    private abstract class OnFocusListener implements View.OnFocusChangeListener {

        private List<AlwaysMarqueeTextView2> textViews;
        private int item;

        OnFocusListener(List<AlwaysMarqueeTextView2> textViews, final int item) {
            this.textViews = textViews;
            this.item = item;
        }


        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int size = textViews.size();
            for (int i = 0; i < size; i++) {
                if (i != item) textViews.get(i).setIsFocused(false);
            }
            onFocusChange(view, hasFocus, textViews.get(item));
        }


        public abstract void onFocusChange(View view, boolean hasFocus, AlwaysMarqueeTextView2 textView);
    }

    private void initUI(List<RecommendData> data) {
        if (data == null || data.size() < 1) return;
        int size = data.size() < 6 ? data.size() : 6;
        for (int i = 0; i < size; i++) {
            RecommendData item = data.get(i);
            titles.get(i).setText(item.getName());
            layouts.get(i).setTag(item);
            GlideUtils.radius(_activity(), item.getPoster(), imgBottoms.get(i));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, it reapplies the layout flags and reloads the cards. When hidden, it
        // cancels the pending focus request and releases images.
        if (!hidden) {
            visible();
            okData();
        } else {
            clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clear();
    }

    @Override
    public void onResume() {  //相当于fragment生命周期的onResume
        super.onResume();
        visible();
        okData();
    }

    @Override
    public void onPause() {   //相当于fragment生命周期的onPause
        super.onPause();
        clear();
    }

    /**
     * Cancels the delayed focus request posted under the liveRecomm tag and detaches Glide from
     * every poster view. It then empties Glide's memory cache and clears its disk cache on a
     * worker thread, because Glide requires clearDiskCache to run off the main thread. Exceptions
     * are printed and swallowed so teardown does not break the lifecycle callback.
     */
    public void clear() {
        Ui.remove("liveRecomm");
        try {
            for (ImageView iv : imgBottoms) {
                Glide.with(_activity()).clear(iv);
            }
            Glide.get(_activity()).clearMemory();
            Glide glide = Glide.get(_activity());
            ThreadUtils.thread(() -> {
                try {
                    glide.clearDiskCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sets focus and visibility in two passes. First the back button is made focusable, the title
     * bar shown and the button focused; then isMenu overrides that. With isMenu true the title bar
     * is hidden, the back button made unfocusable and the first card focused after 500 ms;
     * otherwise the back button gets focus after 500 ms. isRecomm then shows or hides the card
     * row, and links down-focus from the back button to the first card only when the row is
     * visible.
     */
    private void visible() {
        back_button.setFocusable(true);
        rlTitle.setVisibility(View.VISIBLE);
        back_button.setNextFocusDownId(0);
        back_button.requestFocus();
        if (isMenu) {
            back_button.setFocusable(false);
            rlTitle.setVisibility(View.GONE);
            // Shares the liveRecomm tag that clear() passes to Ui.remove.
            Ui.delayed("liveRecomm", () -> layout1.requestFocus(), 500L);
        } else {
            back_button.setFocusable(true);
            rlTitle.setVisibility(View.VISIBLE);
            Ui.delayed("liveRecomm", () -> back_button.requestFocus(), 500L);
        }
        if (isRecomm) {
            rlRecomms.setVisibility(View.VISIBLE);
            back_button.setNextFocusDownId(R.id.metroview1);
        } else {
            back_button.setNextFocusDownId(0);
            rlRecomms.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the cards off the main thread. It first detaches Glide from the posters, then fetches
     * the recommendation list. For at most the first six items it loads a rounded poster bitmap on
     * this worker thread, then posts title, tag and bitmap to the UI thread. With eight items,
     * cards 1 to 6 are filled; with four items, cards 5 and 6 keep whatever title and tag they had
     * before. A null or empty list changes nothing.
     */
    private void  okData() {
        ThreadUtils.thread(() -> {
            try {
                for (ImageView iv : imgBottoms) {
                    Glide.with(_activity()).clear(iv);
                }
            } catch (Exception e) {
            }
            List<RecommendData> liveRecommendData = Net.getLiveRecommendData();
            if (liveRecommendData != null && liveRecommendData.size() >= 1) {
                int size = liveRecommendData.size() < 6 ? liveRecommendData.size() : 6;
                for (int i = 0; i < size; i++) {
                    RecommendData data = liveRecommendData.get(i);
                    Bitmap bitmap = GlideUtils.radius(_activity(), data.getPoster());
                    // Copied into a final local because the posted lambda cannot capture the
                    // changing loop variable.
                    int index = i;
                    Ui.run(() -> {
                        titles.get(index).setText(data.getName());
                        layouts.get(index).setTag(data);
                        imgBottoms.get(index).setImageBitmap(bitmap);
                    });
                }
            }
        });
    }

}
