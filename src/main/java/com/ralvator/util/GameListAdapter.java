/*
 * Backs the more-games list with MyGameActivity's parallel arrays: titles gives the row count and
 * the item, and getView fills each row's icon, title and genre from iconIds, titles and genres at
 * the same position.
 */
package com.ralvator.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melravan.buttonscrush.R;

/**
 * One row per game of MyGameActivity, read from its parallel arrays by position.
 */
public class GameListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private MyGameActivity activity;
	private int layout;

	public GameListAdapter(Context context, MyGameActivity activity, int layout) {
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// iconIds and genres must be at least as long as titles, or getView throws
		// ArrayIndexOutOfBoundsException for the last rows.
		return activity.titles.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled below, so every field is set for this position.
		if (convertView == null) {
			// Inflating with attachToRoot false leaves adding the row to the ListView itself.
			convertView = inflater.inflate(layout, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.id_icon))
				.setImageResource(activity.iconIds[position]);
		((TextView) convertView.findViewById(R.id.item_title))
				.setText(activity.titles[position]);
		((TextView) convertView.findViewById(R.id.item_desc))
				.setText(activity.genres[position]);
		return convertView;
	}
}
