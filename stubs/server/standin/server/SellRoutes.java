/*
 * Stand-in backend (see EtcServer): picture upload, the goods a staff member sells and the receiving
 * codes (configured lists), and the sale (promotion) records.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.Store.Goods;
import standin.server.Store.Promotion;
import standin.server.Store.Upload;
import standin.server.Store.User;

final class SellRoutes {
    private SellRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        if (db.goods.isEmpty()) {
            db.addGoods("ETC单片式OBU+龙通卡", "198");
            db.addGoods("ETC双片式OBU+龙通卡", "268");
        }
        if (db.payCodes.isEmpty()) {
            db.payCodes.put("1", "paycode/alipay.png");
            db.payCodes.put("2", "paycode/wechat.png");
        }
        s.route("upload", r -> {
            Map<String, String> fields = new HashMap<>();
            Map<String, String> files = new LinkedHashMap<>();
            parseMultipart(r.body, fields, files);
            JSONObject out = new JSONObject(true);
            User u = db.byToken(fields.get("token"));
            if (u == null) {
                out.put("success", "fail");
                out.put("msg", "登录已失效");
                return out;
            }
            if (files.isEmpty()) {
                out.put("success", "fail");
                out.put("msg", "未收到图片");
                return out;
            }
            Map.Entry<String, String> file = files.entrySet().iterator().next();
            if (file.getValue().isEmpty()) {
                out.put("success", "fail");
                out.put("msg", "图片为空");
                return out;
            }
            Upload up = new Upload();
            up.fileName = file.getKey();
            up.size = file.getValue().length();
            up.userPhone = u.phone;
            up.path = "upload/" + db.newId("P") + "_" + file.getKey();
            db.uploads.put(up.path, up);
            JSONObject data = new JSONObject(true);
            data.put("relativePath", up.path);
            out.put("success", "ok");
            out.put("msg", "上传成功");
            out.put("data", data);
            return out;
        });
        s.route("phone/user/mGetMombination", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.codeFail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (Goods g : db.goods.values()) {
                JSONObject o = new JSONObject(true);
                o.put("id", g.id);
                o.put("name", g.name);
                o.put("price", g.price);
                list.add(o);
            }
            return EtcServer.codeOk(list);
        });
        s.route("phone/user/mGetPayCode", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.codeFail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> e : db.payCodes.entrySet()) {
                JSONObject o = new JSONObject(true);
                o.put("codeType", e.getKey());
                o.put("codeUrl", e.getValue());
                list.add(o);
            }
            return EtcServer.codeOk(list);
        });
        s.route("phone/user/createPromotionInfo", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.codeFail("登录已失效");
            }
            Goods g = db.goods.get(r.get("combinationId"));
            if (g == null || !g.name.equals(r.get("combinationName")) || !g.price.equals(r.get("money"))) {
                return EtcServer.codeFail("商品信息错误");
            }
            if (!db.payCodes.containsKey(r.get("payState"))) {
                return EtcServer.codeFail("支付方式错误");
            }
            Upload pic = db.uploads.get(r.get("paymentPicPath"));
            if (pic == null || !pic.userPhone.equals(u.phone)) {
                return EtcServer.codeFail("支付截图不存在");
            }
            if (r.get("customerName").isEmpty() || r.get("customerTel").isEmpty() || r.get("customerAddress").isEmpty()
                    || r.getInt("quantity", 0) < 1) {
                return EtcServer.codeFail("客户信息不完整");
            }
            Promotion p = new Promotion();
            p.userPhone = u.phone;
            p.fields = new LinkedHashMap<>(r.params);
            p.fields.remove("token");
            db.promotions.add(p);
            return EtcServer.code(200, "提交成功", null);
        });
    }

    /**
     * Splits a multipart/form-data body: plain fields by name, files by file name (their content
     * as read).
     */
    private static void parseMultipart(String body, Map<String, String> fields, Map<String, String> files) {
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            return;
        }
        String boundary = body.substring(0, eol);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.put(fileName, content);
            } else if (name != null) {
                fields.put(name, content);
            }
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
