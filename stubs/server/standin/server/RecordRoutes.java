/*
 * Stand-in backend (see EtcServer): the Mine tab's records of the logged-in user (cards opened,
 * OBUs activated, card loads), by month and page, from what the jobs stored in Store.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.server.EtcServer.Req;
import standin.server.Store.CardLoad;
import standin.server.Store.User;

final class RecordRoutes {
    static final int PAGE_SIZE = 10;

    private RecordRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/user/mQueryCardOpenRecord",
                r -> page(db, r, db.cardOpens, "cardOpenList", c -> c.createTime, c -> (JSONObject) JSON.toJSON(c)));
        s.route("phone/user/mQueryOBUOrderRecord",
                r -> page(db, r, db.obuOrders, "OBUOrderList", o -> o.createTime, o -> (JSONObject) JSON.toJSON(o)));
        s.route("phone/user/mRechargeRecord",
                r -> page(db, r, db.cardLoads, "rechargeRecord", l -> l.createTime, RecordRoutes::load));
    }

    private static JSONObject load(CardLoad l) {
        JSONObject o = (JSONObject) JSON.toJSON(l);
        o.put("amount", String.valueOf(l.amount));
        return o;
    }

    /** The user's records of the month (queryMonth yyyy-MM), newest first, page currPage of PAGE_SIZE. */
    private static <T> JSONObject page(Store db, Req r, Map<String, List<T>> all, String listKey,
                                       Function<T, String> time, Function<T, JSONObject> json) {
        User u = db.byToken(r.get("token"));
        if (u == null) {
            return EtcServer.codeFail("登录已失效");
        }
        String month = r.get("queryMonth");
        int page = r.getInt("currPage", 0);
        if (!month.matches("\\d{4}-\\d{2}") || page < 1) {
            return EtcServer.codeFail("查询参数错误");
        }
        List<T> found = new ArrayList<>();
        for (T t : all.getOrDefault(u.phone, Collections.<T>emptyList())) {
            if (time.apply(t).startsWith(month)) {
                found.add(t);
            }
        }
        found.sort((a, b) -> time.apply(b).compareTo(time.apply(a)));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            list.add(json.apply(found.get(i)));
        }
        JSONObject data = new JSONObject(true);
        data.put(listKey, list);
        data.put("pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return EtcServer.codeOk(data);
    }
}
