package androidx.recyclerview.widget;

import android.content.Context;

/**
 * Stand-in for androidx.recyclerview.widget.LinearLayoutManager: one item per line, lines along
 * the orientation, optionally reversed, stacked from the end or scrolled to an item.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    public void setReverseLayout(boolean reverseLayout) {
        mReverseLayout = reverseLayout;
        requestLayout();
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        mStackFromEnd = stackFromEnd;
        requestLayout();
    }

    /** Scrolls so the item at position starts offset pixels from the start of the view. */
    public void scrollToPositionWithOffset(int position, int offset) {
        mAnchorPosition = position;
        mAnchorOffset = offset;
        requestLayout();
    }
}
