/*
 * Unlike the library, which makes only the current page and its neighbours within the offscreen
 * limit and places pages side by side, every page is made at once and all but the current one are
 * hidden with GONE.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.viewpager.widget.ViewPager: holds its adapter's pages, made once the pager
 * is in a window and kept when it leaves it, and shows the current page only (no swiping).
 */
public class ViewPager extends FrameLayout {
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private PagerAdapter mAdapter;
    private Object[] mItems;
    private int mCurItem;

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        destroyItems();
        mAdapter = adapter;
        mCurItem = 0;
        if (isAttachedToWindow()) {
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem) {
            return;
        }
        mCurItem = item;
        showCurrent();
        for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
            l.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        populate();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    private void populate() {
        if (mAdapter == null || mItems != null) {
            return;
        }
        mItems = new Object[mAdapter.getCount()];
        for (int i = 0; i < mItems.length; i++) {
            mItems[i] = mAdapter.instantiateItem(this, i);
        }
        showCurrent();
    }

    private void destroyItems() {
        Object[] items = mItems;
        mItems = null;
        for (int i = 0; items != null && i < items.length; i++) {
            mAdapter.destroyItem(this, i, items[i]);
        }
    }

    private void showCurrent() {
        Object current = mItems != null && mCurItem < mItems.length ? mItems[mCurItem] : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(current != null && mAdapter.isViewFromObject(child, current) ? VISIBLE : GONE);
        }
    }
}
