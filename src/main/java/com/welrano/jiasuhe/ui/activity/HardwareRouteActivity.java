/*
 * Lets the user pick one server node from a list and hands the choice to the presenter on save.
 * loadData requests the list, and the presenter returns it through serverNodeList. That method
 * pre-checks the node whose server name matches the "node" extra up to its first dash. Row taps
 * move the single check mark, and the save button passes the whole list back to the presenter.
 */
package com.welrano.jiasuhe.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.adapter.HardwareRounteAdapter;
import com.welrano.jiasuhe.apiplus.api.entity.ServerNodeEntity;
import com.welrano.jiasuhe.ui.model.HardwareRounteModel;
import com.welrano.jiasuhe.ui.presenter.HardwareRountePresenter;
import com.welrano.jiasuhe.util.UIUtility;

import java.util.ArrayList;

/**
 * 线路选择
 */
public class HardwareRouteActivity extends AppBaseActivity<HardwareRountePresenter> implements HardwareRounteModel {
    private RecyclerView recyclerview;
    private HardwareRounteAdapter adapter;
    private Button bt_save;
    /**
     * Stays null until serverNodeList arrives, so a save before then passes null to the presenter.
     */
    private ArrayList<ServerNodeEntity> lists;
    /**
     * Expected in "name-rest" form. Only the part before the first dash is compared with server
     * names.
     */
    private String node;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.new_color_0b1a35));
        mLayoutTop.setBackgroundColor(UIUtility.getColor(R.color.new_color_0b1a35));
        recyclerview = findViewById(R.id.recyclerview);
        bt_save = findViewById(R.id.bt_save);
    }

    @Override
    protected void loadData() {
        node = getIntent().getStringExtra("node");
        initAdapter();
        // The adapter is created first so that serverNodeList can fill it when the list arrives.
        mPresenter.serverNodeList(this);
        initListener();
    }

    private void initListener() {
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.serverNode(HardwareRouteActivity.this,lists);
            }
        });
    }

    private void initAdapter() {
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new HardwareRounteAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ServerNodeEntity pingInfo = (ServerNodeEntity) adapter.getItem(position);
                // Checks every entry whose server name equals the tapped one and unchecks the
                // rest. Entries that share a name are checked together.
                for (ServerNodeEntity entity : lists) {
                    if (entity.getServer_name().equals(pingInfo.getServer_name())) {
                        entity.setChack(true);
                    } else {
                        entity.setChack(false);
                    }
                }
                adapter.setList(lists);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerview.setAdapter(adapter);
    }


    @Override
    protected HardwareRountePresenter createPresenter() {
        return new HardwareRountePresenter(this);
    }

    @Override
    protected String getBarTitle() {
        return "线路选择";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hardware_route;
    }

    @Override
    protected void initVariables() {
    }

    /**
     * Keeps the presenter's list as the one that clicks and save work on.
     */
    @Override
    public void serverNodeList(ArrayList<ServerNodeEntity> lists) {
        this.lists = lists;
        if (!TextUtils.isEmpty(node)) {
            // For example, "east-3" compares as "east", and a value with no dash compares as a
            // whole.
            String[] split = node.split("-");
            for (ServerNodeEntity serverNodeEntity : this.lists) {
                if (serverNodeEntity.getServer_name().equals(split[0])) {
                    serverNodeEntity.setChack(true);
                } else {
                    serverNodeEntity.setChack(false);
                }
            }
        }
        adapter.setList(this.lists);
    }
}
