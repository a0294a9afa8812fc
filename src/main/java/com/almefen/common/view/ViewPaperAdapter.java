/*
 * PagerAdapter over a fixed list of page Views: each page is added to the ViewPager when
 * instantiated, removed when destroyed and serves as its own key, so isViewFromObject compares by
 * identity.
 */
package com.almefen.common.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 通过ViewPage主垫数组，切换页卡
 */
public class ViewPaperAdapter extends PagerAdapter
{
	// 装页卡的数组
	private ArrayList views;

	public ViewPaperAdapter(ArrayList list)
	{
		this.views = list;
	}

	@Override
	public void destroyItem(View view, int position, Object object)
	{
		((ViewPager) view).removeView((android.view.View) views.get(position));
	}

	@Override
	public void finishUpdate(View view)
	{
	}

	@Override
	public int getCount()
	{
		return views.size();
	}

	@Override
	public Object instantiateItem(View view, int position)
	{
		((ViewPager) view).addView((android.view.View) views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{

	}

	@Override
	public Parcelable saveState()
	{
		// Nothing is saved or restored; the pages come only from the list.
		return null;
	}

	@Override
	public void startUpdate(View view)
	{
	}

	@Override
	public int getItemPosition(Object object)
	{
		return super.getItemPosition(object);
	}

}
