/*
 * Unlike the library, it has no headers or footers, so each adapter position is the index into the
 * item list.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x BaseQuickAdapter: a RecyclerView adapter over a
 * list of items, one row layout per item bound by the subclass's convert; shows the empty view
 * while the list is empty, reports row taps and slides rows in from the bottom when asked.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int EMPTY_VIEW = 0x10000555;

    public enum AnimationType { SlideInBottom }

    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private boolean animationEnable;
    private boolean animationFirstOnly = true;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(VH holder, T item);

    /** Shows a copy of the given items. */
    public void setList(Collection<? extends T> list) {
        data = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Shows the given list itself. */
    public void setNewData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The view shown in place of the rows while the list is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    public void setAnimationWithDefault(AnimationType type) {
        // The type is ignored, as SlideInBottom is the only one here, where the library picks
        // among several animations.
        animationEnable = true;
    }

    public void setAnimationFirstOnly(boolean firstOnly) {
        animationFirstOnly = firstOnly;
    }

    private boolean showsEmpty() {
        return data.isEmpty() && emptyLayout != null;
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? EMPTY_VIEW : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            if (emptyLayout.getParent() != null) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            return (VH) new BaseViewHolder(emptyLayout);
        }
        return (VH) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        if (getItemViewType(position) == EMPTY_VIEW) {
            return;
        }
        convert(holder, data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        if (animationEnable && (!animationFirstOnly || position > lastAnimatedPosition)) {
            View view = holder.itemView;
            // New rows are bound before they are measured, so they slide from a tenth of the
            // screen height rather than from their own height as in the library.
            int from = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : view.getResources().getDisplayMetrics().heightPixels / 10;
            ObjectAnimator.ofFloat(view, "translationY", from, 0).setDuration(300).start();
            lastAnimatedPosition = position;
        }
    }
}
