/*
 * Stand-in backend (see EtcServer): a customer's toll channel account (balance, blacklist flag).
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Store.Customer;

final class ChannelRoutes {
    private ChannelRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/business/queryChannelInfo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.codeFail("登录已失效");
            }
            Customer c = db.customerById(r.get("companyId"));
            JSONArray list = new JSONArray();
            if (c != null) {
                JSONObject channel = new JSONObject(true);
                channel.put("channelName", c.channelName);
                channel.put("balance", c.balance);
                channel.put("blackValidFlag", c.blackValidFlag);
                list.add(channel);
            }
            JSONObject data = new JSONObject();
            data.put("channelList", list);
            return EtcServer.codeOk(data);
        });
    }
}
