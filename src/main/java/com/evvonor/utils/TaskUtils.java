/*
 * Posts a URL-encoded form over HTTP on a background thread, optionally behind a progress dialog
 * that is dismissed when the request ends. The caller builds it with the context, URL, pairs and
 * dialog text, then calls run once; onPreExecute, doInBackground and onPostExecute then follow in
 * AsyncTask order.
 */
package com.evvonor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 在后台线程POST表单到url，返回结果交给onPostExecute，请求失败时为null
 */
public class TaskUtils extends AsyncTask<Void, Void, String> {
	private Context context;
	private String url;
	private List<NameValuePair> params;
	/**
	 * When true, onPreExecute shows a progress dialog with msg as its text; otherwise dialog stays
	 * null, which onPostExecute checks.
	 */
	private boolean isShow;
	private String msg;
	private ProgressDialog dialog;

	public TaskUtils(Context context, String url, List<NameValuePair> params, boolean isShow, String msg) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.isShow = isShow;
		this.msg = msg;
	}

	/**
	 * Starts the task. A TaskUtils can be started only once; a second run throws
	 * IllegalStateException from AsyncTask.
	 */
	public void run() {
		execute();
	}

	@Override
	protected void onPreExecute() {
		if (isShow) {
			dialog = ProgressDialog.show(context, null, msg);
		}
	}

	@Override
	protected String doInBackground(Void... v) {
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				// Null values are sent as empty, and pairs are joined with &; for example [a=1,
				// b=x y] becomes a=1&b=x+y.
				String value = pair.getValue() == null ? "" : pair.getValue();
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 10 seconds; the timeout surfaces as an
			// IOException, which ends in null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 gives null, the same result as a network error, so a
			// caller cannot tell the two apart.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in 4 KB chunks until read returns -1.
			for (int n; (n = in.read(buffer)) > 0;) {
				result.write(buffer, 0, n);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (IOException e) {
			MyLog.e("FSDK", "请求失败 " + url + " " + e, MyLog.getLine());
			return null;
		}
	}

	/**
	 * The base class uses the result only to close the dialog, so a subclass that overrides this
	 * should call super to keep the dialog from staying up.
	 */
	@Override
	protected void onPostExecute(String result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
