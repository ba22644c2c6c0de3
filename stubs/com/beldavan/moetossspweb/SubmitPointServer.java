package com.beldavan.moetossspweb;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's server that MainActivity posts to, which can't be had here: an HTTP
 * server on loopback that takes POST /moetossspweb/submit_point.rs, keeps the fields it received
 * and answers 200. Runs reach it through the JVM's http.proxyHost and http.proxyPort.
 */
public class SubmitPointServer {

	private final HttpServer server;
	private final Map<String, String> fields = new ConcurrentHashMap<String, String>();

	public SubmitPointServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/moetossspweb/submit_point.rs", exchange -> {
			if (exchange.getRequestMethod().equals("POST")) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String pair : body.split("&")) {
					String[] field = pair.split("=", 2);
					fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
							URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
				}
				exchange.sendResponseHeaders(200, -1);
			} else {
				exchange.sendResponseHeaders(405, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The fields of the posts received so far. */
	public Map<String, String> fields() {
		return fields;
	}

	public void stop() {
		server.stop(0);
	}
}
