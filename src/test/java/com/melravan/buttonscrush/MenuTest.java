/*
 * Robolectric tests of MainActivity's menu, its level grid, the exit dialog and the more-games
 * list. Taps go through Play at the centre of menu buttons, which are children of scene layer 1.
 * Each tap is followed by 300 ms of looper time so the button's action has run before the checks.
 */
package com.melravan.buttonscrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvator.util.MyGameActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Layer 1 of the menu scene holds the buttons; index picks one by its child position.
	 */
	private static Entity button(MainActivity main, int index) {
		Scene scene = main.getEngine().getScene();
		return (Entity) ((Entity) scene.getChildByIndex(1)).getChildByIndex(index);
	}

	private static View surface(MainActivity main) {
		return main.findViewById(R.id.main_surface);
	}

	private static void tapButton(MainActivity main, int index) {
		Play.tap(main, surface(main), button(main, index));
		Play.idle(300);
	}

	@Test
	public void startShowsMenuAndPlaysMusic() {
		MainActivity main = Play.startMenu();
		Scene scene = main.getEngine().getScene();
		Entity back = (Entity) scene.getChildByIndex(0);
		// Layer 0 is the background: two children, the first as wide as the camera.
		assertEquals(2, back.getChildCount());
		assertEquals(MainActivity.CAMERA_WIDTH, ((Entity) back.getChildByIndex(0)).getWidth(), 0);
		// classic back, classic, more, share, music and effect
		assertEquals(6, ((Entity) scene.getChildByIndex(1)).getChildCount());
		assertEquals(View.VISIBLE, surface(main).getVisibility());
		assertTrue(MainActivity.backMusic.isPlaying());
	}

	@Test
	public void classicOpensGridAndBackReturns() {
		MainActivity main = Play.startMenu();
		// Classic hides the render surface and shows the level grid of 305 levels.
		tapButton(main, 1);
		View options = main.findViewById(R.id.optionview);
		GridView grid = main.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, options.getVisibility());
		assertEquals(View.GONE, surface(main).getVisibility());
		assertEquals(305, grid.getAdapter().getCount());
		// Each getView call with no recycled view builds a fresh cell: level 1 shows its number,
		// the unlock image and no stars, while level 2, still locked, hides its number.
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("1", ((TextView) first.findViewById(R.id.level)).getText().toString());
		assertEquals(R.drawable.unlock, shadowOf(((ImageView) first.findViewById(R.id.levelimage))
				.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.star0, shadowOf(((ImageView) first.findViewById(R.id.starimage))
				.getBackground()).getCreatedFromResId());
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals(View.GONE, second.findViewById(R.id.level).getVisibility());

		// Both the back button and the back key leave the grid; the back key there shows no exit
		// dialog.
		main.findViewById(R.id.backbutton).performClick();
		assertEquals(View.VISIBLE, surface(main).getVisibility());
		tapButton(main, 1);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, options.getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void gridTapStartsOnlyUnlockedLevels() {
		MainActivity main = Play.startMenu();
		tapButton(main, 1);
		GridView grid = main.findViewById(R.id.gridview);
		// Position 1 is locked, so its click starts nothing; position 0 starts the game with extra
		// level 1, one more than the position.
		grid.performItemClick(null, 1, 1);
		assertNull(shadowOf(main).getNextStartedActivity());
		grid.performItemClick(null, 0, 0);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ButtonsCrushActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("level", 0));
	}

	@Test
	public void moreOpensMarketSearch() {
		MainActivity main = Play.startMenu();
		tapButton(main, 2);
		// More starts an ACTION_VIEW intent for a market search by publisher.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertTrue(started.getDataString().toLowerCase().startsWith("market://search?q=pub:examplestudio"));
	}

	@Test
	public void shareOpensChooserWithGameText() {
		MainActivity main = Play.startMenu();
		tapButton(main, 3);
		// Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND text that names the app's
		// package id.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.melravan.buttonscrush"));
	}

	@Test
	public void musicToggleSavesSwapsIconAndPausesMusic() {
		MainActivity main = Play.startMenu();
		// The music button flips the static musicState, saves it as music in the data preferences,
		// stops backMusic and swaps the icon's atlas source to the off image, leaving one source.
		tapButton(main, 4);
		assertFalse(MainActivity.musicState);
		assertFalse(main.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("music", true));
		assertEquals("gfx/musicoff.tex", main.musicTexture.getTextureAtlasSources().get(0).getAssetPath());
		assertEquals(1, main.musicTexture.getTextureAtlasSources().size());
		assertFalse(MainActivity.backMusic.isPlaying());
		// A second tap turns the music and its icon back on.
		tapButton(main, 4);
		assertTrue(MainActivity.backMusic.isPlaying());
		assertEquals("gfx/musicon.tex", main.musicTexture.getTextureAtlasSources().get(0).getAssetPath());
	}

	@Test
	public void effectToggleSavesAndSwapsIcon() {
		MainActivity main = Play.startMenu();
		// The effect button saves its flag under effect and swaps its atlas source the same way.
		tapButton(main, 5);
		assertFalse(MainActivity.effectState);
		assertFalse(main.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("effect", true));
		assertEquals("gfx/effectoff.tex", main.effectTexture.getTextureAtlasSources().get(0).getAssetPath());
		assertEquals(1, main.effectTexture.getTextureAtlasSources().size());
		// effectState stays off after a new MainActivity starts, in line with the saved value.
		Play.startMenu();
		assertFalse(MainActivity.effectState);
	}

	@Test
	public void backOnMenuAsksBeforeExit() {
		MainActivity main = Play.startMenu();
		// The back key on the menu opens ExitDialog: No only dismisses, More starts
		// MyGameActivity, Yes finishes the menu activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.id_btn_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_more).performClick();
		assertEquals(MyGameActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_yes).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void moreGameListsGamesAndOpensTheirMarketPage() {
		MainActivity main = Play.startMenu();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_more).performClick();
		// MyGameActivity is built from the intent that More started.
		MyGameActivity more = Robolectric.buildActivity(MyGameActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = more.findViewById(R.id.id_lv_offer);
		// 25 games; row 18 shows the title, genre and icon at index 18 of MyGameActivity's arrays,
		// and clicking it opens that game's market details page.
		assertEquals(25, list.getAdapter().getCount());
		View row = list.getAdapter().getView(18, null, list);
		assertEquals("Jewel Quest", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		assertEquals("Arcade & Action", ((TextView) row.findViewById(R.id.item_desc)).getText().toString());
		assertEquals(R.drawable.jewelsquest, shadowOf(((ImageView) row.findViewById(R.id.id_icon))
				.getDrawable()).getCreatedFromResId());
		list.performItemClick(row, 18, 18);
		assertEquals("market://details?id=com.ralvator.jewelquest",
				shadowOf(more).getNextStartedActivity().getDataString());
	}
}
