/*
 * Shows a country/region picker list in which each row is either a section title or a selectable
 * country entry, chosen by the entry's phone code. getItemViewType classifies each entry held in
 * the base class's mDatas, onCreate inflates the matching layout and holder for that type, and
 * onBind fills it in. Tapping a country row hands that entry back to the host activity as its
 * result and closes the activity.
 */
package com.welrano.jiasuhe.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.entity.CountryCodeEntity;
import com.welrano.jiasuhe.base.BaseRecyclerAdapter;
import com.welrano.jiasuhe.holder.CountryCodeHolder;
import com.welrano.jiasuhe.holder.CountryTitleHolder;

/**
 * 国家/地区adapter
 */
public class CountryCodeAdapter extends BaseRecyclerAdapter {

    /**
     * View-type ids. getItemViewType only ever returns these two values, so onCreate never reaches
     * its null fallback through it.
     */
    public static final int TYPE_COUNTRYCODE = 1;
    public static final int TYPE_TITLE = 2;

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int itemType) {
        RecyclerView.ViewHolder holder = null;
        if (itemType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.countrytitle_item, parent, false);
            holder = new CountryTitleHolder(view);
        } else if (itemType == TYPE_COUNTRYCODE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.countrycode_item, parent, false);
            holder = new CountryCodeHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose phone code is exactly the string "0" is treated as a section header, so
        // header entries must carry "0" and no real country entry can use it.
        if ("0".equals(((CountryCodeEntity.DataBean) mDatas.get(position)).getPhoneCode())) {
            return TYPE_TITLE;
        } else {
            return TYPE_COUNTRYCODE;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Object t) {
        CountryCodeEntity.DataBean bean = (CountryCodeEntity.DataBean) t;
        if (holder instanceof CountryCodeHolder) {
            final CountryCodeHolder viewHolder = (CountryCodeHolder) holder;
            viewHolder.country_tv.setText(bean.getCountryName());
            // Prefixes a plus sign, so a code of "86" displays as "+86".
            viewHolder.code_tv.setText("+" + bean.getPhoneCode());
            viewHolder.container_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.container_ll.setBackgroundResource(R.drawable.shape_areacode_search);
                    Intent intent = new Intent();
                    //把返回数据存入Intent
                    Bundle bundle = new Bundle();
                    // The bean is placed in a Bundle under "COUNTRYBEAN", and that Bundle is
                    // stored in the intent under the same key, so the receiver must read the
                    // bundle extra first and then the serializable from it.
                    bundle.putSerializable("COUNTRYBEAN", bean);
                    intent.putExtra("COUNTRYBEAN", bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    //关闭页面
                    getActivity().finish();
                }
            });
        } else {
            CountryTitleHolder viewHolder = (CountryTitleHolder) holder;
            viewHolder.title_tv.setText(bean.getCountryName());
        }
    }
}
