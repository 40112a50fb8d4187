/*
 * Holds one activity's fragments and steps each, one state at a time, up or down to the host's
 * state, capped at CREATED for detached and NONE for removed ones.
 */
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.fragment.app.FragmentManager: keeps the fragments of one activity and moves
 * each to the activity's state (attach/create, view in its container, resume) or back down.
 * Changes run at once; the tab host and the pager adapter use them.
 */
public class FragmentManager {
    static final int NONE = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    private final FragmentActivity mHost;
    private final List<Fragment> mAdded = new ArrayList<>();
    private int mState = NONE;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    /** Follows the host activity's lifecycle. */
    void dispatch(int state) {
        mState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f);
        }
    }

    void add(Fragment f, ViewGroup container) {
        f.mContainer = container;
        f.mRemoved = false;
        f.mDetached = false;
        mAdded.add(f);
        moveToState(f);
    }

    Fragment findFragmentByTag(String tag) {
        for (Fragment f : mAdded) {
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    void remove(Fragment f) {
        f.mRemoved = true;
        moveToState(f);
        mAdded.remove(f);
    }

    /** Drops the fragment's view but keeps the fragment. */
    void detach(Fragment f) {
        f.mDetached = true;
        moveToState(f);
    }

    void attach(Fragment f) {
        f.mDetached = false;
        moveToState(f);
    }

    private void moveToState(Fragment f) {
        int target = f.mRemoved ? NONE : f.mDetached ? Math.min(mState, CREATED) : mState;
        while (f.mState < target) {
            // Reaching STARTED calls nothing here, unlike the library, where the fragment's
            // onStart runs between view creation and resume, and onStop on the way down.
            switch (++f.mState) {
                case CREATED:
                    f.mHost = mHost;
                    f.mManager = this;
                    f.onAttach(mHost);
                    f.onCreate(null);
                    break;
                case VIEW_CREATED:
                    f.mView = f.onCreateView(mHost.getLayoutInflater(), f.mContainer, null);
                    if (f.mView != null && f.mContainer != null) {
                        f.mContainer.addView(f.mView);
                    }
                    break;
                case RESUMED:
                    f.onResume();
                    break;
            }
        }
        while (f.mState > target) {
            switch (f.mState--) {
                case RESUMED:
                    f.onPause();
                    break;
                case VIEW_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mContainer != null) {
                        f.mContainer.removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                case CREATED:
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    f.mManager = null;
                    break;
            }
        }
    }
}
