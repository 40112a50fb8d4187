/*
 * RecyclerView row holder for one country entry. The constructor looks up the code text, country
 * text and container views once, so an adapter only has to fill them in when it binds a row.
 */
package com.welrano.jiasuhe.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrano.jiasuhe.R;

public class CountryCodeHolder extends RecyclerView.ViewHolder {
    public TextView code_tv;
    public TextView country_tv;
    public LinearLayout container_ll;

    public CountryCodeHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * Views are found by id inside the given row view. An id that is not in the layout leaves its
     * field null.
     */
    public void initView(View view) {
        code_tv = view.findViewById(R.id.code_tv);
        country_tv = view.findViewById(R.id.country_tv);
        container_ll = view.findViewById(R.id.container_ll);
    }
}
