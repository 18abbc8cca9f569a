// Stand-in for the app's message server, which can't be had: a small program of its own, written
// from the app's calls. It serves the data kept in a folder laid out as the app's list folder
// (stubs/messages: the category file, its images and list<per>.txt files whose items carry a time)
// on 127.0.0.1:80, and keeps posted messages for as long as it runs.
package messageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HttpServer, kept in a static field, routes every path to a single instance's handle. That
 * instance caches each category's items in lists, so posts live only in memory and the folder's
 * files are never written.
 */
public final class MessageServer {

	/**
	 * Null while stopped. A start while running keeps the current server and ignores the new
	 * folder.
	 */
	private static HttpServer server;

	private final File folder;
	/** Each category's items by id, as its list file holds them, with the posts added. */
	private final Map<String, JSONObject> lists = new HashMap<>();

	private MessageServer(File folder) {
		this.folder = folder;
	}

	/** Serves the data of folder on 127.0.0.1:80 until stop(). */
	public static synchronized void start(String folder) throws IOException {
		if (server == null) {
			MessageServer messages = new MessageServer(new File(folder));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", messages::handle);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			// Clearing the field lets a later start build a new instance, whose empty cache drops
			// every earlier post.
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		// The default folder is resolved against the working directory.
		start(args.length > 0 ? args[0] : "stubs/messages");
		System.out.println("message server on 127.0.0.1:80");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		// Pairs with no '=' or an empty name are dropped, and a repeated name keeps its last
		// value. URLDecoder turns '+' into a space and %XX escapes into UTF-8 text.
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		// Path and action form one key: "/messageApi.php?action=getJokeList" gives
		// "/messageApi.php?getJokeList". A request with no action gives "...?null" and matches no
		// route.
		String action = path + "?" + query.get("action");
		try {
			String json = null;
			if (action.equals("/messageApi.php?getJokezip")) {
				// The update address reuses the Host header, so the client fetches the zip from
				// the address it already used.
				json = updatePath(query, exchange.getRequestHeaders().getFirst("Host"));
			} else if (action.equals("/messageApi.php?getJokeList")) {
				json = newer(query);
			} else if (action.equals("/jokeApi.php?Post")) {
				json = post(query);
			}
			if (json != null) {
				send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/update.zip")) {
				send(exchange, "application/zip", zipFolder());
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (JSONException | NumberFormatException e) {
			exchange.sendResponseHeaders(400, -1);
		}
		exchange.close();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The update's address on host when the category file of type counts more than max, else "". */
	private String updatePath(Map<String, String> query, String host) throws IOException, JSONException {
		JSONObject categories = new JSONObject(read("cat_" + query.get("type") + ".txt"));
		boolean newer = Integer.parseInt(categories.getString("totle")) > Integer.parseInt(query.get("max"));
		return new JSONObject().put("path", newer ? "http://" + host + "/update.zip" : "").toString();
	}

	/** Category per's items whose time is after timestamp, as {"list":{...}}. */
	private String newer(Map<String, String> query) throws IOException, JSONException {
		// Items must be strictly newer: an item whose time equals the timestamp is left out.
		long after = Long.parseLong(query.get("timestamp"));
		JSONObject found = new JSONObject();
		// The lists cache is read and changed only while holding its own lock.
		synchronized (lists) {
			JSONObject items = items(query.get("per"));
			for (Iterator<String> ids = items.keys(); ids.hasNext();) {
				String id = ids.next();
				if (Long.parseLong(items.getJSONObject(id).getString("time")) > after) {
					found.put(id, items.getJSONObject(id));
				}
			}
		}
		return new JSONObject().put("list", found).toString();
	}

	/** Keeps a posted message as a new item of category type, with the next free id. */
	private String post(Map<String, String> query) throws IOException, JSONException {
		synchronized (lists) {
			int last = 0;
			// Every list file is loaded first, so ids from categories not yet requested also
			// count. If list1 holds ids 3 and 7 and list2 holds 12, the new id is 13. A name such
			// as "list2.txt" yields the category "2".
			for (File file : folder.listFiles()) {
				String name = file.getName();
				if (name.startsWith("list") && name.endsWith(".txt")) {
					items(name.substring(4, name.length() - 4));
				}
			}
			for (JSONObject items : lists.values()) {
				for (Iterator<String> ids = items.keys(); ids.hasNext();) {
					last = Math.max(last, Integer.parseInt(ids.next()));
				}
			}
			String id = String.valueOf(last + 1);
			// A category with no list file starts empty here. The time is stored in epoch seconds,
			// the same unit newer compares against timestamp.
			items(query.get("type")).put(id, new JSONObject().put("id", id).put("title", query.get("title"))
					.put("body", query.get("body")).put("time", String.valueOf(System.currentTimeMillis() / 1000)));
			return new JSONObject().put("id", id).toString();
		}
	}

	/**
	 * Each list file is read once, so later edits on disk go unseen. The file must hold its items
	 * under "list", and a missing file gives an empty category.
	 */
	private JSONObject items(String per) throws IOException, JSONException {
		JSONObject items = lists.get(per);
		if (items == null) {
			File file = new File(folder, "list" + per + ".txt");
			items = file.exists() ? new JSONObject(read(file.getName())).getJSONObject("list") : new JSONObject();
			lists.put(per, items);
		}
		return items;
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
	}

	/** The folder's files, zipped under their own names. */
	private byte[] zipFolder() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// The zip holds the folder's files as they are on disk, so messages posted to this
			// server are never in it.
			for (File file : folder.listFiles()) {
				zip.putNextEntry(new ZipEntry(file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
