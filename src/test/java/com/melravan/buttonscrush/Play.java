package com.melravan.buttonscrush;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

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
		startMenu();
		ButtonsCrushActivity game = Robolectric.buildActivity(ButtonsCrushActivity.class,
				new Intent().putExtra("level", level)).setup().get();
		for (int i = 0; i < 600 && game.game.gameState != 3; i++) {
			idle(16);
		}
		return game;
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
}
