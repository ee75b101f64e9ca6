/*
 * Robolectric tests that drive the real game activity through the Play helper, reading its private
 * board state by field name and feeding it swaps and taps. Each test picks from Play.moves, where
 * index 4 of a move holds its star count and the entries from index 5 on are the cells it clears,
 * as row*8+column. After each move a test waits with settle or idle, then checks the board, score,
 * energy gauge or mark sprites. On the board, 0 is an emptied cell, -1 no cell, 7 a coin and 10
 * the level 2 wall. Moves touching a coin's row are avoided, so coins stay and the level isn't won
 * mid-test.
 */
package com.melravan.buttonscrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melravan.buttonscrush.util.CBSprite;
import com.melravan.buttonscrush.util.EnergySprite;
import com.melravan.buttonscrush.util.MarkSprite;
import com.melravan.buttonscrush.util.StarSprite;
import com.ralvator.util.TextSpriteVShow;

import java.util.List;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static int score(ButtonsCrushActivity game) {
		return Play.<Integer>read(game.game, "score");
	}

	/**
	 * The move with the most stars that clears nothing in the coins' rows where it can, so the
	 * coins stay and level 1 is not won on the way.
	 */
	private static int[] mostStars(ButtonsCrushActivity game) {
		int[][] grids = Play.read(game.game, "grids");
		int[] best = null;
		int bestValue = -1;
		for (int[] m : Play.moves(game)) {
			boolean coinRow = false;
			for (int k = 5; k < m.length; k++) {
				coinRow |= count(grids[m[k] / 8], 7) > 0;
			}
			// A move's value is its stars plus 100 when none of its cells shares a row with a
			// coin, so any coin-free move beats any coin-row move: 3 stars in a coin row gives 3,
			// while 0 stars elsewhere gives 100. The first move of the highest value wins, and the
			// result is null only when there are no moves.
			int value = m[4] + (coinRow ? 0 : 100);
			if (value > bestValue) {
				best = m;
				bestValue = value;
			}
		}
		return best;
	}

	/**
	 * Counts cells equal to type over the whole board; with type 0 this is the number of emptied
	 * cells.
	 */
	private static int count(int[][] grids, int type) {
		int n = 0;
		for (int[] line : grids) {
			n += count(line, type);
		}
		return n;
	}

	private static int count(int[] line, int type) {
		int n = 0;
		for (int t : line) {
			n += t == type ? 1 : 0;
		}
		return n;
	}

	@Test
	public void longerAndCrossingRunsSendStarsToTheGauge() {
		ButtonsCrushActivity game = Play.startLevel(1);
		int[][] grids = Play.read(game.game, "grids");
		// Plays first-listed moves, up to 100, until some move would bring a star, so the measured
		// swap yields stars.
		for (int i = 0; i < 100 && mostStars(game)[4] == 0; i++) {
			Play.swap(game, Play.moves(game).get(0));
			Play.settle(game, 10);
		}
		Entity top = (Entity) game.game.gameScene.getChildByIndex(3);
		Play.idle(1500);
		float energy = game.game.energyLine.getEnergyNum();
		int before = score(game);
		Play.swap(game, mostStars(game));
		// Polls in 16 ms steps, at most 30, for gameState 6, then counts the star sprites on scene
		// child 3 and checks the score before the board settles.
		for (int i = 0; i < 30 && game.game.gameState != 6; i++) {
			Play.idle(16);
		}
		int stars = 0;
		for (int i = 0; i < top.getChildCount(); i++) {
			stars += top.getChildByIndex(i) instanceof StarSprite ? 1 : 0;
		}
		assertTrue(stars >= 4);
		// Each emptied cell that sent a star scores 5 and every other emptied cell 10: with 6
		// emptied and 4 stars, 20 + 20 = 40 points.
		assertEquals(before + 5 * stars + 10 * (count(grids, 0) - stars), score(game));
		Play.settle(game, 10);
		Play.idle(1500);
		assertTrue(game.game.energyLine.getEnergyNum() >= energy + 4 * stars);
		// the score counter shows the score, one digit a sprite
		TextSpriteVShow shown = Play.read(game.game, "scoreString");
		String digits = "";
		// A digit sprite's tile index is its digit, so tiles 1, 2, 0 read as 120.
		for (AnimatedSprite digit : Play.<AnimatedSprite[]>read(shown, "digits")) {
			digits += digit.getCurrentTileIndex();
		}
		assertEquals(score(game), Integer.parseInt(digits));
	}

	@Test
	public void slideSkipsHolesAndStopsAtWalls() {
		// level 2: no cells at the corners, a wall at row 7 column 5
		ButtonsCrushActivity game = Play.startLevel(2);
		int[][] grids = Play.read(game.game, "grids");
		Random random = new Random();
		// Tapping the wall cell leaves nothing selected.
		Play.tapCell(game, 6, 4);
		assertNull(Play.read(game.game, "firstCB"));
		// Makes up to 60 moves, stopping once the cell left of the wall is empty.
		for (int i = 0; i < 60 && grids[6][3] != 0; i++) {
			// a run left of the wall if there is one, else one that changes the cells around it,
			// else any away from the coin's row
			int[] move = null;
			int best = -1;
			for (int[] m : Play.moves(game)) {
				int value = 0;
				boolean coinRow = false;
				for (int k = 5; k < m.length; k++) {
					int row = m[k] / 8;
					int column = m[k] % 8;
					coinRow |= row == 4;
					// A move is worth 3 if it clears a cell in row 6 left of column 4, 2 for any
					// cell below row 4 left of column 4, and at least 1 if it avoids row 4; a tie
					// replaces the held move on a coin flip.
					value = Math.max(value, row == 6 && column < 4 ? 3 : row > 4 && column < 4 ? 2 : 0);
				}
				value = Math.max(value, coinRow ? 0 : 1);
				if (value > best || value == best && random.nextBoolean()) {
					move = m;
					best = value;
				}
			}
			Play.swap(game, move);
			Play.settle(game, 10);
			// After every move, rows 0 and 7 must have no cell at both ends and a tile in each of
			// the six cells between, so refilling left no gap there.
			for (int row = 0; row < 8; row += 7) {
				assertEquals(-1, grids[row][0]);
				assertEquals(-1, grids[row][7]);
				for (int column = 1; column < 7; column++) {
					assertTrue(grids[row][column] > 0);
				}
			}
		}
		// the hole is held at the wall, and nothing refills it
		assertEquals(0, grids[6][3]);
		assertEquals(10, grids[6][4]);
		assertNull(Play.<CBSprite[][]>read(game.game, "cbSprites")[6][3]);
	}

	@Test
	public void marksLoseOneLayerPerHitAndIceHoldsTheSlide() {
		boolean held = false;
		int layersLost = 0;
		// a new game when the ice broke before it held a hole
		for (int attempt = 0; attempt < 5 && !(held && layersLost >= 3); attempt++) {
			// level 3: lock 1 at row 4 column 3, lock 2 at row 5 column 6, ice 1 at row 4
			// column 6 and ice 2 at row 5 column 3
			ButtonsCrushActivity game = Play.open(3);
			int[][] marks = Play.read(game.game, "markgrids");
			int[][] grids = Play.read(game.game, "grids");
			MarkSprite[][] markSprites = Play.read(game.game, "markSprites");
			// The four marked cells as zero-based row and column, ordered so that entry i carries
			// mark i + 1.
			int[][] cells = { { 3, 2 }, { 4, 5 }, { 3, 5 }, { 4, 2 } };
			MarkSprite[] sprites = new MarkSprite[4];
			int[] types = new int[4];
			for (int i = 0; i < 4; i++) {
				sprites[i] = markSprites[cells[i][0]][cells[i][1]];
				types[i] = i + 1;
				assertEquals(i + 1, marks[cells[i][0]][cells[i][1]]);
			}
			// Runs up to 8400 frames of 16 ms. It ends early when both goals are met, or when both
			// ice marks are gone with no hole held, which sends the loop to a fresh game.
			for (int frame = 0; frame < 60 * 140 && !(held && layersLost >= 3)
					&& (held || marks[3][5] != 0 || marks[4][2] != 0); frame++) {
				if (game.game.gameState == 3) {
					if (marks[4][2] != 0) {
						// a marked tile can't be picked
						Play.tapCell(game, 4, 2);
						assertNull(Play.read(game.game, "firstCB"));
					}
					// a run left of the ice, away from it, leaves a hole that the ice holds
					int[] move = Play.moves(game).get(0);
					// The last move that clears a cell left of an ice in the ice's row, and no ice
					// cell, is chosen; if there is none, the first move is used.
					for (int[] m : Play.moves(game)) {
						boolean left = false;
						boolean ice = false;
						for (int k = 5; k < m.length; k++) {
							left |= m[k] / 8 == 3 && m[k] % 8 < 5 || m[k] / 8 == 4 && m[k] % 8 < 2;
							ice |= m[k] == 3 * 8 + 5 || m[k] == 4 * 8 + 2;
						}
						move = left && !ice ? m : move;
					}
					Play.swap(game, move);
				}
				Play.idle(16);
				// A hole counts as held when, in gameState 5 or 3, the cell left of an ice is 0
				// while that ice remains: mark 3 for one ice, 3 or 4 for the other.
				held |= (game.game.gameState == 5 || game.game.gameState == 3)
						&& (grids[3][4] == 0 && marks[3][5] == 3 || grids[4][1] == 0 && marks[4][2] >= 3);
				for (int i = 0; i < 4; i++) {
					// A detached sprite counts as type 0. Each change must drop exactly one layer:
					// 2 goes to 1 and 4 to 3, while 1 and 3 go to 0.
					int type = sprites[i].getParent() == null ? 0 : sprites[i].getType();
					if (type != types[i]) {
						assertEquals(types[i] % 2 == 0 ? types[i] - 1 : 0, type);
						types[i] = type;
						layersLost++;
					}
				}
			}
		}
		assertTrue(held);
		assertTrue(layersLost >= 3);
	}

	@Test
	public void energyLevelsFireRayBombAndFork() {
		for (int wanted = 2; wanted <= 4; wanted++) {
			ButtonsCrushActivity game = null;
			EnergySprite energy = null;
			for (int i = 0; i < 300 && (game == null || game.game.gameScene.hasChildScene()
					|| energy.getEnergyLevel() < wanted); i++) {
				if (game == null || game.game.gameScene.hasChildScene()) {
					// the coins can still reach the left end and win the level: play it again
					game = Play.startLevel(1);
					energy = Play.read(game.game, "energyBomb");
				}
				Play.swap(game, mostStars(game));
				Play.settle(game, 10);
			}
			int[][] grids = Play.read(game.game, "grids");
			// The level reached can exceed the wanted one, and the checks below follow the level
			// reached.
			int level = energy.getEnergyLevel();
			// aim at a tile whose row, column and surroundings hold no coin
			int row = 1;
			int column = 1;
			// Steps the row through 1 to 6, then moves one column right and starts again, so the 3
			// by 3 square around the cell stays on the board.
			while (!rowAndColumnFree(grids, row, column)) {
				row = row % 6 + 1;
				column = row == 1 ? column % 6 + 1 : column;
			}
			int type = grids[row][column];
			int before = score(game);
			Play.tap(game, Play.surface(game), energy);
			Play.tapCell(game, row, column);
			Play.idle(50);
			// Level 2 empties every tile of the aimed type, level 3 the 3 by 3 square around the
			// cell, and higher levels its whole row and column.
			if (level == 2) {
				assertEquals(0, count(grids, type));
			} else if (level == 3) {
				for (int r = row - 1; r <= row + 1; r++) {
					for (int c = column - 1; c <= column + 1; c++) {
						assertEquals(0, grids[r][c]);
					}
				}
			} else {
				for (int i = 0; i < 8; i++) {
					assertEquals(0, grids[row][i]);
					assertEquals(0, grids[i][column]);
				}
			}
			// Each emptied cell scores 20, and firing leaves the gauge at level 0.
			assertEquals(before + 20 * count(grids, 0), score(game));
			assertEquals(0, energy.getEnergyLevel());
		}
	}

	private static boolean rowAndColumnFree(int[][] grids, int row, int column) {
		// For i from 0 to 8, i % 8 covers rows and columns 0 to 7, and i % 3 with i / 3 covers the
		// 3 by 3 square; a coin in any of these fails.
		for (int i = 0; i < 9; i++) {
			if (grids[row][i % 8] == 7 || grids[i % 8][column] == 7 || grids[row - 1 + i % 3][column - 1 + i / 3] == 7) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void levelFileGivesEachLevelItsCellsMarksAndTime() {
		// Checks level 2's cells, its wall value 10 and its time of 150, then level 3's four
		// marks, and finally that every level from 1 to 305 has a positive time and at least one
		// coin.
		ButtonsCrushActivity game = Play.open(1);
		int[][] level2 = game.getLevel(2);
		assertEquals(0, level2[0][0]);
		assertEquals(7, level2[1][0]);
		assertEquals(8, level2[2][0]);
		assertEquals(9, level2[3][0]);
		assertEquals(8, level2[5][3]);
		assertEquals(10, level2[6][4]);
		assertEquals(1, level2[6][3]);
		assertEquals(150, game.getLevelTime(2));
		int[][] marks = game.getLevelMark(3);
		assertEquals(1, marks[3][2]);
		assertEquals(2, marks[4][5]);
		assertEquals(3, marks[3][5]);
		assertEquals(4, marks[4][2]);
		assertEquals(0, marks[3][3]);
		for (int level = 1; level <= 305; level++) {
			assertTrue(game.getLevelTime(level) > 0);
			assertTrue(count(game.getLevel(level), 7) > 0);
		}
	}
}
