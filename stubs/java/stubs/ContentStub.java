// Stand-in for the content server https://api.floraguide.example, answering from the data files
// stubs/data/flowers.json and stubs/data/articles.json:
//   GET /api/allthings/everyday_flower?startTime&endTime&timezone&type=list|detail
//     Times are epoch ms, as FlowerDetailFetcher/FlowerListFetcher send them; timezone is the UTC
//     offset in hours (the app sends 8). Each day d (days since 1970-01-01 in that offset, up to
//     today, whatever the run date) shows flowers[d mod flowers.size()], dated at that day's
//     midnight. Answers the days whose datetime lies in [startTime, endTime], newest first.
//     FlowerDetail fields served: "datetime" (epoch ms), "name", "imageUrl"; with type=detail
//     also "proverb", "desc" and "almanacVo" {"suitable", "avoid"}.
//   GET /api/allthings/article                      -> id, title, summary, coverImageUrl
//   GET /api/allthings/article/detail?articleId=N   -> articleId, title, contentList[{type, content}]
//   GET /img/<name>.png                             -> a PNG in the colour the data gives that image
// Application errors come as HTTP 200 with "ret" other than 200 (BaseResponse reads ret).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentStub {
    private static final long DAY = 86_400_000L;

    private ContentStub() {}

    static void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            Integer rgb = imageColour(path);
            if (rgb == null) StubServers.send(ex, 404, "text/plain", "no such image".getBytes());
            else StubServers.send(ex, 200, "image/png", StubServers.png(rgb));
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("ret", 200);
        body.put("serverTime", System.currentTimeMillis());
        switch (path) {
            case "/api/allthings/everyday_flower": flowers(q, body); break;
            case "/api/allthings/article": articles(body); break;
            case "/api/allthings/article/detail": article(q.get("articleId"), body); break;
            default:
                body.put("ret", 404);
                StubServers.json(ex, 404, body);
                return;
        }
        StubServers.json(ex, 200, body);
    }

    private static void fail(Map<String, Object> body, int ret, String msg) {
        body.put("ret", ret);
        body.put("msg", msg);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String key) { return (List<Object>) m.get(key); }

    private static void flowers(Map<String, String> q, Map<String, Object> body) {
        Map<String, Object> data = obj(StubServers.data("flowers.json"));
        List<Object> flowers = list(data, "flowers");
        long start, end;
        int tz;
        try {
            start = Long.parseLong(q.get("startTime"));
            end = Long.parseLong(q.get("endTime"));
            tz = Integer.parseInt(q.getOrDefault("timezone", "8"));
        } catch (NumberFormatException e) {
            fail(body, 400, "startTime, endTime and timezone must be integers");
            return;
        }
        String type = q.getOrDefault("type", "list");
        if (!type.equals("list") && !type.equals("detail")) { fail(body, 400, "type must be list or detail"); return; }
        if (tz < -18 || tz > 18) { fail(body, 400, "timezone must be an hour offset in -18..18"); return; }
        long offset = tz * 3_600_000L;
        // Days are published at their midnight, so the range stops at the current time.
        long lastDay = Math.floorDiv(Math.min(end, System.currentTimeMillis()) + offset, DAY);
        long firstDay = Math.floorDiv(start + offset + DAY - 1, DAY);
        if (lastDay - firstDay + 1 > (Long) data.get("maxDays")) {
            fail(body, 400, "time range longer than " + data.get("maxDays") + " days");
            return;
        }
        List<Object> result = new ArrayList<>();
        for (long d = lastDay; d >= firstDay; d--) {
            Map<String, Object> f = obj(flowers.get((int) Math.floorMod(d, (long) flowers.size())));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("datetime", d * DAY - offset);
            item.put("name", f.get("name"));
            item.put("imageUrl", f.get("imageUrl"));
            if (type.equals("detail")) {
                item.put("proverb", f.get("proverb"));
                item.put("desc", f.get("desc"));
                Map<String, Object> almanac = new LinkedHashMap<>();
                almanac.put("suitable", f.get("suitable"));
                almanac.put("avoid", f.get("avoid"));
                item.put("almanacVo", almanac);
            }
            result.add(item);
        }
        body.put("result", result);
    }

    private static void articles(Map<String, Object> body) {
        List<Object> result = new ArrayList<>();
        for (Object o : list(obj(StubServers.data("articles.json")), "articles")) {
            Map<String, Object> a = obj(o), item = new LinkedHashMap<>();
            for (String k : new String[] {"id", "title", "summary", "coverImageUrl"}) item.put(k, a.get(k));
            result.add(item);
        }
        body.put("result", result);
    }

    private static void article(String idText, Map<String, Object> body) {
        long id;
        try {
            id = Long.parseLong(idText);
        } catch (NumberFormatException e) {
            fail(body, 400, "articleId must be an integer");
            return;
        }
        for (Object o : list(obj(StubServers.data("articles.json")), "articles")) {
            Map<String, Object> a = obj(o);
            if (((Long) a.get("id")) != id) continue;
            List<Object> content = new ArrayList<>();
            for (Object paragraph : list(a, "paragraphs")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("type", 1);
                item.put("content", paragraph);
                content.add(item);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("articleId", id);
            page.put("title", a.get("title"));
            page.put("contentList", content);
            body.put("result", page);
            return;
        }
        fail(body, 404, "no article " + id);
    }

    /** The colour of the flower or article whose image URL ends with this path, or null. */
    private static Integer imageColour(String path) {
        List<Object> all = new ArrayList<>(list(obj(StubServers.data("flowers.json")), "flowers"));
        all.addAll(list(obj(StubServers.data("articles.json")), "articles"));
        for (Object o : all) {
            Map<String, Object> m = obj(o);
            Object url = m.containsKey("imageUrl") ? m.get("imageUrl") : m.get("coverImageUrl");
            if (String.valueOf(url).endsWith(path)) return Integer.parseInt(((String) m.get("color")).substring(1), 16);
        }
        return null;
    }
}
