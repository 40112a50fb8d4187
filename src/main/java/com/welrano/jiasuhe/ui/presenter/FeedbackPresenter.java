package com.welrano.jiasuhe.ui.presenter;

import android.app.Activity;
import android.content.Intent;

import com.welrano.jiasuhe.apiplus.presenter.BaseNewPresenter;
import com.welrano.jiasuhe.ui.activity.BoxWebViewActivity;
import com.welrano.jiasuhe.ui.model.FeedbackModer;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.SPUtils;

public class FeedbackPresenter extends BaseNewPresenter<FeedbackModer> {

    public FeedbackPresenter(FeedbackModer view) {
        super(view);
    }

    public void checkLoginAndJumpWebview(Activity mActivity, String url, String title){

        // A missing login response, or a null or empty show name, counts as not logged in. The
        // null check comes first so the later getters never run on a null response.
        if(SPUtils.getLoginResp() == null || SPUtils.getLoginResp().getUser_info().getShow_name() == null ||
                SPUtils.getLoginResp().getUser_info().getShow_name().equals("")){
            DolphinController.jumpToExceptionAct(mActivity);
        }else {
            Intent intent = new Intent(mActivity, BoxWebViewActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("title",title);
            mActivity.startActivity(intent);
        }
    }

}
