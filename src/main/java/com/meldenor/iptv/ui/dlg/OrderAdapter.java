package com.meldenor.iptv.ui.dlg;

import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldenor.iptv.net.Entity.LivePackageEntity;
import com.meldenor.iptv.util.anim.AnimUtil;
import com.brivetor.oange.R;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private List<LivePackageEntity> mListOfApps;
    private int width = 200;

    public void notify(List<LivePackageEntity> listOfApps, int moren) {
        mListOfApps = listOfApps;
        width = moren;
        notifyDataSetChanged();
    }

    public void notify(List<LivePackageEntity> listOfApps) {
        mListOfApps = listOfApps;
        notifyDataSetChanged();
    }

    public LivePackageEntity getItem(int pos) {
        if (mListOfApps != null && pos < mListOfApps.size()) {
            return mListOfApps.get(pos);
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.bind(mListOfApps.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mListOfApps == null ? 0 : mListOfApps.size();
    }


    public void setScan(View view, boolean hasFocus) {
        if (hasFocus) {
            AnimUtil.scaleView(view, 1.1f, 1.2f);
        } else {
            AnimUtil.scaleView(view, 1.0f, 1.0f);
        }
        view.setSelected(hasFocus);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private TextView tvIOPackegePrice;
        private int currentPosition = 0;
        private LinearLayout llIO;

        ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tvIOPackegeName);
            tvIOPackegePrice = itemView.findViewById(R.id.tvIOPackegePrice);
            llIO = itemView.findViewById(R.id.llIO);
        }

        private void bind(LivePackageEntity item, int position) {
            currentPosition = position;
            mTextView.setText(item.getName());
            String strHtml = String.format("¥%s/%s", item.getPrice(), "<del>" + item.getOrPrice() + "</del>");
            tvIOPackegePrice.setText(Html.fromHtml(strHtml));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, currentPosition);
                    }
                }
            });
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (mOnItemKeyListener != null) {
                        mOnItemKeyListener.OnItemKey(v, keyCode, event, currentPosition);
                    }
                    return false;
                }
            });
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    itemView.setBackgroundResource(hasFocus ? R.drawable._focus : R.drawable.transparent);
                    setScan(llIO, hasFocus);
                }
            });
        }

    }

    public interface OnItemSelectListener {
        void onItemSelect(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemKeyListener {
        void OnItemKey(View view, int keyCode, KeyEvent event, int position);
    }

    private OnItemSelectListener mOnItemSelectListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemKeyListener mOnItemKeyListener;

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemKeyListener(OnItemKeyListener onItemKeyListener) {
        mOnItemKeyListener = onItemKeyListener;
    }
}
