/*
 * Ignores every result and, as DlophinView, reacts only to errors. A Response error is shown as a
 * toast of its method name.
 */
package com.welrano.jiasuhe.ui.presenter;

import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.presenter.BaseNewPresenter;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.ui.model.HomeModer;
import com.welrano.jiasuhe.util.UIUtils;

public class HomePresenter extends BaseNewPresenter<HomeModer> implements DlophinView {

    public HomePresenter(HomeModer view) {
        super(view);
    }


    @Override
    public void onPresenterResult(Object entity) {
        if (entity instanceof Response) {

        }
    }
    @Override
    public void onPresenterError(Object entity) {

        // Errors that are not Response objects are silently ignored.
        if (entity instanceof Response) {
            Response response = (Response) entity;
            UIUtils.showToast(response.getMethod());
        }
    }


}
