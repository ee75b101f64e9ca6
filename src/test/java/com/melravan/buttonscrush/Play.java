package com.melravan.buttonscrush;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.melravan.buttonscrush.util.CBSprite;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;

/**
 * Drives the app as a user would: time passes on the main looper, and touches are MotionEvents on
 * the render surface at camera coordinates.
 */
final class Play {
	private Play() {
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(BaseGameActivity activity, View surface, int action, float x, float y) {
		Camera camera = activity.getEngine().getCamera();
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				(x - camera.getXMin()) * surface.getWidth() / camera.getWidth(),
				(y - camera.getYMin()) * surface.getHeight() / camera.getHeight(), 0));
	}

	static void tap(BaseGameActivity activity, View surface, float x, float y) {
		touch(activity, surface, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, surface, MotionEvent.ACTION_UP, x, y);
	}

	static void tap(BaseGameActivity activity, View surface, Entity entity) {
		tap(activity, surface, entity.getSceneX() + entity.getWidth() / 2,
				entity.getSceneY() + entity.getHeight() / 2);
	}

	static MainActivity startMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(100);
		return main;
	}

	/**
	 * Starts the menu, whose sounds and music the game uses, then the game at the level, and waits
	 * until the board has come in and waits for a move.
	 */
	static ButtonsCrushActivity startLevel(int level) {
		ButtonsCrushActivity game = open(level);
		settle(game, 10);
		return game;
	}

	static ButtonsCrushActivity open(int level) {
		startMenu();
		return Robolectric.buildActivity(ButtonsCrushActivity.class,
				new Intent().putExtra("level", level)).setup().get();
	}

	static View surface(ButtonsCrushActivity game) {
		return game.findViewById(R.id.andengine_surface);
	}

	@SuppressWarnings("unchecked")
	static <T> T read(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The camera point at the centre of a board cell.
	 */
	static float cellX(int column) {
		return 8 + 58 * column + 29;
	}

	static float cellY(int row) {
		return 188 + 58 * row + 29;
	}

	static void tapCell(ButtonsCrushActivity game, int row, int column) {
		tap(game, surface(game), cellX(column), cellY(row));
	}

	/**
	 * The length of the run of tile types 1 to 6 through a cell along one axis.
	 */
	static int run(int[][] board, int row, int column, int dRow, int dColumn) {
		int type = board[row][column];
		if (type < 1 || type > 6) {
			return 0;
		}
		int length = 1;
		for (int sign = -1; sign <= 1; sign += 2) {
			int r = row + sign * dRow;
			int c = column + sign * dColumn;
			while (r >= 0 && r < 8 && c >= 0 && c < 8 && board[r][c] == type) {
				length++;
				r += sign * dRow;
				c += sign * dColumn;
			}
		}
		return length;
	}

	/**
	 * Adds the cells of the runs of 3 or more through a cell, as row * 8 + column, and returns
	 * how many of them send stars: those of a run longer than 3, or of two runs crossing there.
	 */
	private static int runCells(int[][] board, int row, int column, List<Integer> cells) {
		int h = run(board, row, column, 0, 1);
		int v = run(board, row, column, 1, 0);
		for (int d = 0; d < 2; d++) {
			for (int sign = -1; sign <= 1 && (d == 0 ? h : v) >= 3; sign += 2) {
				for (int r = row, c = column; r >= 0 && r < 8 && c >= 0 && c < 8
						&& board[r][c] == board[row][column]; r += sign * d, c += sign * (1 - d)) {
					if (!cells.contains(r * 8 + c)) {
						cells.add(r * 8 + c);
					}
				}
			}
		}
		return h > 3 || v > 3 || (h >= 3 && v >= 3) ? (h >= 3 ? h : 0) + (v >= 3 ? v : 0) : 0;
	}

	/**
	 * The swaps a player can make that give a run, read from the board, as {row1, column1,
	 * row2, column2, stars, cells cleared as row * 8 + column...}.
	 */
	static List<int[]> moves(ButtonsCrushActivity game) {
		int[][] grids = read(game.game, "grids");
		int[][] marks = read(game.game, "markgrids");
		CBSprite[][] tiles = read(game.game, "cbSprites");
		int[][] board = new int[8][];
		for (int i = 0; i < 8; i++) {
			board[i] = grids[i].clone();
		}
		List<int[]> moves = new ArrayList<int[]>();
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				for (int d = 0; d < 2; d++) {
					int r2 = r + d;
					int c2 = c + 1 - d;
					if (r2 > 7 || c2 > 7 || tiles[r][c] == null || tiles[r2][c2] == null
							|| board[r][c] == 10 || board[r2][c2] == 10 || marks[r][c] != 0 || marks[r2][c2] != 0) {
						continue;
					}
					int t = board[r][c];
					board[r][c] = board[r2][c2];
					board[r2][c2] = t;
					List<Integer> cells = new ArrayList<Integer>();
					int stars = runCells(board, r, c, cells) + runCells(board, r2, c2, cells);
					if (!cells.isEmpty()) {
						int[] move = new int[5 + cells.size()];
						move[0] = r;
						move[1] = c;
						move[2] = r2;
						move[3] = c2;
						move[4] = stars;
						for (int i = 0; i < cells.size(); i++) {
							move[5 + i] = cells.get(i);
						}
						moves.add(move);
					}
					board[r2][c2] = board[r][c];
					board[r][c] = t;
				}
			}
		}
		return moves;
	}

	/**
	 * Waits, up to the seconds given, until the board waits for a move or a scene covers it.
	 */
	static void settle(ButtonsCrushActivity game, float seconds) {
		idle(50);
		for (int i = 0; i < seconds * 60 && game.game.gameState != 3
				&& !game.game.gameScene.hasChildScene(); i++) {
			idle(16);
		}
	}

	static void swap(ButtonsCrushActivity game, int[] move) {
		tapCell(game, move[0], move[1]);
		tapCell(game, move[2], move[3]);
	}
}
