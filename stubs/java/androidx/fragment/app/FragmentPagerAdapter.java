package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Stand-in for androidx.fragment.app.FragmentPagerAdapter: each page is the fragment getItem
 * returns, added to the manager under a tag made of the pager's id and the position; a pager with
 * that id later takes the fragment already added under the tag (and its view) instead. Pages are
 * detached, not removed, when the pager lets them go.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = mManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            fragment.mTag = tag;
            mManager.add(fragment, container);
        } else if (fragment.mView != null && fragment.mView.getParent() != container) {
            ((ViewGroup) fragment.mView.getParent()).removeView(fragment.mView);
            fragment.mContainer = container;
            container.addView(fragment.mView);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mManager.detach((Fragment) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).mView == view;
    }
}
