/*
 * Stand-in for the ECG web service (.../Services/ServiceHandler.ashx?method=NAME) that the app
 * POSTs its account calls and record uploads to. It answers on 127.0.0.1, keeps users and records
 * in memory and replies with the bodies the app's callbacks parse. sendpasscode prints the code on
 * System.out instead of mailing it.
 */
package com.belsavex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ServiceStub {

	/** 服务端保存的用户 */
	static class UserRow {
		int id;
		String mail;
		String pass;
		String name = "";
		String sex = "0";
		String height = "0";
		String weight = "0";
		long birthday;
		long createTime;
	}

	private final HttpServer server;
	private final Map<String, UserRow> users = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final List<Map<String, String>> records = new ArrayList<>();
	private final Random random = new Random();

	private ServiceStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Services/ServiceHandler.ashx", this::handle);
		server.start();
	}

	public static ServiceStub start() throws IOException {
		return new ServiceStub(0);
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public synchronized int addUser(String mail, String passMd5Hex) {
		if (users.containsKey(mail)) {
			return 0;
		}
		UserRow u = new UserRow();
		u.id = users.size() + 1;
		u.mail = mail;
		u.pass = passMd5Hex.toLowerCase();
		u.createTime = System.currentTimeMillis();
		users.put(mail, u);
		return u.id;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ServiceStub stub = new ServiceStub(Integer.parseInt(args[0]));
		System.out.println("ECG service stand-in on " + stub.address());
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), q);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		parseForm(body.toString(StandardCharsets.UTF_8), q);
		String reply;
		synchronized (this) {
			reply = reply(q.getOrDefault("method", ""), q);
		}
		byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private String reply(String method, Map<String, String> p) {
		UserRow u;
		switch (method) {
		case "getuser":
			u = users.get(p.get("mail"));
			if (u == null) {
				return "user not exits";
			}
			if (!u.pass.equalsIgnoreCase(p.get("pass"))) {
				return "password invalid";
			}
			String json = "{\"Id\":\"" + u.id + "\",\"Name\":\"" + esc(u.name) + "\",\"Sex\":\"" + u.sex
					+ "\",\"Height\":\"" + esc(u.height) + "\",\"Weight\":\"" + esc(u.weight)
					+ "\",\"Birthday\":\"/Date(" + u.birthday + ")/\",\"CreateTime\":\"/Date(" + u.createTime + ")/\"}";
			return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
		case "adduser":
			int id = addUser(p.get("mail"), p.get("pass"));
			if (id != 0) {
				users.get(p.get("mail")).createTime = time(p.get("createTime"), System.currentTimeMillis());
			}
			return String.valueOf(id);
		case "sendpasscode":
			if (!users.containsKey(p.get("mail"))) {
				return "false";
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(p.get("mail"), code);
			System.out.println("passcode for " + p.get("mail") + ": " + code);
			return "true";
		case "coderepass":
			u = users.get(p.get("mail"));
			if (u == null || p.get("code") == null || !p.get("code").equals(codes.get(u.mail))) {
				return "false";
			}
			codes.remove(u.mail);
			u.pass = p.get("pass").toLowerCase();
			return "true";
		case "upuser":
			u = byUc(p.get("uc"));
			if (u == null) {
				return "false";
			}
			u.name = p.getOrDefault("name", u.name);
			u.birthday = time(p.get("birthday"), u.birthday);
			u.height = p.getOrDefault("height", u.height);
			u.weight = p.getOrDefault("weight", u.weight);
			u.sex = p.getOrDefault("sex", u.sex);
			return "true";
		case "repass":
			u = byUc(p.get("uc"));
			if (u == null || p.get("newpass") == null) {
				return "false";
			}
			u.pass = p.get("newpass").toLowerCase();
			return "true";
		case "addrecord":
			if (byUc(p.get("uc")) == null) {
				return "0";
			}
			records.add(p);
			return String.valueOf(records.size());
		default:
			return null;
		}
	}

	/** uc = Base64("userId##md5hex") */
	private UserRow byUc(String uc) {
		if (uc == null) {
			return null;
		}
		String[] parts;
		try {
			parts = new String(Base64.getMimeDecoder().decode(uc.trim()), StandardCharsets.UTF_8).split("##");
		} catch (IllegalArgumentException e) {
			return null;
		}
		for (UserRow u : users.values()) {
			if (parts.length == 2 && String.valueOf(u.id).equals(parts[0]) && u.pass.equalsIgnoreCase(parts[1])) {
				return u;
			}
		}
		return null;
	}

	/** "yyyy-MM-dd[ HH:mm:ss]" -> epoch ms */
	private static long time(String text, long fallback) {
		if (text == null) {
			return fallback;
		}
		String pattern = text.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		try {
			return new SimpleDateFormat(pattern).parse(text.trim()).getTime();
		} catch (java.text.ParseException e) {
			return fallback;
		}
	}

	private static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}
}
