/*
 * Builds a two-page tabbed screen once the base class calls loadData: it finds the tab strip and
 * pager in the inflated layout, creates the two child fragments and their titles, attaches them
 * through a pager adapter, then selects the tab index saved under "CONSTANT_ON_TYPE". The adapter
 * reads mFragments and mTitles, so both must keep the same length and order.
 */
package com.welrano.jiasuhe.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.base.BaseNewFragment;
import com.welrano.jiasuhe.ui.model.HomeModer;
import com.welrano.jiasuhe.ui.presenter.HomePresenter;
import com.welrano.jiasuhe.util.SPUtils;

import java.util.ArrayList;

public class HomeFragment extends BaseNewFragment<HomePresenter> implements HomeModer {

    private ArrayList<Fragment> mFragments;
    private String[] mTitles;
    private SlidingTabLayout ctTab;
    private ViewPager vpBody;

    /**
     * Looks the views up in rootView; initTab needs them to be set first.
     */
    private void initView() {
        ctTab = (SlidingTabLayout) rootView.findViewById(R.id.ct_tab);
        vpBody = (ViewPager) rootView.findViewById(R.id.vp_body);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化Tab的状态
     */
    private void initTab() {
        mFragments = new ArrayList<>();
        // Titles are matched to fragments by index, so this order must follow the adds below.
        mTitles = new String[]{"硬件加速", "手机加速"};


        mFragments.add(new HardwareFragment());
        mFragments.add(new PhoneSpeedFragment());


        MyPagerAdapter adapter = new MyPagerAdapter(getParentFragmentManager());
        vpBody.setAdapter(adapter);
        /*viewPager的适配器*/

        ctTab.setViewPager(vpBody);

        // The stored string is parsed as a tab index: the default "0" selects the first page and
        // "1" the second; a non-numeric value makes Integer.valueOf throw.
        String currentType = SPUtils.getString("CONSTANT_ON_TYPE", "0");
        ctTab.setCurrentTab(Integer.valueOf(currentType));
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected void loadData() {
        // Views must exist before initTab wires the adapter and tabs.
        initView();
        initTab();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initTab instead of creating a new page.
            return mFragments.get(position);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_home;
    }


}
