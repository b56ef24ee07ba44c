// Stand-in for the app backend https://api.example: GET /baidubce/getToken hands out a fresh
// random access token for the image classifier with its lifetime, and remembers it so that
// ClassifierStub can check the token the app sends.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AppBackendStub {
    /** Token lifetime in seconds (30 days), as the real token service grants. */
    static final long LIFETIME_S = 2_592_000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Issued tokens and their expiry in epoch ms; kept across stop()/start() in one JVM. */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();

    private AppBackendStub() {}

    static void handle(HttpExchange ex, String path) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        if (!path.equals("/baidubce/getToken") || !ex.getRequestMethod().equals("GET")) {
            int status = path.equals("/baidubce/getToken") ? 405 : 404;
            body.put("ret", status);
            body.put("serverTime", System.currentTimeMillis());
            StubServers.json(ex, status, body);
            return;
        }
        long now = System.currentTimeMillis();
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        String token = "24." + HexFormat.of().formatHex(bytes) + "." + LIFETIME_S + "." + now / 1000
            + "." + (RANDOM.nextInt(900_000_000) + 100_000_000);
        TOKENS.put(token, now + LIFETIME_S * 1000);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("access_token", token);
        result.put("expires_in", LIFETIME_S);
        body.put("ret", 200);
        body.put("serverTime", now);
        body.put("result", result);
        StubServers.json(ex, 200, body);
    }

    /** 0 when the token was issued here and is still valid, 110 when unknown, 111 when expired. */
    static int check(String token) {
        Long expiry = token == null ? null : TOKENS.get(token);
        if (expiry == null) return 110;
        return expiry > System.currentTimeMillis() ? 0 : 111;
    }
}
