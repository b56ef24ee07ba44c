// Stand-in: starts local replacements for the three servers the app calls (app backend
// api.example, content server api.floraguide.example, image classifier aip.baidubce.com, plus the
// baike.example pages the classifier links to) on one HTTPS server at 127.0.0.1:443, dispatching
// by the Host header. Runs and tests map those names to this machine with
// -Djdk.net.hosts.file=stubs/hosts and trust the certificate it makes with keytool.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    /** Host names served; the certificate names them all. */
    static final String[] HOSTS = {"api.example", "api.floraguide.example", "aip.baidubce.com", "baike.example"};
    private static final String RUNNING = "stubs.running";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Map<String, Object> DATA = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private StubServers() {}

    /**
     * Starts the servers once; later calls do nothing while they run, also from another class
     * loader (each Robolectric sandbox loads this class anew; the system property
     * stubs.running marks the port as taken by a stub server). System properties:
     * stubs.keystore (default target/stubs/keystore.p12, made with keytool when missing),
     * stubs.data (default stubs/data), stubs.port (default 443).
     */
    public static synchronized void start() {
        if (server != null) return;
        HttpsServer s = null;
        try {
            s = HttpsServer.create();
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.bind(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubs.port", 443)), 50);
        } catch (BindException e) {
            // A bind failure while stubs.running is true means a copy of this class in another
            // class loader already serves the port, so this copy returns and its server field
            // stays null.
            if ("true".equals(System.getProperty(RUNNING))) return;
            throw new IllegalStateException("stub servers cannot bind: " + e, e);
        } catch (Exception e) {
            throw new IllegalStateException("stub servers failed to start: " + e, e);
        }
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", StubServers::dispatch);
        s.start();
        server = s;
        System.setProperty(RUNNING, "true");
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        System.clearProperty(RUNNING);
    }

    /** Starts the servers and blocks (java -cp ... stubs.StubServers). */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub servers on 127.0.0.1:" + server.getAddress().getPort()
            + " for " + String.join(", ", HOSTS));
        new CountDownLatch(1).await();
    }

    private static SSLContext sslContext() throws Exception {
        File ks = new File(System.getProperty("stubs.keystore", "target/stubs/keystore.p12"));
        if (!ks.isFile()) makeKeystore(ks);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Makes the self-signed certificate for every host, with keytool. */
    private static void makeKeystore(File ks) throws Exception {
        ks.getAbsoluteFile().getParentFile().mkdirs();
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
        Process p = new ProcessBuilder(
            Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
            "-dname", "CN=api.example", "-ext", san.toString(), "-storetype", "PKCS12",
            "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit")
            .inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("keytool failed for " + ks);
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase()
                .replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            switch (host) {
                case "api.example": AppBackendStub.handle(ex, path); break;
                case "api.floraguide.example": ContentStub.handle(ex, path, query); break;
                case "aip.baidubce.com": ClassifierStub.handle(ex, path, query); break;
                case "baike.example": ClassifierStub.baike(ex, path); break;
                default: send(ex, 421, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Decodes an application/x-www-form-urlencoded string (also used for query strings). */
    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A parsed data file from stubs/data, read once. */
    static Object data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            try {
                Path p = Path.of(System.getProperty("stubs.data", "stubs/data"), n);
                return Json.parse(Files.readString(p, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read stub data " + n, e);
            }
        });
    }

    static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json;charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange that the response has no body, so nothing is written
        // for an empty body.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A small solid-colour PNG, made at run time. */
    static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
