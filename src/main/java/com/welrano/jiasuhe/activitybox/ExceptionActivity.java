/*
 * Shows an error screen for the box in one of two layouts, chosen by the "type" string in the
 * intent's "data" bundle. "acc_error" shows the repair image with support contact rows.
 * "wifi_error", an empty or missing type, or a missing bundle shows the Wi-Fi warning with a retry
 * button. getStartAcc and getWifiInfo send "accon" and "wifistatus" through the presenter, or
 * rebuild it and repost themselves through SpeedMessageHandler every 10 ms until its Retrofit is
 * ready. onPresenterResult closes the screen once a request reports success.
 */
package com.welrano.jiasuhe.activitybox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.presenter.BoxSpeedPresenter;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.view.CenterDialog;
import com.jaeger.library.StatusBarUtil;

import java.lang.ref.WeakReference;

public class ExceptionActivity extends AppCompatActivity implements DlophinView {
    /**
     * The "what" codes for the two self-retrying requests; these messages carry no data.
     */
    private static final int MESSAGE_START_ACC = 3000;
    private static final int MESSAGE_GET_WIFI_INFO = 3002;
    private ImageView iv_net_error, iv_back;
    private TextView tv_net_error, tv_qq, tv_phone;
    private Button bt_net_error;
    /**
     * Replaced with a fresh instance on each not-ready retry; the readiness check always reads
     * whichever instance is current.
     */
    private BoxSpeedPresenter speedPresenter;
    private SpeedMessageHandler speedMessageHandler;
    /**
     * A loading dialog built once in onCreate, shown before an "accon" request and dismissed on
     * that request's result or error.
     */
    private CenterDialog dialog;
    private LinearLayout ll_server_qq, ll_server_phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        setContentView(R.layout.activity_exception);
        Bundle bundle = getIntent().getBundleExtra("data");
        speedMessageHandler = new SpeedMessageHandler(this);
        speedPresenter = new BoxSpeedPresenter(this);
        dialog = DialogUtil.buildLoadingDialogText(this, "正在关闭...");
        initView();
        if (bundle != null) {
            String type = bundle.getString("type");
            if (type != null && !type.equals("")) {
                // Any other non-empty type matches neither branch, so the views keep the state the
                // layout inflates them with.
                if (type.equals("acc_error")) {
                    showAccError();
                } else if (type.equals("wifi_error")) {
                    showWifiError();
                }
            } else {
                showWifiError();
            }
        } else {
            showWifiError();
        }
    }

    private static class SpeedMessageHandler extends Handler {
        /**
         * Held weakly; handleMessage returns early once the activity has been collected, so a
         * pending retry does nothing.
         */
        private WeakReference<ExceptionActivity> speedFragment;

        private SpeedMessageHandler(ExceptionActivity fragment) {
            speedFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            if (speedFragment.get() == null) {
                return;
            }
            switch (type) {
                case MESSAGE_START_ACC:
                    speedFragment.get().getStartAcc();
                    break;
                case MESSAGE_GET_WIFI_INFO:
                    speedFragment.get().getWifiInfo();
                    break;

                default:
            }
        }
    }

    private void initView() {
        iv_net_error = findViewById(R.id.iv_net_error);
        tv_net_error = findViewById(R.id.tv_net_error);
        bt_net_error = findViewById(R.id.bt_net_error);
        ll_server_qq = findViewById(R.id.ll_server_qq);
        ll_server_phone = findViewById(R.id.ll_server_phone);
        tv_qq = findViewById(R.id.tv_qq);
        tv_phone = findViewById(R.id.tv_phone);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void getStartAcc() {
        // When not ready, a new presenter is created and this method runs again 10 ms later
        // through the handler, looping until a presenter reports ready.
        if (!speedPresenter.isRetorfitReady) {
            speedPresenter = new BoxSpeedPresenter(this);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_START_ACC, 10);
        } else {
            speedPresenter.sendRequest(this, "accon", null);
        }
    }

    public void getWifiInfo() {
        // Uses the same 10 ms rebuild-and-retry loop as getStartAcc, but with its own message code
        // so the two loops stay separate.
        if (!speedPresenter.isRetorfitReady) {
            speedPresenter = new BoxSpeedPresenter(this);
            speedMessageHandler.sendEmptyMessageDelayed(MESSAGE_GET_WIFI_INFO, 10);
        } else {
            speedPresenter.sendRequest(this, "wifistatus", null);
        }
    }

    /**
     * Hides the contact rows and their texts and shows the retry button, which asks for the Wi-Fi
     * status again on each press.
     */
    private void showWifiError() {
        iv_net_error.setImageDrawable(getDrawable(R.mipmap.icon_wifi_warming));
        tv_net_error.setText(getString(R.string.please_connect_box_retry));
        tv_qq.setVisibility(View.INVISIBLE);
        tv_phone.setVisibility(View.INVISIBLE);
        ll_server_qq.setVisibility(View.INVISIBLE);
        ll_server_phone.setVisibility(View.INVISIBLE);
        bt_net_error.setVisibility(View.VISIBLE);
        bt_net_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getWifiInfo();
            }
        });
    }

    /**
     * Shows the contact rows and texts, hides the retry button, and points that button at the
     * "accon" request behind the loading dialog.
     */
    private void showAccError() {
        iv_net_error.setImageDrawable(getDrawable(R.mipmap.icon_repair));
        tv_net_error.setText(getString(R.string.please_contactt_box_client_server));
        ll_server_qq.setVisibility(View.VISIBLE);
        ll_server_phone.setVisibility(View.VISIBLE);
        tv_qq.setVisibility(View.VISIBLE);
        tv_phone.setVisibility(View.VISIBLE);
        tv_qq.setText("客服QQ: 100000000");
        tv_phone.setText("客服电话: 0000-0000000");
        bt_net_error.setVisibility(View.INVISIBLE);
        bt_net_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.showBottomView(true, Gravity.BOTTOM);
                getStartAcc();
            }
        });
    }

    @Override
    public void onPresenterResult(Object response) {
        final Response p = (Response) response;
        String method = p.getMethod();
        if (method.equals("accon")) {
            // Dismisses the loading dialog before deciding whether to close, so it is not left on
            // screen whatever the outcome.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissBottomView();
            }
            int state = p.getAcc();
            // The screen closes when either the status or the acc value equals 1; for example,
            // status 0 with acc 1 still finishes. Otherwise the screen stays open.
            if (p.getStatus() == 1 || state == 1) {//请求执行成功
                finish();
            }
        } else if (method.equals("wifistatus")) {
            String ssid = p.getWifiname();
            p.getStatus();
            // A non-empty Wi-Fi name in the response means the box is reachable, and the screen
            // closes; a null or empty name leaves it open for another retry.
            if (ssid != null && !ssid.equals("")) {
                finish();
            }
        }
    }

    @Override
    public void onPresenterError(Object error) {
        // Only "accon" errors are handled, by dismissing the loading dialog; a "wifistatus" error
        // leaves the screen unchanged.
        if (error.toString().contains("accon")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissBottomView();
            }
            //请求失败
        }
    }
}
