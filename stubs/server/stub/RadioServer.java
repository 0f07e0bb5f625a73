// Stand-in for the radio server www.radio-apps.example: serves the files under stubs/www on
// 127.0.0.1 and sets the JVM's HTTP proxy to itself, so the app's own URLs reach it. The station
// directory under /projects/radios/Hindi/ goes out encrypted, as the app expects; 404 for a file
// that isn't there.
package stub;

import com.qz.utils.qzbf;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RadioServer {
	private static final String KEY = "KEY_PLACEHOLDER";
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		System.loadLibrary("QZBF");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File("stubs/www" + path);
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			if (body != null && path.startsWith("/projects/radios/Hindi/")) {
				String text = new String(body, StandardCharsets.UTF_8);
				body = new qzbf().decEncOP(text, KEY, 0, 0).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}
}
