package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment.app.FragmentTabHost: a TabHost whose tabs are fragments. The
 * selected tab's fragment is created on first selection and its view put in the container; the
 * tab left keeps its fragment but loses its view (detach). Nothing is shown before the host is
 * attached to a window.
 */
public class FragmentTabHost extends TabHost {
    private final List<Tab> mTabs = new ArrayList<>();
    private FragmentManager mManager;
    private int mContainerId;
    private Tab mShown;
    private OnTabChangeListener mListener;

    private static final class Tab {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        Tab(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(tabId -> {
            if (isAttachedToWindow()) {
                show(tabId);
            }
            if (mListener != null) {
                mListener.onTabChanged(tabId);
            }
        });
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The TabHost's own content is an empty view; the fragment's view goes into the container.
        tabSpec.setContent(tag -> new View(getContext()));
        mTabs.add(new Tab(tabSpec.getTag(), clss, args));
        super.addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show(getCurrentTabTag());
    }

    private void show(String tabId) {
        Tab next = null;
        for (Tab tab : mTabs) {
            if (tab.tag.equals(tabId)) {
                next = tab;
            }
        }
        if (next == null || next == mShown) {
            return;
        }
        if (mShown != null && mShown.fragment != null) {
            mManager.detach(mShown.fragment);
        }
        mShown = next;
        if (next.fragment != null) {
            mManager.attach(next.fragment);
            return;
        }
        try {
            next.fragment = (Fragment) next.clss.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + next.clss.getName(), e);
        }
        next.fragment.setArguments(next.args);
        mManager.add(next.fragment, (ViewGroup) getRootView().findViewById(mContainerId));
    }
}
