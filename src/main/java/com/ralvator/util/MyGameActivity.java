/*
 * Shows a screen that lists other games, where each row is built from four parallel arrays held by
 * the activity. onCreate inflates the layout, finds its list view and gives it a GameListAdapter
 * built from this activity and a row layout. It then gives the list a GameItemClickListener. The
 * arrays are instance fields, so they exist before onCreate runs.
 */
package com.ralvator.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.melravan.buttonscrush.R;

public class MyGameActivity extends Activity {

	/**
	 * The four arrays are parallel: the same index in each describes one game, and each holds 25
	 * entries. Adding or removing a game means editing all four at the same position. For example,
	 * index 18 is the only entry whose genre is the arcade one rather than the puzzle one.
	 */
	int[] iconIds = new int[]{R.drawable.jewelsburst,R.drawable.jewelquest5,R.drawable.buttoncrush,R.drawable.jewelmatch3,R.drawable.jewelquest4,R.drawable.candyflow,R.drawable.candyquest,R.drawable.jewelquest3,R.drawable.jewelmatch2,R.drawable.jewelquest2,R.drawable.gemsmission,R.drawable.ballpuzzle,R.drawable.bubbleattack,R.drawable.jewelscareer,R.drawable.traffic,R.drawable.unblock,R.drawable.fruitswipe,R.drawable.jewelmyth,R.drawable.jewelsquest,R.drawable.bubble2,R.drawable.superstacker,R.drawable.egyptjewel,R.drawable.jewelmaze,R.drawable.angkorquest,R.drawable.jewelmatch};
	String[] titles = new String[]{"Jewels Burst","Jewel Quest5","Buttons Crush", "Jewel Match3", "Jewel Quest4","Candy Flow","Candy Quest","Jewel Quest3","Jewel Match2","Jewel Quest2","Gems Mission","Ball's Puzzle","Bubble Attack","Jewels Career","Traffic Unblock","Unblock Pro","Fruit Swipe","Jewel Myth","Jewel Quest","Frozen Bubble2","Super Stacker","Egypt Jewels","Jewel Maze","Angkor Quest","Jewel Match"};
	String[] genres = new String[]{"Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Arcade & Action","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle","Brain & Puzzle"};
	/**
	 * Entries are plain strings; nothing in the shown code checks them, so a mistyped entry only
	 * shows up wherever the value is later used.
	 */
	String[] packageNames = new String[]{"com.melravan.jewelsburst","com.melravan.jewelquest5","com.melravan.buttonscrush","com.melravan.jewelmatch3","com.melravan.jewelquest4","com.melravan.candyflow","com.melravan.candyquest","com.melravan.jewelquest3","com.melravan.jewelmatch2", "com.melravan.jewelquest2","com.melravan.gemsmission","com.melravan.ballpuzzle","com.melravan.bubbleattack","com.melravan.jewelscareer","com.melravan.trafficunblock","com.melravan.unblock","com.melravan.fruitswipe","com.ralvator.jewelmyth","com.ralvator.jewelquest","com.ralvator.bubble2","com.ralvator.buildblock","com.ralvator.egyptjewels","com.ralvator.jewelmaze","com.ralvator.angkorquest","com.ralvator.jewelmatch"};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, since the lookup searches the view tree that
		// this call creates.
		this.setContentView(R.layout.mygame);
		this.setTitle("More Game");
		ListView list = (ListView)this.findViewById(R.id.id_lv_offer);
		// The activity is passed twice, in two roles whose use is decided by the adapter.
		GameListAdapter gameListAdapter = new GameListAdapter(this,this,R.layout.list_item);
		list.setAdapter(gameListAdapter);
		list.setOnItemClickListener(new GameItemClickListener(this));
	}
}
