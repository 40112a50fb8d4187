/*
 * Settings screen for automatic acceleration of a game. It loads the game's auto-acceleration rule
 * and the lists of areas and nodes through BoxSpeedPresenter, shows them in two switches and two
 * selector rows, and sends changes back as get_game_rule and set_server_node requests. Each
 * request goes out under a method name and comes back through onPresenterResult or
 * onPresenterError, which branch on that name. When the presenter is not ready, the caller
 * recreates it and is called again later through AccSettingsHandler. The counter no_check swallows
 * the switch callbacks that setChecked causes while data loads or a failed change is undone, so
 * only real user toggles send requests.
 */
package com.welrano.jiasuhe.activitybox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.entity.GameEntity;
import com.welrano.jiasuhe.apiplus.api.entity.ServerNodeEntity;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.LoginResp;
import com.welrano.jiasuhe.apiplus.presenter.BoxSpeedPresenter;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.DialogUtil;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.welrano.jiasuhe.view.CenterDialog;
import com.jaeger.library.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 功能描述：设置
 */

public class AccSettingsActivity extends AppCompatActivity implements View.OnClickListener, DlophinView, CompoundButton.OnCheckedChangeListener {
    /**
     * Message codes for AccSettingsHandler. Each one maps back to the method that posted it, so a
     * retry re-enters that method and checks presenter readiness again.
     */
    private static final int MESSAGE_GET_GAME_CONFIG = 10001;
    private static final int MESSAGE_SET_GAME_CONFIG = 10002;
    private static final int MESSAGE_SET_AUTO_SET_NODE = 10003;
    private static final int MESSAGE_GET_SERVER_NODES = 10004;
    private static final int MESSAGE_STOP_ACC = 10005;

    private ImageView iv_back;
    private ImageView iv_back_big;
    private RelativeLayout rl_area_server_select, rl_node_select;
    private Switch sw_auto_acc, sw_auto_change_node;
    private View bottom_view;
    private PopupWindow bottom_window;
    private Button bt_sure;
    private ListView lv_data;
    private ArrayList<String> data;
    private TextView tv_node_select;
    private TextView tv_area_server_select;
    private TextView tv_title;
    private LinearLayout ll_parent;
    private SettingAdapter adapter;
    private BoxSpeedPresenter presenter;
    private ArrayList<ServerNodeEntity> nodes;  //选路
    private ArrayList<ServerNodeEntity> areas;   //区服
    private AccSettingsHandler handler;
    private String select_text;
    /**
     * Static, so every instance and the handler share it, and the handler reads it when a message
     * is delivered. setAccOff sets it from is_accing, and saveNodeAreaServer forces it to 1. It is
     * passed as the last argument of every set_server_node request.
     */
    private static int OFF = 1;  //0开 1关闭
    private int game_id = -1;
    /**
     * init_id and init_name are the baseline: the area id and server name from the last servernode
     * load or the last successful save. The save button and isNodeAreaChange compare the current
     * picks against them.
     */
    private int init_id = -1;
    private TextView tv_acc_game;
    private CenterDialog dialog;
    private CenterDialog dialog_back;
    private CenterDialog dialog_save;
    /**
     * Number of programmatic switch callbacks still to ignore. onCheckedChanged acts only once
     * this reaches 2. The initial loads raise it to 2, and each revert lowers it by one right
     * before the setChecked call whose callback raises it again.
     */
    private int no_check = 0;
    /**
     * id and node are filled by isNodeAreaChange and saveNodeAreaServer with the resolved area id
     * and node name. The set_server_node result compares them with init_id and init_name.
     */
    private int id = -1;//区服id
    private String node;
    /**
     * 1 when the pending set_server_node came from the auto-select switch, 2 when it came from a
     * save. The result and error handlers branch on this value.
     */
    private int setType = 1;
    private Button bt_save;
    /**
     * Stored list positions. The adapter's highlighted index is the position minus 2, so the
     * default of 2 highlights index 0, which is the entry prepended by the servernode result.
     */
    private int area_select_position = 2;
    private int node_select_position = 2;
    private int enable;
    private boolean sw_acc_isopen = false;
    private boolean is_first = true;
    private ImageView iv_auto_change_node;
    private boolean is_accing = false;
    private String init_name = "";
    /**
     * Separate flags for node and area changes, so that reverting one pick still leaves save
     * enabled while the other pick differs from the baseline.
     */
    private boolean is_node_save_enble = false;  //节点未修改
    private boolean is_area_save_enble = false;  //区服未修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        setContentView(R.layout.activity_acc_settings);

        // The presenter, handler and loading dialog must exist before the loads below, because
        // getGameConfigs and getServerNodes use all three.
        presenter = new BoxSpeedPresenter(this);
        handler = new AccSettingsHandler(this);
        dialog = DialogUtil.buildLoadingDialogText(this, "请稍后...");
        initView();
        // Builds the popup that holds tv_title and lv_data. onClick relies on both, so this must
        // run before any click can arrive.
        InitBottomWindow();

        // is_accing is read before setAccOff, which turns it into OFF.
        is_accing = getIntent().getBooleanExtra("is_accing", false);

        data = new ArrayList<>();

