package com.welrano.jiasuhe.ui.fragment;

import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Base of fragments that talk to their host activity through OnFragmentInteractionListener.
 */
public class BaseFragment extends Fragment {

    /**
     * Hands a UI action on to the host; subclasses forward it to their listener.
     */
    public void onButtonPressed(Uri uri) {
    }

    /**
     * Implemented by the activities hosting such a fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
