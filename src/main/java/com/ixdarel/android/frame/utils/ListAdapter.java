/*
 * Keeps items in its own list and serves them to an AdapterView by position; getView reuses a
 * recycled row when given one and hands every row, new or reused, to the subclass's onPaint.
 */
package com.ixdarel.android.frame.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list's adapter over its items: each row is inflated from layoutId and painted by onPaint.
 */
public abstract class ListAdapter<T> extends BaseAdapter
{
	private final Context mContext;
	private final int mLayoutId;
	private final List<T> mItems = new ArrayList<T>();

	public ListAdapter(Context context, int layoutId)
	{
		mContext = context;
		mLayoutId = layoutId;
	}

	/**
	 * add and clear change only the backing list; an attached ListView redraws from it after
	 * notifyDataSetChanged.
	 */
	public void add(T item)
	{
		mItems.add(item);
	}

	public void clear()
	{
		mItems.clear();
	}

	@Override
	public int getCount()
	{
		return mItems.size();
	}

	@Override
	public T getItem(int position)
	{
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position is the id, so ids shift after add or clear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			// Passing the parent with false takes its layout params without attaching the row,
			// which the AdapterView does itself.
			view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
		}
		// A reused row still shows whatever was painted into it last, so onPaint has to set every
		// field.
		onPaint(view, mItems.get(position), position);
		return view;
	}

	/**
	 * Fills the row view with the item's data.
	 */
	protected abstract void onPaint(View view, T data, int position);

	protected <V extends View> V findViewById(View view, int id, Class<V> clazz)
	{
		return clazz.cast(view.findViewById(id));
	}
}
