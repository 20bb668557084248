// Stand-in for the publisher's servers (the image-config URL, the image host, the GIF host): a
// small HTTP/1.1 server on 127.0.0.1 that serves files from a folder by host and path, JDK only.
// The app's URLs stay as written; useAsProxy() points the JVM's http.proxyHost/http.proxyPort at
// this server, so a request for http://HOST/PATH arrives as "GET http://HOST/PATH HTTP/1.1" and is
// answered from <root>/HOST/PATH (an origin-form "GET /PATH" with a Host header works too).
// 200 with Content-Length and a Content-Type by extension for an existing file, 404 for anything
// else (including paths that would leave the root), 405 for methods other than GET and HEAD.
//
//   MediaServer server = MediaServer.start(new File("stubs/media")).useAsProxy();
//   ... server.port() ...
//   server.stop();
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MediaServer {
    private final Path root;
    private final HttpServer server;
    private final ExecutorService pool;

    private MediaServer(Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "MediaServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts a server for the given folder on 127.0.0.1, on a free port. */
    public static MediaServer start(File root) throws IOException {
        MediaServer s = new MediaServer(root.toPath());
        // The server's dispatcher thread takes its daemon flag from the thread that starts it:
        // start it from a daemon thread so a server that is never stopped does not keep the JVM up.
        Thread starter = new Thread(s.server::start, "MediaServer-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sets http.proxyHost=127.0.0.1 and http.proxyPort=port() for this JVM. */
    public MediaServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    /** Stops the server; clears the proxy properties if they still point at it. */
    public void stop() {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))
                && "127.0.0.1".equals(System.getProperty("http.proxyHost"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            boolean head = "HEAD".equals(method);
            if (!head && !"GET".equals(method)) {
                exchange.getResponseHeaders().set("Allow", "GET, HEAD");
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Path file = resolve(exchange);
            if (file == null || !Files.isRegularFile(file)) {
                byte[] body = "Not Found\n".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain");
                if (head) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(404, body.length);
                    exchange.getResponseBody().write(body);
                }
                return;
            }
            long length = Files.size(file);
            exchange.getResponseHeaders().set("Content-Type", contentType(file));
            if (head) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        }
    }

    /** <root>/HOST/PATH for the request, or null when it has no usable host or leaves the root. */
    private Path resolve(HttpExchange exchange) {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.lastIndexOf(':') > host.lastIndexOf(']')) {
                host = host.substring(0, host.lastIndexOf(':'));
            }
        }
        String path = uri.getPath();
        if (host == null || path == null || !host.matches("[A-Za-z0-9.-]+")
                || host.equals(".") || host.equals("..")) {
            return null;
        }
        Path hostDir = root.resolve(host.toLowerCase(Locale.ROOT)).normalize();
        Path file = hostDir.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!hostDir.startsWith(root) || hostDir.equals(root) || !file.startsWith(hostDir)) {
            return null;
        }
        return file;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".png")) {
            return "image/png";
        }
        return "text/plain";
    }
}
