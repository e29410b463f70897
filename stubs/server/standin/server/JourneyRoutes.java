/*
 * Stand-in backend (see EtcServer): the journeys (pass records, Store.passRecords) of an ETC card,
 * as the 通行流水 screen asks for them after reading the card (selRecordByPayCard).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.server.Store.PassRecord;

final class JourneyRoutes {
    private JourneyRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        // data = {"cardNo","pageSize","pageIndex"}: cardNo is the card's 16-digit number (file
        // 0015 without its network number), pageIndex counts from 1
        s.route("selRecordByPayCard", r -> {
            JSONObject data = r.get("data").startsWith("{") ? JSON.parseObject(r.get("data")) : new JSONObject();
            String cardNo = data.getString("cardNo");
            int size = data.getIntValue("pageSize");
            int index = data.getIntValue("pageIndex");
            if (cardNo == null || !cardNo.matches("\\d{16}") || size < 1 || index < 1) {
                return EtcServer.sussFail("查询参数错误");
            }
            List<PassRecord> found = new ArrayList<>();
            for (PassRecord p : db.passRecords) {
                if (p.cardId.endsWith(cardNo)) {
                    found.add(p);
                }
            }
            found.sort(Comparator.comparing((PassRecord p) -> p.exTime).reversed());
            JSONArray list = new JSONArray();
            for (int i = (index - 1) * size; i < Math.min(found.size(), index * size); i++) {
                PassRecord p = found.get(i);
                JSONObject o = new JSONObject(true);
                o.put("inStationName", p.enstationName);
                o.put("inOpTime", p.enTime);
                o.put("outStationName", p.exstationName);
                o.put("outOpTime", p.exTime);
                o.put("etcMoney", p.fee);
                list.add(o);
            }
            return EtcServer.sussOk(list);
        });
    }
}
