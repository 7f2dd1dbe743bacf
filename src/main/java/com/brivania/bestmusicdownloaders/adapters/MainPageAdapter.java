/*
 * Supplies a pager with one AppListFragment per tab, created from its position, with the tab count
 * and titles taken from ContentUtils.
 */
package com.brivania.bestmusicdownloaders.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivania.bestmusicdownloaders.fragments.AppListFragment;
import com.brivania.bestmusicdownloaders.others.ContentUtils;

public class MainPageAdapter extends FragmentPagerAdapter{

  public MainPageAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    // The position given to newInstance is the same index getPageTitle uses, so each page keeps
    // its title.
    return AppListFragment.newInstance(position);
  }

  @Override
  public int getCount() {
    return ContentUtils.tabCount();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return ContentUtils.getTitle(position);
  }
}
