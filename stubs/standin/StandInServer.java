package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers that the app names (push-server.example, service.example,
 * app-server.example and their staging hosts), which can't be had here. stubs/hosts points those
 * names at this machine; this server answers them on 127.0.0.1, HTTP on port 80 and HTTPS on 443
 * with the self-signed certificate in stubs/server.jks (trusted through stubs/trust.jks).
 *
 * push/regist.php remembers device tokens, api/dialog.php answers the notice page,
 * getUrl.php and getAppliId.php answer URLs and new ids, and the wallpaper site serves its page,
 * its XML image list and the images at the listed sizes.
 */
public final class StandInServer implements HttpHandler {

	/** Wallpaper images: id, width, height, colour. Image 1 is the default. */
	static final int[][] WALLPAPERS = {
		{ 1, 960, 800, 0x3366cc },
		{ 2, 480, 800, 0xcc3333 },
		{ 3, 1280, 720, 0x33aa55 },
		{ 4, 1600, 800, 0xaa8833 },
	};

	/** Device token -> bundle id, as registered. */
	public static final Map<String, String> registrations = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	/** "host path" of each request, oldest first. */
	public static final java.util.List<String> requests = Collections.synchronizedList(new java.util.ArrayList<String>());

	/** The notice page that api/dialog.php answers; empty when there is no notice. */
	public static volatile String notice = "<html><body><h1>Notice</h1><p>Welcome back.</p></body></html>";

	/** Whether the wallpaper bonus is offered; while it is not, getUrl.php answers NG. */
	public static volatile boolean wallpaperOpen = true;

	private static HttpServer http;
	private static HttpsServer https;

	/** Starts the server once; later calls do nothing while it runs. */
	public static synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		StandInServer handler = new StandInServer();
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		http.createContext("/", handler);
		https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
		https.createContext("/", handler);
		http.start();
		https.start();
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}

	private static SSLContext serverContext() throws IOException {
		try (InputStream in = new FileInputStream("stubs/server.jks")) {
			KeyStore keyStore = KeyStore.getInstance("JKS");
			keyStore.load(in, "changeit".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, "changeit".toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "");
			String path = exchange.getRequestURI().getPath();
			requests.add(host + " " + path);
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			int[] image = image(path);
			String base = (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + host;
			if (path.endsWith("/push/regist.php")) {
				String token = params.get("device_token");
				if (token == null || token.isEmpty()) {
					send(exchange, 400, "text/plain", "device_token missing".getBytes(StandardCharsets.UTF_8));
				} else {
					registrations.put(token, params.get("bundle_id"));
					send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.endsWith("/api/dialog.php")) {
				send(exchange, 200, "text/html; charset=UTF-8", notice.getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/getUrl.php")) {
				String answer = wallpaperOpen && "bonus-alice-bu-splitWallpaper".equals(params.get("type")) ? base + "/wallpaper/index.html" : "NG";
				send(exchange, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/getAppliId.php")) {
				send(exchange, 200, "text/plain", UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/wallpaper/index.html")) {
				send(exchange, 200, "text/html; charset=UTF-8", wallpaperPage(base).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/wallpaper/list.xml")) {
				send(exchange, 200, "text/xml; charset=UTF-8", wallpaperList(base).getBytes(StandardCharsets.UTF_8));
			} else if (image != null) {
				send(exchange, 200, "image/png", png(image));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	private static String wallpaperPage(String base) {
		return "<html><body><h1>Wallpaper</h1>"
				+ "<button onclick=\"wpJSInterface.setting('" + base + "/wallpaper/list.xml', 'Setting the wallpaper...')\">"
				+ "Set as wallpaper</button></body></html>";
	}

	private static String wallpaperList(String base) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wallpapers>\n");
		xml.append("<rootURL url=\"").append(base).append("/wallpaper/images/\"/>\n");
		xml.append("<defaultImageId id=\"").append(WALLPAPERS[0][0]).append("\"/>\n");
		for (int[] image : WALLPAPERS) {
			xml.append("<image id=\"").append(image[0]).append("\" width=\"").append(image[1])
					.append("\" height=\"").append(image[2]).append("\" filename=\"").append(image[0]).append(".png\"/>\n");
		}
		return xml.append("</wallpapers>\n").toString();
	}

	private static int[] image(String path) {
		for (int[] image : WALLPAPERS) {
			if (path.equals("/wallpaper/images/" + image[0] + ".png")) {
				return image;
			}
		}
		return null;
	}

	/** A PNG of the image's size in its plain colour. */
	private static byte[] png(int[] image) throws IOException {
		BufferedImage picture = new BufferedImage(image[1], image[2], BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = picture.createGraphics();
		g.setColor(new Color(image[3]));
		g.fillRect(0, 0, image[1], image[2]);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
