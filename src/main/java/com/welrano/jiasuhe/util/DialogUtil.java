/*
 * Builds and wires the app's modal dialogs from layout resources, all as static helpers that take
 * the hosting Activity. Most methods create a CenterDialog or HobomBottomView, show it, look up
 * its child views by id and set their texts. They then attach click listeners that dismiss the
 * dialog and hand off to a listener, an EventBus message, a Handler message, a stored preference
 * or a new Activity. Two static fields hold the update dialog and the pro-time dialog, so a second
 * call is ignored while one is showing. The privacy dialogs form a chain: agreeing opens the
 * push-permission dialog, a first refusal opens a firmer second prompt, and a second refusal exits
 * the process.
 */
package com.welrano.jiasuhe.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.listener.DialogBindBoxListener;
import com.welrano.jiasuhe.listener.DialogListener;
import com.welrano.jiasuhe.model.UMengHelper;
import com.welrano.jiasuhe.model.core.ConfigsManager;
import com.welrano.jiasuhe.model.core.Updater;
import com.welrano.jiasuhe.ui.activity.WebViewActivity;
import com.welrano.jiasuhe.ui.fragment.PhoneSpeedFragment;
import com.welrano.jiasuhe.view.CenterDialog;
import com.welrano.jiasuhe.view.CustomerDialog;
import com.welrano.jiasuhe.view.HobomBottomView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

public class DialogUtil {
    /**
     * Set on the main thread by showUpdateDialog and read by it and by isUpdataBottonViewShow;
     * while it is non-null and showing, showUpdateDialog returns without building another dialog.
     */
    static HobomBottomView mForceUpdataBottomView;
    /**
     * Holds the last dialog built by showProtimeDialog; while it is showing, further calls return
     * early, and the button listeners dismiss through this field.
     */
    private static CenterDialog mProtimeDialog;
    //弹窗类型
    public final static String DIALOG_ACCOUNTBAN = "DIALOG_ACCOUNTBAN";
    /**
     * Dialog types compared with equals in showNoticeDialog to choose the title and what the
     * buttons do; any other string gets a plain message dialog whose confirm button only dismisses
     * it.
     */
    public final static String DIALOG_REMOTE_LOGIN = "DIALOG_REMOTE_LOGIN";
    public final static String DIALOG_LOGOUT = "DIALOG_LOGOUT";
    public final static String DIALOG_LOGIN = "DIALOG_LOGIN";
    public final static String DIALOG_RECHARGE = "DIALOG_RECHARGE";
    public final static String DIALOG_RECHARGE_NOTITLE = "DIALOG_RECHARGE_NOTITLE";
    public final static String DIALOG_EXPIRE = "DIALOG_EXPIRE";
    public final static String DIALOG_SWITCH_NOWIFI = "DIALOG_SWITCH_NOWIFI";
    public static final String DIALOG_SIMULATORSETTING_ROUTER = "DIALOG_SIMULATORSETTING_ROUTER";
    public static final String DIALOG_SIMULATORSETTING_PACKAGE = "DIALOG_SIMULATORSETTING_PACKAGE";

    /**
     * Icon selectors for showCustomSingleDialog; NONE hides the image view, and the other values
     * each map to a mipmap icon.
     */
    public final static int DIALOG_ICON_NONE = 0;
    public final static int DIALOG_ICON_CORRECT = 1;
    public final static int DIALOG_ICON_WARNING = 2;
    public final static int DIALOG_ICON_ERROR = 3;
    public final static int DIALOG_ICON_VIP = 4;


