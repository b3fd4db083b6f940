package com.fenlafen.locate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenlafen.locate.fragment.MainFriendFragment;
import com.fenlafen.locate.fragment.MainLocateListFragment;
import com.fenlafen.locate.fragment.MainMyFragment;

/**
 * 首页四个标签：定位跟踪、监控列表（都是好友列表）、轨迹打点、系统设置
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final int count;

    public MainPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 2:
                return new MainLocateListFragment();
            case 3:
                return new MainMyFragment();
            default:
                return new MainFriendFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
