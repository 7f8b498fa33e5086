package ru.galrifen.games.island;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.galrifen.games.island.text.ImgText;

/**
 * Starts the game as Android does and plays it as a player: touches on the engine's view, the
 * engine's clock run by Robolectric's main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected IslandActivity game;

	@After
	public void forgetScreens() {
		Constant.activity_stack.clear();
	}

	/** Grants the manifest's permissions, as an install would. */
	protected static void install() {
		Application app = RuntimeEnvironment.getApplication();
		try {
			shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the launcher activity with the launcher's intent. */
	protected IslandActivity startGame() {
		install();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		game = (IslandActivity) Robolectric.buildActivity(IslandActivity.class, launch).setup().get();
		return game;
	}

	protected static void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	protected static SceneManager scenes() {
		return SceneManager.getInstance();
	}

	/** A tap (down, then up) at a point of the 480 x 800 scene. */
	protected void touch(float sceneX, float sceneY) {
		View view = game.findViewById(android.R.id.content);
		view = ((android.view.ViewGroup) view).getChildAt(0);
		float px = sceneX * view.getWidth() / IslandActivity.CAMERA_WIDTH;
		float py = sceneY * view.getHeight() / IslandActivity.CAMERA_HEIGHT;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
	}

	protected void touch(RectangularShape shape) {
		touch(shape.getSceneX() + shape.getWidth() / 2, shape.getSceneY() + shape.getHeight() / 2);
	}

	/** The text of a private ImgText or ChangeableText field. */
	protected static String text(Object owner, String field) throws Exception {
		Field f = owner.getClass().getDeclaredField(field);
		f.setAccessible(true);
		Object value = f.get(owner);
		return (value instanceof ImgText) ? ((ImgText) value).getText() : ((ChangeableText) value).getText();
	}
}
