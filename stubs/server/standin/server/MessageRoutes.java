/*
 * Stand-in backend (see EtcServer): published content (Store.posts) for LoaderApiMessage: the
 * activity, information and news lists (the three loaders share the path "sting"), information,
 * article (公告), news and message lists and details, and the app's latest version (index/version;
 * its APK is served by path, see Store.file). Answers carry {status:"9999", info} on success.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.server.EtcServer.Req;
import standin.server.Store.Post;

final class MessageRoutes {
    private MessageRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("sting", r -> {
            List<Post> found = new ArrayList<>();
            for (Post p : posts(db, "activity", "information", "news")) {
                if (matches(p.province, r.get("provice")) && matches(p.city, r.get("city"))) {
                    found.add(p);
                }
            }
            return page(found, r, 10);
        });
        s.route("listing", r -> page(posts(db, "article"), r, r.getInt("limit", 10)));
        s.route("message/listing", r -> page(posts(db, "message"), r, r.getInt("limit", 10)));
        s.route("info", r -> r.params.containsKey("articleId")
                ? detail(db, "article", r.get("articleId"))
                : detail(db, "information", r.get("informationId")));
        s.route("news/info", r -> detail(db, "news", r.get("newsId")));
        s.route("message/info", r -> detail(db, "message", r.get("messageId")));
        s.route("index/version", r -> {
            if (db.latestVersion == null) {
                return ok(null);
            }
            JSONObject info = new JSONObject(true);
            info.put("versionCode", db.latestVersion.code);
            info.put("versionName", db.latestVersion.name);
            info.put("content", db.latestVersion.description);
            info.put("isForce", db.latestVersion.forced ? 1 : 0);
            info.put("downUrl", s.url() + db.latestVersion.apkPath);
            return ok(info);
        });
    }

    /** The posts of these kinds, newest first. */
    private static List<Post> posts(Store db, String... kinds) {
        List<Post> list = new ArrayList<>();
        for (Post p : db.posts.values()) {
            if (Arrays.asList(kinds).contains(p.kind)) {
                list.add(p);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** A post without a place is shown everywhere; one with a place only where it was asked for. */
    private static boolean matches(String place, String asked) {
        return asked.isEmpty() || place.isEmpty() || place.equals(asked);
    }

    private static JSONObject page(List<Post> all, Req r, int size) {
        int page = Math.max(1, r.getInt("page", 1));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Post p = all.get(i);
            JSONObject row = new JSONObject(true);
            row.put("id", p.id);
            row.put("title", p.title);
            row.put("image", p.image);
            row.put("add_time", p.addTime);
            row.put("content", p.content);
            // the news list keeps a row's id in "link" and its date in "time"
            row.put("link", p.id);
            row.put("time", p.addTime);
            rows.add(row);
        }
        JSONObject info = new JSONObject(true);
        info.put("list", rows);
        info.put("page", Math.max(1, (all.size() + size - 1) / size));
        return ok(info);
    }

    private static JSONObject detail(Store db, String kind, String id) {
        Post p = db.posts.get(id);
        if (p == null || !p.kind.equals(kind)) {
            JSONObject o = new JSONObject(true);
            o.put("status", "1001");
            o.put("msg", "内容不存在");
            return o;
        }
        JSONObject info = new JSONObject(true);
        info.put("title", p.title);
        info.put("add_time", p.addTime);
        info.put("image", p.image);
        info.put("content", p.content);
        return ok(info);
    }

    private static JSONObject ok(Object info) {
        JSONObject o = new JSONObject(true);
        o.put("status", "9999");
        o.put("msg", "成功");
        o.put("info", info);
        return o;
    }
}
