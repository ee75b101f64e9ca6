/*
 * Turns a tap on a more-games row into an ACTION_VIEW intent for a market details page, built from
 * the package name at that row's position in MyGameActivity.packageNames.
 */
package com.ralvator.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the market page of the game clicked in MyGameActivity's list.
 */
public class GameItemClickListener implements AdapterView.OnItemClickListener {
	private MyGameActivity activity;

	public GameItemClickListener(MyGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + activity.packageNames[position])));
	}
}
