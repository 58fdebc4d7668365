/*
 * Stands in for the app's backend as a local HTTP/1.1 server. A daemon accept loop hands each
 * connection to its own daemon thread, which answers exactly one request and closes the
 * connection. For CONNECT, it first replies 200 and then runs a server-side TLS handshake on the
 * same socket, using an SSLContext built lazily from the PKCS12 keystore. It reads one request
 * from inside the tunnel and prefixes its URL with https and the host. Under the server lock, each
 * request is recorded in urls and offered to Accounts, then Learning, then this class's own
 * handler; the first non-null result wins. A Reply is sent as is, any other object is sent as Gson
 * JSON, no match gives a 404 JSON refusal, and a RuntimeException gives a plain-text 500.
 */
package com.velvevel.lovemath.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Replaces the app's backend. 替换应用的后端：代替应用原来的服务器，一个小的 HTTP/1.1 服务器，做后端的真实工作。
 * JVM 的代理设置（http.proxyHost/https.proxyHost）指向它：它读绝对 URI 的请求行，不论主机名都按路径分派；
 * https 的主机（api.skymap.example，登录、注册、密码、第三方令牌和更新下载的 api.service.example、api.mathapp.example、
 * download.mathcorp.example）经 CONNECT 进来，用构建生成的证书（系统属性 server.keystore）包成 TLS 后再读请求。
 * 参数在查询串里（GET 和 POST 一样），密码和令牌在 form-urlencoded 的请求体里，头像上传是 multipart。用户、会话、验证码和答题记录只在内存里；
 * 内容（地区、教材、章节、知识点、题目、推荐、最新版本）来自旁边的 lovemath-data.json。
 * 账号与资料在 Accounts，学习、测试、星图、评价和排行在 Learning，这里是连接、推荐、版本检查、下载和图标。
 * 用法：MathServer server = MathServer.start(); MathServer.setProxy(server.port()); ... server.stop();
 */
