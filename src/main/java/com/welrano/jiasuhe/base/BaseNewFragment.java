package com.welrano.jiasuhe.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrano.jiasuhe.apiplus.presenter.BaseNewPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Base tab page, the fragment twin of AppBaseActivity: the presenter comes from createPresenter
 * in onCreate; onCreateView inflates provideContentViewId into rootView and calls initView,
 * initData, initListener and loadData in that order, once per view.
 */
public abstract class BaseNewFragment<P extends BaseNewPresenter> extends Fragment {

    protected P mPresenter;
    protected View rootView;

    protected abstract P createPresenter();

    protected abstract int provideContentViewId();

    protected abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(provideContentViewId(), container, false);
        initView(rootView);
        initData();
        initListener();
        loadData();
        return rootView;
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void registerEventBus(Object obj) {
        // EventBus throws when an object registers twice, so registration is checked first.
        if (!isEventBusRegisted(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    public void unregisterEventBus(Object obj) {
        if (isEventBusRegisted(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }

    public boolean isEventBusRegisted(Object obj) {
        return EventBus.getDefault().isRegistered(obj);
    }
}
