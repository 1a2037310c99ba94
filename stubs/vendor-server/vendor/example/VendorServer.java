/*
 * Stand-in for the vendor's web server (api.vendor.example), which can't be had here: a static
 * file server on 127.0.0.1 that answers each GET with the file under its data folder at the
 * request's path, and 404 for anything it doesn't hold. The app reaches it through the JVM's
 * http.proxyHost and http.proxyPort, so the absolute URLs it asks for keep their paths.
 */
package vendor.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class VendorServer {
    public static final File DATA = new File("stubs/vendor-server/data");

    private final HttpServer server;

    public VendorServer(File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
    }

    /** Starts a server on a free port and points the JVM's HTTP proxy settings at it. */
    public static VendorServer startAsProxy() throws IOException {
        VendorServer vendorServer = new VendorServer(DATA, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(vendorServer.getPort()));
        return vendorServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath());
        boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".xml") ? "text/xml" : "text/html");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
