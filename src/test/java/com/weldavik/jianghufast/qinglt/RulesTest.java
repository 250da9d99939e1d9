/*
 * Checks the guard and failure paths behind the jobs. These are pay before login or with a query
 * string in the notify URL, a sign the back end rejects, GP pay success and cancel, and an
 * unreachable login server. The rest are logout before login, exit codes that keep the game
 * running, and the conditions under which d's init worker calls back.
 */
package com.weldavik.jianghufast.qinglt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvonor.bean.FPayInfos;
import com.evvonor.config.AppConfig;
import com.evvonor.listener.FInitListener;
import com.evvonor.listener.SDKInterface;
import com.evvonor.manager.EvvoNor;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdkf.b.b;
import com.veltevio.sdkf.l.d;
import com.weldavik.partner.Partner;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends GameTest {

	@Test
	public void payIsRefusedBeforeLoginAndWithParametersInTheNotifyUrl() throws Exception {
		// Partner.activity is set directly because this test pays before any start has run.
		Partner.activity = host.controller.get();
		host.run(String.format(ROLE, false, false));
		host.run(PAY);
		assertEquals("还未登录", ShadowToast.getTextOfLatestToast());
		host.run("start");
		FPayInfos payInfos = new FPayInfos();
		payInfos.setNotifyUrl("http://jianghu.studio.example/pay.php?id=1");
		// Calls EvvoNor.pay directly so the notify URL can be set; the refusal toast comes before
		// any getorder request.
		EvvoNor.getInstance().pay(host.controller.get(), payInfos);
		assertEquals("不能含有参数和特殊字符", ShadowToast.getTextOfLatestToast());
		assertFalse(out().contains("getorder"));
	}

	@Test
	public void backEndRefusesAWrongSignAndNoPaymentStarts() throws Exception {
		host.run("start");
		host.run(String.format(ROLE, false, false));
		// A wrong game key changes the sign that getPaySign builds, so the back end answers with
		// code 2.
		AppConfig.GAMEKEY = "wrong-key";
		// The listener is swapped for a proxy that records every call, proving the only callback
		// is a single onPayFail with the message. Returning null is fine because every
		// FInitListener method is void.
		final List<String> calls = new ArrayList<String>();
		set(SDKInterface.class, EvvoNor.getInstance(), "mInitListener", Proxy.newProxyInstance(FInitListener.class.getClassLoader(),
				new Class<?>[] { FInitListener.class }, (proxy, method, args) -> {
					calls.add(method.getName() + Arrays.toString(args));
					return null;
				}));
		host.run(PAY);
		assertTrue(out(), out().contains("user/getorder {\"code\":\"2\",\"msg\":\"签名错误\"}"));
		assertEquals("订单验证参数有误！", ShadowToast.getTextOfLatestToast());
		assertEquals("[onPayFail[订单验证参数有误]]", calls.toString());
		assertFalse(out().contains("GP buy"));
	}

	@Test
	public void gpPaidAndCancelledReachQueryRecharge() throws Exception {
		host.run("start");
		host.run(String.format(ROLE, false, false));
		// payCode sets the result that GP's buy reports. With 0 the game's recharge query is
		// reached as paid; with 4 it is reached as cancelled, with an empty second argument.
		gp().payCode = 0;
		host.run(PAY);
		assertTrue(out(), out().contains("game: weldavikQueryRecharge(cp001, 0, false)"));
		assertEquals("success", last("action=pay, .*status=(\\w+)"));
		gp().payCode = 4;
		host.run(PAY);
		assertTrue(out().contains("game: weldavikQueryRecharge(cp001, , true)"));
		assertEquals("取消支付", last("action=pay, .*msg=([^,]+)"));
	}

	@Test
	public void backEndThatDoesNotAnswerEndsInLoginFailed() throws Exception {
		// Binding port 0 gets a free port, and closing it leaves nothing listening there, so the
		// login request fails with an IOException.
		ServerSocket closed = new ServerSocket(0);
		AppConfig.LOGIN_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/fsdk/android/user/login";
		closed.close();
		host.run("start");
		assertEquals("登录失败", last("action=login, .*msg=([^,]+)"));
		assertFalse(EvvoNor.getInstance().isLogin());
		assertFalse(out().contains("weldavikStartGame"));
	}

	@Test
	public void logoutBeforeLoginFailsAndExitCodesOtherThanOneKeepTheGame() throws Exception {
		Partner.activity = host.controller.get();
		host.run("logout");
		assertEquals("用户还未登录", last("action=logout, .*msg=([^,]+)"));
		assertFalse(out().contains("weldavikLogout"));
		// Only exit code 1 finishes the activity; with 2 the game keeps running.
		gp().exitCode = 2;
		host.run("back");
		assertTrue(out().contains("GP exit code=2"));
		assertFalse(host.controller.get().isFinishing());
	}

	@Test
	public void initWorkerRunsThePluginOnlyWhileAttemptsRemainAndThePluginIsReady() throws Exception {
		// Builds a new d and records the error code of each init callback.
		d sdk = new d();
		final List<Integer> codes = new ArrayList<Integer>();
		sdk.initSdk(RuntimeEnvironment.getApplication(), "10452", "gp-app-key", new IGPSDKInitObsv() {
			@Override
			public void onInitFinish(GPSDKInitResult result) {
				codes.add(result.mInitErrCode);
			}
		});
		await(sdk);
		assertEquals("[0]", codes.toString());
		// After the first init, h_2[2] reads 0, and a further offer to b_2 brings no second
		// callback.
		assertEquals(0, sdk.h_2[2]);
		sdk.b_2.offer("no attempt left");
		await(sdk);
		assertEquals(1, codes.size());
		b.Plugin plugin = b.a().b("initSdk");
		// With the initSdk plugin removed, a signal with h_2[2] set to 1 brings no callback and
		// leaves h_2[2] at 1. Putting the plugin back lets the next signal complete init with code
		// 0 again.
		b.a().a("initSdk", null);
		sdk.h_2[2] = 1;
		sdk.b_2.offer("plugin not ready");
		await(sdk);
		assertEquals(1, codes.size());
		assertEquals(1, sdk.h_2[2]);
		b.a().a("initSdk", plugin);
		sdk.b_2.offer("ready");
		await(sdk);
		assertEquals("[0, 0]", codes.toString());
	}

	/** Waits until f has taken every signal and blocks for the next, then runs what it posted. */
	private void await(d sdk) throws Exception {
		// Reads the private worker thread by reflection and polls every 5 ms, for up to 5 seconds,
		// until b_2 is empty and the worker is waiting. settle then runs whatever the worker
		// posted to the main looper.
		java.lang.reflect.Field field = d.class.getDeclaredField("worker");
		field.setAccessible(true);
		Thread worker = (Thread) field.get(sdk);
		long end = System.currentTimeMillis() + 5000;
		while ((!sdk.b_2.isEmpty() || worker.getState() != Thread.State.WAITING) && System.currentTimeMillis() < end) {
			Thread.sleep(5);
		}
		host.settle();
	}
}
