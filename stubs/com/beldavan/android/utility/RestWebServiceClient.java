package com.beldavan.android.utility;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Small working replacement for the maker's REST client library, which can't be had here.
 * webPost sends the pairs as a form POST to the client's URL followed by the method name.
 */
public class RestWebServiceClient {

	private final String url;

	public RestWebServiceClient(String url) {
		this.url = url;
	}

	/** A pair whose value is null is sent with an empty value. Throws when the post fails. */
	public void webPost(String method, List<NameValuePair> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
			if (pair.getValue() != null) {
				body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url + method).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("POST " + url + method + ": HTTP " + code);
			}
		} finally {
			connection.disconnect();
		}
	}
}
