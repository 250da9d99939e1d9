/*
 * Base for the game tests. Before each test it uses reflection to clear the GP API singleton, the
 * SDK login flag and Partner's held token, then sends standard output into a buffer and launches
 * through GameHost; tests then search that buffer. The buffer is never cleared within a test, so a
 * relaunch adds to it, and last picks out the most recent match.
 */
package com.weldavik.jianghufast.qinglt;

import com.evvonor.listener.SDKInterface;
import com.evvonor.manager.EvvoNor;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdkf.l.d;
import com.weldavik.partner.Partner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches MainActivity through the start's host with a fresh GP SDK and no login left from the
 * test before, and collects what the game (native stand-in), GP and the back end print.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * Formatted with the create and upgrade flags in that order; String.format(ROLE, false, true),
	 * for example, reports a role update.
	 */
	static final String ROLE = "role {\"partID\":\"p1\",\"serverID\":\"s1\",\"serverName\":\"一区\",\"gameRoleName\":\"阿飞\",\"gameRoleID\":\"r100\","
			+ "\"gameRoleBalance\":\"50\",\"vipLevel\":\"2\",\"gameRoleLevel\":\"10\",\"roleCreateTime\":\"1700000000\",\"create\":%s,\"upgrade\":%s}";
	/**
	 * One order priced 6 for product gold60, with cp001 as the game order id.
	 */
	static final String PAY = "pay {\"id\":\"cp001\",\"pid\":\"gold60\",\"price\":6,\"goods\":[\"g\",\"元宝\",60]}";
	final GameHost host = new GameHost();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void launch() throws Exception {
		set(GPApiFactory.class, null, "api", null);
		set(SDKInterface.class, EvvoNor.getInstance(), "isloginSuccess", false);
		Partner.temp_token = null;
		stdout = System.out;
		// Autoflush makes each println reach the buffer at once, so out() sees it right after
		// settle.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		host.launch();
	}

	@After
	public void restore() throws Exception {
		System.setOut(stdout);
	}

	/**
	 * A null owner sets a static field. The field is looked up on type itself, so it must be
	 * declared there and not inherited.
	 */
	static void set(Class<?> type, Object owner, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	String out() throws Exception {
		return out.toString("UTF-8");
	}

	d gp() {
		return (d) GPApiFactory.getGPApi();
	}

	/** The last match of the regular expression's first group in what was printed. */
	String last(String regex) throws Exception {
		// Scans all output printed so far and returns null when nothing matches.
		Matcher m = Pattern.compile(regex).matcher(out());
		String found = null;
		while (m.find()) {
			found = m.group(1);
		}
		return found;
	}
}
