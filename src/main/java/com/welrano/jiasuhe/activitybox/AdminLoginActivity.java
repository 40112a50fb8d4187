/*
 * Lets a user log in to the box as administrator with a password, and can remember that password
 * in shared preferences. onCreate restores the remember flag and any stored password into the
 * field. The login button passes the typed text to getAdminLogin, which sends the "admin_login"
 * request through the presenter. If the presenter's Retrofit is not ready, it rebuilds the
 * presenter and retries through AdminLoginHandler 3000 ms later. The presenter answers through
 * onPresenterResult or onPresenterError; on status 1 the password may be stored, the keyboard is
 * hidden and the activity closes.
 */
package com.welrano.jiasuhe.activitybox;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.presenter.BoxSpeedPresenter;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.jaeger.library.StatusBarUtil;

import java.lang.ref.WeakReference;

public class AdminLoginActivity extends AppCompatActivity implements OnClickListener, DlophinView {
    /**
     * The "what" code of the delayed login retry; the message's obj carries the password string to
     * resend.
     */
    private static final int MESSAGE_LOGIN_BOX = 10001;
    private ImageView iv_back, iv_remeber_password;
    private EditText et_password;
    private TextView tv_remeber_password;
    private Button bt_login;
    /**
     * Mirrors the stored remember flag: each toggle writes it back at once, and onPresenterResult
     * reads it to decide whether to save the password.
     */
    private boolean is_remeber_password = false;
    /**
     * The last text submitted by the login button, kept so onPresenterResult can compare and store
     * it; null until the first press.
     */
    private String password;
    private BoxSpeedPresenter presenter;
    private AdminLoginHandler handler;
    private String pass_word;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        setContentView(R.layout.activity_admin_login);
        presenter = new BoxSpeedPresenter(this);
        // The handler must exist before any login attempt, because getAdminLogin posts its retries
        // to it.
        handler = new AdminLoginHandler(this);
        initView();
        is_remeber_password = SharedPreferencesUtils.getIsRemeberAdminPassword();
        refreshRemeberPassword(is_remeber_password);
        pass_word = SharedPreferencesUtils.getAdminPassword();
        if (pass_word != null && !pass_word.equals("")) {
            et_password.setText(pass_word);
            // Puts the cursor after the last character of the prefilled password, for example at
            // index 6 for a six-character password.
            et_password.setSelection(pass_word.length());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued retry so no delayed login request is sent after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Static, and holds the activity only weakly, so a queued retry does not keep a closed screen
     * in memory; if the activity is gone the message is ignored.
     */
    private static class AdminLoginHandler extends Handler {
        private WeakReference<AdminLoginActivity> activityWeakReference;

        AdminLoginHandler(AdminLoginActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            switch (type){
                case MESSAGE_LOGIN_BOX:
                    AdminLoginActivity activity = activityWeakReference.get();
                    if (activity != null) {
                        activity.getAdminLogin((String) msg.obj);
                    }
                    break;

                    default:
            }
        }
    }

    private void getAdminLogin(String password) {
        // When the presenter reports its Retrofit ready, the request is sent at once.
        if (presenter.isRetorfitReady) {
            presenter.sendRequest(this, "admin_login", null, -1, -1, password, -1);
        } else {
            // Otherwise a fresh presenter is built and the same password is reposted for 3000 ms
            // later; that message calls this method again, so the attempt repeats every 3 s until
            // a presenter is ready.
            presenter = new BoxSpeedPresenter(this);
            Message message = new Message();
            message.obj = password;
            message.what = MESSAGE_LOGIN_BOX;
            handler.sendMessageDelayed(message, 3000);
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_remeber_password = findViewById(R.id.iv_remeber_password);
        et_password = findViewById(R.id.et_password);
        tv_remeber_password = findViewById(R.id.tv_remeber_password);
        bt_login = findViewById(R.id.bt_login);
        iv_back.setOnClickListener(this);
        iv_remeber_password.setOnClickListener(this);
        tv_remeber_password.setOnClickListener(this);
        bt_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_remeber_password:
                // Turning remember off also stores an empty password, so the next onCreate leaves
                // the field blank; turning it on saves nothing until a later successful login.
                if (is_remeber_password) {
                    is_remeber_password = false;
                    SharedPreferencesUtils.setAdminPassword("");
                } else {
                    is_remeber_password = true;
                }
                SharedPreferencesUtils.setIsRemeberAdminPassword(is_remeber_password);
                refreshRemeberPassword(is_remeber_password);
                break;
            // The label toggles exactly as the checkbox icon does, so both views change one shared
            // state.
            case R.id.tv_remeber_password:
                if (is_remeber_password) {
                    is_remeber_password = false;
                    SharedPreferencesUtils.setAdminPassword("");
                } else {
                    is_remeber_password = true;
                }
                SharedPreferencesUtils.setIsRemeberAdminPassword(is_remeber_password);
                refreshRemeberPassword(is_remeber_password);
                break;
            case R.id.bt_login:
                password = et_password.getText().toString();
                // An empty field shows an error dialog and sends no request.
                if (password != null && !password.equals("")) {
                    getAdminLogin(password);
                } else {
                    DialogUtil.showCustomSingleDialog(this, "密码不能为空", 2);
                }
                break;

                default:
        }
    }

    /**
     * Picks the selected or default check icon; called once at startup and after every toggle.
     */
    private void refreshRemeberPassword(boolean b) {
        if (b) {
            iv_remeber_password.setImageDrawable(getDrawable(R.mipmap.icon_check_select));
        } else {
            iv_remeber_password.setImageDrawable(getDrawable(R.mipmap.icon_check_default));
        }
    }

    @Override
    public void onPresenterResult(Object response) {
        final Response p = (Response) response;
        // Responses for other methods are ignored here.
        if (p.getMethod().equals("admin_login")) {
            if (p.getStatus() == 1) {
                // The password is saved only while remember is on and it differs from the one
                // currently stored.
                String saved = SharedPreferencesUtils.getAdminPassword();
                // For example, with remember on, a stored "abc" and a successful login with
                // "abcd", "abcd" replaces it; a second login with "abcd" writes nothing. A null
                // stored value counts as different.
                if ((saved == null || !saved.equals(password)) && is_remeber_password) {
                    SharedPreferencesUtils.setAdminPassword(password);
                }
                // Hides the soft keyboard attached to the password field's window before the
                // activity closes.
                InputMethodManager imm = (InputMethodManager) et_password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);// 强制隐藏键盘
                }
                finish();
            } else {
                // Any status other than 1 is reported as a wrong password, and the screen stays
                // open for another try.
                DialogUtil.showCustomSingleDialog(this, "密码错误", 2);
            }
        }
    }

    @Override
    public void onPresenterError(Object error) {
        // Only errors whose string form contains "admin_login" are shown; errors from other
        // requests produce no dialog.
        if (error.toString().contains("admin_login")) {
            DialogUtil.showCustomSingleDialog(this, "登录失败，请稍后重试", 2);
        }
    }
}
