/*
 * Wires three help entries in the root view to this fragment and maps each one to a web address
 * from ConfigsManager. onClick picks the address by view id, and any id other than the first two
 * falls to the notice address. It then passes that address, with the tapped view's text as title,
 * to the presenter. loadData does nothing because the addresses are read at click time.
 */
package com.welrano.jiasuhe.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.base.BaseNewFragment;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.ui.model.FeedbackModer;
import com.welrano.jiasuhe.ui.presenter.FeedbackPresenter;

/**
 * 帮助 tab: each entry opens its help page from the config in the box web view, titled with the
 * entry's text (FeedbackPresenter checks the login first).
 */
public class FeedbackFragment extends BaseNewFragment<FeedbackPresenter> implements FeedbackModer, View.OnClickListener {

    @Override
    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void initListener() {
        rootView.findViewById(R.id.tv_help_1).setOnClickListener(this);
        rootView.findViewById(R.id.tv_help_2).setOnClickListener(this);
        rootView.findViewById(R.id.tv_help_3).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            case R.id.tv_help_1://使用帮助
                url = ConfigsManager.getInstance().getWeb_box_help();
                break;
            case R.id.tv_help_2://加速效果
                url = ConfigsManager.getInstance().getWebSpeedEffectUrl();
                break;
            default://公告
                url = ConfigsManager.getInstance().getNoticeUrl();
                break;
        }
        // The cast relies on every view registered in initListener being a TextView; another view
        // type would throw ClassCastException. The address is looked up on each tap, so a config
        // change applies without reloading.
        mPresenter.checkLoginAndJumpWebview(getActivity(), url, ((TextView) v).getText().toString());
    }
}
