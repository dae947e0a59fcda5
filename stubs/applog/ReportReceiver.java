package applog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the vendor's log server, which can't be had here: an HTTP server on 127.0.0.1
 * that keeps and prints each POST it gets.
 */
public class ReportReceiver {

	public final List<String> reports = new CopyOnWriteArrayList<String>();
	private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

	public ReportReceiver() throws IOException {
		server.createContext("/", exchange -> {
			String report = exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			System.out.println(report);
			reports.add(report);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}
}
