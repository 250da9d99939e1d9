/*
 * Drives each game job through GameHost commands and checks the printed lines from the SDK, GP and
 * back end. The jobs are init, login, role reports, recharge, logout, account switch, the back-key
 * exit and the activity lifecycle. Every test starts after the launch done in GameTest, so init
 * has already run when its body begins.
 */
package com.weldavik.jianghufast.qinglt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evvonor.manager.EvvoNor;

import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each job of the game, run through MainActivity and Partner as the game runs it. */
public class JobsTest extends GameTest {

	@Test
	public void initRunsThroughGpAndReachesTheBackEndBothWays() throws Exception {
		// Init ran during launch, so it has already succeeded and its dialog is closed.
		assertTrue(EvvoNor.getInstance().isInit());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(out(), out().contains("GP initSdk appId=10452 code=0"));
		assertTrue(out().contains("action=init") && out().contains("status=success"));

		Application app = RuntimeEnvironment.getApplication();
		// Blanking APP_KEY in the installed package's meta-data makes the next launch fail init
		// with code 1. last is needed because the first launch's success lines are still in the
		// buffer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("APP_KEY", "");
		launch();
		assertFalse(EvvoNor.getInstance().isInit());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(out(), out().contains("GP initSdk appId=10452 code=1"));
		assertEquals("failed", last("action=init, .*status=(\\w+)"));
	}

	@Test
	public void loginStartsTheGameWithTheBackEndToken() throws Exception {
		host.run("start");
		// The token is read from the back end's login response and then expected as the first
		// argument of the game's start call.
		String token = last("user/login \\{\"code\":0,\"data\":\\{\"token\":\"(\\w+)\"");
		assertNotNull(out(), token);
		assertTrue(out().contains("game: weldavikStartGame(" + token + ", , , FT)"));
		assertEquals("success", last("action=login, .*status=(\\w+)"));
	}

	@Test
	public void roleDataIsSubmittedByItsFlagsLoggedAndUploaded() throws Exception {
		host.run("start");
		// With flags (create, upgrade), false,false reports a login as type 100, false,true an
		// update as 101, and true,true a create as 102, so create wins when both are set.
		host.run(String.format(ROLE, false, false));
		assertTrue(out().contains("action=role_login"));
		assertEquals("100", last("uploadPlayerInfo type=(\\d+) player=r100 name=阿飞 level=10 balance=50.0"));
		host.run(String.format(ROLE, false, true));
		assertTrue(out().contains("action=role_update"));
		assertEquals("101", last("uploadPlayerInfo type=(\\d+)"));
		host.run(String.format(ROLE, true, true));
		assertTrue(out().contains("action=role_create"));
		assertEquals("102", last("uploadPlayerInfo type=(\\d+)"));
	}

	@Test
	public void rechargeTakesTheBackEndOrderToGpAndUnpaidFails() throws Exception {
		host.run("start");
		host.run(String.format(ROLE, false, false));
		host.run(PAY);
		// The back end answers price 6 with money 6.00 and its own order id, which GP then
		// receives as the serial.
		String order = last("user/getorder \\{\"code\":\"0\",\"data\":\\{\"order_id\":\"(\\w+)\",\"money\":\"6.00\"");
		assertNotNull(out(), order);
		// GP reports code 3 here, which ends the pay log as failed and never calls the game's
		// recharge query.
		assertTrue(out().contains("GP buy item=gold60 name=60元宝 price=6.0 serial=" + order + " player=r100 code=3"));
		assertEquals("failed", last("action=pay, .*cp_order_id=cp001, .*status=(\\w+)"));
		assertFalse(out().contains("weldavikQueryRecharge"));
	}

	@Test
	public void logoutReachesTheGameAndSubmitsRoleLogout() throws Exception {
		host.run("start");
		host.run(String.format(ROLE, false, false));
		host.run("logout");
		assertTrue(out().contains("GP logout"));
		assertTrue(out().contains("game: weldavikLogout()"));
		assertTrue(out().contains("action=role_logout"));
		// Logout after a role login reports that role as type 103 and clears the login state.
		assertEquals("103", last("uploadPlayerInfo type=(\\d+)"));
		assertFalse(EvvoNor.getInstance().isLogin());
	}

	@Test
	public void switchKeepsTheNextLoginForStartGame() throws Exception {
		host.run("start");
		host.run("switch");
		assertTrue(out().contains("game: weldavikLogout()"));
		// The latest token comes from the login after the switch. The game is not started with it
		// until the next start, and then that start call is the last line printed.
		String token = last("\"token\":\"(\\w+)\"");
		assertFalse(out().contains("weldavikStartGame(" + token));
		host.run("start");
		assertTrue(out().endsWith("game: weldavikStartGame(" + token + ", , , FT)\n"));
	}

	@Test
	public void backEndsTheProcessThroughGpExit() throws Exception {
		// Runs GameHost in a child JVM with the same class path, since the exit path ends the
		// whole process.
		Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Drobolectric.usePreinstrumentedJars=false",
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", System.getProperty("java.class.path"),
				GameHost.class.getName()).redirectErrorStream(true).start();
		// Input is closed after back and urls, so the child reads urls only if back did not end
		// it.
		game.getOutputStream().write("back\nurls\n".getBytes("UTF-8"));
		game.getOutputStream().close();
		String out = new Scanner(game.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		assertEquals(out, 0, game.waitFor());
		assertTrue(out.contains("GP exit code=1"));
		// Exit status 0 with no echo of urls shows that the GP exit with code 1 ended the process
		// before the next line was read.
		assertFalse(out.contains("> urls"));
	}

	@Test
	public void lifecycleReachesGpAndTheGettersAnswer() throws Exception {
		for (String call : new String[] { "pause", "resume", "pause", "stop", "restart", "stop", "destroy", "center", "urls" }) {
			host.run(call);
		}
		// restart prints onRestart then onStart, as Android does when restarting a stopped
		// activity; the whole sequence must appear in exactly this order.
		assertTrue(out(), out().contains("GP onPause\nGP onResume\nGP onPause\nGP onStop\nGP onRestart\nGP onStart\nGP onStop\nGP onDestroy\n"));
		assertTrue(out().contains("center false"));
		assertTrue(out().contains("http://res.studio.example/jianghu/ http://jianghu.studio.example/zonelist.json QK"));
	}
}
