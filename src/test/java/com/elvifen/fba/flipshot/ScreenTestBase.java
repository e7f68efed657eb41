/*
 * Gives Robolectric screen tests a fresh app state and a local server for network replies.
 * startApp clears the static flags, results, counters and singletons that outlive one test's
 * application. removeData clears AppState's handlers, ends any stalled download and deletes the
 * data folder. url starts one loopback HttpServer per JVM with four paths, and reply builds login
 * JSON that points at it. login runs the connect, update and ad steps in order on the test thread.
 * idle, waitFor and awaitStart run the main looper so that messages posted from background threads
 * reach the screens.
 */
package com.elvifen.fba.flipshot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elvifen.fba.flipshot.ads.AdManager;
import com.elvifen.fba.flipshot.application.GlobalApplication;
import com.elvifen.fba.flipshot.config.UpdateManager;
import com.elvifen.fba.flipshot.network.NetworkConnector;
import com.elvifen.fba.flipshot.state.AppState;
import com.openpad.commonlibrary.net.RequestHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Runs the app under Robolectric with a loopback HTTP server for the login reply, the ad image
 * (20x10, unlike the 64x36 placeholders) and the APKs, and removes the app's data folder after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	/**
	 * The app's private data folder; removeData deletes it after each test.
	 */
	public static final String DATA = "/data/data/com.elvifen.fba.flipshot/";
	/**
	 * Created once by url and shared by every test in the JVM.
	 */
	private static HttpServer server;
	/**
	 * Volatile because the server's pool threads read it while answering /login.
	 */
	protected static volatile String loginReply;
	protected static final AtomicInteger loginHits = new AtomicInteger();
	/**
	 * A new latch per test; the /stall.apk handler waits on it, and removeData opens it.
	 */
	private static volatile CountDownLatch stallRelease;
	protected Application app;
	/** What reaches the system's handler of uncaught errors, which this stands for. */
	protected static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

	static {
		// Installed once for the JVM; crashes is cleared per test, so each test sees only its own
		// errors.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
			crashes.add(error);
			error.printStackTrace();
		});
	}

	@Before
	public void startApp() {
		app = RuntimeEnvironment.getApplication();
		GlobalApplication.loaded = false;
		NetworkConnector.result = null;
		loginHits.set(0);
		crashes.clear();
		// Each test gets a closed latch, so a stalled download holds until this test ends.
		stallRelease = new CountDownLatch(1);
		// The singletons outlive a test's application; a new process starts with no assets marked.
		ReflectionHelpers.setField(AppState.getInstance(), "initialized", false);
		// Device type T is worked with a D-pad, out of touch mode.
		ReflectionHelpers.callStaticMethod(ShadowWindowManagerGlobal.class, "setInTouchMode",
				ReflectionHelpers.ClassParameter.from(boolean.class, false));
	}

	@After
	public void removeData() throws InterruptedException {
		// Lets this test's short background work (asset copy, ad image) reach its own screens.
		Thread.sleep(250);
		// A new process starts with no screen's handlers in AppState.
		AppState state = AppState.getInstance();
		state.setGameHandler(null);
		state.setMainHandler(null);
		state.setLoadHandler(null);
		state.setResumeHandler(null);
		state.setSaveHandler(null);
		state.setPauseHandler(null);
		// Without this, a later test that never calls wifi would still reach this server's /login.
		System.clearProperty(RequestHelper.SERVER_SETTING);
		// Releases a stalled /stall.apk exchange so its server thread closes the response, then
		// waits briefly before files are removed.
		stallRelease.countDown();
		Thread.sleep(100);
		delete(new File(DATA));
	}

	/**
	 * Deletes children before the folder. listFiles gives null for a plain file or a missing path,
	 * which ends the recursion. Failed deletes are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			delete(children[i]);
		file.delete();
	}

	/**
	 * Synchronized so that concurrent first calls create only one server.
	 */
	protected static synchronized String url(String path) throws IOException {
		if (server == null) {
			// Port 0 lets the system pick a free port, which the returned URL reads back.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			// A cached pool keeps a stalled /stall.apk exchange from blocking the other paths.
			server.setExecutor(Executors.newCachedThreadPool());
			server.createContext("/login", ex -> {
				loginHits.incrementAndGet();
				reply(ex, loginReply.getBytes(StandardCharsets.UTF_8));
			});
			server.createContext("/ad.png", ex -> reply(ex, png(20, 10)));
			server.createContext("/app.apk", ex -> reply(ex, new byte[4096]));
			server.createContext("/stall.apk", ex -> {
				// Promises 4096 bytes but sends none until the latch opens, or 60 seconds pass,
				// and then closes.
				ex.sendResponseHeaders(200, 4096);
				try {
					stallRelease.await(60, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				ex.close();
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static void reply(HttpExchange ex, byte[] body) throws IOException {
		// The length is sent before the body, and closing the stream ends the exchange.
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	protected static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank RGB image; its width tells a served ad apart from the bundled placeholders.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** A login reply: update part (version, type, path) and ad part (image slots, apk, package, link). */
	protected static String reply(String status, String version, String type, String apkPath,
			String adImageSlots, String adApk, String adPackage, String adLink) throws IOException {
		// Slot i gets the ad image URL when adImageSlots holds the digit i. For example, "02"
		// gives the URL in slots 0 and 2 and "" in slots 1 and 3.
		StringBuilder images = new StringBuilder();
		for (int i = 0; i < 4; i++)
			images.append(i > 0 ? "," : "").append('"')
					.append(adImageSlots.indexOf('0' + i) >= 0 ? url("/ad.png") : "").append('"');
		// An empty apkPath or adApk stays "" instead of becoming a URL; the other values are
		// inserted as given.
		return "{\"head\":{\"status\":\"" + status + "\"},\"update\":{\"version\":\"" + version
				+ "\",\"type\":\"" + type + "\",\"url\":\"" + (apkPath.isEmpty() ? "" : url(apkPath))
				+ "\"},\"ad\":{\"images\":[" + images + "],\"apk\":\"" + (adApk.isEmpty() ? "" : url(adApk))
				+ "\",\"package\":\"" + adPackage + "\",\"link\":\"" + adLink + "\"}}";
	}

	/** Sets the active network; NetworkConnector tells the types apart by their names. */
	protected void network(int type, String typeName) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so the field is set by reflection.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	protected void wifi() throws IOException {
		network(ConnectivityManager.TYPE_WIFI, "WIFI");
		// RequestHelper reads the login address from this system property.
		System.setProperty(RequestHelper.SERVER_SETTING, url("/login"));
	}

	/** What LogoLoginThread and ResponseWaitThread do with the reply, on Wi-Fi. */
	protected void login(String reply) throws IOException {
		loginReply = reply;
		wifi();
		// Runs on the test thread, so NetworkConnector.result is set when this returns.
		NetworkConnector.connect(app, "userID", "E", app.getPackageName(), "1.0", "");
		UpdateManager.getInstance().applyUpdateInfo(app, NetworkConnector.result);
		AdManager.getInstance().onLoginComplete();
	}

	protected void installPackage(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// Makes getPackageInfo find the package, which AdManager.isInstalled and the pad service
		// check rely on.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Device type M: a light sensor, telephony and a 240 dpi screen. */
	protected void touchDevice() {
		// The hdpi qualifier gives the 240 dpi screen.
		RuntimeEnvironment.setQualifiers("hdpi");
		Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		shadowOf(light).setName("Light sensor");
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(light);
	}

	protected static void idle() {
		// Runs only the tasks already due on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles before each check so that posted messages are handled first. It polls every 50 ms and
	 * fails with the given name once millis have passed, so 3000 allows about 60 checks.
	 */
	protected static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** Waits for the app to start the given activity (or an intent with that action), skipping others. */
	protected Intent awaitStart(String classOrAction, long millis) throws InterruptedException {
		// A one-element array lets the lambda hand the match back.
		Intent[] found = new Intent[1];
		waitFor("start of " + classOrAction, () -> {
			// Each started intent is taken off the queue, so non-matching ones are dropped and
			// later calls cannot see them. "MainMenuActivity" matches a component ending in
			// ".MainMenuActivity".
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
				if (classOrAction.equals(i.getAction()) || i.getComponent() != null
						&& i.getComponent().getClassName().endsWith("." + classOrAction)) {
					found[0] = i;
					return true;
				}
			return false;
		}, millis);
		return found[0];
	}

	protected static AlertDialog alert() {
		// Idles first so that a dialog posted to the main looper has been shown; returns null when
		// none has been.
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String title(AlertDialog dialog) {
		// String.valueOf turns a missing title into "null" instead of throwing.
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	protected static boolean key(Activity activity, int keyCode) {
		// Calls onKeyDown directly, skipping the window's dispatch; the result tells whether the
		// screen consumed the key.
		boolean consumed = activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
		return consumed;
	}

	protected static void touch(View view) {
		// Sends only a down event at 0,0, with no matching up.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
	}
}
