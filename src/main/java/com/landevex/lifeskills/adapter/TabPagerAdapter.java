package com.landevex.lifeskills.adapter;

import android.support.v4.app.h;
import android.support.v4.app.m;
import android.support.v4.app.q;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps fragments and titles in parallel lists. addFragment appends to both, so page i always has
 * title i. Pages are only ever added.
 */
public class TabPagerAdapter extends q {

    private List<h> fragments = new ArrayList<h>();
    private List<String> fragmentTitles = new ArrayList<String>();

    public TabPagerAdapter(m fm) {
        super(fm);
    }

    @Override
    public h a(int position) {
        return fragments.get(position);
    }

    public void addFragment(h fragment, String title) {
        fragments.add(fragment);
        fragmentTitles.add(title);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return fragmentTitles.get(position);
    }
}
