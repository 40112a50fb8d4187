/*
 * Measuring gives each holder its line, column and insets, and onLayout only places children from
 * those values, so child i and holder i must stay in step, as bindAll keeps them. Unlike the
 * library, every item is a child at once, and the LayoutManager only holds the settings this class
 * lays out by.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.recyclerview.widget.RecyclerView: makes and binds one holder per item of its
 * adapter (a holder is kept and bound again while its position keeps the same view type) and lays
 * the item views out in lines along its LayoutManager's orientation, each line split into the
 * manager's spans. Nothing is recycled and nothing scrolls by touch.
 */
public class RecyclerView extends ViewGroup {
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final State mState = new State();
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private int mCell, mContentMain;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every pass measures the items anyway, so this changes nothing here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        layout.mRecyclerView = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
            adapter.onAttachedToRecyclerView(this);
        }
        bindAll();
    }

    /** Child i is the item view of position i. */
    @SuppressWarnings("unchecked")
    void bindAll() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder holder = i < mHolders.size() ? mHolders.get(i) : null;
            boolean created = holder == null || holder.mItemViewType != type;
            if (created) {
                if (holder != null) {
                    removeViewAt(i);
                    mHolders.remove(i);
                }
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
                mHolders.add(i, holder);
            }
            holder.mPosition = i;
            mAdapter.onBindViewHolder(holder, i);
            if (created) {
                addView(holder.itemView, i);
                mAdapter.onViewAttachedToWindow(holder);
            }
        }
        while (mHolders.size() > count) {
            mHolders.remove(count);
            removeViewAt(count);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        boolean vertical = mLayout.mOrientation == LinearLayoutManager.VERTICAL;
        int spans = mLayout.mSpanCount;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        boolean crossFree = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED;
        // Each cell gets the whole-pixel share and the remainder stays unused: 100 px over 3 spans
        // gives cells of 33 px with 1 px left over, where the library spreads the remainder over
        // the cells.
        int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / spans;
        int line = 0, lineSize = 0, col = 0, crossUsed = 0, widest = 0;
        Rect offsets = new Rect(), r = new Rect();
        int n = getChildCount();
        for (int k = 0; k < n; k++) {
            int p = mLayout.mReverseLayout ? n - 1 - k : k;
            View child = getChildAt(p);
            ViewHolder holder = mHolders.get(p);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // A span size above the span count is cut to the count here, where the library's
            // GridLayoutManager throws; the full-span flag gives a whole line under any manager
            // here, while the library reads it only in StaggeredGridLayoutManager.
            int span = lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && ((StaggeredGridLayoutManager.LayoutParams) lp).mFullSpan ? spans
                    : Math.min(spans, mLayout.spanSize(p));
            if (col + span > spans) {
                line += lineSize;
                lineSize = 0;
                col = 0;
            }
            offsets.setEmpty();
            for (ItemDecoration decor : mDecorations) {
                r.setEmpty();
                decor.getItemOffsets(r, child, this, mState);
                offsets.set(offsets.left + r.left, offsets.top + r.top, offsets.right + r.right, offsets.bottom + r.bottom);
            }
            int leftInset = offsets.left + lp.leftMargin, topInset = offsets.top + lp.topMargin;
            int insetW = leftInset + offsets.right + lp.rightMargin;
            int insetH = topInset + offsets.bottom + lp.bottomMargin;
            int crossChild = crossFree ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cell * span, MeasureSpec.EXACTLY),
                            vertical ? insetW : insetH, vertical ? lp.width : lp.height);
            int mainDim = vertical ? lp.height : lp.width;
            int mainAvail = Math.max(0, MeasureSpec.getSize(mainSpec) - mainPad - (vertical ? insetH : insetW));
            int mainChild = mainDim >= 0 ? MeasureSpec.makeMeasureSpec(mainDim, MeasureSpec.EXACTLY)
                    : mainDim == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(mainSpec) != MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(mainAvail, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(vertical ? crossChild : mainChild, vertical ? mainChild : crossChild);
            int childCross = vertical ? child.getMeasuredWidth() + insetW : child.getMeasuredHeight() + insetH;
            int childMain = vertical ? child.getMeasuredHeight() + insetH : child.getMeasuredWidth() + insetW;
            holder.mCol = col;
            holder.mLine = line;
            holder.mCrossInset = vertical ? leftInset : topInset;
            holder.mMainInset = vertical ? topInset : leftInset;
            crossUsed = Math.max(crossUsed, col * cell + childCross);
            widest = Math.max(widest, (childCross + span - 1) / span);
            lineSize = Math.max(lineSize, childMain);
            col += span;
        }
        mCell = crossFree ? widest : cell;
        mContentMain = line + lineSize;
        int crossSize = resolveSize((crossFree ? widest * spans : crossUsed) + crossPad, crossSpec);
        int mainSize = resolveSize(mContentMain + mainPad, mainSpec);
        setMeasuredDimension(vertical ? crossSize : mainSize, vertical ? mainSize : crossSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        boolean vertical = mLayout.mOrientation == LinearLayoutManager.VERTICAL;
        int mainSize = vertical ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        // Filled from the end (reversed, or stacked from the end, not both), the list sits against
        // the end of the view or, when longer, shows its end.
        boolean fromEnd = mLayout.mReverseLayout != mLayout.mStackFromEnd;
        int shift = fromEnd ? Math.max(0, mainSize - mContentMain) : 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder holder = mHolders.get(i);
            int cross = holder.mCol * mCell + holder.mCrossInset;
            int main = shift + holder.mLine + holder.mMainInset;
            int left = getPaddingLeft() + (vertical ? cross : main);
            int top = getPaddingTop() + (vertical ? main : cross);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        int scroll = fromEnd ? mContentMain - mainSize : 0;
        int anchor = mLayout.mAnchorPosition;
        if (anchor >= 0 && anchor < mHolders.size()) {
            scroll = Math.min(mHolders.get(anchor).mLine - mLayout.mAnchorOffset, mContentMain - mainSize);
        }
        scroll = Math.max(0, scroll);
        // Shows the anchor or the end by scrolling the view itself, so getScrollX and getScrollY
        // change; the library's RecyclerView ignores scrollTo and moves its children instead.
        scrollTo(vertical ? 0 : scroll, vertical ? scroll : 0);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children get plain MarginLayoutParams here, and checkLayoutParams accepts any of them;
        // the library uses RecyclerView.LayoutParams made through its LayoutManager.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        /** Called once the holder's view has been added to the RecyclerView. */
        public void onViewAttachedToWindow(VH holder) {
        }

        /** Binds every item again now. */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.bindAll();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1, mItemViewType;
        int mCol, mLine, mCrossInset, mMainInset; // where the last measure put the item

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }
    }

    /** Decides the orientation and spans of the layout; the RecyclerView places the items. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mOrientation = LinearLayoutManager.VERTICAL;
        int mSpanCount = 1;
        boolean mReverseLayout, mStackFromEnd;
        int mAnchorPosition = -1, mAnchorOffset;

        int spanSize(int position) {
            return 1;
        }

        void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }
    }

    /** Offsets around each item view, and drawing under the items. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }

    /** Passed to the decorations; it carries nothing here. */
    public static class State {
    }
}
