/*
 * Pages fragments supplied by a list of TabInfo entries and tracks which fragment is primary. Each
 * instantiated fragment is written back into its TabInfo, and every page is reported as changed,
 * so notifyDataSetChanged rebuilds them all.
 */
package com.talnedor.lysmk.activity.adapter;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.talnedor.lysmk.model.TabInfo;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter
{
	private final ArrayList<TabInfo> tabs;

	private Fragment currentFragment;

	public TabPagerAdapter(FragmentManager fm, ArrayList<TabInfo> tabs)
	{
		super(fm);
		this.tabs = tabs;
	}

	public Fragment getCurrentFragment()
	{
		return currentFragment;
	}

	@Override
	public int getCount()
	{
		return tabs == null ? 0 : tabs.size();
	}

	@Override
	public Fragment getItem(int arg0)
	{
		// Returns null for an out-of-range position, a null list or a null tab.
		Fragment f = null;
		if (tabs != null && arg0 < tabs.size())
		{
			TabInfo tab = tabs.get(arg0);
			if(tab==null){
				return null;
			}
			f = tab.getFragment();
		}
		return f;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment frag = (Fragment) super.instantiateItem(container, position);
		// super may return a fragment the FragmentManager already holds instead of calling
		// getItem, so the tab is updated to the live instance.
		tabs.get(position).fragment = frag;
		return frag;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		currentFragment = (Fragment) object;
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