        is_first = true;
        setAccOff();
        // getGameConfigs shows the loading dialog when online. getServerNodes then sees it already
        // showing and leaves it, and the servernode result dismisses it.
        getGameConfigs();
        getServerNodes();
    }

    /**
     * 获取游戏配置
     */
    private void getGameConfigs() {
        // When the presenter is ready, the rule is requested now; otherwise the presenter is
        // rebuilt and the request is tried again later.
        if (presenter.isRetorfitReady) {
            if (dialog != null && !dialog.isShowing()
                    && DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                dialog.showBottomView(false, Gravity.BOTTOM, true);
            } else {
                // No loading dialog was shown here (offline, or the dialog is already up). The
                // switches are enabled at once and no_check is set to 2, so switch callbacks are
                // acted on from now on.
                no_check = 2;
                sw_auto_acc.setEnabled(true);
                sw_auto_change_node.setEnabled(true);
            }
            // Game id 0 and enable 0 form the initial fetch. setGameAccConfigs sends the same
            // method name with real values, and both results go through the same get_game_rule
            // branch.
            presenter.sendRequest(this, "get_game_rule", null, 0, 0, null, -1);
        } else {
            presenter = new BoxSpeedPresenter(this);
            // Retries every 3000 ms for as long as the rebuilt presenter is still not ready.
            handler.sendEmptyMessageDelayed(MESSAGE_GET_GAME_CONFIG, 3000);
        }
    }

    /**
     * 自加速
     */
    private void setGameAccConfigs(int game_id, int enable) {
        if (presenter.isRetorfitReady) {
            // The answer arrives in the get_game_rule branch of onPresenterResult. That branch
            // updates the switch and enables it again after onStateChanged disabled it.
            presenter.sendRequest(this, "get_game_rule", null, game_id, enable, null, -1);
        } else {
            presenter = new BoxSpeedPresenter(this);
            // The game id and enable flag are packed into arg1 and arg2 so the handler can replay
            // the call.
            Message message = new Message();
            message.arg1 = game_id;
            message.arg2 = enable;
            message.what = MESSAGE_SET_GAME_CONFIG;
            handler.sendMessageDelayed(message, 3000);
        }
    }

    /**
     * Sends set_server_node with the area id, the auto-select flag, the node name and the OFF
     * value. For a retry, the node travels in obj, but off is not stored: the handler passes OFF
     * as it stands when the message is delivered.
     */
    private void setAutoSetNode(int area_id, int isauto, String node, int off) {
        if (presenter.isRetorfitReady) {
            presenter.sendRequest(this, "set_server_node", null, area_id, isauto, node, off);
        } else {
            presenter = new BoxSpeedPresenter(this);
            Message message = new Message();
            message.arg1 = area_id;
            message.arg2 = isauto;
            message.obj = node;
            message.what = MESSAGE_SET_AUTO_SET_NODE;
            handler.sendMessageDelayed(message, 3000);
        }
    }

    private void getServerNodes() {
        if (presenter.isRetorfitReady) {
            // The loading dialog is shown only if no other call has already shown it.
            if (dialog != null && !dialog.isShowing()
                    && DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                dialog.showBottomView(false, Gravity.BOTTOM);
            }
            presenter.sendRequest(this, "servernode", null);
        } else {
            presenter = new BoxSpeedPresenter(this);
            handler.sendEmptyMessageDelayed(MESSAGE_GET_SERVER_NODES, 3000);
        }
    }

    /**
     * Asks for acceleration to stop via accoff. The page closes when the result or the error comes
     * back; when offline, it closes at once without a request.
     */
    public void getStopAcc() {
        if (presenter.isRetorfitReady) {
            if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                dialog_back = DialogUtil.buildLoadingDialogText(this, "关闭页面...");
                dialog_back.showBottomView(false, Gravity.BOTTOM, true);
                presenter.sendRequest(this, "accoff", null);
            } else {
                finish();
            }
        } else {
            presenter = new BoxSpeedPresenter(this);
            // This retry uses a 10 ms delay, unlike the 3000 ms used by the other requests.
            handler.sendEmptyMessageDelayed(MESSAGE_STOP_ACC, 10);
        }
    }

    private void initView() {
        iv_back = this.findViewById(R.id.iv_back);
        iv_back_big = this.findViewById(R.id.iv_back_big);
        sw_auto_acc = this.findViewById(R.id.sw_auto_acc);
        sw_auto_change_node = this.findViewById(R.id.sw_auto_change_node);
        rl_area_server_select = this.findViewById(R.id.rl_area_server_select);
        rl_node_select = this.findViewById(R.id.rl_node_select);
        tv_area_server_select = this.findViewById(R.id.tv_area_server_select);
        tv_node_select = this.findViewById(R.id.tv_node_select);
        ll_parent = this.findViewById(R.id.ll_parent);
        tv_acc_game = this.findViewById(R.id.tv_acc_game);
        iv_auto_change_node = this.findViewById(R.id.iv_auto_change_node);
        bt_save = this.findViewById(R.id.bt_save);
        // Save starts disabled and grey, and stays so until bt_sure records a pick that differs
        // from the baseline.
        bt_save.setBackground(getResources().getDrawable(R.drawable.shape_retry_gray));
        bt_save.setEnabled(false);

        iv_back.setOnClickListener(this);
        iv_back_big.setOnClickListener(this);
        bt_save.setOnClickListener(this);
        rl_area_server_select.setOnClickListener(this);
        rl_node_select.setOnClickListener(this);
        iv_auto_change_node.setOnClickListener(this);
        sw_auto_acc.setOnCheckedChangeListener(this);
        sw_auto_change_node.setOnCheckedChangeListener(this);

        // Records the switch state as the value that a failed get_game_rule reverts to.
        sw_acc_isopen = sw_auto_acc.isChecked();
        // Both switches stay disabled until their data arrives: the get_game_rule result enables
        // auto-acc, and the servernode result enables auto-change-node.
        sw_auto_acc.setEnabled(false);
        sw_auto_change_node.setEnabled(false);
    }

    /**
     * Maps is_accing to OFF: true gives 0, false gives 1.
     */
    public void setAccOff() {
        if (is_accing) {
            OFF = 0;
        } else {
            OFF = 1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_back_big) {
            // The back buttons record the flag and finish without the login and VIP checks applied
            // to every other click.
            SharedPreferencesUtils.setAccSettingBack(true);
            finish();
        } else {
            // Every other click needs a stored login with a non-empty show name, else the
            // exception page opens. It also needs VIP type 2 with time left above 0, else the
            // upgrade dialog shows.
            LoginResp item = SPUtils.getLoginResp();
            if (item == null || item.getUser_info() == null
                    || TextUtils.isEmpty(item.getUser_info().getShow_name())) {
                DolphinController.jumpToExceptionAct(this);
                return;
            }
            if (!(item.getUser_info().getVip_type() == 2 && item.getUser_info().getVip_time_left() > 0)) {
                DialogUtil.showCustomSingleDialog(this, getString(R.string.please_updata_vip), 2);
                return;
            }
            switch (v.getId()) {
                case R.id.rl_area_server_select:   //区服选择
                    // The title shows which list is open. bt_sure later tells the two lists apart
                    // by comparing this text with literal strings.
                    tv_title.setText(getString(R.string.area_server_select));
                    // Cleared so that confirming without tapping a row changes nothing.
                    select_text = "";
                    if (areas != null && areas.size() > 0) {
                        adapter.setData(areas);
                        // For example, area_select_position 5 highlights adapter index 3, and the
                        // list then scrolls to position 5.
                        adapter.setSelectItem(area_select_position - 2);
                        lv_data.setAdapter(adapter);
                        bottom_window.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);
                        // Posted to the list's queue so the scroll runs after the adapter swap and
                        // the popup display queued above.
                        lv_data.post(new Runnable() {
                            @Override
                            public void run() {
                                lv_data.smoothScrollToPosition(area_select_position);
                            }
                        });
                    } else {
                        // An empty list means no data has loaded yet, so the message depends on
                        // the current connectivity.
                        if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                            DialogUtil.showCustomSingleDialog(this, getString(R.string.please_updata_page), 2);
                        } else {
                            DialogUtil.showCustomSingleDialog(this, getString(R.string.please_check_network), 2);
                        }
                    }
                    break;
                case R.id.rl_node_select:  //选路
                    tv_title.setText(getString(R.string.node_select));
                    select_text = "";
                    if (nodes != null && nodes.size() > 0) {
                        adapter.setData(nodes);
                        adapter.setSelectItem(node_select_position - 2);
                        lv_data.setAdapter(adapter);
                        bottom_window.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0);
                        lv_data.post(new Runnable() {
                            @Override
                            public void run() {
                                lv_data.smoothScrollToPosition(node_select_position);
                            }
                        });
                    } else {
                        if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                            DialogUtil.showCustomSingleDialog(this, getString(R.string.please_updata_page), 2);
                        } else {
                            DialogUtil.showCustomSingleDialog(this, getString(R.string.please_check_network), 2);
                        }
                    }
                    break;
                case R.id.iv_auto_change_node:
                    DialogUtil.showDialogNotice(this, getString(R.string.auto_selcet_node),
                            getString(R.string.auto_selcet_node_notice), -1);
                    break;
                case R.id.bt_sure: //底部弹框的确定按钮
                    // The popup closes first. Nothing else happens unless a row was tapped, which
                    // sets select_text.
                    if (bottom_window != null && bottom_window.isShowing()) {
                        bottom_window.dismiss();
                    }
                    if (select_text == null || select_text.equals("")) {
                        break;
                    }
                    String title = (String) tv_title.getText();
                    if (title == null || title.equals("")) {
                        break;
                    }
                    if (title.equals("区服选择")) {
                        // Inverse of setSelectItem(position - 2): for example, highlighted index 3
                        // is stored as 5.
                        area_select_position = adapter.getSelectItem() + 2;
                        tv_area_server_select.setText(select_text);
                        if (areas != null && areas.size() > 0) {
                            for (int i = 0; i < areas.size(); i++) {
                                ServerNodeEntity node = areas.get(i);
                                // only the initially selected area (ids 0 and 1 both mean global) is compared
                                if (!(init_id == node.getId() || ((init_id == 0 || init_id == 1) && (node.getId() == 1 || node.getId() == 0)))) {
                                    continue;
                                }
                                // The same name as the baseline area means the area is back to its
                                // starting value. Save is disabled only when the node is also
                                // unchanged.
                                if (node.getName().equals(select_text)) {
                                    if (!is_node_save_enble) {
                                        bt_save.setEnabled(false);
                                        bt_save.setBackground(getDrawable(R.drawable.shape_retry_gray));
                                    }
                                    is_area_save_enble = false;
                                } else {
                                    bt_save.setEnabled(true);
                                    bt_save.setBackground(getDrawable(R.drawable.shape_retry));
                                    is_area_save_enble = true;
                                }
                            }
                        }
                    } else if (title.equals("节点选择")) {
                        // The node position is stored the same way as the area: highlighted index
                        // plus 2.
                        node_select_position = adapter.getSelectItem() + 2;
                        tv_node_select.setText(select_text);
                        // A pick equal to the baseline name counts as unchanged. So does "智能" when
                        // the baseline is "auto", because the servernode result shows "auto" as
                        // that text.
                        if (init_name != null && init_name.equals(select_text)) {
                            if (!is_area_save_enble) {
                                bt_save.setEnabled(false);
                                bt_save.setBackground(getDrawable(R.drawable.shape_retry_gray));
                            }
                            is_node_save_enble = false;
                        } else if (init_name != null && init_name.equals("auto")
                                && select_text.equals("智能")) {
                            if (!is_area_save_enble) {
                                bt_save.setEnabled(false);
                                bt_save.setBackground(getDrawable(R.drawable.shape_retry_gray));
                            }
                            is_node_save_enble = false;
                        } else {
                            bt_save.setEnabled(true);
                            bt_save.setBackground(getDrawable(R.drawable.shape_retry));
                            is_node_save_enble = true;
                        }
                    }
                    break;
                case R.id.bt_save:
                    // Saving always asks for confirmation first; onClickSaveBtn runs only from
                    // that dialog.
                    showDialogNotice();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This swallows callbacks from programmatic setChecked calls. For example, a get_game_rule
        // result with enable 1 checks the switch, whose callback raises no_check from 0 to 1. A
        // servernode result with auto-select 0 changes nothing, so that branch raises no_check to
        // 2 itself.
        if (no_check < 2) {
            no_check++;
            return;
        }
        LoginResp item = SPUtils.getLoginResp();
        if (item == null || item.getUser_info() == null
                || TextUtils.isEmpty(item.getUser_info().getShow_name())) {
            DolphinController.jumpToExceptionAct(this);
            buttonView.setChecked(!isChecked);
            return;
        }
        // Only VIP type 2 with time left may change a switch; anyone else sees the upgrade dialog
        // and the switch is flipped back.
        if (item.getUser_info().getVip_type() == 2 && item.getUser_info().getVip_time_left() > 0) {
            onStateChanged(buttonView, isChecked);
        } else {//没有权限
            DialogUtil.showCustomSingleDialog(this, getString(R.string.please_updata_vip), 2);
            buttonView.setChecked(!isChecked);
        }
    }

    private void setDividerColor(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.all_top_color)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void InitBottomWindow() {
        // One popup serves both selectors. tv_title, bt_sure and lv_data are reused by the area
        // list and the node list.
        bottom_view = getLayoutInflater().inflate(R.layout.layout_dialog_botton, null);
        tv_title = bottom_view.findViewById(R.id.tv_title);
        bt_sure = bottom_view.findViewById(R.id.bt_sure);
        lv_data = bottom_view.findViewById(R.id.lv_data);
        bt_sure.setOnClickListener(this);

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private TextView tv_view;
            private LinearLayout ll_content;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener remembers the last row it highlighted. It resets that row and the
                // adapter's own highlight before marking the tapped row.
                if (ll_content != null) {
                    ll_content.setBackgroundColor(getResources().getColor(R.color.color_12151F));
                }
                adapter.setCancelSelectItem();

                tv_view = view.findViewById(R.id.tv_text);
                ll_content = view.findViewById(R.id.ll_content);
                ll_content.setBackgroundColor(getResources().getColor(R.color.color_1B1E29));

                adapter.setSelectItem(position);
                // The tapped row's text becomes the pending pick. For node rows this is the server
                // name, including "智能" for the prepended entry.
                select_text = (String) tv_view.getText();
                adapter.notifyDataSetChanged();
            }
        });
        adapter = new SettingAdapter(this);
        bottom_window = new PopupWindow(bottom_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottom_window.setOutsideTouchable(true);
        bottom_window.setBackgroundDrawable(getDrawable(R.drawable.center_item_bg));

        // The popup height is a fraction of the screen height, computed by getPopuHeight.
        bottom_window.setHeight(getPopuHeight(this));
        //设置popupwindow的显示动画
        bottom_window.setAnimationStyle(R.style.MyPopTheme);
    }

    /**
     * 开关
     * isChecked  true 打开  false 关闭
     */
    private void onStateChanged(View buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sw_auto_acc: //自动加速
                if (isChecked) {  //打开
                    if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {//有网，可操作
                        // Sends enable 1 with the current game_id, which stays -1 until a rule has
                        // loaded. The switch is disabled until the get_game_rule response enables
                        // it again.
                        setGameAccConfigs(game_id, 1);
                        sw_auto_acc.setChecked(true);
                        sw_auto_acc.setEnabled(false);
                    } else {//无网，不可操作
                        DialogUtil.showCustomSingleDialog(this, getString(R.string.not_connect_net), 2);
                        sw_auto_acc.setChecked(false);
                    }
                } else {  //关闭
                    if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {//有网，可操作
                        setGameAccConfigs(game_id, 0);
                        sw_auto_acc.setChecked(false);
                        sw_auto_acc.setEnabled(false);
                    } else {//无网，不可操作
                        DialogUtil.showCustomSingleDialog(this, getString(R.string.not_connect_net), 2);
                        sw_auto_acc.setChecked(true);
                    }
                }
                break;
            case R.id.sw_auto_change_node: //自动智能选路
                // setType 1 marks the request as coming from this switch. It sends the baseline
                // area and node with the new auto flag, and the switch stays disabled until the
                // set_server_node response arrives.
                setType = 1;
                if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                    if (isChecked) {  //打开
                        setAutoSetNode(init_id, 1, init_name, OFF);
                        sw_auto_change_node.setEnabled(false);
                    } else {  //关闭
                        setAutoSetNode(init_id, 0, init_name, OFF);
                        sw_auto_change_node.setEnabled(false);
                    }
                } else {
                    DialogUtil.showCustomSingleDialog(this, getString(R.string.not_connect_net), 2);
                    sw_auto_change_node.setChecked(!isChecked);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 自动智能选路和保存区服和节点
     */
    public void saveNodeAreaServer(boolean isChecked) {
        // Marks the request as a save and forces OFF to 1. setAccOff restores OFF on every result
        // and error path except the one that finishes the page.
        setType = 2;
        OFF = 1;
        if (isChecked) {
            if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                node = tv_node_select.getText().toString();
                String area = tv_area_server_select.getText().toString();
                // Empty text and the placeholder texts are rejected. The switch is set back to
                // checked, which fires no callback when it is already checked.
                if (node == null || node.equals("") || node.equals("请选择节点")) {
                    DialogUtil.showCustomSingleDialog(this, getString(R.string.choose_node), 2);
                    sw_auto_change_node.setChecked(true);
                    dismissSaveDialog();
                    return;
                }
                if (area == null || area.equals("") || area.equals("请选择区服")) {
                    DialogUtil.showCustomSingleDialog(this, getString(R.string.choose_area_server), 2);
                    sw_auto_change_node.setChecked(true);
                    dismissSaveDialog();
                    return;
                }
                // 0 means no area matched. The area is matched by name and the last match wins;
                // for example, a text equal to an entry with id 7 gives id 7.
                id = 0;
                if (area != "全球加速") {
                    if (areas != null && areas.size() > 0) {
                        for (int i = 0; i < areas.size(); i++) {
                            if (areas.get(i).getName().equals(area)) {
                                id = areas.get(i).getId();
                            }
                        }
                    }
                } else {
                    id = 1;
                }
                // The "智能" display text stands for the "auto" server name the server uses.
                if (node.equals("智能")) {
                    node = "auto";
                }
                // No area matched, so the save stops after closing the saving dialog.
                if (id == 0) {
                    dismissSaveDialog();
                    return;
                }

                // Sends the save with the auto-select flag 1, since the switch is on.
                setAutoSetNode(id, 1, node, OFF);
            } else {
                DialogUtil.showCustomSingleDialog(this, getString(R.string.not_connect_net), 2);
                sw_auto_change_node.setChecked(true);
            }
        } else {
            if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                node = tv_node_select.getText().toString();
                String area = tv_area_server_select.getText().toString();
                // In the switch-off branch only empty texts are rejected.
                if (node == null || node.equals("")) {
                    DialogUtil.showCustomSingleDialog(this, getString(R.string.choose_node), 2);
                    sw_auto_change_node.setChecked(false);
                    dismissSaveDialog();
                    return;
                }
                if (area == null || area.equals("")) {
                    DialogUtil.showCustomSingleDialog(this, getString(R.string.choose_area_server), 2);
                    sw_auto_change_node.setChecked(false);
                    dismissSaveDialog();
                    return;
                }
                id = 0;
                if (area != "全球加速") {
                    if (areas != null && areas.size() > 0) {
                        for (int i = 0; i < areas.size(); i++) {
                            if (areas.get(i).getName().equals(area)) {
                                id = areas.get(i).getId();
                            }
                        }
                    }
                } else {
                    id = 1;
                }
                if (node.equals("智能")) {
                    node = "auto";
                }
                if (id != 0) {
                    setAutoSetNode(id, 0, node, OFF);
                } else {
                    // With no matching area, the first entries of both lists are sent. After a
                    // node-list load, these are the prepended global area and the "智能" node.
                    if (areas != null && areas.size() > 0 && nodes != null && nodes.size() > 0) {
                        setAutoSetNode(areas.get(0).getId(), 0, nodes.get(0).getServer_name(), OFF);
                    } else {
                        // Fallback when the lists are missing or empty: id 1 with "auto".
                        setAutoSetNode(1, 0, "auto", OFF);
                    }
                }
            } else {
                DialogUtil.showCustomSingleDialog(this, getString(R.string.not_connect_net), 2);
                sw_auto_change_node.setChecked(false);
            }
        }
    }

    @Override
    public void onPresenterResult(Object o) {
        Response resp = (Response) o;
        String method = resp.getMethod();
        // Only the first rule in the list is used; its name, enable flag and game id drive the
        // switch.
        if (method.equals("get_game_rule")) {
            sw_auto_acc.setEnabled(true);
            ArrayList<GameEntity> game_rule = (ArrayList<GameEntity>) resp.getGame_rule();
            if (game_rule != null && !game_rule.isEmpty()) {
                tv_acc_game.setText(game_rule.get(0).getGame_name());
                enable = game_rule.get(0).getEnable();
                game_id = game_rule.get(0).getGame_id();
                if (enable == 0) {  //关闭
                    // On the first load, enable 0 leaves the switch unchanged and fires no
                    // callback, so no_check is raised here instead.
                    if (is_first)
                        no_check++;
                    sw_auto_acc.setChecked(false);
                } else if (enable == 1) {  //打开
                    sw_auto_acc.setChecked(true);
                }
                // The new state becomes the value to revert to if a later get_game_rule fails.
                sw_acc_isopen = sw_auto_acc.isChecked();
                is_first = false;
            }
        } else if (method.equals("set_server_node")) {
            sw_auto_change_node.setEnabled(true);
            if (dialog_save != null && dialog_save.isShowing()) {
                dialog_save.dismissBottomView();
            }
            if (resp.getStatus() == 0) {
                // Status 0 after a switch toggle undoes it. no_check drops by one, and the flip's
                // own callback raises it back and returns, so no new request is sent.
                if (setType == 1) {  //1是智能  2是保存
                    no_check--;
                    if (sw_auto_change_node.isChecked()) {
                        sw_auto_change_node.setChecked(false);
                    } else {
                        sw_auto_change_node.setChecked(true);
                    }
                }
                setAccOff();
            } else if (resp.getStatus() == 1) {
                if (setType == 1) {  //1是智能  2是保存
                    boolean ischeck = sw_auto_change_node.isChecked();
                } else if (setType == 2) {
                    // A save that resolves to the initial area and node only clears the start
                    // animation flag and restores OFF from is_accing. A real change records the
                    // new values as the initial state and closes the page.
                    if (id == init_id && node.equals(init_name)) {
                        SharedPreferencesUtils.setNeedShowStartAccAnim(false);
                        setAccOff();
                    } else {
                        SharedPreferencesUtils.setNeedShowStartAccAnim(true);
                        init_id = id;
                        init_name = node;
                        finish();
                    }
                }
            }
        } else if (method.equals("servernode")) {
            // This result dismisses the shared loading dialog, which getGameConfigs may have
            // shown.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissBottomView();
            }
            sw_auto_change_node.setEnabled(true);
            nodes = (ArrayList<ServerNodeEntity>) resp.getServer_nodes();
            areas = (ArrayList<ServerNodeEntity>) resp.getArea();
            int auto_reselect_server = resp.getAuto_reselect_server();
            int area_id = resp.getSelect_area_id();
            String server_name = resp.getSelect_server_name();
            // With neither a server name nor an area, it returns before the baseline is set and
            // before the extra entries are prepended, so the lists keep only what the server sent.
            if (server_name == null && area_id == 0) {
                DialogUtil.showCustomSingleDialog(this, getString(R.string.system_busy_retry_moment),
                        2);
                return;
            }
            if (auto_reselect_server == 1) {//智能
                sw_auto_change_node.setChecked(true);
            } else {//不是智能
                // Not auto, so the setChecked(false) below usually fires no callback; the counter
                // is raised here instead, capped at 2.
                if (no_check < 2) {
                    no_check++;
                }
                sw_auto_change_node.setChecked(false);
            }
            if (area_id >= 0) {
                // Area ids 0 and 1 both mean global and take position 2. Any other area found at
                // raw index i takes i + 3. For example, raw index 4 gives 7, which is highlight
                // index 5 once the global entry is prepended.
                if (area_id == 1 || area_id == 0) {
                    tv_area_server_select.setText("全球加速");
                    area_select_position = 2;
                } else {
                    for (int i = 0; i < areas.size(); i++) {
                        ServerNodeEntity node = areas.get(i);
                        if (area_id == node.getId()) {
                            area_select_position = i + 3;
                            String area_name = node.getName();
                            if (area_name != null && !area_name.equals("")) {
                                tv_area_server_select.setText(area_name);
                            }
                        }
                    }
                }
            }
            if (server_name != null && !server_name.equals("")) {
                if (server_name.equals("auto")) {
                    tv_node_select.setText("智能");
                    node_select_position = 2;
                } else {
                    tv_node_select.setText(server_name);
                    // The node position is found the same way: raw index i gives i + 3, to match
                    // the "智能" entry prepended below.
                    for (int i = 0; i < nodes.size(); i++) {
                        if (nodes.get(i).getServer_name().equals(server_name)) {
                            node_select_position = i + 3;
                        }
                    }
                }
            } else {
                tv_node_select.setText("");
            }
            // The loaded values become the baseline for the save button, isNodeAreaChange and the
            // save result.
            init_id = area_id;
            init_name = server_name;
            if (nodes != null) {
                // The "智能" entry uses msec -1, so the adapter shows no latency for it.
                ServerNodeEntity n = new ServerNodeEntity();
                n.setServer_name("智能");
                n.setMsec(-1);
                nodes.add(0, n);
            }
            if (areas != null) {
                // The global entry carries id 1, one of the two ids the code treats as global.
                ServerNodeEntity area = new ServerNodeEntity();
                area.setName("全球加速");
                area.setId(1);
                areas.add(0, area);
            }
        } else if (method.equals("accoff")) {
            if (dialog_back != null && dialog_back.isShowing()) {
                dialog_back.dismissBottomView();
            }
            // The page closes after the stop request completes, with or without success.
            finish();
        }
    }

    @Override
    public void onPresenterError(Object o) {
        onError(o);
    }

    private void onError(Object o) {
        // Errors are routed by checking whether their text contains the request's method name.
        if (o.toString().contains("get_game_rule")) {
            sw_auto_acc.setEnabled(true);
            // After a user toggle, the switch is put back to sw_acc_isopen. no_check is lowered
            // first so the flip's callback is absorbed.
            if (!is_first) {
                DialogUtil.showCustomSingleDialog(this, getString(R.string.not_connect_box), 2);
                no_check--;//自动加速
                sw_auto_acc.setChecked(sw_acc_isopen);
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismissBottomView();
                }
                // If the first load fails, the dialog closes and no_check is set to 2, so later
                // user toggles are handled.
                no_check = 2;
                is_first = false;
            }
        } else if (o.toString().contains("set_server_node")) {
            sw_auto_change_node.setEnabled(true);
            // Every set_server_node failure restores OFF and closes the saving dialog. Only
            // switch-originated requests (setType 1) also flip the switch back.
            setAccOff();
            if (dialog_save != null && dialog_save.isShowing()) {
                dialog_save.dismissBottomView();
            }
            DialogUtil.showCustomSingleDialog(this, getString(R.string.not_connect_box), 2);
            if (setType == 1) {  //1是智能  2是保存
                no_check--;
                if (sw_auto_change_node.isChecked()) {
                    sw_auto_change_node.setChecked(false);
                } else {
                    sw_auto_change_node.setChecked(true);
                }
            }
        } else if (o.toString().contains("servernode")) {
            sw_auto_change_node.setEnabled(true);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismissBottomView();
            }
            DialogUtil.showCustomSingleDialog(this, getString(R.string.not_connect_box), 2);
        } else if (o.toString().contains("accoff")) {
            if (dialog_back != null && dialog_back.isShowing()) {
                dialog_back.dismissBottomView();
            }
            // The page closes even when the stop request fails.
            finish();
        }
    }

    public void setNagBar() {
        // On 5.0 and newer, the window draws its own bar backgrounds: a transparent status bar and
        // a dark navigation bar. Older versions only get a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_12151F));
        } else {//5.0以下
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public int getPopuHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // 11/25 of the screen height; for example, 1920 px gives 21120 / 25 = 844 px.
        return metric.heightPixels * 11 / 25; //获取屏幕高度
    }

    //脚标适配器 区服选路
    private class SettingAdapter extends BaseAdapter {
        /**
         * The data field refers to the areas or nodes list passed to setData. select is the
         * highlighted index, with -1 meaning none, and the two view fields hold the row last drawn
         * as highlighted.
         */
        private Context mContext;
        private ArrayList<ServerNodeEntity> data;
        private int select;
        private TextView select_text;
        private LinearLayout ll_select;

        public SettingAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows.
            if (data != null && data.size() > 0) {
                return data.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_empty, null);
            LinearLayout ll_content = view.findViewById(R.id.ll_content);
            TextView tv_text = view.findViewById(R.id.tv_text);
            TextView tv_text1 = view.findViewById(R.id.tv_text1);
            // Area entries have no server name and show their name. Node entries show the server
            // name, plus a latency in ms when msec is 0 or more.
            if (data.get(position).getServer_name() == null || data.get(position).getServer_name().equals("")) {
                tv_text.setText(data.get(position).getName());
            } else {
                tv_text.setText(data.get(position).getServer_name());
                if (data.get(position).getMsec() >= 0) {
                    tv_text1.setText(data.get(position).getMsec() + "ms");
                }
            }
            // Remembers the highlighted row's views so setCancelSelectItem can reset its
            // background later.
            if (select == position) {
                select_text = tv_text;
                ll_select = ll_content;
                ll_select.setBackgroundColor(getResources().getColor(R.color.color_1B1E29));
            }
            tv_text.setTextColor(getResources().getColor(R.color.white));
            tv_text.setTextSize(14);
            tv_text1.setTextColor(getResources().getColor(R.color.all_top_color));
            tv_text1.setTextSize(14);
            return view;
        }

        public void setData(ArrayList<ServerNodeEntity> data) {
            this.data = data;
            // A new list starts with nothing highlighted; onClick then sets the highlight from the
            // stored position.
            this.select = -1;
        }

        public void setSelectItem(int position) {
            this.select = position;
        }

        public int getSelectItem() {
            return this.select;
        }

        /**
         * Clears the index and resets the remembered row's background. The tapped row is then
         * highlighted by the item click listener.
         */
        public void setCancelSelectItem() {
            this.select = -1;
            if (select_text != null) {
                select_text = null;
            }
            if (ll_select != null) {
                ll_select.setBackgroundColor(getResources().getColor(R.color.color_12151F));
            }
        }
    }

    public void showDialogNotice() {
        // The dialog is not shown while the activity is finishing.
        if (AccSettingsActivity.this.isFinishing()) {
            return;
        }
        final CenterDialog dialog = new CenterDialog(AccSettingsActivity.this, R.style.BottomViewTheme_Defalut, R.layout.dialog_notice);
        dialog.showBottomView(true, Gravity.BOTTOM);
        dialog.setCancelable(true);
        View view = dialog.getView();
        ImageView iv_title = view.findViewById(R.id.iv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView bt_sure = view.findViewById(R.id.bt_sure);
        // The notice text depends on whether the picks differ from the baseline. isNodeAreaChange
        // also fills node and id as a side effect.
        if (isNodeAreaChange()) {
            tv_content.setText(getString(R.string.save_selcet_node_notice));
        } else {
            tv_content.setText(getString(R.string.save_and_effect));
        }
        iv_title.setVisibility(View.VISIBLE);
        iv_title.setImageDrawable(getDrawable(R.mipmap.tc_icon_problem));
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissBottomView();
                // Confirming closes the notice and starts the save.
                onClickSaveBtn();
            }
        });
    }

    private void handleNoNetwork() {
        if (sw_auto_acc.isChecked()) {
            sw_auto_acc.setChecked(false);
        } else {
            sw_auto_acc.setChecked(true);
        }
        if (sw_auto_acc.isChecked()) {
            sw_auto_change_node.setChecked(true);
        } else {
            sw_auto_change_node.setChecked(false);
        }
    }

    public void onClickSaveBtn() {
        if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
            // The saving dialog is closed by the set_server_node result or error, or by a
            // validation failure in saveNodeAreaServer.
            dialog_save = DialogUtil.buildLoadingDialogText(this, "正在保存...");
            dialog_save.showBottomView(false, Gravity.BOTTOM, true);
            saveNodeAreaServer(sw_auto_change_node.isChecked());
        } else {
            DialogUtil.showCustomSingleDialog(this, getString(R.string.not_connect_net),
                    2);
        }
    }

    private void dismissSaveDialog() {
        if (dialog_save != null && dialog_save.isShowing()) {
            dialog_save.dismissBottomView();
        }
    }

    public boolean isNodeAreaChange() {
        // Resolves the displayed texts into node and id the same way as saveNodeAreaServer, then
        // compares them with the baseline. An empty node becomes "" and leaves id as it was; an
        // empty area sets id to -1.
        node = tv_node_select.getText().toString();
        String area = tv_area_server_select.getText().toString();
        if (node == null || node.equals("")) {
            node = "";
        } else if (area == null || area.equals("")) {
            id = -1;
        } else {
            id = -1;
            if (area != "全球加速") {
                if (areas != null && areas.size() > 0) {
                    for (int i = 0; i < areas.size(); i++) {
                        if (areas.get(i).getName().equals(area)) {
                            id = areas.get(i).getId();
                        }
                    }
                }
            } else {
                id = 1;
            }
            if (node.equals("智能")) {
                node = "auto";
            }
        }
        // For example, an area text matching id 7 with node "智能", against a baseline of 7 and
        // "auto", returns false.
        if (node.equals(init_name) && init_id == id) {
            return false;
        }
        return true;
    }

    /**
     * 保存游戏自动加速
     */
    public void saveGameAccConfigs(boolean isChecked) {
        if (isChecked) {  //关闭
            if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {//有网，可操作
                setGameAccConfigs(game_id, 0);
                sw_auto_acc.setChecked(true);
            } else {//无网，不可操作
                sw_auto_acc.setChecked(false);
            }
        } else {  //打开
            if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {//有网，可操作
                setGameAccConfigs(game_id, 1);
                sw_auto_acc.setChecked(false);
            } else {//无网，不可操作
                sw_auto_acc.setChecked(true);
            }
        }
    }

    private static class AccSettingsHandler extends Handler {
        /**
         * A weak reference lets a pending delayed retry be dropped once the activity is gone,
         * instead of keeping it alive.
         */
        private WeakReference<AccSettingsActivity> activityWeakReference;

        AccSettingsHandler(AccSettingsActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            AccSettingsActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_GET_GAME_CONFIG:
                    activity.getGameConfigs();
                    break;
                case MESSAGE_SET_GAME_CONFIG:
                    activity.setGameAccConfigs(msg.arg1, msg.arg2);
                    break;
                case MESSAGE_SET_AUTO_SET_NODE:
                    // OFF is read at delivery time, not when the retry was posted.
                    activity.setAutoSetNode(msg.arg1, msg.arg2, (String) msg.obj, OFF);
                    break;
                case MESSAGE_GET_SERVER_NODES:
                    activity.getServerNodes();
                    break;
                case MESSAGE_STOP_ACC:
                    activity.getStopAcc();
                    break;
            }
        }
    }
}
