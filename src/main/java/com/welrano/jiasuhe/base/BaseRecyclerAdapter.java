/*
 * Abstract RecyclerView adapter that keeps its items in a public list and leaves view-holder
 * creation and binding to subclasses through onCreate and onBind. An optional header view takes
 * adapter position 0 and shifts every data item down by one. Item count, view type, binding and
 * grid span sizing therefore all check for the header before mapping positions. Binding attaches
 * whichever click and long-click listeners were set beforehand. A stored Activity backs the
 * broadcast helpers, which send nothing if it was never set.
 */
package com.welrano.jiasuhe.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list in which index i appears at adapter position i, or i+1 when a header is
     * present; code that changes it directly must notify the adapter itself.
     */
    public List<T> mDatas = new ArrayList<>();

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_MUTIL_GRID = 3;
    /**
     * These layout constants for getLayoutManager form a separate set from the view types, so
     * TYPE_HORIZONTAL equals TYPE_NORMAL and TYPE_VERTICAL equals TYPE_HEADER without conflict.
     */
    public static final int TYPE_HORIZONTAL = 1;
    public static final int TYPE_VERTICAL = 0;

    /**
     * Column counts that getLayoutManager uses for TYPE_GRID and TYPE_MUTIL_GRID.
     */
    private static final int GRID_SPAN_COUNT = 2;
    private static final int GRID_SPAN_MUTIL_COUNT = 3;

    private View mHeaderView;
    private View mFooterView;

    private List<View> mHeaderViews;
    private Activity activity;
    /**
     * Receives the index into mDatas, not the adapter position, together with the item at that
     * index.
     */
    public abstract void onBind(RecyclerView.ViewHolder holder, final int position, final T t);

    /**
     * Called for every view type, including TYPE_HEADER when a header is present.
     */
    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public OnItemClickListener onItemClickListener;
    public OnViewClickListener onViewClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    public OnItemSelectedListener onItemSelectedListener;
    public OnSubItemClickListener onSubItemClickListener;

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSubItemClickListener(OnSubItemClickListener onSubItemClickListener) {
        this.onSubItemClickListener = onSubItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * With isClear the list is replaced, otherwise the new items are appended; a null list throws
     * from addAll, and notifyDataSetChanged rebinds every visible row.
     */
    public void addDatas(List<T> t, boolean isClear) {
        if (isClear) {
            mDatas.clear();
        }
        mDatas.addAll(t);
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a normal item.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == TYPE_HEADER) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header row has no entry in mDatas, so it is never passed to onBind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Example: with a header, layout position 3 maps to mDatas index 2.
        final int pos = getRealPosition(holder);
        final T data = mDatas.get(pos);
        onBind(holder, pos, data);
        if (onItemClickListener != null) {
            // The listener is replaced on every bind, and pos and data are captured now, so a
            // click reports the item bound here even if the list changes later without a rebind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onItemClickListener.onItemClick(pos, data, mDatas);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(pos, data, mDatas);
                    // Returning false leaves the long press unconsumed, so the view may still
                    // deliver a click afterwards.
                    return false;
                }
            });
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data, List<T> total);
    }

    public interface OnSubItemClickListener {
        void OnSubItemClick(int position, Object data);
    }

    public interface OnViewClickListener {
        void onViewClick(int position, int viewType);
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelect(int position, T data, boolean isChecked);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(int position, T data, List<T> total);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The header spans the whole row in a grid
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example on a three-column grid: the header gets span 3 and every other row
                    // gets 1.
                    return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            int position = holder.getLayoutPosition();
            // Only the first laid-out position spans all columns in a staggered grid, which is
            // where a header sits.
            if (position == 0)
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // Example: five items plus a header give six rows.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    protected void jump(Activity activity, Class clz) {

        activity.startActivity(new Intent(activity, clz));
    }

    protected void jumpWithArgs(Activity activity, Class clz, Bundle bd) {
        activity.startActivity(new Intent(activity, clz).putExtras(bd));
    }


    /**
     * Maps a layout constant to a manager: 2 gives a two-column grid, 3 a three-column grid, 1 a
     * horizontal list and 0 a vertical list; any other value falls back to the default vertical
     * LinearLayoutManager.
     */
    public RecyclerView.LayoutManager getLayoutManager( int TYPE, Activity activity) {
        LinearLayoutManager rv = new LinearLayoutManager(activity);
        if (TYPE == TYPE_GRID) {
            return new GridLayoutManager(activity, GRID_SPAN_COUNT);
        }
        if (TYPE == TYPE_HORIZONTAL) {
            rv.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else if (TYPE == TYPE_VERTICAL) {
            rv.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setReverseLayout(false);
        }
        // This check comes after the orientation branch, so for this value the linear manager
        // built above is discarded.
        if (TYPE == TYPE_MUTIL_GRID) {
            return new GridLayoutManager(activity, GRID_SPAN_MUTIL_COUNT);
        }
        return rv;
    }

    /**
     * Holds one item of type T for callers, independent of mDatas.
     */
    private T parentTag;

    public T getParentTag() {
        return parentTag;
    }

    public void setParentTag(T parentTag) {
        this.parentTag = parentTag;
    }

    /**
     * The intent carries only the action and the bundle, so only receivers registered for that
     * action get it; with no Activity set the broadcast is dropped.
     */
    public void sendBroadCast(Bundle bundle, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtras(bundle);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    public void sendBroadCast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }
}
