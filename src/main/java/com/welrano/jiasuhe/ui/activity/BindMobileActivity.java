/*
 * Collects a phone number and a six-digit SMS code, then passes them to other screens as an
 * EventBus event. The code button checks the number, shows a loading dialog and has getAccBoxInfo
 * build an SmsVerifyCodeReq. getSmsVerifyCode sends that request through SpeedPresenter. If the
 * presenter is not ready, it retries once a second via BindHandler. A successful send reported to
 * onPresenterResult starts a 60-second countdown that locks the button. The country picker, opened
 * with request code 666, sets mCountry86 and mCountryCN, which feed both validation and every
 * request.
 */
package com.welrano.jiasuhe.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.entity.CountryCodeEntity;
import com.welrano.jiasuhe.apiplus.api.entity.DeviceInfoMacEntity;
import com.welrano.jiasuhe.apiplus.api.request.BindPhoneReq;
import com.welrano.jiasuhe.apiplus.api.request.ReBindPhoneReq;
import com.welrano.jiasuhe.apiplus.api.request.SmsVerifyCodeReq;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.BindPhoneResp;
import com.welrano.jiasuhe.apiplus.api.response.BoxLoginResp;
import com.welrano.jiasuhe.apiplus.api.response.GetAccountResp;
import com.welrano.jiasuhe.apiplus.api.response.ReBindPhoneResp;
import com.welrano.jiasuhe.apiplus.api.response.SmsVerifyCodeResp;
import com.welrano.jiasuhe.apiplus.presenter.BoxSpeedPresenter;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.apiplus.utils.ToastUtil;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.constants.EventConstants;
import com.welrano.jiasuhe.model.Bean.PhoneVerifyBean;
import com.welrano.jiasuhe.model.event.ListenerEvent;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.PhoneUtils;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.util.UIUtility;
import com.welrano.jiasuhe.view.CenterDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机页面
 */
public class BindMobileActivity extends AppBaseActivity implements View.OnClickListener,DlophinView, View.OnFocusChangeListener {

    /**
     * 手机号码输入框
     */
    private EditText mobile_et;

    /**
     * 验证码输入框
     */
    private EditText verificationCode_et;

    /**
     * 验证码获取按钮
     */
    private Button verificationCode_btn;

    /**
     * 验证码输入框对应的横线文字
     */
    private TextView tv_line_verify;

    /**
     * 手机输入框对应的横线文字
     */
    private TextView tv_line_phone;

    /**
     * 用户输入的手机号码
     */
    private String mobile_number;

    private ReBindPhoneReq reBindPhoneReq;

    /**
     * Loading dialog for in-flight requests. onPresenterResult, onPresenterError or a failed send
     * close it through dissmissDialog, and onDestroy dismisses and clears it.
     */
    private CenterDialog loadingDialog;

    /**
     * Sends the SMS and bind requests. bind and getSmsVerifyCode replace it whenever
     * isRetorfitReady is false, and the DeviceInfoMacEntity result writes box_mac onto it.
     */
    private SpeedPresenter speedPresenter;
    private BoxSpeedPresenter boxSpeedPresenter;
    /**
     * Kept in a field rather than passed along, so a delayed MESSAGE_BINDMOBILE retry can resend
     * the same request object.
     */
    private BindPhoneReq bindPhineReq;
    /**
     * Written by getAccBoxInfo and by the DeviceInfoMacEntity branch; a MESSAGE_SMSVERIFYCODE
     * retry resends whatever this holds at that moment.
     */
    private SmsVerifyCodeReq smsVerifyCodeReq;
    private BindHandler bindHandler;
    /**
     * Resend countdown started after a successful SMS send. onDestroy cancels it so later ticks no
     * longer touch the button.
     */
    private CountDownTimer codeTimer;

