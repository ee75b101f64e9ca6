/*
 * Robolectric tests that play ButtonsCrushActivity through Play, feeding touches to the render
 * surface and advancing the main looper. Each test then checks private fields read by reflection,
 * the scene shown, saved preferences and started intents. State 3 is the one Play.settle waits
 * for, when the board takes a move, and settled tiles rest at x = 10 + 58 * column.
 */
package com.melravan.buttonscrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melravan.buttonscrush.util.CBSprite;
import com.melravan.buttonscrush.util.EnergySprite;
import com.ralvator.util.ShakeCamera;
import com.ralvator.util.TextSpriteVShow;
import com.ralvator.util.TimeBar;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Static fields outlive each activity, so a size set by one test's screen would otherwise
	 * carry into later tests.
	 */
	@After
	public void restoreMenuCamera() {
		// The menu's camera size is static and only changes on wide screens.
		MainActivity.CAMERA_WIDTH = 720;
		MainActivity.CAMERA_HEIGHT = 480;
	}

	/**
	 * Play.read throws AssertionError on a missing field, so a renamed field fails loudly instead
	 * of reading null.
	 */
	private static int score(ButtonsCrushActivity game) {
		return Play.<Integer>read(game.game, "score");
	}

	@Test
	public void levelStartSlidesBoardInAndRunsTimer() {
		ButtonsCrushActivity game = Play.open(1);
		// level.db gives level 1 its coins at row 3 and row 6 of column 8
		int[][] grids = Play.read(game.game, "grids");
		assertEquals(7, grids[2][7]);
		assertEquals(7, grids[5][7]);
		View loading = game.findViewById(R.id.loadingImage);
		assertEquals(View.VISIBLE, loading.getVisibility());
		CBSprite[][] tiles = Play.read(game.game, "cbSprites");
		Play.idle(400);
		// 400 ms in, the loading image is gone and rows slide in from the right in turn: row 0 is
		// already left of x 490, row 7 not yet.
		assertEquals(View.GONE, loading.getVisibility());
		assertTrue(tiles[0][0].getX() < 10 + 480);
		assertTrue(tiles[7][0].getX() >= 10 + 480);
		Play.settle(game, 10);
		assertEquals(3, game.game.gameState);
		assertEquals(10, tiles[7][0].getX(), 0.01);
		TimeBar bar = Play.read(game.game, "timebar");
		float width = bar.getWidth();
		// The bar is narrower than the full barWidth once play starts and narrower still a second
		// later, so time runs with no move made.
		assertTrue(width < Play.<Float>read(game.game, "barWidth"));
		Play.idle(1000);
		assertTrue(bar.getWidth() < width);
	}

	@Test
	public void swapDragsReselectsAndSwapsBack() {
		ButtonsCrushActivity game = Play.startLevel(1);
		int[][] grids = Play.read(game.game, "grids");
		CBSprite[][] tiles = Play.read(game.game, "cbSprites");
		int[] move = Play.moves(game).get(0);
		float x = Play.cellX(move[1]);
		float y = Play.cellY(move[0]);
		Play.touch(game, Play.surface(game), MotionEvent.ACTION_DOWN, x, y);
		// A 30 px drag from the cell centre, 29 px from its edge, ends 1 px inside the
		// neighbouring 58 px cell, so the drag alone swaps.
		Play.touch(game, Play.surface(game), MotionEvent.ACTION_MOVE,
				x + 30 * (move[3] - move[1]), y + 30 * (move[2] - move[0]));
		Play.settle(game, 10);
		assertTrue(score(game) >= 30);

		// a tap on a tile that is not a neighbour moves the selection there
		Play.tapCell(game, 0, 0);
		Play.tapCell(game, 5, 5);
		assertSame(tiles[5][5], Play.read(game.game, "firstCB"));
		assertTrue(Play.<Sprite>read(game.game, "selectedSprite").isVisible());
		Play.tapCell(game, 5, 5);

		// a swap that makes no run goes back
		List<int[]> moves = Play.moves(game);
		int row = 0;
		int column = 0;
		// Finds a horizontal pair of different types whose swap is absent from moves; the labelled
		// break keeps row and column at that pair.
		search: for (row = 0; row < 8; row++) {
			for (column = 0; column < 7; column++) {
				boolean makesRun = false;
				for (int[] m : moves) {
					makesRun |= m[0] == row && m[1] == column && m[2] == row && m[3] == column + 1;
				}
				if (!makesRun && grids[row][column] != grids[row][column + 1]) {
					break search;
				}
			}
		}
		CBSprite left = tiles[row][column];
		int type = grids[row][column];
		Play.tapCell(game, row, column);
		Play.tapCell(game, row, column + 1);
		// 100 ms in, grids already holds the swap; after settling it is undone in data and
		// sprites, with the same sprite back at its column's x.
		Play.idle(100);
		assertNotEquals(type, grids[row][column]);
		Play.settle(game, 2);
		assertEquals(type, grids[row][column]);
		assertSame(left, tiles[row][column]);
		assertEquals(10 + 58 * column, left.getX(), 0.01);
	}

	@Test
	public void matchClearsScoresRefillsAndCascades() {
		ButtonsCrushActivity game = Play.startLevel(1);
		int[] move = null;
		for (int[] m : Play.moves(game)) {
			// A move with 0 stars clears only its runs, so the score rises by exactly 10 per
			// cleared cell; the last such move found is used.
			if (m[4] == 0) {
				move = m;
			}
		}
		int[][] grids = Play.read(game.game, "grids");
		CBSprite[][] tiles = Play.read(game.game, "cbSprites");
		int before = score(game);
		Play.swap(game, move);
		// Waits at most 30 frames of 16 ms for state 6, when the cleared cells hold 0 and can be
		// counted.
		for (int i = 0; i < 30 && game.game.gameState != 6; i++) {
			Play.idle(16);
		}
		int cleared = 0;
		for (int[] line : grids) {
			for (int type : line) {
				cleared += type == 0 ? 1 : 0;
			}
		}
		assertTrue(cleared >= 3);
		assertEquals(before + 10 * cleared, score(game));
		assertEquals(0, grids[move[0]][move[1]] * grids[move[2]][move[3]]);
		// New tiles enter a row from the right, so 32 ms on, column 7 of a row holding a cleared
		// swapped cell is still right of its rest x, 10 + 58 * 7 = 416.
		int row = grids[move[0]][move[1]] == 0 ? move[0] : move[2];
		Play.idle(32);
		assertTrue(tiles[row][7].getX() > 10 + 58 * 7);
		Play.settle(game, 10);
		assertEquals(3, game.game.gameState);
		// Once cascades end, no run of 3 remains in either direction and every tile is at its
		// column's x.
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				assertTrue(Play.run(grids, r, c, 0, 1) < 3 && Play.run(grids, r, c, 1, 0) < 3);
				assertEquals(10 + 58 * c, tiles[r][c].getX(), 0.01);
			}
		}
	}

	@Test
	public void specialsAreCollectedAtTheirRowsLeftEnd() {
		// level 2 starts with a coin, a stone and a clock at the left end of rows 2 to 4
		ButtonsCrushActivity game = Play.startLevel(2);
		int[][] grids = Play.read(game.game, "grids");
		assertEquals(1, Play.<TextSpriteVShow>read(game.game, "findCoinString").getNumber());
		assertEquals(2, Play.<TextSpriteVShow>read(game.game, "totalCoinString").getNumber());
		assertTrue(grids[2][0] != 8 && grids[3][0] != 9);
		assertTrue(score(game) >= 15 + 30);
		Play.idle(1500);
		assertEquals(180, Play.<Float>read(game.game, "totalTime"), 0.01);
		// 10 and -1 are values this level keeps in fixed cells; Play.moves never offers a swap
		// with a cell of 10.
		assertEquals(10, grids[6][4]);
		assertEquals(-1, grids[0][0]);
	}

	@Test
	public void energyArmsAndFiresOnTheNextBoardTap() {
		ButtonsCrushActivity game = Play.startLevel(1);
		EnergySprite energy = Play.read(game.game, "energyBomb");
		// Up to 200 times, plays the move with the most stars and settles, until the energy bomb
		// charges.
		for (int i = 0; i < 200 && energy.getEnergyLevel() == 0; i++) {
			int[] best = null;
			for (int[] m : Play.moves(game)) {
				if (best == null || m[4] > best[4]) {
					best = m;
				}
			}
			Play.swap(game, best);
			Play.settle(game, 10);
		}
		assertEquals(1, energy.getEnergyLevel());
		Play.tap(game, Play.surface(game), energy);
		assertTrue(Play.<Entity>read(game.game, "touchSprite").isVisible());
		int[][] grids = Play.read(game.game, "grids");
		int row = 0;
		// Skips rows whose column 0 value is above 6, which Play.run does not count as tile types.
		while (grids[row][0] > 6) {
			row++;
		}
		int before = score(game);
		Play.tapCell(game, row, 0);
		Play.idle(50);
		// 50 ms after the second tap the target is cleared for 20 points, the camera shakes off
		// its centre x of 240 and the energy is spent; after settling the camera is back at 240.
		assertEquals(0, grids[row][0]);
		assertEquals(before + 20, score(game));
		assertNotEquals(240, ((ShakeCamera) game.getEngine().getCamera()).getCenterX(), 0.001);
		assertEquals(0, energy.getEnergyLevel());
		Play.settle(game, 10);
		assertEquals(240, game.getEngine().getCamera().getCenterX(), 0.001);
	}

	@Test
	public void boardWithNoMoveLeftIsReshuffled() {
		// level 3's board is two rows, which often run out of moves
		ButtonsCrushActivity game = Play.startLevel(3);
		CBSprite[][] tiles = Play.read(game.game, "cbSprites");
		// Up to 6000 frames, about 96 s, plays the first move whenever the board waits for one,
		// until state 10, where no move is left.
		for (int i = 0; i < 6000 && game.game.gameState != 10; i++) {
			if (game.game.gameState == 3) {
				Play.swap(game, Play.moves(game).get(0));
			}
			Play.idle(16);
		}
		assertTrue(Play.moves(game).isEmpty());
		// The board fills rows 3 and 4; the first tile of row 3 is followed through the reshuffle.
		int column = 0;
		while (tiles[3][column] == null) {
			column++;
		}
		CBSprite tile = tiles[3][column];
		// 1.1 s in, the old tile has gone over 200 px left of its cell; 0.2 s later that cell's
		// new tile is still right of x 416.
		Play.idle(1100);
		assertTrue(tile.getX() < 10 + 58 * column - 200);
		Play.idle(200);
		assertTrue(tiles[3][column].getX() > 10 + 58 * 7);
		Play.settle(game, 120);
		assertFalse(Play.moves(game).isEmpty());
		for (int r = 3; r < 5; r++) {
			for (int c = 0; c < 8; c++) {
				assertTrue(tiles[r][c] == null || tiles[r][c].getX() == 10 + 58 * c);
			}
		}
	}

	@Test
	public void winCountsTimeSavesUnlocksAndGoesOn() {
		// level 305's coins start at their rows' left ends, so it is won at once, well before the
		// integrity check's 15 seconds
		ButtonsCrushActivity game = Play.open(305);
		for (int i = 0; i < 600 && !(game.game.gameScene.hasChildScene() && game.nextButton.isVisible()); i++) {
			Play.idle(16);
		}
		assertSame(game.winScene, game.game.gameScene.getChildScene());
		// currScore shows the final score, saved as best305, while toplevel becomes 306, one past
		// the level won.
		int best = game.currScore.getNumber();
		assertTrue(best > 100 * 130);
		android.content.SharedPreferences data = game.getSharedPreferences("data", Context.MODE_PRIVATE);
		assertEquals(best, data.getInt("best305", 0));
		assertEquals(306, data.getInt("toplevel", 0));
		assertEquals(best >= 20000, game.star2Sprite.isVisible());
		assertTrue(game.star1Sprite.isVisible());

		Play.tap(game, Play.surface(game), game.shareButton);
		Play.idle(300);
		Intent share = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(best + " ponits in level 305"));

		Play.tap(game, Play.surface(game), game.nextButton);
		Play.idle(300);
		assertEquals(1, game.currLevel);
		assertFalse(game.game.gameScene.hasChildScene());
		Play.settle(game, 10);
		assertEquals(3, game.game.gameState);
		// back in the grid, the level shows the stars of its best score
		MainActivity main = Play.startMenu();
		Play.tap(main, main.findViewById(R.id.main_surface),
				(Entity) ((Entity) main.getEngine().getScene().getChildByIndex(1)).getChildByIndex(1));
		Play.idle(300);
		GridView grid = main.findViewById(R.id.gridview);
		// Level 305 is grid position 304; its star image follows the best score, two stars from
		// 20000 and three from 40000.
		ImageView stars = grid.getAdapter().getView(304, null, grid).findViewById(R.id.starimage);
		assertEquals(best >= 40000 ? R.drawable.star3 : best >= 20000 ? R.drawable.star2 : R.drawable.star1,
				shadowOf(stars.getBackground()).getCreatedFromResId());
	}

	@Test
	public void loseOnTimeOutThenResetReplaysAndBackReturns() {
		ButtonsCrushActivity game = Play.startLevel(1);
		CBSprite[][] tiles = Play.read(game.game, "cbSprites");
		CBSprite tile = tiles[0][0];
		// 182 s with no move runs the timer out: the lose scene covers the board and the tiles
		// have left it to the left.
		Play.idle(182000);
		assertSame(game.loseScene, game.game.gameScene.getChildScene());
		assertTrue(tile.getX() < 0);
		// Child 1 of the lose scene restarts the level with time near 0; child 2 finishes the
		// activity.
		Entity reset = (Entity) game.loseScene.getChildByIndex(1);
		Play.tap(game, Play.surface(game), reset);
		Play.idle(300);
		assertFalse(game.game.gameScene.hasChildScene());
		assertEquals(0, game.game.time, 0.5);
		Play.idle(182000);
		Play.tap(game, Play.surface(game), (Entity) game.loseScene.getChildByIndex(2));
		Play.idle(300);
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseStopsGameAndMusicAndShowsAd() {
		ButtonsCrushActivity game = Play.startLevel(1);
		InterstitialAd ad = Play.read(game, "interstitial");
		assertTrue(ad.isLoaded());
		assertNull(Play.<AdView>read(game, "adView"));
		// The centre of the pause button, the same position plus half size that Play.tap works out
		// for an entity.
		Play.tap(game, Play.surface(game), 414 + 35, 28 + 30);
		Play.idle(300);
		assertSame(game.pauseScene, game.game.gameScene.getChildScene());
		assertFalse(MainActivity.backMusic.isPlaying());
		// Pausing stops the music and shows the interstitial, which no longer reads as loaded, and
		// game time stands still.
		assertFalse(ad.isLoaded());
		float time = game.game.time;
		Play.idle(1000);
		assertEquals(time, game.game.time, 0.001);

		// Child 1 of the pause scene resumes: music plays again and an ad is loaded again.
		Play.tap(game, Play.surface(game), (Entity) game.pauseScene.getChildByIndex(1));
		Play.idle(300);
		assertFalse(game.game.gameScene.hasChildScene());
		assertTrue(MainActivity.backMusic.isPlaying());
		assertTrue(ad.isLoaded());

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(game.pauseScene, game.game.gameScene.getChildScene());
		Play.tap(game, Play.surface(game), (Entity) game.pauseScene.getChildByIndex(2));
		Play.idle(300);
		assertTrue(game.isFinishing());
	}

	@Test
	public void integrityCheckReadsClassesDexBelowLevelFour() {
		ButtonsCrushActivity game = Play.startLevel(3);
		// 26 s into level 3 the first log under tag verification starts with classes.dexcrc=, and
		// the level is unchanged.
		Play.idle(26000);
		assertTrue(ShadowLog.getLogsForTag("verification").get(0).msg.startsWith("classes.dexcrc="));
		assertEquals(3, game.currLevel);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void wideScreenGetsBanner() {
		ButtonsCrushActivity game = Play.open(1);
		assertEquals(800, ButtonsCrushActivity.CAMERA_HEIGHT);
		AdView banner = Play.read(game, "adView");
		assertSame(game.findViewById(android.R.id.content), banner.getParent());
	}
}
