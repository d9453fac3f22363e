/*
 * Pages the message screen's tabs: it asks each MessageTabItem for its fragment and stores back on
 * the tab the fragment the pager really shows. A null list or a position past its end counts as no
 * page.
 */
package com.prinerex.function.message;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.prinerex.bean.MessageTabItem;

import java.util.ArrayList;

public class ViewPagerAdapterMessage extends FragmentPagerAdapter
{

	private ArrayList<MessageTabItem> tabs = null;
	private Context context = null;

	public ViewPagerAdapterMessage(Context context, FragmentManager fm, ArrayList<MessageTabItem> tabs)
	{
		super(fm);
		this.tabs = tabs;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position)
	{
		Fragment f = null;
		// A null list, a position past its end or a null tab item gives a null fragment instead of
		// an exception.
		if (this.tabs != null && position < tabs.size())
		{
			MessageTabItem i = tabs.get(position);
			if (i != null)
			{
				f = i.createFragment();
			}
		} else
		{
			f = null;
		}
		return f;
	}

	/**
	 * 每个Item的位置会根据子类的返回值而改变。PagerAdapter在检测到数据集的改变时，会进行相应的重排。
	 * 如果返回POSITION_UNCHANGED则表示Item的位置没有发生改变，而POSITION_NONE表示该Item已经不存在于数据集中啦。
	 */
	@Override
	public int getItemPosition(Object object)
	{
		// After any data change the pager drops and re-instantiates every page, which runs
		// instantiateItem again and refreshes tab.fragment.
		return POSITION_NONE;
	}

	@Override
	public int getCount()
	{
		if (tabs != null && tabs.size() > 0)
		{
			return tabs.size();
		} else
		{
			return 0;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		MessageTabItem tab = tabs.get(position);
		// The superclass may return a fragment the manager already holds instead of a new one from
		// getItem, so the tab records whichever one is live.
		tab.fragment = (Fragment) super.instantiateItem(container, position);
		return tab.fragment;
	}
}
