/*
 * Stand-in for the feedback server, which is not in this source. It takes the POST that
 * AsynSmokeUserInfoLoader sends (form fields content and rating), keeps and prints each feedback,
 * and answers 200. Run: java stubs/FeedbackServer.java (port 8765, as in Constants.FEEDBACK_URL).
 */
package com.fenritra.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackServer {
	/** Each feedback taken, as its form fields. */
	public static final List<Map<String, String>> taken = new CopyOnWriteArrayList<Map<String, String>>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/feedback", exchange -> {
			Map<String, String> feedback = new HashMap<String, String>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String field : body.split("&")) {
				String[] pair = field.split("=", 2);
				feedback.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
			taken.add(feedback);
			System.out.println("feedback taken: rating " + feedback.get("rating") + ", content " + feedback.get("content"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(8765);
		System.out.println("feedback server listening on localhost");
	}
}