    /**
     * 下载提示
     */
    public static void showDownloadDialog(final Activity mActivity) {
        // A null or finishing Activity cannot host a window, so nothing is shown.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        final CenterDialog bottomView = new CenterDialog(mActivity, R.style.BottomViewTheme_Defalut, R.layout.download_dialog);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        // The download flag is stored as soon as the dialog appears, before the user picks either
        // button.
        SharedPreferencesUtils.setIsDownload(true);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        final TextView exit_tv = view.findViewById(R.id.exit_tv);
        final TextView comfirm_tv = view.findViewById(R.id.comfirm_tv);
        comfirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
                // Dismisses first, then starts the APK download from the URL held by
                // ConfigsManager, through DownLoadApkUtil.
                DownLoadApkUtil.downLoadApk(mActivity, ConfigsManager.getInstance().getHaitunDownloadUrl());
            }
        });
        exit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });

    }

    /**
     * 自定义单向按钮弹窗
     *
     * @param activity
     * @param showContent
     * @param type
     */
    public static void showCustomSingleDialog(Activity activity, String showContent, int type) {
        // Shorthand with the default button text, no listener and a dialog that cannot be
        // cancelled.
        showCustomSingleDialog(activity, showContent, null, type, null, false);
    }

    public static void showCustomSingleDialog(Activity activity, String showContent, String certainBtnStr, int type, final DialogListener listener, boolean isCanCancel) {
        // Returns without a dialog when the message is null or empty; the activity itself must be
        // non-null here, unlike in showDownloadDialog.
        if (activity.isFinishing() || TextUtils.isEmpty(showContent)) {
            return;
        }
        final CenterDialog bottomView = new CenterDialog(activity, R.style.BottomViewTheme_Defalut, R.layout.dialog_custom_single);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(isCanCancel);
        View view = bottomView.getView();
        ImageView imageView = view.findViewById(R.id.sign_img);
        // Default icon, which also stays for a type outside 0..4 because the switch has no default
        // branch; for DIALOG_ICON_NONE the view is hidden but still receives this image.
        int res = R.mipmap.tc_icon_finish;
        switch (type) {
            case DIALOG_ICON_NONE:
                imageView.setVisibility(View.GONE);
                break;
            case DIALOG_ICON_CORRECT:
                res = R.mipmap.tc_icon_finish;
                break;
            case DIALOG_ICON_WARNING:
                res = R.mipmap.tc_icon_problem;
                break;
            case DIALOG_ICON_ERROR:
                res = R.mipmap.tc_icon_fail;
                break;
            case DIALOG_ICON_VIP:
                res = R.mipmap.icon_vip_log;
                break;
        }
        imageView.setImageResource(res);
        TextView contentTv = view.findViewById(R.id.context_tv);
        contentTv.setText(showContent);
        TextView confirmBtn = view.findViewById(R.id.comfirm_tv);
        // A null or empty label falls back to the confirm string resource.
        if (TextUtils.isEmpty(certainBtnStr)) {
            confirmBtn.setText(R.string.confirm);
        } else {
            confirmBtn.setText(certainBtnStr);
        }
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, so the dialog is still on screen when it
                // runs; with a null listener the button just closes the dialog.
                if (listener != null) {
                    listener.positive();
                }
                bottomView.dismissBottomView();

            }
        });
    }


    /**
     * 提示弹窗
     */
    public static void showDialog(final Activity activity, String title, String msg, final DialogListener listener) {
        // Same guard as showCustomSingleDialog: an empty msg shows nothing, while an empty title
        // only hides the title view.
        if (activity.isFinishing() || TextUtils.isEmpty(msg)) {
            return;
        }
        final CenterDialog bottomView = new CenterDialog(activity, R.style.BottomViewTheme_Defalut, R.layout.dialog_dialog_box);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        TextView contentTexts = view.findViewById(R.id.context_tv);
        contentTexts.setText(msg);
        TextView certainBtn = view.findViewById(R.id.comfirm_tv);
        certainBtn.setText(R.string.confirm);
        View closeBtn = view.findViewById(R.id.continueclose);
        // The close view dismisses without calling the listener, so positive() fires only from the
        // confirm button.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });
        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.positive();
                }
                bottomView.dismissBottomView();
            }
        });
    }

    /**
     * WiFi密码输入弹窗
     */
    public static void showBindBox(final Activity activity, String msg, final DialogBindBoxListener listener) {
        // An empty msg means no dialog; the listener alone decides what confirm does.
        if (activity.isFinishing() || TextUtils.isEmpty(msg)) {
            return;
        }
        final CenterDialog bottomView = new CenterDialog(activity, R.style.BottomViewTheme_Defalut, R.layout.dialog_bind_box);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        final EditText et_password = view.findViewById(R.id.et_password);
        final TextView tv_hint = view.findViewById(R.id.tv_hint);
        TextView contentTexts = view.findViewById(R.id.context_tv);
        contentTexts.setText(msg);
        TextView certainBtn = view.findViewById(R.id.comfirm_tv);
        certainBtn.setText(R.string.confirm);
        // Only afterTextChanged does any work: the hint hides while the field holds any character
        // and comes back with the prompt text when the field is cleared.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    tv_hint.setVisibility(View.GONE);
                } else {
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("请输入WIFI密码");
                }

            }
        });
        View closeBtn = view.findViewById(R.id.continueclose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });
        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss. The dialog and hint view go to the listener with the
                // trimmed password, so it can show an error in the hint or dismiss on success.
                // With a null listener the button does nothing.
                if (listener != null) {
                    listener.positive(bottomView, tv_hint, et_password.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 无网络弹窗-1
     */
    public static void showNonetDialog1(Activity mActivity) {
        // Reuses the end-speed popup layout as a single-button notice, with the title, cancel
        // button and divider hidden.
        if (mActivity.isFinishing()) {
            return;
        }
        final CenterDialog bottomView = new CenterDialog(mActivity, R.style.BottomViewTheme_Defalut, R.layout.endspeed_popup);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        TextView bottomview_title = view.findViewById(R.id.bottomview_title);
        bottomview_title.setVisibility(View.GONE);
        TextView bottomview_closr_message = view.findViewById(R.id.bottomview_closr_message);
        // The message comes from a literal here, while showNonetDialog uses a string resource.
        bottomview_closr_message.setText("无法连接网络，请检查网络状态!");
        bottomview_closr_message.setVisibility(View.VISIBLE);
        TextView continueclose = view.findViewById(R.id.continueclose);
        continueclose.setText(R.string.confirm);
        continueclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });
        TextView gievup = view.findViewById(R.id.gievup);
        gievup.setVisibility(View.GONE);
        View middle_view = view.findViewById(R.id.middle_view);
        middle_view.setVisibility(View.GONE);
    }

    /**
     * 无网络弹窗
     */
    public static void showNonetDialog(Activity mActivity) {
        // Two-button variant of the same layout, with yes and no labels and the title hidden.
        if (mActivity.isFinishing()) {
            return;
        }
        final CenterDialog bottomView = new CenterDialog(mActivity, R.style.BottomViewTheme_Defalut, R.layout.endspeed_popup);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        TextView bottomview_title = view.findViewById(R.id.bottomview_title);
        bottomview_title.setVisibility(View.GONE);
        TextView bottomview_closr_message = view.findViewById(R.id.bottomview_closr_message);
        bottomview_closr_message.setText(R.string.no_net_tip);
        bottomview_closr_message.setVisibility(View.VISIBLE);
        TextView continueclose = view.findViewById(R.id.continueclose);
        continueclose.setText(R.string.yes);
        continueclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
                // Confirm dismisses, then starts a download from the URL of the newest version
                // known to Updater.
                String url = Updater.getInstance().getNewVersionInfo().download_url;
                DownLoadApkUtil.downLoadApk(mActivity, url);
            }
        });
        TextView gievup = view.findViewById(R.id.gievup);
        gievup.setText(R.string.no);
        gievup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });

    }

    /**
     * 更新弹窗
     */

    public static void showUpdateDialog(final Activity activity) {
        // Checked on the calling thread before posting, so a second call while the update dialog
        // is showing returns at once.
        if (mForceUpdataBottomView != null && mForceUpdataBottomView.isShowing()) {
            return;
        }
        // All dialog work is posted to the Activity's main looper, so the body runs later, after
        // this method has returned.
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // No update text, whether null or empty, means no dialog at all.
                if (Updater.getInstance().getNewVersionInfo().update_content == null) {
                    return;
                }

                if (Updater.getInstance().getNewVersionInfo().update_content.length() == 0) {
                    return;
                }
                // update_content is a semicolon-separated list, and each entry becomes one line of
                // the message.
                String[] msg = Updater.getInstance().getNewVersionInfo().update_content.split(";");
                mForceUpdataBottomView = new HobomBottomView(activity, R.style.BottomViewTheme_Transparent, R.layout.update_dialog);
                mForceUpdataBottomView.setAnimation(R.style.BottomToTopAnim);
                // The height grows with the line count; for three entries, 3 * 2.34 + 35 = 42.02,
                // truncated to 42, which is passed to showBottomView.
                final int height = (int) (msg.length * 2.34 + 35);
                // Showing is skipped for a finishing Activity, but the view is still set up below
                // and stored in the static field.
                if (!activity.isFinishing()) {
                    mForceUpdataBottomView.isShowCenter();
                    mForceUpdataBottomView.showBottomView(false, height);
                }
                mForceUpdataBottomView.setCancelable(false);
                View view = mForceUpdataBottomView.getView();
                TextView bottomview_title = view.findViewById(R.id.bottomview_title);
                bottomview_title.setText("发现新版本");
                TextView bottomview_title2 = view.findViewById(R.id.bottomview_title2);
                bottomview_title2.setText(Updater.getInstance().getNewVersionInfo().version);
                bottomview_title2.setVisibility(View.VISIBLE);
                TextView bottomview_message = view.findViewById(R.id.bottomview_message);
                String result = "";
                // Joins the entries with CRLF, so "a;b;c" becomes "a\r\nb\r\nc"; a single entry is
                // used as it is.
                for (int i = 0; i < msg.length; i++) {
                    if (i == 0) {
                        result = msg[i];
                    } else {
                        result += "\r\n" + msg[i];
                    }
                }
                bottomview_message.setVisibility(View.VISIBLE);
                bottomview_message.setText(result);
                TextView closeButton = view.findViewById(R.id.continueclose);
                closeButton.setText("立即更新");
                // The update button starts the download without dismissing, so the dialog stays
                // up.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = Updater.getInstance().getNewVersionInfo().download_url;
                        DownLoadApkUtil.downLoadApk(activity, url);
                    }
                });
                TextView gievup = view.findViewById(R.id.gievup);
                // A forced update hides the later button; with setCancelable(false) and an update
                // button that does not dismiss, nothing here closes the dialog.
                if (Updater.getInstance().getNewVersionInfo().force_update) {
                    gievup.setVisibility(View.GONE);
                } else {
                    gievup.setVisibility(View.VISIBLE);
                    gievup.setText("以后再说");
                    gievup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the declined version string before closing, so later update
                            // checks can compare against it.
                            SharedPreferencesUtils.setRefuseUpdateVersion(Updater.getInstance().getNewVersionInfo().version);
                            mForceUpdataBottomView.dismissBottomView();
                        }
                    });
                }
            }
        });
    }

    public static boolean isUpdataBottonViewShow() {
        // True only when the update dialog has been built and is currently showing.
        if (mForceUpdataBottomView != null && mForceUpdataBottomView.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 广告弹窗
     *
     * @param activity
     */
    public static CustomerDialog buildAdvertDialog(final Activity activity) {
        // Callers must handle the null returned for a finishing Activity; the dialog is returned
        // without being shown.
        if (activity.isFinishing()) {
            return null;
        }
        CustomerDialog customerDialog = new CustomerDialog(activity, 320, 480);
        // A transparent window background, so only the dialog's own content is drawn.
        customerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        customerDialog.setCancelable(false);
        return customerDialog;
    }

    public static void showVersionTooLow(final Activity activity) {
        // Uses the same main-looper posting and empty-content check as showUpdateDialog. The view
        // is held in a local, though, so repeated calls are not blocked and isUpdataBottonViewShow
        // never sees it.
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Updater.getInstance().getNewVersionInfo().update_content == null) {
                    return;
                }

                if (Updater.getInstance().getNewVersionInfo().update_content.length() == 0) {
                    return;
                }
                String[] msg = Updater.getInstance().getNewVersionInfo().update_content.split(";");
                HobomBottomView mForceUpdataBottomView = new HobomBottomView(activity, R.style.BottomViewTheme_Defalut, R.layout.update_dialog);
                mForceUpdataBottomView.setAnimation(R.style.BottomToTopAnim);
                // Same height formula as showUpdateDialog, even though this dialog shows a fixed
                // message instead of the split entries.
                final int height = (int) (msg.length * 2.34 + 35);
                if (!activity.isFinishing()) {
                    mForceUpdataBottomView.isShowCenter();
                    mForceUpdataBottomView.showBottomView(false, height);
                }
                mForceUpdataBottomView.setCancelable(false);
                View view = mForceUpdataBottomView.getView();
                TextView bottomview_title = view.findViewById(R.id.bottomview_title);
                bottomview_title.setVisibility(View.GONE);
                TextView bottomview_closr_message = view.findViewById(R.id.bottomview_center_message);
                bottomview_closr_message.setText("当前版本过低，请到官网下载最新版本");
                bottomview_closr_message.setVisibility(View.VISIBLE);
                TextView continueclose = view.findViewById(R.id.continueclose);
                continueclose.setText("去官网下载");
                continueclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the website in whatever app handles ACTION_VIEW, with NEW_TASK
                        // added; any exception, such as no matching app, is only printed.
                        try {
                            String webAddress = "http://www.sample-vendor.example/";
                            Uri uri = Uri.parse(webAddress);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // With the cancel button hidden and the dialog not cancelable, the website button
                // is the only action.
                TextView gievup = view.findViewById(R.id.gievup);
                gievup.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 全局loading dialog
     *
     * @param activities
     */
    public static CenterDialog buildLoadingDialog(Activity activities) {
        // Returns null for a finishing Activity; otherwise the dialog is returned unshown, and the
        // caller shows and dismisses it.
        if (activities.isFinishing()) {
            return null;
        }
        final CenterDialog loadingDialog = new CenterDialog(activities, R.style.LoadingDialog, R.layout.loadingdialog);
        View view = loadingDialog.getView();
        loadingDialog.setCancelable(false);
        ImageView loadingIcon_img = view.findViewById(R.id.loadingIcon_img);
        // Turns the icon through a full circle every 2000 ms at constant speed, restarting from 0
        // degrees without end; it starts at build time, before the dialog is shown.
        ValueAnimator mValueAnimator = ObjectAnimator.ofFloat(loadingIcon_img, "rotation", 0f, 360.f).setDuration(2000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.start();
        return loadingDialog;
    }

    /**
     * 带文字的loading弹窗
     *
     * @param activities
     */
    public static CenterDialog buildLoadingDialogText(Activity activities, String text) {
        // Same as buildLoadingDialog, but the layout has a text line that shows the given text.
        if (activities.isFinishing()) {
            return null;
        }
        final CenterDialog loadingDialog = new CenterDialog(activities, R.style.LoadingDialog, R.layout.loadingdialog_text);
        View view = loadingDialog.getView();
        loadingDialog.setCancelable(false);
        ImageView loadingIcon_img = view.findViewById(R.id.loadingIcon_img);
        TextView tv_text = view.findViewById(R.id.tv_text);
        tv_text.setText(text);
        ValueAnimator mValueAnimator = ObjectAnimator.ofFloat(loadingIcon_img, "rotation", 0f, 360.f).setDuration(2000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.start();
        return loadingDialog;
    }

    /**
     * 带背景和文字的loading弹窗
     *
     * @param activities
     */
    public static CenterDialog buildLoadingDialogColor(Activity activities, String text) {
        // Same as buildLoadingDialogText, using the layout with a background.
        if (activities.isFinishing()) {
            return null;
        }
        final CenterDialog loadingDialog = new CenterDialog(activities, R.style.LoadingDialog, R.layout.loadingdialog_bg_text);
        View view = loadingDialog.getView();
        loadingDialog.setCancelable(false);
        ImageView loadingIcon_img = view.findViewById(R.id.loadingIcon_img);
        TextView tv_text = view.findViewById(R.id.tv_text);
        tv_text.setText(text);
        ValueAnimator mValueAnimator = ObjectAnimator.ofFloat(loadingIcon_img, "rotation", 0f, 360.f).setDuration(2000);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
        mValueAnimator.start();
        return loadingDialog;
    }

    public static void showNoticeDialog(final Activity mActivity) {
        // Null-safe guard, as in showDownloadDialog.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        final CenterDialog bottomView = new CenterDialog(mActivity, R.style.BottomViewTheme_Defalut, R.layout.jumpwx_dialog);
        // Passes 60 as the second argument, where the other dialogs pass Gravity.BOTTOM.
        bottomView.showBottomView(true, 60);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        final TextView comfirm_tv = view.findViewById(R.id.comfirm_tv);
        comfirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
                // Checks through the WeChat SDK that WeChat is installed before trying to open it;
                // otherwise a toast says it is missing.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                boolean isWXInstalled = wxapi.isWXAppInstalled();
                if (isWXInstalled) {
                    // Copies a fixed text to the clipboard, then launches WeChat by its package
                    // name; an exception in either step ends in a retry toast.
                    try {
                        // 拷贝
                        ClipboardManager cm = (ClipboardManager) mActivity
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板
                        cm.setPrimaryClip(ClipData.newPlainText("simple_text", "飞鱼助手"));
                        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        UIUtility.showToast("跳转异常,请稍后重试");
                    }
                } else {
                    UIUtility.showToast("微信未安装");
                }
            }
        });
        final TextView gievup = view.findViewById(R.id.gievup);
        gievup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });

    }

    public static void showNoticeDialog(final Activity mActivity, final String dialog_type, String message, String confirmbutton_text, String cancelbutton_text, final String event) {
        // Unlike the one-argument overload, this does not check for a null Activity.
        if (mActivity.isFinishing()) {
            return;
        }
        final CenterDialog bottomView = new CenterDialog(mActivity, R.style.BottomViewTheme_Defalut, R.layout.endspeed_popup);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        TextView bottomview_title = view.findViewById(R.id.bottomview_title);
        bottomview_title.setVisibility(View.GONE);
        TextView title_tv = view.findViewById(R.id.title_tv);
        // Only the recharge and expire types reveal title_tv with the layout's own text; the
        // no-wifi type reveals it with a text set here.
        if (DIALOG_RECHARGE.equals(dialog_type) || DIALOG_EXPIRE.equals(dialog_type)) {
            title_tv.setVisibility(View.VISIBLE);
        }
        if (DIALOG_SWITCH_NOWIFI.equals(dialog_type)) {
            title_tv.setText("飞鱼提示");
            title_tv.setVisibility(View.VISIBLE);
        }
        TextView bottomview_closr_message = view.findViewById(R.id.bottomview_closr_message);
        bottomview_closr_message.setText(message);
        bottomview_closr_message.setVisibility(View.VISIBLE);
        TextView continueclose = view.findViewById(R.id.continueclose);
        View middle_view = view.findViewById(R.id.middle_view);

        continueclose.setText(confirmbutton_text);
        // Confirm always dismisses first. The type checks below are independent ifs, so each
        // listed type triggers only its own action.
        continueclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
                //停止加速并退出
                if (DIALOG_LOGOUT.equals(dialog_type)) {
                    // Posts code 1002 with the stop-and-check-out tag, then finishes the hosting
                    // Activity.
                    EventMessage eventMessage = new EventMessage(1002, "EVENTBUS_STOP_ACC_AND_CHECKOUT");
                    EventBus.getDefault().post(eventMessage);
                    mActivity.finish();
                }
                //账户未登录弹窗跳转登录页面
                if (DIALOG_LOGIN.equals(dialog_type)) {
                    // Asks subscribers to open the login page, then records the confirm analytics
                    // event.
                    EventMessage eventMessage = new EventMessage(1002, "EVENTBUS_JUMP_TO_LOGIN");
                    EventBus.getDefault().post(eventMessage);
                    UMengHelper.event("2.0notLogin_accPop_confirm");
                }
                if (DIALOG_ACCOUNTBAN.equals(dialog_type) || DIALOG_REMOTE_LOGIN.equals(dialog_type)) {
                    // Ban and remote login share one action: code 1003, which asks subscribers to
                    // refresh the login status.
                    EventMessage message = new EventMessage(1003, "EVENTBUS_REFRESH_LOGINSTATUS");
                    EventBus.getDefault().post(message);
                }
                if (DIALOG_RECHARGE.equals(dialog_type) || DIALOG_RECHARGE_NOTITLE.equals(dialog_type)) {
                    // Reports the caller's event string only for the two recharge types, and only
                    // when it is non-empty.
                    if (!TextUtils.isEmpty(event)) {
                        DolphinController.reportEventToWeb(event);
                    }


                }
                if (DIALOG_SIMULATORSETTING_ROUTER.equals(dialog_type)) {
                    // The router and package simulator types store 1 and 0 respectively as the
                    // user's emulator setting.
                    SharedPreferencesUtils.setUserSetIsEmulator(1);
                }
                if (DIALOG_SIMULATORSETTING_PACKAGE.equals(dialog_type)) {
                    SharedPreferencesUtils.setUserSetIsEmulator(0);
                }

            }
        });
        TextView gievup = view.findViewById(R.id.gievup);
        // An empty cancel label removes the cancel button and its divider, leaving a one-button
        // dialog.
        if (!TextUtils.isEmpty(cancelbutton_text)) {
            gievup.setText(cancelbutton_text);
            gievup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomView.dismissBottomView();
                    if (DIALOG_LOGIN.equals(dialog_type)) {
                        UMengHelper.event("2.0notLogin_accPop_close");
                    }
                    // Cancelling either simulator dialog posts code 1013 so that subscribers reset
                    // the simulator setting to its default.
                    if (DIALOG_SIMULATORSETTING_ROUTER.equals(dialog_type) || DIALOG_SIMULATORSETTING_PACKAGE.equals(dialog_type)) {
                        EventMessage message = new EventMessage(1013, "EVENTBUS_INITSIMULATOR_SV_TODEFAULT");
                        EventBus.getDefault().post(message);
                    }
                }
            });
        } else {
            middle_view.setVisibility(View.GONE);
            gievup.setVisibility(View.GONE);
        }

    }

    public static void showDialogNotice(Activity activity,String title,String msg,int iconRes){
        // Cancelable, unlike most dialogs here, so back or a touch outside also closes it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final CenterDialog bottomView = new CenterDialog(activity, R.style.BottomViewTheme_Defalut, R.layout.dialog_notice);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(true);
        View view = bottomView.getView();
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivTitle = view.findViewById(R.id.iv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView btSure = view.findViewById(R.id.bt_sure);
        tvTitle.setText(title);
        tvContent.setText(msg);
        // -1 means no icon; any other value shows the image view with that drawable, and for -1
        // the layout's default visibility stays.
        if(iconRes !=-1){
            ivTitle.setVisibility(View.VISIBLE);
            ivTitle.setImageDrawable(activity.getDrawable(iconRes));
        }
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
            }
        });
    }

    /**
     * 隐私协议确认弹窗
     *
     * @param mActivity
     * @param mHandler
     */
    public static void showProvisionDialog(final Activity mActivity, final Handler mHandler) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // First privacy prompt and the start of the consent chain; the same Handler is passed
        // along each step.
        final CenterDialog bottomView = new CenterDialog(mActivity, R.style.BottomViewTheme_Defalut, R.layout.province_dialog);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        TextView context_tv = view.findViewById(R.id.context_tv);
        TextView exit_tv = view.findViewById(R.id.exit_tv);
        TextView comfirm_tv = view.findViewById(R.id.comfirm_tv);
        exit_tv.setText("不同意");
        // Three agreement titles in this exact text are linked by fixed character offsets in
        // buildDialogText, so any edit to the text means recomputing those offsets.
        buildDialogText(mActivity, context_tv, "感谢您信任并使用飞鱼！我们非常重视您的个人信息和隐私保护。\n\n1.您可查看完整版《用户协议》、《隐私政策》和《SDK使用规则》以便了解我们信息的收集。\n2.在使用时，我们会收集网络信息、使用设备的标识信息，ip地址等信息，用于加速服务和推送消息。\n3.在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。");
        comfirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Agreement is stored before dismissal, and then the push-permission dialog
                // follows.
                SharedPreferencesUtils.setIsAgree(true);
                ApiLogUtils.e("Province Checker", "on Province Dialog  user click agree ");
                bottomView.dismissBottomView();
                showSetUMPushDialog(mActivity, mHandler);
            }
        });
        exit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
                // The first refusal does not exit; it opens the second, firmer prompt.
                showProvisionDialog2(mActivity, mHandler);
            }
        });
    }

    /**
     * 二次提示隐私
     */
    public static void showProvisionDialog2(final Activity mActivity, final Handler mHandler) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        final CenterDialog bottomView = new CenterDialog(mActivity, R.style.BottomViewTheme_Defalut, R.layout.province_dialog);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        TextView context_tv = view.findViewById(R.id.context_tv);
        TextView exit_tv = view.findViewById(R.id.exit_tv);
        TextView comfirm_tv = view.findViewById(R.id.comfirm_tv);
        exit_tv.setText("仍不同意");
        // The offsets of the two linked titles in this text are fixed in buildDialogText2.
        buildDialogText2(mActivity, context_tv, "亲,您的信任对我们非常重要。\n\n我们深知个人信息对您的重要性,我们将按法律法规要求,采取相应安全保护措施,尽力保护您的个人信息安全可控。\n\n在使用飞鱼各项产品或服务前,请您务必同意《用户协议》和《隐私政策》\n\n若您仍不同意本隐私权政策,很遗憾我们将无法为您提供服务。");
        comfirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtils.setIsAgree(true);
                ApiLogUtils.e("Province Checker", "on Province Dialog  user click agree ");
                bottomView.dismissBottomView();
                showSetUMPushDialog(mActivity, mHandler);
            }
        });
        exit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiLogUtils.e("Province Checker", "on AccelerateApplication user click disagree ! finish system ");
                bottomView.dismissBottomView();
                // A second refusal ends the whole process at once, and nothing after this call
                // runs.
                System.exit(0);
            }
        });
    }

    /**
     * 首次申请通知权限
     *
     * @param activity
     * @param mHandler
     */
    public static void showSetUMPushDialog(final Activity activity, final Handler mHandler) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Shown after privacy consent; each button stores the choice, closes the dialog and sends
        // message 3 to mHandler.
        final CenterDialog bottomView = new CenterDialog(activity, R.style.BottomViewTheme_Defalut, R.layout.set_umpush_dialog);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        TextView context_tv = view.findViewById(R.id.context_tv);
        TextView title_tv = view.findViewById(R.id.title_tv);
        TextView exit_tv = view.findViewById(R.id.exit_tv);
        TextView comfirm_tv = view.findViewById(R.id.comfirm_tv);
        exit_tv.setText("不允许");
        comfirm_tv.setText("允许");
        context_tv.setText("“通知”可能包括提醒，声音和图标标记。这些可以在软件设置中配置。");
        title_tv.setText("飞鱼想给您发送通知");
        // The push agent is fetched once and used by both button listeners.
        PushAgent mPushAgent = PushAgent.getInstance(activity);
        comfirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabling runs asynchronously; its callbacks only log, and the dialog closes
                // without waiting for them.
                mPushAgent.enable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e("接收消息推送_首次_用户选择允许", "开启成功");
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.e("接收消息推送_首次_用户选择不允许", "开启失败");
                    }
                });
                bottomView.dismissBottomView();
                // The preference is written as true whether or not enabling succeeds.
                PreferencesUtil.setSettingBoolean("isReceiveBroadcast", true);
                if (mHandler != null) {
                    // Message 3 tells the caller's Handler that the consent chain has finished; a
                    // null Handler skips it.
                    mHandler.sendEmptyMessage(3);
                }
            }
        });
        exit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the allow path: it disables push, stores false and sends the same
                // message 3.
                mPushAgent.disable(new IUmengCallback() {
                    @Override
                    public void onSuccess() {
                        Log.e("接收消息推送_首次_用户选择不允许", "关闭成功");
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        Log.e("接收消息推送_首次_用户选择不允许", "关闭失败");
                    }
                });
                bottomView.dismissBottomView();
                PreferencesUtil.setSettingBoolean("isReceiveBroadcast", false);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(3);

                }
            }
        });
    }

    /**
     * 为用户协议、隐私政策和SDK使用规则设置可点击链接
     *
     * @param textView
     */
    private static void buildDialogText(final Activity activity, TextView textView, String string) {
        // Spans use half-open [start, end) ranges into the text from showProvisionDialog. Counting
        // from 0, the first title mark falls at 40, so [40, 46) covers the six-character user
        // agreement title, [47, 53) the privacy policy title after the separator, and [54, 63) the
        // nine-character SDK rules title.
        SpannableString str = new SpannableString(string);
        // Each span opens WebViewActivity with its own page address in the "url" extra and draws
        // its text in color_288bff.
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "http://www.sample-vendor.example/app/article/260-3-notice");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Calls super first to keep the default link styling, then overrides only the
                // color.
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.color_288bff));
            }
        }, 40, 46, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "http://www.sample-vendor.example/app/article/614-3-notice");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.color_288bff));
            }
        }, 47, 53, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "https://www.sample-vendor.example/app/article/show/id/832/cid/3");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.color_288bff));
            }
        }, 54, 63, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(str);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 为用户协议和隐私政策设置可点击链接
     *
     * @param textView
     */
    private static void buildDialogText2(final Activity activity, TextView textView, String string) {
        // Works like buildDialogText on the second privacy text. The user agreement title starts
        // at offset 90, so [90, 96) and [97, 103) cover the two six-character titles with one
        // character between them.
        SpannableString str = new SpannableString(string);
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "http://www.sample-vendor.example/app/article/260-3-notice");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.color_288bff));
            }
        }, 90, 96, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", "http://www.sample-vendor.example/app/article/614-3-notice");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.color_288bff));
            }
        }, 97, 103, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(str);
        // Needed so that taps on the spans reach their onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    //手机测速返回取消测速
    public static void showBackTipDialog(final Activity activity, final PhoneSpeedFragment.SpeedMessageHandler handler) {
        // There is no finishing check here, so the Activity must still be alive when this is
        // called.
        final CenterDialog bottomView = new CenterDialog(activity, R.style.BottomViewTheme_Defalut, R.layout.dialog_back_tip);
        bottomView.showBottomView(true, Gravity.BOTTOM);
        bottomView.setCancelable(false);
        View view = bottomView.getView();
        TextView continueclose = view.findViewById(R.id.continueclose);
        continueclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 3003 to the speed-test handler and then dismisses; the handler must be
                // non-null.
                handler.sendEmptyMessage(3003);
                bottomView.dismissBottomView();
            }
        });
        TextView gievup = view.findViewById(R.id.gievup);
        gievup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other button only closes the dialog and sends nothing to the handler.
                bottomView.dismissBottomView();
            }
        });

    }

    /**
     * 会员到期提示
     *
     * @param activity
     */
    public static void showVipExpire(final Activity activity) {
        // Uses a platform AlertDialog with a transparent theme instead of CenterDialog; the
        // content is inflated with AccelerateApplication.mContext rather than the Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TransparentDialog);
        View contentView = View.inflate(AccelerateApplication.mContext, R.layout.dialog_vip_expired, null);
        final AlertDialog alertDialog = builder.create();
        TextView goChargeTv = contentView.findViewById(R.id.gocharge_tv);
        ImageView closeImg = contentView.findViewById(R.id.close_img);
        // Opens the pay page from ConfigsManager in WebViewActivity; this button leaves the dialog
        // open, and only the close image dismisses it.
        goChargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", ConfigsManager.getInstance().getPayWebUrl());
                activity.startActivity(intent);
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // The view is attached after the listeners are set and before show, and back or a touch
        // outside cannot cancel the dialog.
        alertDialog.setView(contentView);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public static void showProtimeDialog(Activity mActivity, String msg, String confirmbutton_text, String cancelbutton_text) {
        if (mActivity.isFinishing()) {
            return;
        }
        // Only one pro-time dialog at a time; the check uses the static field assigned below.
        if (mProtimeDialog != null && mProtimeDialog.isShowing()) {
            return;
        }
        mProtimeDialog = new CenterDialog(mActivity, R.style.BottomViewTheme_Defalut, R.layout.endspeed_popup);
        mProtimeDialog.showBottomView(true, Gravity.BOTTOM);
        mProtimeDialog.setCancelable(false);
        View view = mProtimeDialog.getView();
        TextView bottomview_title = view.findViewById(R.id.bottomview_title);
        bottomview_title.setVisibility(View.GONE);
        TextView title_tv = view.findViewById(R.id.title_tv);
        // The title view is always shown here, unlike in showNoticeDialog, where it depends on the
        // type.
        title_tv.setVisibility(View.VISIBLE);
        TextView bottomview_closr_message = view.findViewById(R.id.bottomview_closr_message);
        bottomview_closr_message.setText(msg);
        bottomview_closr_message.setVisibility(View.VISIBLE);
        TextView continueclose = view.findViewById(R.id.continueclose);
        continueclose.setText(confirmbutton_text);
        continueclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the static field, then opens the pay page in WebViewActivity.
                mProtimeDialog.dismissBottomView();
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", ConfigsManager.getInstance().getPayWebUrl());
                mActivity.startActivity(intent);
            }
        });
        TextView gievup = view.findViewById(R.id.gievup);
        View middle_view = view.findViewById(R.id.middle_view);
        // Same empty-cancel rule as showNoticeDialog: the cancel button and divider are hidden.
        if (!TextUtils.isEmpty(cancelbutton_text)) {
            gievup.setText(cancelbutton_text);
            gievup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProtimeDialog.dismissBottomView();
                }
            });
        } else {
            middle_view.setVisibility(View.GONE);
            gievup.setVisibility(View.GONE);
        }

    }

    /**
     * 中插广告
     *
     * @param activity
     * @param imgUrl
     * @param listener
     */
    public static AlertDialog BuildMiddleAd(final Activity activity, String imgUrl, final DialogBindBoxListener listener) {
        // Builds and shows the dialog at once, then returns it so the caller can dismiss it later.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TransparentDialog);
        View contentView = View.inflate(AccelerateApplication.mContext, R.layout.dialog_middle_ad, null);
        final AlertDialog alertDialog = builder.create();
        ImageView iv_del = contentView.findViewById(R.id.iv_del);
        ImageView imageView = contentView.findViewById(R.id.ad_img);
        // Loads the ad image from imgUrl through GlideUtil, with 16 as the rounding argument.
        GlideUtil.showRoundImage(imageView, imgUrl, 16);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image calls the listener with a null dialog, a null hint and an
                // empty string, then closes the dialog; the listener must be non-null and must not
                // rely on those arguments.
                listener.positive(null, null, "");
                alertDialog.dismiss();
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon closes the dialog without notifying the listener.
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(contentView);
        alertDialog.setCancelable(false);
        alertDialog.show();
        return alertDialog;
    }
}