public class MathServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final ServerSocket server;
	private final JsonObject data;
	private final Accounts accounts;
	private final Learning learning;
	private final Map<String, String> urls = new HashMap<String, String>();
	private SSLContext ssl;

	private MathServer(ServerSocket server) throws IOException {
		this.server = server;
		try (InputStream in = MathServer.class.getResourceAsStream("lovemath-data.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		accounts = new Accounts(data);
		learning = new Learning(data, accounts);
		Thread t = new Thread(this::acceptLoop, "math-server-" + port());
		t.setDaemon(true);
		t.start();
	}

	/** 在 127.0.0.1 的一个空闲端口上启动，守护线程服务 */
	public static MathServer start() throws IOException {
		return new MathServer(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// 已关闭
		}
	}

	/** JVM 的 http 和 https 代理都指向 127.0.0.1:port */
	public static void setProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + port);
		System.setProperty("http.nonProxyHosts", "");
	}

	/** 发往这个手机号的最后一个验证码（短信不发出，只打印），没有时为 null */
	public String lastCode(String mobile) {
		synchronized (this) {
			return accounts.lastCode(mobile);
		}
	}

	/** 这个路径最后一个请求的网址（https 的是 https://主机 加路径和查询串），请求体的参数不在里面；没有时为 null */
	public String lastUrl(String path) {
		synchronized (this) {
			return urls.get(path);
		}
	}

	/** 收到的意见反馈（已解码），按收到的先后 */
	public java.util.List<String> feedback() {
		synchronized (this) {
			return new java.util.ArrayList<String>(accounts.feedback);
		}
	}

	public static void main(String[] args) throws Exception {
		MathServer s = start();
		System.out.println("MathServer: 127.0.0.1:" + s.port());
		Thread.currentThread().join();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "math-server-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// 服务器已关闭
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(30000);
			Request req = Request.read(s.getInputStream());
			if (req == null) {
				return;
			}
			if (req.method.equals("CONNECT")) {
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				String host = req.path.split(":")[0];
				try (SSLSocket tls = (SSLSocket) sslContext().getSocketFactory().createSocket(s, host, s.getPort(), false)) {
					tls.setUseClientMode(false);
					Request inner = Request.read(tls.getInputStream());
					if (inner != null) {
						inner.url = "https://" + host + inner.url;
						answer(inner, tls.getOutputStream());
					}
				}
			} else {
				answer(req, s.getOutputStream());
			}
		} catch (Exception e) {
			System.out.println("MathServer: " + e);
		}
	}

	private synchronized SSLContext sslContext() throws Exception {
		if (ssl == null) {
			char[] pass = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "target/server.p12"))) {
				ks.load(in, pass);
			}
			// 默认提供者：Robolectric 下是 Conscrypt（同一个 JVM 里 SunJSSE 的初始化会因它失败），单独运行时是 SunJSSE
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
		}
		return ssl;
	}

	private void answer(Request req, OutputStream out) throws IOException {
		Reply r;
		try {
			synchronized (this) {
				urls.put(req.path, req.url);
				r = route(req);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			r = new Reply(500, "text/plain; charset=utf-8", "server error".getBytes(StandardCharsets.UTF_8));
		}
		String head = "HTTP/1.1 " + r.status + (r.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + r.type
				+ "\r\nContent-Length: " + r.body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(r.body);
		out.flush();
	}

	private Reply route(Request q) {
		Object a = accounts.handle(q);
		if (a == null) {
			a = learning.handle(q);
		}
		if (a == null) {
			a = handle(q);
		}
		if (a instanceof Reply) {
			return (Reply) a;
		}
		if (a == null) {
			return new Reply(404, "application/json; charset=utf-8", json(refuse(404, "没有这个接口")).getBytes(StandardCharsets.UTF_8));
		}
		return new Reply(200, "application/json; charset=utf-8", json(a).getBytes(StandardCharsets.UTF_8));
	}

	/** 推荐、版本检查、更新下载、推荐图标 */
	private Object handle(Request q) {
		switch (q.path) {
		case "/detector/api/view/recommendation":
			java.util.List<Object> list = new java.util.ArrayList<Object>();
			int n = 0;
			for (JsonElement e : data.getAsJsonArray("recommendations")) {
				JsonObject r = e.getAsJsonObject();
				list.add(obj("title", r.get("title").getAsString(), "content", r.get("content").getAsString(),
						"link", r.get("link").getAsString(), "headurl", "http://img.service.example/icon/" + (++n) + ".png"));
			}
			return obj("recode", 0, "recommendation", list);
		case "/detector/api/view/checkupdateLoveMath":
			String latest = data.get("latestversion").getAsString();
			boolean newer = compareVersions(latest, q.get("v")) > 0;
			return obj("recode", 0, "update", newer ? "1" : "0", "lastversion", latest);
		case "/lovemath":
			try (InputStream in = MathServer.class.getResourceAsStream(data.get("updatefile").getAsString())) {
				return new Reply(200, "application/vnd.android.package-archive", in.readAllBytes());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		default:
			if (q.path.startsWith("/icon/")) {
				int i = Integer.parseInt(q.path.replaceAll("\\D", ""));
				int[] colors = { 0x4CAF50, 0x2196F3, 0xFF9800, 0x9C27B0 };
				return png(colors[i % colors.length]);
			}
			return null;
		}
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, r = i < y.length ? number(y[i]) : 0;
			if (p != r) {
				return p - r;
			}
		}
		return 0;
	}

	private static int number(String s) {
		String d = s.replaceAll("\\D", "");
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}

	/** 一张 32×32 的纯色 PNG（默认头像和推荐图标） */
	static Reply png(int rgb) {
		byte[] rows = new byte[32 * (1 + 32 * 3)];
		for (int i = 0; i < rows.length; i++) {
			int x = i % (1 + 32 * 3);
			rows[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
		}
		java.util.zip.Deflater z = new java.util.zip.Deflater();
		z.setInput(rows);
		z.finish();
		byte[] packed = new byte[rows.length + 64];
		packed = java.util.Arrays.copyOf(packed, z.deflate(packed));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", packed);
		chunk(out, "IEND", new byte[0]);
		return new Reply(200, "image/png", out.toByteArray());
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> refuse(int recode, String errmsg) {
		return obj("recode", recode, "errmsg", errmsg);
	}

	static String json(Object o) {
		return GSON.toJson(o);
	}

	/** 一个回答：状态码、类型、内容 */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** 一个请求：方法、网址（请求行里的）、路径（不论主机名）、查询串和表单参数、multipart 的文件部分 */
	static final class Request {
		String method;
		String url;
		String path;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		/** 参数值，没有、空和 "null" 都是 "" */
		String get(String name) {
			String v = params.get(name);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		static Request read(InputStream in) throws IOException {
			String line = readLine(in);
			if (line == null || line.isEmpty()) {
				return null;
			}
			String[] parts = line.split(" ");
			Request r = new Request();
			r.method = parts[0];
			String target = parts.length > 1 ? parts[1] : "/";
			Map<String, String> headers = new HashMap<String, String>();
			for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
				int c = h.indexOf(':');
				if (c > 0) {
					headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
				}
			}
			if (r.method.equals("CONNECT")) {
				r.path = target;
				return r;
			}
			byte[] body = new byte[0];
			if (headers.containsKey("content-length")) {
				body = in.readNBytes(Integer.parseInt(headers.get("content-length")));
			} else if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
					b.write(in.readNBytes(n));
					readLine(in);
				}
				readLine(in);
				body = b.toByteArray();
			}
			r.url = target;
			int scheme = target.indexOf("://");
			if (scheme >= 0) {
				int slash = target.indexOf('/', scheme + 3);
				target = slash < 0 ? "/" : target.substring(slash);
			}
			int qm = target.indexOf('?');
			r.path = qm < 0 ? target : target.substring(0, qm);
			if (qm >= 0) {
				r.parseForm(target.substring(qm + 1));
			}
			String type = headers.getOrDefault("content-type", "");
			if (type.startsWith("application/x-www-form-urlencoded")) {
				r.parseForm(new String(body, StandardCharsets.ISO_8859_1));
			} else if (type.startsWith("multipart/form-data")) {
				r.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
			}
			return r;
		}

		private void parseForm(String form) {
			for (String pair : form.split("&")) {
				if (!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int end = part.indexOf("\r\n\r\n");
				int name = part.indexOf("name=\"");
				if (end < 0 || name < 0 || name > end) {
					continue;
				}
				String n = part.substring(name + 6, part.indexOf('"', name + 6));
				String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (part.substring(0, end).contains("filename=")) {
					files.put(n, bytes);
				} else {
					params.put(n, new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}

		/** %XX 和 + 解码，字节按 UTF-8 */
		private static String decode(String s) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '+') {
					b.write(' ');
				} else if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
					b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
				} else {
					b.write(c);
				}
			}
			return new String(b.toByteArray(), StandardCharsets.UTF_8);
		}

		/** 一行（ISO-8859-1，逐字节读，不多读：CONNECT 之后的 TLS 字节留在套接字里） */
		private static String readLine(InputStream in) throws IOException {
			StringBuilder sb = new StringBuilder();
			int c;
			while ((c = in.read()) != -1) {
				if (c == '\n') {
					return sb.toString();
				}
				if (c != '\r') {
					sb.append((char) c);
				}
			}
			return sb.length() == 0 ? null : sb.toString();
		}
	}
}
