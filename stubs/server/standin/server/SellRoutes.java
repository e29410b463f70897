/*
 * Stand-in backend (see EtcServer): picture upload, the goods a staff member sells and the receiving
 * codes (configured lists), and the sale (promotion) records.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
            JSONObject out = new JSONObject(true);
            User u = db.byToken(r.get("token"));
            byte[] file = r.files.get("files");
            if (u == null || file == null || file.length == 0) {
                out.put("success", "fail");
                out.put("msg", u == null ? "登录已失效" : file == null ? "未收到图片" : "图片为空");
                return out;
            }
            JSONObject data = new JSONObject(true);
            data.put("relativePath", db.addUpload(u, file).path);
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
            if (pic == null || !u.phone.equals(pic.userPhone)) {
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
}
