/*
 * Base for the Robolectric tests. It starts a local test server once per class and sets the server
 * property that HttpUtil.toServer reads, so every app request goes there. Helpers let tests wait
 * for answers delivered on the main looper, plant a logged-in session, read texts and follow the
 * screen an activity started.
 */
package com.dream.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.cn.server.StandInServer;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Each test class gets its own stand-in server on a free port, and `server` points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() {
		server = StandInServer.start(0);
		System.setProperty("server", server.base());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: answers come back from other threads. */
	public static void await(Callable<Boolean> condition) {
		// Each turn idles the main looper, because RequestTask posts its results there and no
		// callback would run otherwise. The condition is checked after each idle, with 20 ms
		// sleeps between tries, for at most 10 s. An exception from the condition becomes an
		// AssertionError.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in 10 s");
	}

	/** Stores the user as LoginActivity does after a right login. */
	protected static void login(int userId) {
		// Uses the same preferences file, test, that LoginTest.session reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
				.putInt("user_id", userId).putString("sessionid", "s" + userId).commit();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The screen the activity started last, checked to be the given one. */
	static Intent started(Activity activity, Class<?> screen) {
		// Takes the next started intent off the shadow's queue, so each call consumes one start.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** That screen, set up with the intent that started it. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}
}
