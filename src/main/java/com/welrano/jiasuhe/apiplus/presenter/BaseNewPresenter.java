/*
 * Holds a view of type V and, on every attach, creates a new BoxSpeedPresenter and SpeedPresenter,
 * passing this presenter itself as their view.
 */
package com.welrano.jiasuhe.apiplus.presenter;

public abstract class BaseNewPresenter<V> {

    protected V mView;
    public BoxSpeedPresenter boxSpeedPresenter;
    public SpeedPresenter speedPresenter;

    public BaseNewPresenter(V view) {
        attachView(view);
    }

    public void attachView(V view) {
        this.mView = view;
        boxSpeedPresenter = new BoxSpeedPresenter(this);
        speedPresenter = new SpeedPresenter(this);
    }
}
