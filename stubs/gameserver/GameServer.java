// Stand-in for the game's server: a small in-memory HTTP server for accounts, orders, logs and coins.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves on 127.0.0.1 at a free port. Every answer is computed from the request and the state kept
 * in memory; payment is only ever marked by a test's own markPaid call.
 */
public class GameServer {
	private static final int FIRST_UID = 10001;

	private static class Account {
		final String uid;
		final String verify;

		Account(String uid, String verify) {
			this.uid = uid;
			this.verify = verify;
		}
	}

	private static class Order {
		final int id;
		final String uid;
		final String sid;
		boolean paid;
		boolean delivered;

		Order(int id, String uid, String sid) {
			this.id = id;
			this.uid = uid;
			this.sid = sid;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> accountsByUdid = new HashMap<String, Account>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<String> channelLogs = new ArrayList<String>();
	private final Map<String, Integer> coins = new HashMap<String, Integer>();
	private int nextUid = FIRST_UID;
	private HttpServer server;
	private ExecutorService executor;

	public GameServer() {
	}

	/** Starts serving on a free port of 127.0.0.1 and returns that port. */
	public synchronized int start() throws IOException {
		if (server != null) {
			throw new IllegalStateException("already started");
		}
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", this::handle);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "GameServer");
			t.setDaemon(true);
			return t;
		});
		s.setExecutor(executor);
		s.start();
		server = s;
		return s.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT", without a trailing slash. */
	public synchronized String url() {
		if (server == null) {
			throw new IllegalStateException("not started");
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		HttpServer s;
		ExecutorService e;
		synchronized (this) {
			s = server;
			e = executor;
			server = null;
			executor = null;
		}
		if (s != null) {
			s.stop(0);
		}
		if (e != null) {
			e.shutdownNow();
		}
	}

	/** A test's own call: marks that uid's oldest unpaid order of sid paid; false when there is none. */
	public synchronized boolean markPaid(String uid, String sid) {
		for (Order order : orders) {
			if (!order.paid && order.uid.equals(uid) && order.sid.equals(sid)) {
				order.paid = true;
				return true;
			}
		}
		return false;
	}

	/** The "uid:log" lines posted to /iap/channellog/, oldest first. */
	public synchronized List<String> channelLogs() {
		return new ArrayList<String>(channelLogs);
	}

	/** The coins stored for the uid, or null when none were stored. */
	public synchronized Integer storedCoin(String uid) {
		return coins.get(uid);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> params = new HashMap<String, String>();
			decodeInto(exchange.getRequestURI().getRawQuery(), params);
			try (InputStream in = exchange.getRequestBody()) {
				decodeInto(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
			}
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			if (!path.endsWith("/")) {
				path = path + "/";
			}
			Answer answer;
			synchronized (this) {
				answer = answer(method, path, params);
			}
			byte[] body = answer.body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", answer.contentType + "; charset=utf-8");
			exchange.sendResponseHeaders(answer.status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} finally {
			exchange.close();
		}
	}

	private static class Answer {
		final int status;
		final String contentType;
		final String body;

		Answer(int status, String contentType, String body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		static Answer json(Object value) {
			return new Answer(200, "application/json", value instanceof JSONObject
					? ((JSONObject) value).toJSONString() : ((JSONArray) value).toJSONString());
		}

		static Answer error(int status, String text) {
			return new Answer(status, "text/plain", text);
		}
	}

	@SuppressWarnings("unchecked")
	private Answer answer(String method, String path, Map<String, String> params) {
		boolean get = "GET".equals(method);
		boolean post = "POST".equals(method);
		String uid = params.get("uid");
		switch (path) {
			case "/user/account/": {
				if (!post) {
					return Answer.error(405, "POST only");
				}
				String udid = params.get("udid");
				if (isEmpty(udid)) {
					return Answer.error(400, "missing udid");
				}
				Account account = accountsByUdid.get(udid);
				if (account == null) {
					account = new Account(String.valueOf(nextUid++), randomHex(16));
					accountsByUdid.put(udid, account);
				}
				JSONObject sina = new JSONObject();
				sina.put("3", "1");
				JSONObject inner = new JSONObject();
				inner.put("uid", account.uid);
				inner.put("verify", account.verify);
				inner.put("sina", sina);
				JSONObject outer = new JSONObject();
				outer.put("account", inner);
				return Answer.json(outer);
			}
			case "/iap/gateway/": {
				if (!get) {
					return Answer.error(405, "GET only");
				}
				String sid = params.get("sid");
				if (isEmpty(uid) || isEmpty(sid)) {
					return Answer.error(400, "missing uid or sid");
				}
				Order order = new Order(orders.size() + 1, uid, sid);
				orders.add(order);
				String page = "<html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
						+ "<p>Payment is not available here (stand-in).</p>"
						+ "<p>Order " + order.id + ": uid " + escapeHtml(uid) + ", sid " + escapeHtml(sid)
						+ ", unpaid.</p></body></html>";
				return new Answer(200, "text/html", page);
			}
			case "/iap/paycheck/": {
				if (!get) {
					return Answer.error(405, "GET only");
				}
				if (isEmpty(uid)) {
					return Answer.error(400, "missing uid");
				}
				JSONArray sids = new JSONArray();
				for (Order order : orders) {
					if (order.uid.equals(uid) && order.paid && !order.delivered) {
						order.delivered = true;
						sids.add(order.sid);
					}
				}
				return Answer.json(sids);
			}
			case "/iap/channellog/": {
				if (!post) {
					return Answer.error(405, "POST only");
				}
				if (isEmpty(uid)) {
					return Answer.error(400, "missing uid");
				}
				channelLogs.add(uid + ":" + params.get("log"));
				JSONObject ok = new JSONObject();
				ok.put("ok", 1);
				return Answer.json(ok);
			}
			case "/user/updatecoin/": {
				if (!get) {
					return Answer.error(405, "GET only");
				}
				if (isEmpty(uid)) {
					return Answer.error(400, "missing uid");
				}
				int coin;
				try {
					coin = Integer.parseInt(params.get("coin").trim());
				} catch (RuntimeException e) {
					return Answer.error(400, "missing or bad coin");
				}
				coins.put(uid, coin);
				JSONObject stored = new JSONObject();
				stored.put("coin", coin);
				return Answer.json(stored);
			}
			case "/user/getnewcoin/": {
				if (!get) {
					return Answer.error(405, "GET only");
				}
				if (isEmpty(uid)) {
					return Answer.error(400, "missing uid");
				}
				Integer coin = coins.get(uid);
				JSONObject stored = new JSONObject();
				stored.put("coin", coin == null ? 0 : coin);
				return Answer.json(stored);
			}
			default:
				return Answer.error(404, "no such path: " + path);
		}
	}

	/** Adds the pairs of a query string or form body to params; a later value of a name wins. */
	private static void decodeInto(String encoded, Map<String, String> params) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				// A malformed escape leaves this pair out.
			}
		}
	}

	private String randomHex(int byteCount) {
		byte[] bytes = new byte[byteCount];
		random.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static String escapeHtml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
