/*
 * Lists the acceleration nodes for one game with their ping results and lets the user pick one.
 * Loading first asks the presenter for the user's IP info. A successful reply builds a native ping
 * parameter and starts a runnable that pings every 15 seconds on a pool thread and hands each
 * result back to the main thread. Each result is filtered, sorted by delay and shown in the list,
 * while a header shows either the node saved for the current network state or the node now
 * accelerating, graded by load. Tapping a node saves or clears the per-network route choice and
 * reports it; if the game is accelerating, the user is asked first, and confirming broadcasts a
 * line reset and closes the screen.
 */
package com.welrano.jiasuhe.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenlavio.basiclib.utils.GsonContext;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.duangs.signalv.SignalView;
import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.adapter.GameRouteAdapter;
import com.welrano.jiasuhe.apiplus.api.request.base.Response;
import com.welrano.jiasuhe.apiplus.api.response.IpinfoResp;
import com.welrano.jiasuhe.apiplus.presenter.SpeedPresenter;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.apiplus.view.DlophinView;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.listener.DialogListener;
import com.welrano.jiasuhe.manager.AccelerateManager;
import com.welrano.jiasuhe.manager.AppManager;
import com.welrano.jiasuhe.model.Bean.GamesDTO;
import com.welrano.jiasuhe.util.DeviceHelper;
import com.welrano.jiasuhe.util.DolphinController;
import com.welrano.jiasuhe.util.GameUtil;
import com.welrano.jiasuhe.util.ListUtil;
import com.welrano.jiasuhe.util.LogUtil;
import com.welrano.jiasuhe.util.PathHelper;
import com.welrano.jiasuhe.util.SPUtils;
import com.welrano.jiasuhe.util.ThreadHelper;
import com.welrano.jiasuhe.util.UIUtils;
import com.welrano.www.DQAccelerator.AccNotePingParam;
import com.welrano.www.DQAccelerator.DQAcceleratorJni;
import com.welrano.www.DQAccelerator.NotePingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameRouteActivity extends AppBaseActivity implements View.OnClickListener, DlophinView {
    private RecyclerView recyclerView;
    private GameRouteAdapter adapter;
    private GamesDTO selectGame;
    private TextView tv_perfect_route_name;
    private TextView tv_perfect_route_num;
    private TextView tv_perfect_route_start;
    private ProgressBar mImageView;
    private SignalView sv_perfect_route_signal_strong;
    private SignalView sv_perfect_route_signal_centre;
    private SignalView sv_perfect_route_signal_weak;
    private LinearLayout loading_ll;
    private TextView tv_recommend;
    /**
     * Built when the activity is constructed; getIpInfo swaps in a new instance when this one
     * reports it is not ready.
     */
    private SpeedPresenter speedPresenter = new SpeedPresenter<>(this);
    /**
     * Read once in initVariables and used as the last part of the saved-route keys, so a network
     * change while the screen is open does not change which key is read or written.
     */
    private int current_network_state;
    private IpinfoResp ipinfoResp;
    private int ip_area;
    private int ip_provider;
    private String ip_description;
    private String ip;
    /**
     * Stays null until the first successful IP reply; the runnable is only posted after
     * onPresenterResult has filled it.
     */
    private AccNotePingParam accNotePingParam;
    /**
     * Set to the node shown in the header and sent as defaultIP when a node is chosen.
     */
    private String defaultIP;
    private LinearLayout ll_recommend;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity. Both the 15-second reposting and the delivery of ping results go
     * through it.
     */
    final Handler handler = new Handler();

    /**
     * Reposts itself every 15000 ms until onDestroy removes it. Each pass runs the blocking native
     * ping on a pool thread and rebuilds the list from its nodes on the main thread.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Copies the field into a local so the pool task pings with the parameter in effect
            // when this pass began, even if a later IP reply replaces the field.
            AccNotePingParam ping = accNotePingParam;
            ThreadHelper.getThreadPool().execute(() -> {
                Object[] objects = DQAcceleratorJni.AccNotePing(ping, new NotePingInfo());
                // The native call blocks on the pool thread, and the results are posted back so
                // that views are only touched on the handler's thread.
                handler.post(() -> getIpInfoList(objects));
            });
            // 每15秒钟执行一次
            handler.postDelayed(this, 15000);
        }
    };
    private static final int MESSAGE_GET_IP_INFO = 0x0FAF;

    @Override
    protected void initVariables() {
        // If the intent has no such extra, the id falls back to 0.
        int selectedGameId = getIntent().getIntExtra("SELECTED_GAMEINFO2_ID", 0);
        selectGame = GameUtil.getInstance().getHostGames(selectedGameId);
        current_network_state = DeviceHelper.getInstance().getNetwork().isMobile();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_14203a));

        tv_perfect_route_name = findViewById(R.id.tv_perfect_route_name);
        tv_perfect_route_num = findViewById(R.id.tv_perfect_route_num);
        sv_perfect_route_signal_strong = findViewById(R.id.sv_perfect_route_signal_strong);
        sv_perfect_route_signal_centre = findViewById(R.id.sv_perfect_route_signal_centre);
        sv_perfect_route_signal_weak = findViewById(R.id.sv_perfect_route_signal_weak);
        tv_perfect_route_start = findViewById(R.id.tv_perfect_route_start);
        tv_recommend = findViewById(R.id.tv_recommend);
        mImageView = (ProgressBar) findViewById(R.id.loading_img);
        loading_ll = findViewById(R.id.loading_ll);
        recyclerView = findViewById(R.id.recyclerView);
        ll_recommend = findViewById(R.id.ll_recommend);
    }

    public void initDatas() {
        // The loading view stays up until getIpInfoList, the no-network branch or onPresenterError
        // hides it.
        loading_ll.setVisibility(View.VISIBLE);
        initAdapter();
        getIpInfo();
    }

    private void getIpInfo() {
        // When the presenter is not ready, a fresh one is created and no request is sent in this
        // call.
        if (!speedPresenter.isRetorfitReady) {
            speedPresenter = new SpeedPresenter<>(this);
        } else {
            // The start time is recorded before the request is sent so the reply can be timed
            // against it.
            AppManager.getInstance().setQueryIPStartTime(System.currentTimeMillis());
            if (DeviceHelper.getInstance().getNetwork().isNetConnected()) {
                speedPresenter.sendRequest(this, "new_ipinfo", null);
            } else {
                UIUtils.showToast("无法连接到网络");
                loading_ll.setVisibility(View.GONE);
                ll_recommend.setVisibility(View.GONE);
                // Passing false keeps the empty layout's own title and body; its refresh button
                // calls getIpInfo again.
                adapter.setEmptyView(getEmptyDataView(false));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initAdapter() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new GameRouteAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                NotePingInfo pingInfo = (NotePingInfo) adapter.getItem(position);
                replaceLine(pingInfo);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void replaceLine(NotePingInfo notePingInfo) {
        String noteDatas = GsonContext.getGson().toJson(notePingInfo);
        // Choosing the recommended node blanks the saved routes under states 5, 1 and 0. With
        // nothing saved, the next list build falls back to the node now accelerating.
        if (notePingInfo.isRecommend == 1) {//智能推荐不保存节点信息
            //清空wifi,4g,无网络状态下的线路设置
            SPUtils.putString("ROUTE_" + selectGame.getId() + "_" + 5, "");
            SPUtils.putString("ROUTE_" + selectGame.getId() + "_" + 1, "");
            SPUtils.putString("ROUTE_" + selectGame.getId() + "_" + 0, "");
        } else {
            //保存当前网络状态下的线路设置
            SPUtils.putString("ROUTE_" + selectGame.getId() + "_" + current_network_state, noteDatas);
        }

        // The logged key uses the current network state even when the branch above only cleared
        // keys.
        ApiLogUtils.e("=====节点切换-", "ROUTE_" + selectGame.getId() + "_" + current_network_state);
        final HashMap<String, Object> hashMap;
        hashMap = new HashMap();
        hashMap.put("gameName", selectGame.getName());
        hashMap.put("ip", ip);
        hashMap.put("ip_area", ip_area);
        hashMap.put("defaultIP", defaultIP);
        hashMap.put("manualIP", notePingInfo.node_ip);
        // While the game is accelerating, the event report and the reset broadcast happen only
        // inside positive(); otherwise the choice is just saved and reported.
        if (AccelerateManager.getInstance().isGameAccing(selectGame.getId())) {
            DolphinController.showDialog(this, "切换节点，会导致游戏短暂掉线", new DialogListener() {
                @Override
                public void positive() {
                    WebCommunicator.reportEvent("node_selection", selectGame.getName(), hashMap);
                    Intent intent = new Intent();
                    intent.setAction("com.welrano.jiasuhe.user_reset_accLine");
                    // Setting the package limits delivery of the broadcast to receivers inside
                    // this app.
                    intent.setPackage(getPackageName());
                    intent.putExtra("node_ip", notePingInfo.node_ip);
                    intent.putExtra("node_port", notePingInfo.node_port);
                    intent.putExtra("note_name", notePingInfo.node_name);
                    intent.putExtra("max_payload", notePingInfo.node_max_payload);
                    sendBroadcast(intent);
                    finish();
                }
            });
        } else {
            WebCommunicator.reportEvent("node_selection", selectGame.getName(), hashMap);
        }

    }

    private View getEmptyDataView(boolean showHint) {
        View notDataView = getLayoutInflater().inflate(R.layout.empty_view, recyclerView, false);
        TextView tv_title = notDataView.findViewById(R.id.tv_title);
        TextView tv_body = notDataView.findViewById(R.id.tv_body);
        // Only when showHint is true are the texts replaced with the no-data message; otherwise
        // the layout defaults stay.
        if (showHint) {
            tv_title.setText("暂无数据");
            tv_body.setText("暂无数据，请重新获取");
        }
        notDataView.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh hides this empty view and shows loading before re-running the IP
                // request, which restarts the whole chain.
                notDataView.setVisibility(View.GONE);
                loading_ll.setVisibility(View.VISIBLE);
                getIpInfo();
            }
        });
        return notDataView;
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    @Override
    protected String getBarTitle() {
        return "路线选择";
    }

    @Override
    public Integer toolbarBackgroundColor() {
        return getResources().getColor(R.color.color_14203a);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_route;
    }

    @Override
    public void onPresenterResult(Object response) {
        if (response instanceof Response) {
            Response downloadLnfoResponse = (Response) response;
            downloadLnfoResponse.getMethod();
            long errorId = downloadLnfoResponse.getErrorId();
            // Replies with a non-zero error id, or whose data is not IpinfoResp, are ignored here
            // and leave the loading view as it is.
            if (errorId == 0) {
                Object data = downloadLnfoResponse.getData();
                if (data instanceof IpinfoResp) {
                    ipinfoResp = (IpinfoResp) data;
                    ip_area = ipinfoResp.getArea();
                    ip = ipinfoResp.getIp();
                    ip_provider = ipinfoResp.getProvider();
                    ip_description = ipinfoResp.getDescription();
                    WebCommunicator.getInstance().setUserArea(ip_area);
                    AccelerateApplication.sendToDqLog("speedactivity_通过ip接口获取到新值 : ip_provider:" + ip_provider + ",    ip_area:" + ip_area + ",    ip:" + ip);
                    ApiLogUtils.e("SpeedActivityPlus_IP获取", "ip_area:" + ip_area + "\t" + "ip_provider:" + ip_provider + "\t" + "ip:" + ip);
                    // Combines the game's line id, the user's area and provider from the reply,
                    // and the rate settings from the common game info into the parameter the
                    // native ping reads.
                    accNotePingParam = new AccNotePingParam();
                    accNotePingParam.acc_line_id = selectGame.getAcc_line_id();
                    accNotePingParam.area_rate = GameUtil.getInstance().getGame().getCommon_info().getArea_rate();
                    accNotePingParam.area_rate = GameUtil.getInstance().getGame().getCommon_info().getArea_rate();
                    accNotePingParam.config_folder = PathHelper.documentsDirectory();
                    accNotePingParam.line_type = ipinfoResp.getProvider();
                    accNotePingParam.user_area = ipinfoResp.getArea();
                    accNotePingParam.loss_rate = GameUtil.getInstance().getGame().getCommon_info().getLoss_rate();
                    accNotePingParam.ping_calc_method = GameUtil.getInstance().getGame().getCommon_info().getPing_calc_method();
                    accNotePingParam.prior_area_rate = GameUtil.getInstance().getGame().getCommon_info().getPrior_area_rate();
                    // Removing before posting keeps a single ping chain, so a repeated IP reply
                    // restarts the cycle instead of adding a second one; the 50 ms delay makes the
                    // first ping almost immediate.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 50);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops further reposts once the activity is destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * Rebuilds the list from the nodes the native ping gave: it drops entries with no name, sorts
     * by ascending delay and marks the first as recommended. It then fills the header from a saved
     * choice or from the node in use.
     */
    private void getIpInfoList(Object[] objects) {
        LogUtil.e("========", Looper.getMainLooper().getThread().getName());
        loading_ll.setVisibility(View.GONE);
        // When the native ping returns no nodes at all, the empty view is shown with the no-data
        // hint.
        if (objects.length > 0) {
            List<NotePingInfo> ret = new ArrayList<>();
            for (int i = 0; i < objects.length; i++) {
                ret.add((NotePingInfo) objects[i]);
            }

            if (ListUtil.isEmpty(ret)) {
                adapter.setEmptyView(getEmptyDataView(true));
            } else {

                List<NotePingInfo> returnData = new ArrayList<>();

                for (NotePingInfo serverNode : ret) {
                    // Null entries and nodes without a name are dropped before sorting and
                    // display.
                    if (serverNode != null && serverNode.node_name != null) {
                        returnData.add(serverNode);
                    }

                }
                // 排序
                for (int i = 0; i < returnData.size() - 1; i++) {
                    for (int j = 0; j < returnData.size() - 1 - i; j++) {
                        if (returnData.get(j).node_delay > returnData.get(j + 1).node_delay) {
                            NotePingInfo temp = returnData.get(j);
                            returnData.set(j, returnData.get(j + 1));
                            returnData.set(j + 1, temp);
                        }
                    }
                }

                // 默认取第一个为推荐
                for (int i = 0; i < returnData.size(); i++) {
                    if (i == 0) {
                        returnData.get(i).isRecommend = 1;
                    } else {
                        returnData.get(i).isRecommend = 0;
                    }
                }
                // The header source depends on two global flags. With both on and a saved route
                // present, the saved node is shown; otherwise the node now accelerating is shown.
                // When pre-manual selection is off, the header appears only while the game is
                // accelerating.
                if (GameUtil.getInstance().getGame().getGlobal_config_info().getAllow_use_pre_manual_select_acc_line() == 1) {
                    //读取当前网络状态下保存的线路设置
                    String currentNote = SPUtils.getString("ROUTE_" + selectGame.getId() + "_" + current_network_state, "");
                    if (GameUtil.getInstance().getGame().getGlobal_config_info().getAllow_manual_select_acc_line() == 1 && !TextUtils.isEmpty(currentNote)) {
                        try {
                            NotePingInfo note = GsonContext.getGson().fromJson(currentNote, NotePingInfo.class);
                            if (note.isRecommend == 1) {
                                tv_recommend.setText("当前使用节点（智能推荐）");
                            } else {
                                tv_recommend.setText("当前使用节点（手动选择）");
                            }
                            for (NotePingInfo pingInfo : returnData) {
                                // The saved node is matched by IP alone; if no current node has
                                // that IP, the header is left as it was.
                                if (pingInfo.node_ip.equals(note.node_ip)) {
                                    setRecommend(pingInfo);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            setRecommend(returnData);
                        }
                    } else {
                        if (!ListUtil.isEmpty(returnData)) {
                            setRecommend(returnData);
                        }
                    }
                } else {
                    if (!ListUtil.isEmpty(returnData)) {
                        if (AccelerateManager.getInstance().isGameAccing(selectGame.getId())) {
                            setRecommend(returnData);
                        } else {
                            // When the game is not accelerating, the header is hidden and only the
                            // list is shown.
                            ll_recommend.setVisibility(View.GONE);
                        }
                    }
                }


                // The adapter receives the filtered, sorted list, so list position 0 is always the
                // recommended node.
                adapter.setNewData(returnData);
                for (NotePingInfo serverNode : returnData) {
                    LogUtil.e("节点====", "node_ip=" + serverNode.node_ip + ",node_name=" + serverNode.node_name + ",node_delay=" + serverNode.node_delay + ",node_loss=" + serverNode.node_loss + ",node_payload=" + serverNode.node_payload + ",node_port=" + serverNode.node_port + ",node_max_payload=" + serverNode.node_max_payload);
                }
            }
        } else {
            adapter.setEmptyView(getEmptyDataView(true));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The node is matched by both IP and port against the current acceleration info; when nothing
     * matches, the header is neither filled nor made visible here.
     */
    private void setRecommend(List<NotePingInfo> returnData) {
        AccelerateManager.AccelerateInfo accelerateInfo = AccelerateManager.getInstance().getAccelerateInfo();
        for (NotePingInfo pingInfo : returnData) {
            if (pingInfo.node_ip.equals(accelerateInfo.acc_node_ip) && pingInfo.node_port == accelerateInfo.acc_node_port) {
                setRecommend(pingInfo);
                break;
            }
        }
    }

    private void setRecommend(NotePingInfo serverNode) {
        defaultIP = serverNode.node_ip;
        ll_recommend.setVisibility(View.VISIBLE);
        tv_perfect_route_name.setText(serverNode.node_name);
        tv_perfect_route_num.setText(serverNode.node_delay + "ms");
        // Load is payload over max payload, computed in float. For example, 45 over 100 gives
        // 0.45, which is "通畅" at level 7; 88 over 100 gives 0.88, which is "拥堵" at level 2. A max
        // of 0 gives an infinite or NaN ratio, which fails both range tests and lands in the last
        // branch.
        double percentage = (float) serverNode.node_payload / serverNode.node_max_payload;
        if (percentage < 0.6) {
            sv_perfect_route_signal_strong.setVisibility(View.VISIBLE);
            sv_perfect_route_signal_centre.setVisibility(View.GONE);
            sv_perfect_route_signal_weak.setVisibility(View.GONE);
            tv_perfect_route_start.setText("通畅");
            tv_perfect_route_num.setTextColor(getResources().getColor(R.color.color_00AEFF));
            tv_perfect_route_start.setTextColor(getResources().getColor(R.color.color_00AEFF));
            // Below 0.3 the strong view shows level 6; from 0.3 up to 0.6 it shows level 7.
            if (percentage < 0.3) {
                sv_perfect_route_signal_strong.setSignalLevel(6);
            } else {
                sv_perfect_route_signal_strong.setSignalLevel(7);
            }
        } else if (percentage >= 0.6 && percentage < 0.85) {
            sv_perfect_route_signal_strong.setVisibility(View.GONE);
            sv_perfect_route_signal_centre.setVisibility(View.VISIBLE);
            sv_perfect_route_signal_weak.setVisibility(View.GONE);
            tv_perfect_route_start.setText("一般");
            tv_perfect_route_start.setTextColor(getResources().getColor(R.color.color_fbd004));
            tv_perfect_route_num.setTextColor(getResources().getColor(R.color.color_fbd004));
            // Between 0.6 and 0.8 the centre view shows level 3; from 0.8 up to 0.85 it shows
            // level 4.
            if (percentage < 0.7) {
                sv_perfect_route_signal_centre.setSignalLevel(3);
            } else if (percentage < 0.8) {
                sv_perfect_route_signal_centre.setSignalLevel(3);
            } else {
                sv_perfect_route_signal_centre.setSignalLevel(4);
            }
        } else {
            tv_perfect_route_start.setTextColor(getResources().getColor(R.color.color_E60012));
            tv_perfect_route_num.setTextColor(getResources().getColor(R.color.color_E60012));
            sv_perfect_route_signal_strong.setVisibility(View.GONE);
            sv_perfect_route_signal_centre.setVisibility(View.GONE);
            sv_perfect_route_signal_weak.setVisibility(View.VISIBLE);
            tv_perfect_route_start.setText("拥堵");
            // From 0.85 up to 0.9 the weak view shows level 2; 0.9 and above shows level 1.
            if (percentage < 0.9) {
                sv_perfect_route_signal_weak.setSignalLevel(2);
            } else {
                sv_perfect_route_signal_weak.setSignalLevel(1);
            }
        }
    }

    @Override
    public void onPresenterError(Object error) {
        // A failed IP request hides both loading and the header and shows the empty view, whose
        // refresh button retries the request.
        loading_ll.setVisibility(View.GONE);
        ll_recommend.setVisibility(View.GONE);
        adapter.setEmptyView(getEmptyDataView(false));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
    }
}
