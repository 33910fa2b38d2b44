/*
 * Supplies a ViewPager with a list of BaseFragment pages handed in at construction, reporting the
 * count, returning fragments by position and resolving page titles.
 */
package com.evdalia.resume.making.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdalia.resume.making.base2.BaseFragment;

import java.util.ArrayList;

/**
 * ViewPager适配器类的实现。
 * <p>
 * 数据源为各个子Fragment类。
 */
public class ResumePagerAdapter extends FragmentPagerAdapter {
    /**
     * 数据源。
     */
    private ArrayList<BaseFragment> fragments;
    /**
     * Page titles, used only when present and matching the fragment count one to one.
     */
    private ArrayList<String> titles;

    /**
     * 构造函数。
     *
     * @param fm   FragmentManager。
     * @param list 子Fragment实例数组。
     */
    public ResumePagerAdapter(FragmentManager fm, ArrayList<BaseFragment> list) {
        super(fm);
        this.fragments = list;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if(fragments==null)
            fragments=new ArrayList<BaseFragment>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 根据位置可以获取对应的子Fragment。
     *
     * @param index 位置。
     */
    @Override
    public Fragment getItem(int index) {
       return fragments.get(index);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // On a mismatch, e.g. three fragments but two titles, no title is indexed and the base
        // class result is returned.
        if (titles==null||titles.size()!=fragments.size()){
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }
}
