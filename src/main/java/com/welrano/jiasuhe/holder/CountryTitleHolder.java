/*
 * RecyclerView holder for a section title row. The constructor caches the title text view from the
 * item view, so binding only needs to set its text.
 */
package com.welrano.jiasuhe.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrano.jiasuhe.R;

public class CountryTitleHolder extends RecyclerView.ViewHolder {
    public TextView title_tv;

    public CountryTitleHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    public void initView(View view) {
        title_tv = view.findViewById(R.id.title_tv);
    }
}
