package com.evvonor.server;

import com.evvonor.config.AppConfig;
import com.evvonor.utils.MD5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK back end (a game server, not rebuilt here), on 127.0.0.1 at any free port.
 * It serves the three paths that SDKInterface calls and prints one line for each request. Without
 * the private key it cannot read a login token, so it checks the token's shape; it recomputes the
 * pay sign with the game's key it is given on start.
 */
public class FsdkServer implements HttpHandler {
	private final HttpServer server;
	private final String gameKey;
	private final int rsaBytes;
	private final int rsaLength;
	private final AtomicLong orders = new AtomicLong();

	public FsdkServer(String gameKey) throws Exception {
		this.gameKey = gameKey;
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.getDecoder().decode(AppConfig.PUBLIC_KEY)));
		rsaBytes = key.getModulus().bitLength() / 8;
		rsaLength = (rsaBytes + 2) / 3 * 4;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/fsdk/android/", this);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		JSONObject answer = new JSONObject();
		try {
			if (path.endsWith("/user/login")) {
				login(form.get("token"), answer);
			} else if (path.endsWith("/user/getorder")) {
				order(form, answer);
			} else if (path.endsWith("/log")) {
				answer.put("code", 0);
			} else {
				answer.put("code", 404).put("msg", "no such path");
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		System.out.println("back end " + path.substring("/fsdk/android/".length()) + " "
				+ (path.endsWith("/log") ? form : answer));
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The RSA block for the SDK's public key, then DES data: a fresh short token and its guid. */
	private void login(String token, JSONObject answer) throws JSONException {
		boolean valid = token != null && token.length() > rsaLength;
		try {
			valid = valid && Base64.getDecoder().decode(token.substring(0, rsaLength)).length == rsaBytes
					&& Base64.getDecoder().decode(token.substring(rsaLength)).length % 8 == 0;
		} catch (IllegalArgumentException e) {
			valid = false;
		}
		if (!valid) {
			answer.put("code", 1).put("msg", "token无效");
			return;
		}
		String shortToken = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		answer.put("code", 0).put("data", new JSONObject().put("token", shortToken)
				.put("guid", MD5Utils.MD5(shortToken).substring(0, 16)));
	}

	/** Checks the fields and sign of an order and gives it an id; money comes back in yuan. */
	private void order(Map<String, String> form, JSONObject answer) throws JSONException {
		String[] required = { "user_id", "game_id", "union_id", "product_id", "order_id", "money", "sign" };
		for (String name : required) {
			if (form.get(name) == null || form.get(name).length() == 0) {
				answer.put("code", "1").put("msg", "缺少参数" + name);
				return;
			}
		}
		String sign = "game_id=" + form.get("game_id") + "&money=" + form.get("money") + "&order_id=" + form.get("order_id")
				+ "&product_id=" + form.get("product_id") + "&union_id=" + form.get("union_id") + "&" + gameKey;
		if (!MD5Utils.MD5(sign).equals(form.get("sign"))) {
			answer.put("code", "2").put("msg", "签名错误");
			return;
		}
		String orderId = "FS" + System.currentTimeMillis() + orders.incrementAndGet();
		String money;
		try {
			money = new BigDecimal(form.get("money")).movePointLeft(2).toPlainString();
		} catch (NumberFormatException e) {
			answer.put("code", "3").put("msg", "金额错误");
			return;
		}
		answer.put("code", "0").put("data", new JSONObject().put("order_id", orderId).put("money", money));
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> form = new TreeMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
