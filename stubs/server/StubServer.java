/*
 * Stands in for the app's own server, which can't be had: place search, ads, update check with its apk,
 * pictures and reverse geocoding, worked out for real from the data files next to this one:
 * places.tsv (one place a line, tab-separated, UTF-8, columns named in its first line) and
 * server.properties (ads, the update on offer, apk size).
 * Run from the project root: java stubs/server/StubServer.java [port]   (default 8765, 127.0.0.1 only)
 * From a test (project root as working directory): HttpServer s = StubServer.start(port); ... s.stop(0);
 * start(0) takes a free port: s.getAddress().getPort().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
	// columns of places.tsv
	static final int CITY = 0, NAME = 1, CUISINE = 2, DISTRICT = 3, AREA = 4, ADDRESS = 5, TASTE = 7, PRICE = 10,
			DISHES = 15, PIC = 17, LAT = 18, LNG = 19;
	// the elements CateHandler reads, by column (null: not sent)
	static final String[] TAGS = {null, "名称", null, null, null, "地址", "电话", "口味", "环境", "服务", "人均", "营业时间",
			"交通", "餐厅氛围", "餐厅特色", "推荐菜", "商户描述", "pic", null, null, "优惠券标题", "优惠券内容", "有效期"};
	static final Charset GBK = Charset.forName("GBK");

	/** versionCode of the apk on offer (update.versionCode); a test may change it. */
	public static volatile int versionCode;

	private final List<String[]> places = new ArrayList<>();
	private final Properties props = new Properties();
	private final Map<String, byte[]> pictures = new HashMap<>();
	private final String base;
	private final byte[] apk;

	public static void main(String[] args) throws IOException {
		HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("stand-in server at http://127.0.0.1:" + s.getAddress().getPort());
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StubServer s = new StubServer(new File("stubs/server"), "http://127.0.0.1:" + server.getAddress().getPort());
		server.createContext("/search", s::search);
		server.createContext("/ads", s::ads);
		server.createContext("/update", s::update);
		server.createContext("/apk/", s::apk);
		server.createContext("/pic/", s::pic);
		server.createContext("/geocode", s::geocode);
		server.start();
		return server;
	}

	private StubServer(File dir, String base) throws IOException {
		this.base = base;
		try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "server.properties")), UTF_8)) {
			props.load(r);
		}
		for (String line : Files.readAllLines(new File(dir, "places.tsv").toPath(), UTF_8)) {
			if (!line.startsWith("#") && !line.isBlank()) {
				String[] p = line.split("\t", -1);
				places.add(p);
				picture(p[PIC]);
			}
		}
		for (int i = 1; props.getProperty("ad." + i) != null; i++) {
			for (String name : props.getProperty("ad." + i).split("\\|")) {
				if (name.endsWith(".png")) {
					picture(name);
				}
			}
		}
		versionCode = Integer.parseInt(props.getProperty("update.versionCode"));
		apk = new byte[Integer.parseInt(props.getProperty("apk.size"))];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
	}

	/** A small solid-colour PNG for a name the data uses. */
	private void picture(String name) throws IOException {
		if (name.isEmpty() || pictures.containsKey(name)) {
			return;
		}
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 48 * 48; i++) {
			img.setRGB(i % 48, i / 48, name.hashCode() | 0x404040);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		pictures.put(name, out.toByteArray());
	}

	/** word, city, lat, lng, radius (m), filter (terms joined by "|"), page (from 0, 10 a page), sort. */
	private void search(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String city = q.getOrDefault("city", ""), sort = q.getOrDefault("sort", "");
		double lat = num(q.get("lat")), lng = num(q.get("lng")), radius = num(q.get("radius"));
		boolean at = lat >= 0 && lng >= 0; // the app sends -1 or nothing while it has no position
		List<String[]> hits = new ArrayList<>();
		Map<String[], Double> dist = new HashMap<>();
		for (String[] p : places) {
			double d = at ? metres(lat, lng, p) : 0;
			if ((city.isEmpty() || city.equals(p[CITY])) && !(d > radius) && matches(p, q.getOrDefault("filter", ""))) {
				hits.add(p);
				dist.put(p, d);
			}
		}
		hits.sort("average".equals(sort) ? Comparator.comparingDouble(p -> num(p[PRICE]))
				: "kw".equals(sort) ? Comparator.comparingDouble(p -> -num(p[TASTE]))
				: Comparator.comparingDouble(dist::get));
		// no whitespace between elements: CateHandler keeps any text it is handed
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><result>");
		int first = 10 * (int) num(q.get("page")); // NaN gives page 0
		for (int i = first; i < Math.min(hits.size(), first + 10); i++) {
			String[] p = hits.get(i);
			xml.append("<vi lat=\"").append(p[LAT]).append("\" lng=\"").append(p[LNG]).append("\">");
			for (int c = 0; c < TAGS.length; c++) {
				if (TAGS[c] != null && !p[c].isEmpty()) {
					xml.append('<').append(TAGS[c]).append('>').append(esc(c == PIC ? base + "/pic/" + p[c] : p[c]))
							.append("</").append(TAGS[c]).append('>');
				}
			}
			if (at) {
				xml.append("<distance>").append(Math.round(dist.get(p))).append("</distance>");
			}
			xml.append("</vi>");
		}
		send(ex, 200, xml.append("</result>").toString().getBytes(GBK), "text/xml; charset=GBK");
	}

	private static boolean matches(String[] p, String filter) {
		String text = String.join("\t", p[NAME], p[ADDRESS], p[DISTRICT], p[AREA], p[CUISINE], p[DISHES]);
		for (String term : filter.split("\\|")) {
			if (!text.contains(term.trim())) {
				return false;
			}
		}
		return true;
	}

	private void ads(HttpExchange ex) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><l1 version=\"")
				.append(props.getProperty("ads.version")).append("\">");
		for (int i = 1; props.getProperty("ad." + i) != null; i++) {
			String[] a = props.getProperty("ad." + i).split("\\|");
			xml.append("<i1 smallpic=\"").append(base).append("/pic/").append(a[0]).append("\" bigpic=\"").append(base)
					.append("/pic/").append(a[1]).append("\" clickpic=\"").append(base).append("/pic/").append(a[2])
					.append("\" tel=\"").append(esc(a[3])).append("\" weburl=\"").append(base).append(a[4]).append("\"/>");
		}
		send(ex, 200, xml.append("</l1>").toString().getBytes(GBK), "text/xml; charset=GBK");
	}

	/** os, appName, version: "<apk url>@#@<notes>" when the apk on offer is newer, else an empty body. */
	private void update(HttpExchange ex) throws IOException {
		String body = versionCode > num(query(ex).get("version"))
				? base + "/apk/cate-" + versionCode + ".apk@#@" + props.getProperty("update.notes") : "";
		send(ex, 200, body.getBytes(UTF_8), "text/plain; charset=UTF-8");
	}

	/** The apk, from the offset of a "Range: bytes=N-" request (206) so that a download can resume. */
	private void apk(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
		if (range != null) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from == 0 ? -1 : apk.length - from);
		ex.getResponseBody().write(apk, from, apk.length - from);
		ex.close();
	}

	private void pic(HttpExchange ex) throws IOException {
		byte[] png = pictures.get(ex.getRequestURI().getPath().substring("/pic/".length()));
		send(ex, png == null ? 404 : 200, png == null ? new byte[0] : png, "image/png");
	}

	/** lat, lng: the nearest place as UTF-8 key=value lines. */
	private void geocode(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String[] near = places.get(0);
		for (String[] p : places) {
			if (metres(num(q.get("lat")), num(q.get("lng")), p) < metres(num(q.get("lat")), num(q.get("lng")), near)) {
				near = p;
			}
		}
		String body = "adminArea=" + near[CITY] + "市\nlocality=" + near[CITY] + "市\nsubLocality=" + near[DISTRICT]
				+ "\nfeatureName=" + near[NAME] + "\n";
		send(ex, 200, body.getBytes(UTF_8), "text/plain; charset=UTF-8");
	}

	private static double metres(double lat, double lng, String[] p) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(num(p[LAT]));
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(num(p[LNG]) - lng) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
