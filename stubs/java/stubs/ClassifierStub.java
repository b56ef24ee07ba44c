// Stand-in for the image classifier POST https://aip.baidubce.com/rest/2.0/image-classify/v1/plant
// (form fields image = base64 image bytes, baike_num; query access_token), and for the
// https://baike.example pages it links to. It checks the token against those AppBackendStub
// issued, decodes the image, and ranks the plants of stubs/data/plants.json by how close their
// typical colour (hue, saturation, brightness) lies to the image's pixels. Errors come as HTTP 200
// with error_code/error_msg, the fields ClassifyResponse reads.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import javax.imageio.ImageIO;

final class ClassifierStub {
    static final String PATH = "/rest/2.0/image-classify/v1/plant";

    private ClassifierStub() {}

    static void handle(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("log_id", ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50));
        if (!path.equals(PATH) || !ex.getRequestMethod().equals("POST")) {
            StubServers.json(ex, 404, error(body, 3, "Unsupported openapi method"));
            return;
        }
        int tokenState = AppBackendStub.check(query.get("access_token"));
        if (tokenState != 0) {
            StubServers.json(ex, 200, error(body, tokenState, tokenState == 111
                ? "Access token expired" : "Access token invalid or no longer valid"));
            return;
        }
        Map<String, String> form = StubServers.form(
            new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int baikeNum;
        try {
            baikeNum = Integer.parseInt(form.getOrDefault("baike_num", "0").trim());
        } catch (NumberFormatException e) {
            StubServers.json(ex, 200, error(body, 216100, "invalid param"));
            return;
        }
        String image = form.getOrDefault("image", "");
        if (image.contains("%")) image = URLDecoder.decode(image, StandardCharsets.UTF_8); // encoded twice
        image = image.replaceFirst("^data:[^,]*,", "").replace(' ', '+').replace('-', '+').replace('_', '/');
        if (image.isBlank()) {
            StubServers.json(ex, 200, error(body, 216200, "empty image"));
            return;
        }
        BufferedImage img;
        try {
            img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image)));
        } catch (IllegalArgumentException | IOException e) {
            img = null;
        }
        if (img == null) {
            StubServers.json(ex, 200, error(body, 216201, "image format error"));
            return;
        }
        // Only the pixel bounds are checked here. The real service also rejects an image whose
        // base64 text exceeds 4 MB with this same 216202 error, while this stub accepts it.
        if (Math.min(img.getWidth(), img.getHeight()) < 15 || Math.max(img.getWidth(), img.getHeight()) > 4096) {
            StubServers.json(ex, 200, error(body, 216202, "image size error"));
            return;
        }
        List<Object> result = classify(img, baikeNum);
        body.put("result_num", result.size());
        body.put("result", result);
        StubServers.json(ex, 200, body);
    }

    private static Map<String, Object> error(Map<String, Object> body, int code, String msg) {
        body.put("error_code", code);
        body.put("error_msg", msg);
        return body;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> plants() {
        return (List<Map<String, Object>>) ((Map<String, Object>) StubServers.data("plants.json")).get("plants");
    }

    private static double num(Map<String, Object> m, String k) { return ((Number) m.get(k)).doubleValue(); }

    /** Up to 5 plants, best first; "非植物" with score 0 when no plant's colours are present. */
    private static List<Object> classify(BufferedImage img, int baikeNum) {
        List<Map<String, Object>> plants = plants();
        double[] raw = new double[plants.size()];
        int step = Math.max(1, Math.max(img.getWidth(), img.getHeight()) / 64), samples = 0;
        float[] hsb = new float[3];
        for (int y = 0; y < img.getHeight(); y += step) {
            for (int x = 0; x < img.getWidth(); x += step, samples++) {
                int rgb = img.getRGB(x, y);
                Color.RGBtoHSB(rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255, hsb);
                for (int p = 0; p < raw.length; p++) {
                    Map<String, Object> plant = plants.get(p);
                    double dh = Math.abs(hsb[0] * 360 - num(plant, "hue")) % 360;
                    dh = Math.min(dh, 360 - dh) / 30 * Math.min(hsb[1], num(plant, "sat"));
                    double ds = (hsb[1] - num(plant, "sat")) / 0.2, dv = (hsb[2] - num(plant, "bri")) / 0.25;
                    raw[p] += Math.exp(-(dh * dh + ds * ds + dv * dv) / 2);
                }
            }
        }
        double total = 0;
        for (int p = 0; p < raw.length; p++) total += raw[p] /= samples;
        List<Integer> order = new ArrayList<>();
        for (int p = 0; p < raw.length; p++) order.add(p);
        order.sort((a, b) -> Double.compare(raw[b], raw[a]));
        List<Object> result = new ArrayList<>();
        if (raw[order.get(0)] < 0.02) {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("score", 0);
            none.put("name", "非植物");
            result.add(none);
            return result;
        }
        for (int p : order.subList(0, Math.min(5, order.size()))) {
            double score = Math.round(raw[p] / (total + 0.02) * 10000) / 10000.0;
            if (score <= 0) break;
            Map<String, Object> plant = plants.get(p), item = new LinkedHashMap<>();
            item.put("score", score);
            item.put("name", plant.get("name"));
            if (result.size() < baikeNum) {
                Map<String, Object> baike = new LinkedHashMap<>();
                baike.put("baike_url", "https://baike.example/item/"
                    + URLEncoder.encode((String) plant.get("name"), StandardCharsets.UTF_8));
                baike.put("image_url", "https://baike.example/pic/" + plant.get("id") + ".png");
                baike.put("description", plant.get("description"));
                item.put("baike_info", baike);
            }
            result.add(item);
        }
        return result;
    }

    /** baike.example: /item/<name> is a short HTML page, /pic/<id>.png the plant's colour. */
    static void baike(HttpExchange ex, String path) throws IOException {
        for (Map<String, Object> plant : plants()) {
            if (path.equals("/item/" + plant.get("name"))) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + plant.get("name")
                    + "</title></head><body><h1>" + plant.get("name") + "</h1><p>" + plant.get("description")
                    + "</p></body></html>";
                StubServers.send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/pic/" + plant.get("id") + ".png")) {
                int rgb = Color.HSBtoRGB((float) num(plant, "hue") / 360, (float) num(plant, "sat"), (float) num(plant, "bri"));
                StubServers.send(ex, 200, "image/png", StubServers.png(rgb & 0xffffff));
                return;
            }
        }
        StubServers.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
