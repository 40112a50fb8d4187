/*
 * Shows the country list read from the chineseCountryJson.txt asset, lets the user jump to a
 * letter group with the side index bar, and filters the list as the user types. loadData reads the
 * asset into a string and hands it to the presenter together with index, whose positions the index
 * bar later reads. The search watcher is attached only once entries exist. loadData uses the
 * adapter and search field set up in initViews, so initViews must have run first.
 */
package com.welrano.jiasuhe.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.adapter.CountryCodeAdapter;
import com.welrano.jiasuhe.apiplus.api.entity.CountryCodeEntity;
import com.welrano.jiasuhe.ui.model.CountryCodeModel;
import com.welrano.jiasuhe.ui.presenter.CountryCodePresenter;
import com.welrano.jiasuhe.view.IndexBarView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择界面
 */
public class CountryCodeActivity extends AppBaseActivity<CountryCodePresenter> implements View.OnClickListener, CountryCodeModel {


    private static final String TAG = "AreaCodeActivity";
    private IndexBarView indexbar_sbv;
    private ImageView clear_img;
    private ImageView close_img;
    private RecyclerView countrycode_rv;
    private CountryCodeAdapter countryCodeAdapter;
    private LinearLayoutManager linearLayoutManager;
    private static final String mCountryFile = "chineseCountryJson.txt";
    private ArrayList<CountryCodeEntity.DataBean> countrylist;
    /**
     * Raw list of group start positions, looked up by the letter's offset from 'A'. An entry must
     * exist for every letter the bar can report, or the lookup goes out of range.
     */
    private List index;
    private EditText search_et;
    private String mCountryJsonString;

    @Override
    protected void initVariables() {
        setStatusColor(getResources().getColor(R.color.color_262B3C));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        indexbar_sbv = findViewById(R.id.indexbar_sbv);
        search_et = findViewById(R.id.countrycodesearch_et);
        clear_img = findViewById(R.id.clear_img);
        close_img = findViewById(R.id.close_img);
        countrycode_rv = findViewById(R.id.countrycode_rv);
        close_img.setOnClickListener(this);
        clear_img.setOnClickListener(this);

        initAdapter();
        initIndexBar();
    }

    private void initIndexBar() {
        indexbar_sbv.setOnTouchLetterChangeListener(new IndexBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                char[] chars = letter.toCharArray();
                // The letter's offset from 'A' (65) picks the start position; for example, 'C' is
                // 67, giving index.get(2).
                int value = chars[0];
                // 按字母相对'A'的偏移取出分组起始位置
                linearLayoutManager.scrollToPositionWithOffset((Integer) index.get(value - 65), 0);
                linearLayoutManager.setStackFromEnd(false);
            }
        });
    }

    private void initAdapter() {
        // An existing adapter is reused, and only the layout manager and the RecyclerView binding
        // are recreated.
        if (countryCodeAdapter == null) {
            countryCodeAdapter = new CountryCodeAdapter();
        }
        countryCodeAdapter.setActivity(this);
        linearLayoutManager = new LinearLayoutManager(this);
        countrycode_rv.setLayoutManager(linearLayoutManager);
        countrycode_rv.setAdapter(countryCodeAdapter);
    }

    @Override
    protected void loadData() {
        if (index == null) {
            index = new ArrayList();
        }

        // An IOException is only logged and leaves mCountryJsonString null, so the empty check
        // below skips parsing and the list stays empty.
        try {
            InputStream mCountryJson = getAssets().open(mCountryFile);
            mCountryJsonString = CountryCodePresenter.getString(mCountryJson);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(mCountryJsonString)) {
            countrylist = mPresenter.parseCountryJson(mCountryJsonString, index);
        }
        // Search is wired only when entries exist, so an empty or failed load leaves the field
        // without a watcher.
        if (countrylist != null && countrylist.size() > 0) {
            countryCodeAdapter.addDatas(countrylist, true);
            setSearch(countrylist);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_countrycode;
    }

    @Override
    protected CountryCodePresenter createPresenter() {
        return new CountryCodePresenter(this);
    }

    @Override
    protected String getBarTitle() {
        return null;
    }

    /**
     * 触发监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                finish();
                break;
            case R.id.clear_img:
                // Clearing the text fires the watcher, which restores the full list and hides
                // clear_img.
                search_et.setText("");
                break;
        }
    }

    private void setSearch(ArrayList<CountryCodeEntity.DataBean> countrylist) {
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text replaces the shown list with a fresh copy of the fuzzy matches
                // for the trimmed query. Empty text puts back the full list passed to setSearch.
                if (s.length() > 0) {
                    clear_img.setVisibility(View.VISIBLE);
                    ArrayList<CountryCodeEntity.DataBean> list = new ArrayList<>(mPresenter.startFuzzySearch(countrylist, s.toString().trim()));
                    countryCodeAdapter.addDatas(list, true);
                    clear_img.setVisibility(View.VISIBLE);
                } else {
                    clear_img.setVisibility(View.GONE);
                    countryCodeAdapter.addDatas(countrylist, true);
                    clear_img.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



}
