package com.welrano.jiasuhe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrano.jiasuhe.apiplus.presenter.BasePresenter;

/**
 * Base page whose subclass builds its content in getView() (cached) and wires it in initEvent,
 * which runs each time the view is created.
 */
public abstract class BaseSpeedFragment extends Fragment {

    protected abstract BasePresenter[] getPresenters();

    protected abstract void initEvent(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView();
        initEvent(savedInstanceState);
        return view;
    }

    /**
     * Opens cls from activity with the given enter and exit animations (0 for none).
     */
    public void jump(Activity activity, Class<?> cls, int enterAnim, int exitAnim) {
        activity.startActivity(new Intent(activity, cls));
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
