/*
 * Binds each string item unchanged as the title text of one layout_config_test row, and
 * implementing LoadMoreModule gives the list the base adapter's load-more support.
 */
package com.welrano.jiasuhe.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrano.jiasuhe.R;

import org.jetbrains.annotations.NotNull;

public class ConfigTestAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {


    public ConfigTestAdapter() {
        super(R.layout.layout_config_test);
    }



    /**
     * The whole string goes into tv_title as is, so a null item shows an empty title.
     */
    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, String s) {
        TextView tv_title = (TextView) baseViewHolder.getView(R.id.tv_title);
        tv_title.setText(s);


    }
}
