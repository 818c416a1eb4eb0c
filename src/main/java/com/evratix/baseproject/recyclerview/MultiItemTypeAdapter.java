/*
 * Base RecyclerView adapter. Subclasses name one row layout and fill each row in convert, while
 * this class creates the holders and routes their taps. The click and long-press handlers are set
 * once per holder; they look up the row's position when the tap happens and pass it to the
 * listener only if reports allows it.
 */
package com.evratix.baseproject.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Rows of one layout over a list; taps and long presses on an enabled row go to the listener. */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context mContext;
    /**
     * The list is held by reference, not copied, so callers must notify the adapter after changing
     * it.
     */
    protected final List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * Used for every row; viewType is ignored.
     */
    protected abstract int getItemLayoutId();

    protected abstract void convert(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * Override to mute rows; a muted row ignores taps and long presses.
     */
    protected boolean isEnabled(int position) {
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous subclass, since ViewHolder is abstract.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false)) {
        };
        holder.itemView.setOnClickListener(v -> {
            if (reports(holder)) {
                mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        // Returns false when the tap is not reported, so the long press is not consumed.
        holder.itemView.setOnLongClickListener(v -> reports(holder) && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
        return holder;
    }

    private boolean reports(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // NO_POSITION appears for a row being removed or before a pending update is laid out, and
        // such taps are dropped.
        return mOnItemClickListener != null && position != RecyclerView.NO_POSITION && isEnabled(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
