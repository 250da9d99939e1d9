/*
 * Runs the game's MainActivity under Robolectric against a local back end and drives it line by
 * line from standard input. It prints each call, the results and any new toast. launch starts the
 * back end once per JVM, sends AsyncTasks to real threads counted in tasks, and builds the
 * activity. run maps each command to a Partner call or an activity lifecycle step, then settle
 * pumps the main looper until the in-flight count, the looper queue and any showing dialogs are
 * all clear. main runs the same flow as a separate process whose exit code follows the JUnit
 * result.
 */
package com.weldavik.jianghufast.qinglt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.evvonor.config.AppConfig;
import com.evvonor.config.Key;
import com.evvonor.server.FsdkServer;
import com.evvonor.utils.Utils;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdkf.l.d;
import com.weldavik.partner.Partner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start. Robolectric hosts MainActivity as Android would, the SDK back end stand-in serves
 * AppConfig.BASEURL, and this class plays the native game: it reads the game's calls from standard
 * input, one a line, and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	/**
	 * Static, so the back end survives relaunches in the same JVM; its key comes from the app's
	 * game key meta-data.
	 */
	private static FsdkServer server;
	/**
	 * Background tasks still running; settle treats any positive count as busy.
	 */
	private static final AtomicInteger tasks = new AtomicInteger();
	ActivityController<MainActivity> controller;
	/**
	 * Toast count already printed, so settle prints only a toast shown since its last call.
	 */
	private int toasts;

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(GameHost.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		// Blank lines are skipped. Every other line is echoed after "> " before it runs, so the
		// output shows which call produced what.
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().length() > 0) {
				System.out.println("> " + line.trim());
				run(line.trim());
			}
		}
	}

	/** Starts the back end stand-in once, points AppConfig.BASEURL at it and launches MainActivity. */
	public void launch() throws Exception {
		if (server == null) {
			server = new FsdkServer(Utils.getStrMetaData(RuntimeEnvironment.getApplication(), Key.META_NAME_GAMEKEY));
		}
		// Set on every launch, so requests built after this point go to the local back end.
		AppConfig.BASEURL = server.getUrl();
		// AsyncTask bodies run in parallel on new threads. The count rises before each thread
		// starts, so settle never sees zero while a task is pending. The finally block keeps the
		// count right even when a task throws.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(final Runnable task) {
				tasks.incrementAndGet();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							task.run();
						} finally {
							tasks.decrementAndGet();
						}
					}
				}).start();
			}
		});
		// setup takes the activity through create, start and resume, and settle then waits for the
		// init requests this starts.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
	}

	/** Works one call of the game through Partner, or through the activity as Android would. */
	public void run(String line) {
		// The first space-separated word picks the call, and the rest, trimmed, is its argument;
		// "pay {…}" gives command pay with the JSON as arg.
		String command = line.split(" ")[0];
		String arg = line.substring(command.length()).trim();
		MainActivity activity = controller.get();
		switch (command) {
		case "start": Partner.partnerStartGame(activity); break;
		case "role": Partner.partnerGameRoleInfo(arg); break;
		case "pay": Partner.partnerRecharge(arg); break;
		case "logout": Partner.partnerLogout(); break;
		case "switch": ((d) GPApiFactory.getGPApi()).switchAccount(); break;
		case "center":
			System.out.println("center " + Partner.partnerHasCenter());
			Partner.partnerUserCenter();
			break;
		case "urls": System.out.println(Partner.getResUrl() + " " + Partner.getZoneUrl() + " " + Partner.getZoneType()); break;
		// Only the key-down event is sent.
		case "back": activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); break;
		case "pause": controller.pause(); break;
		case "resume": controller.resume(); break;
		case "stop": controller.stop(); break;
		case "restart": controller.restart(); break;
		case "destroy": controller.destroy(); break;
		default: System.out.println("unknown call: " + line);
		}
		// Every command ends by settling, so the output from one line is complete before the next
		// line is read.
		settle();
	}

	/** Runs the main looper until no request is in flight, no dialog is up and nothing is queued. */
	void settle() {
		// Gives up after 20 seconds, so a hung request ends the wait rather than the whole run.
		long end = System.currentTimeMillis() + 20000;
		boolean busy = true;
		while (busy && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Posted results such as onPostExecute run only when the looper is idled, so the loop
			// repeats until a pass queues nothing new.
			busy = tasks.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				busy |= dialog.isShowing();
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt returns at once and skips the toast report.
				return;
			}
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
