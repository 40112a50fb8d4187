/*
 * Binds each ServerNodeEntity into an item_hardware_rounte row showing its server name, its delay
 * with "ms" appended, and a selection mark.
 */
package com.welrano.jiasuhe.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.entity.ServerNodeEntity;

import org.jetbrains.annotations.NotNull;

/**
 * 硬件加速适配器
 */
public class HardwareRounteAdapter extends BaseQuickAdapter<ServerNodeEntity,BaseViewHolder>  {
 public HardwareRounteAdapter() {
        super(R.layout.item_hardware_rounte);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, ServerNodeEntity entity) {
        holder.setText(R.id.tv_name, entity.getServer_name());
        holder.setText(R.id.tv_msec, entity.getMsec() + "ms");
        // iv_sel is visible only when isChack() returns true, and is hidden again when a reused
        // row binds an unchecked entity.
        holder.setGone(R.id.iv_sel, !entity.isChack());
    }
}
