package androidx.recyclerview.widget;

import android.view.ViewGroup;

/**
 * Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: the code only checks for
 * its LayoutParams and sets them full-span; the RecyclerView gives such an item a whole line.
 */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        boolean mFullSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }
    }
}
