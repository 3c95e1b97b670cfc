/*
 * Sends a blocking form POST and returns the response body. Each map entry becomes a UTF-8
 * url-encoded pair, and every call uses a new DefaultHttpClient.
 */
package com.ralnolor.zc.utils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 同步的表单 POST 请求（在后台线程中调用）
 */
public class HttpUtils {

	/**
	 * @return 返回的内容，失败时为 null
	 */
	public static String post(String url, Map<String, String> params) {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(post);
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} finally {
				// The connection manager shuts down after the body is read, and also when execute
				// or reading the body throws.
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			// Any failure (a null map, a bad URL, a network or read error) is printed and returned
			// as null, so callers cannot tell one failure from another.
			e.printStackTrace();
			return null;
		}
	}
}