    /**
     * 国家区号显示
     */
    private TextView areacode_tv;
    /**
     * Country code and dialling code of the chosen region, CN and 86 until a country is picked.
     * They always change together, and the dialling code is what PhoneUtils validates against.
     */
    private String mCountryCN = "CN";
    private String mCountry86 = "86";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_img: {
                finishActivity();
            }
            break;
            case R.id.countrycode_ll:{
                Intent intent = new Intent(BindMobileActivity.this, CountryCodeActivity.class);
                // Request code 666 is matched in onActivityResult to read the picked country back.
                startActivityForResult(intent, 666);
            }
                break;
            case R.id.verificationCode_btn:
                // Stored in the field before validation, because getAccBoxInfo and the
                // DeviceInfoMacEntity branch read mobile_number rather than the input.
                mobile_number = mobile_et.getText().toString().trim();
                if (!TextUtils.isEmpty(mobile_number)) {
                    if(PhoneUtils.isPhoneNumberValid(mobile_number,mCountry86)){
                        // onPresenterResult turns clickability off for the countdown and onFinish
                        // turns it back on, so this check gates a new send while the timer runs.
                        if (verificationCode_btn.isClickable()) {
                            showDialog();
                            getAccBoxInfo();
                        }
                    }else{
                        ToastUtil.showToast(this,"请输入正确的手机号");
                    }
                } else {
                    ToastUtil.showToast(this,"请输入手机号");
                }
                break;
            // Confirm and skip_tv share one path, so either runs the full validation in
            // checkToBind.
            case R.id.comfirm_btn:
            case R.id.skip_tv:
                checkToBind();
                break;
        }
    }

    /**
     * Comes from the "phoneType" extra, 0 when absent. The value 1 selects the router-bind SMS
     * type with the caller's uid and the account-bind event; any other value takes the
     * registration path.
     */
    private int phoneType;

    /**
     * Message codes for BindHandler. Each one names the method the handler calls again after the
     * one-second wait.
     */
    private static final int MESSAGE_BINDMOBILE = 1;
    private static final int MESSAGE_SMSVERIFYCODE = 2;
    private static final int MESSAGE_GET_ACCBOX_INFO = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindmobile;
    }

    @Override
    protected String getBarTitle() {
        return null;
    }

    private String mMode;

    @Override
    protected void initVariables() {
        mMode = getIntent().getStringExtra("EXTRA_PHONEOPERATER");
        speedPresenter = new SpeedPresenter(this);
        // The no-argument Handler constructor binds to the looper of the calling thread, so
        // delayed retries run on that thread.
        bindHandler = new BindHandler(this);
        boxSpeedPresenter = new BoxSpeedPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_line_phone = findViewById(R.id.tv_line_phone);
        tv_line_verify = findViewById(R.id.tv_line_verify);

        areacode_tv = findViewById(R.id.areacode_tv);
        LinearLayout countrycode_ll = findViewById(R.id.countrycode_ll);
        mobile_et = findViewById(R.id.mobile_et);
        verificationCode_et = findViewById(R.id.verificationCode_et);
        verificationCode_btn = findViewById(R.id.verificationCode_btn);
        Button comfirm_btn = findViewById(R.id.comfirm_btn);
        ImageView skip_img = findViewById(R.id.skip_img);

        countrycode_ll.setOnClickListener(this);
        verificationCode_btn.setOnClickListener(this);
        comfirm_btn.setOnClickListener(this);
        skip_img.setOnClickListener(this);
        // Both inputs report focus to onFocusChange, which recolours their underline views.
        mobile_et.setOnFocusChangeListener(this);
        verificationCode_et.setOnFocusChangeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker counts. A cancelled pick keeps the current
        // codes, and so does a missing bundle or entity.
        if (requestCode == 666 && resultCode == RESULT_OK){
            Bundle bundle = data.getBundleExtra("COUNTRYBEAN");
            if (bundle != null) {
                // The entity sits under the same key inside the bundle. Example: an entry with
                // phone code 852 sets mCountry86 to 852 and the label to +852.
                CountryCodeEntity.DataBean dataBean = (CountryCodeEntity.DataBean) bundle.get("COUNTRYBEAN");
                if (dataBean != null) {
                    mCountry86 = dataBean.getPhoneCode();
                    mCountryCN = dataBean.getCountryCode();
                    areacode_tv.setText("+"+mCountry86);
                }
            }
        }
    }

    private BoxLoginResp loginResp;
    private String uid;

    @Override
    protected void loadData() {
        // uid is null if the extra is missing. That null then reaches the ROUTER_BIND_PHONE
        // request and the posted bean when phoneType is 1.
        uid = getIntent().getStringExtra("uid");
        phoneType = getIntent().getIntExtra("phoneType", 0);
    }

    /**
     * Builds the SMS request from the current number and codes. phoneType 1 sends
     * ROUTER_BIND_PHONE with uid; anything else sends PHONE_REGISTER with user id "0". The request
     * is stored in the field first so a retry resends it.
     */
    private void getAccBoxInfo() {
        if (phoneType == 1){
            smsVerifyCodeReq = new SmsVerifyCodeReq(mobile_number, mCountryCN, "ROUTER_BIND_PHONE", mCountry86, uid);
        }else {
            smsVerifyCodeReq = new SmsVerifyCodeReq(mobile_number, mCountryCN, "PHONE_REGISTER", mCountry86, "0");
        }
        getSmsVerifyCode(smsVerifyCodeReq);
    }

    /**
     * If the presenter's Retrofit is not ready, a fresh presenter is made and MESSAGE_BINDMOBILE
     * is posted a second later. That retry calls bind(bindPhineReq) and repeats every second until
     * ready. When sendRequest returns false, the dialog is closed here, since otherwise only the
     * presenter callbacks close it.
     */
    private void bind(BindPhoneReq bindPhoneReq) {
        if (!speedPresenter.isRetorfitReady) {
            speedPresenter = new SpeedPresenter(this);
            if (bindHandler == null)
                bindHandler = new BindHandler(this);
            bindHandler.sendEmptyMessageDelayed(MESSAGE_BINDMOBILE, 1000l);
        } else {
            if (!speedPresenter.sendRequest(this, "bind_phone", bindPhoneReq)) {
                dissmissDialog();
            }
        }
    }

    /**
     * Same ready-check and one-second retry as bind, with MESSAGE_SMSVERIFYCODE and the "send_sms"
     * request name; the retry resends the smsVerifyCodeReq field.
     */
    private void getSmsVerifyCode(SmsVerifyCodeReq smsVerifyCodeReq) {
        if (!speedPresenter.isRetorfitReady) {
            speedPresenter = new SpeedPresenter(this);
            if (bindHandler == null)
                bindHandler = new BindHandler(this);
            bindHandler.sendEmptyMessageDelayed(MESSAGE_SMSVERIFYCODE, 1000l);
        } else {
            if (!speedPresenter.sendRequest(this, "send_sms", smsVerifyCodeReq)) {
                dissmissDialog();
            }
        }
    }


    /**
     * Hides the soft keyboard for both inputs, using each one's window token, since either may
     * hold focus when the screen closes.
     */
    private void finishActivity(){
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager)verificationCode_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(verificationCode_et.getWindowToken(), 0);
        }
        InputMethodManager imm2 = (InputMethodManager)mobile_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm2 != null) {
            imm2.hideSoftInputFromWindow(mobile_et.getWindowToken(), 0);
        }
        finish();
    }
    /**
     * Checks in order: number not empty, number valid for mCountry86, then code exactly six
     * characters after trimming. Example: the code "12345" stops at the third check and shows the
     * six-digit toast.
     */
    private void checkToBind() {
        mobile_number = mobile_et.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile_number)) {
            if(PhoneUtils.isPhoneNumberValid(mobile_number,mCountry86)){
                String verificationCode = verificationCode_et.getText().toString().trim();
                if (!TextUtils.isEmpty(verificationCode) && verificationCode.length() == 6) {
                    // The dialog is shown even though finish follows at once; onDestroy dismisses
                    // it.
                    showDialog();
                    PhoneVerifyBean bean = new PhoneVerifyBean();
                    bean.setPhone(mobile_number);
                    bean.setPhone_area_code(mCountry86);
                    bean.setPhone_country_code(mCountryCN);
                    bean.setSms_verify_code(verificationCode);
                    // This path never sends a bind request from this screen. It posts the bean on
                    // EventBus, as EVENT_ACCOUNT_BIND_PHONE with the uid for phoneType 1 and as
                    // EVENT_BIND_PHONE otherwise, then closes.
                    if (phoneType == 1) {
                        bean.setUser_id(uid);
                        EventBus.getDefault().post(new ListenerEvent<>(bean, EventConstants.EVENT_ACCOUNT_BIND_PHONE));
                    } else {
                        EventBus.getDefault().post(new ListenerEvent<>(bean, EventConstants.EVENT_BIND_PHONE));
                    }
                    finish();
                }else {
                    ToastUtil.showToast(this,"请输入正确的六位验证码");
                }
            }else{
                ToastUtil.showToast(this,"请输入正确的手机号");
            }
        } else {
            ToastUtil.showToast(this,"请输入手机号");
        }
    }

    /**
     * Sends a bind request using the user id from the stored box login and an empty fourth
     * argument. It does nothing when no login info is stored.
     */
    private void bindPhone(String phone, String countryCode, String code) {
        GetAccountResp accountResp = SharedPreferencesUtils.getBoxLoginInfo();
        if (accountResp != null){
            bindPhineReq = new BindPhoneReq(accountResp.getUser_id(), phone, countryCode, "", code);
            bind(bindPhineReq);
        }

    }

    /**
     * Each call builds a fresh dialog and keeps only the newest reference, so dissmissDialog and
     * onDestroy reach only the latest one.
     */
    private void showDialog(){
        if (loadingDialog != null){
            loadingDialog = null;
        }
        loadingDialog = DialogUtil.buildLoadingDialog(this);
        if (loadingDialog != null) {
            loadingDialog.showBottomView(false, 100);
        }
    }

    /**
     * Acts only when the dialog exists and is showing, so it can run on every result, error and
     * failed send.
     */
    private void dissmissDialog(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissBottomView();
        }
    }

    /**
     * The focused field's underline turns startcolor2 and the unfocused one color_a6b2cd.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.mobile_et:{
                if (hasFocus){
                    tv_line_phone.setBackgroundColor(getResources().getColor(R.color.startcolor2));
                }else {
                    tv_line_phone.setBackgroundColor(getResources().getColor(R.color.color_a6b2cd));
                }
            }
            break;
            case R.id.verificationCode_et:{
                if (hasFocus){
                    tv_line_verify.setBackgroundColor(getResources().getColor(R.color.startcolor2));
                }else {
                    tv_line_verify.setBackgroundColor(getResources().getColor(R.color.color_a6b2cd));
                }
            }
            break;
        }
    }

    /**
     * Every result first closes the dialog. A Response with errorId 0 is routed by the type of its
     * data. A non-zero errorId shows the server message only when that message is non-empty.
     */
    @Override
    public void onPresenterResult(Object object) {
        dissmissDialog();
        if (object instanceof Response) {
            Response response = (Response) object;
            if (response.getErrorId() == 0) {
                Object data = response.getData();
                if (data instanceof BindPhoneResp){
                    finish();
                }else if (data instanceof ReBindPhoneResp){
                    // Saves loginResp as login info and posts EventMessage 1001 named
                    // EVENTBUS_SINGLE_HEART_BEAT before closing.
                    SharedPreferencesUtils.setLoginInfo(loginResp);
                    EventMessage msg = new EventMessage(1001, "EVENTBUS_SINGLE_HEART_BEAT");
                    EventBus.getDefault().post(msg);
                    finish();
                }else if (data instanceof SmsVerifyCodeResp){
                    String result = ((SmsVerifyCodeResp) data).getResult();
                    // Only the result "success" starts the countdown; any other result leaves the
                    // button clickable with no message.
                    if ("success".equals(result)){
                        verificationCode_btn.setClickable(false);
                        // 60 000 ms in all with 1 000 ms ticks. The label shows whole seconds by
                        // integer division, so 42 500 ms left shows (42).
                        codeTimer = new CountDownTimer(60 * 1000,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                verificationCode_btn.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
                                verificationCode_btn.setBackground(getResources().getDrawable(R.drawable.shape_vertificationcode2));
                            }

                            @Override
                            public void onFinish() {
                                // Restores the label, clickability and the first background, which
                                // opens the send path in onClick again.
                                verificationCode_btn.setText("获取验证码");
                                verificationCode_btn.setClickable(true);
                                verificationCode_btn.setBackground(getResources().getDrawable(R.drawable.shape_vertificationcode));
                            }
                        }.start();
                    }
                }
            } else {
                if(!TextUtils.isEmpty(response.getErrorMsg())){
                    UIUtility.showToast(response.getErrorMsg());
                }
            }
        } else if (object instanceof DeviceInfoMacEntity) {
            // Puts the reported MAC on the speed presenter and sends a ROUTER_BIND_PHONE SMS
            // request. It uses the stored box login's user id and the mobile_number last captured
            // from the input.
            DeviceInfoMacEntity macEntity = (DeviceInfoMacEntity) object;
            String mac = macEntity.getMac();
            speedPresenter.box_mac = mac;
            GetAccountResp accountResp = SharedPreferencesUtils.getBoxLoginInfo();
            smsVerifyCodeReq = new SmsVerifyCodeReq(mobile_number, mCountryCN, "ROUTER_BIND_PHONE", mCountry86,accountResp.getUser_id());
            getSmsVerifyCode(smsVerifyCodeReq);
        }
    }

    @Override
    public void onPresenterError(Object object) {
        // Errors only close the dialog; no message is shown and the countdown is not started.
        dissmissDialog();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pending retry messages are removed so the handler no longer calls bind or
        // getSmsVerifyCode. Then the timer is cancelled and the dialog is dismissed and released.
        super.onDestroy();
        if (bindHandler != null) {
            bindHandler.removeCallbacksAndMessages(null);
        }
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.dismissBottomView();
            loadingDialog = null;
        }
    }

    /**
     * Inner class, so handleMessage calls the enclosing activity's methods directly on the
     * handler's looper thread.
     */
    private class BindHandler extends Handler {

        private WeakReference<Activity> mActivity;

        private BindHandler(Activity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_BINDMOBILE:
                    bind(bindPhineReq);
                    break;
                case MESSAGE_SMSVERIFYCODE:
                    getSmsVerifyCode(smsVerifyCodeReq);
                    break;
                // Unlike the other two codes, this one rebuilds the SMS request from the current
                // fields before sending.
                case MESSAGE_GET_ACCBOX_INFO:
                    getAccBoxInfo();
                    break;
            }
        }
    }
}
