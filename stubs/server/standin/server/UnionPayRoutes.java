/*
 * Stand-in backend (see EtcServer): the bank center's UnionPay app orders (gateway/unionpay) and
 * the app's remote log. An order stays NEW_ORDER until UnionPay's notice that it was paid
 * (paid(...)); a paid toll account order is put on the customer's channel balance then.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import standin.server.Store.Customer;
import standin.server.Store.PayOrder;
import standin.server.Store.User;

public final class UnionPayRoutes {
    private UnionPayRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("gateway/unionpay/newAppOrder", r -> {
            User u = null;
            for (User each : db.users.values()) {
                if (each.userId.equals(r.get("userId"))) {
                    u = each;
                }
            }
            int type = r.getInt("rechargeType", 0);
            int amount = r.getInt("originalAmount", 0);
            if (!"APP".equals(r.get("tradeType")) || u == null || amount <= 0) {
                return bank("1001", "下单参数错误", error("PARAM_ERROR"));
            }
            Customer c = db.customers.get(u.phone);
            boolean known = type == 1 ? db.sumAccounts.containsKey(r.get("accountNo"))
                    : type == 2 && c != null && r.get("accountNo").equals(c.channelId);
            if (!known) {
                return bank("1002", "充值账户不存在", error("NO_ACCOUNT"));
            }
            PayOrder o = new PayOrder();
            o.merOrderId = db.newId("M" + System.currentTimeMillis());
            o.tn = db.newId("TN" + System.currentTimeMillis());
            o.userId = u.userId;
            o.rechargeType = type;
            o.accountNo = r.get("accountNo");
            o.amount = amount;
            db.payOrders.put(o.merOrderId, o);
            JSONObject data = new JSONObject(true);
            data.put("errCode", "SUCCESS");
            data.put("merOrderId", o.merOrderId);
            data.put("appPayRequest", o.tn);
            return bank("0000", "下单成功", data);
        });
        s.route("gateway/unionpay/queryOrder", r -> {
            PayOrder o = db.payOrders.get(r.get("merOrderId"));
            if (o == null) {
                return bank("1003", "订单不存在", error("NO_ORDER"));
            }
            JSONObject data = new JSONObject(true);
            data.put("errCode", "SUCCESS");
            data.put("merOrderId", o.merOrderId);
            data.put("status", o.status);
            data.put("totalAmount", o.amount);
            return bank("0000", "TRADE_SUCCESS".equals(o.status) ? "支付成功" : "查询成功", data);
        });
        s.route("phone/log/textRemoteLog", r -> {
            db.remoteLogs.add(r.get("logDomain") + " " + r.get("logContent"));
            return EtcServer.sussOk(null);
        });
    }

    /**
     * UnionPay's notice that the order with this tn was paid (the payment SDK is a stand-in that
     * pays nothing: a test that lets it answer "success" delivers this notice). Returns the order.
     */
    public static PayOrder paid(EtcServer s, String tn) {
        synchronized (s.store) {
            for (PayOrder o : s.store.payOrders.values()) {
                if (o.tn.equals(tn) && "NEW_ORDER".equals(o.status)) {
                    o.status = "TRADE_SUCCESS";
                    if (o.rechargeType == 2) {
                        // the toll account of the customer who ordered (checked at the order)
                        for (User u : s.store.users.values()) {
                            if (u.userId.equals(o.userId)) {
                                s.store.customers.get(u.phone).balance += o.amount / 100.0;
                                o.credited = true;
                            }
                        }
                    }
                    return o;
                }
            }
        }
        throw new IllegalArgumentException("no unpaid order with tn " + tn);
    }

    private static JSONObject bank(String statusCode, String statusMsg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("statusCode", statusCode);
        o.put("statusMsg", statusMsg);
        o.put("data", data);
        return o;
    }

    private static JSONObject error(String errCode) {
        JSONObject data = new JSONObject();
        data.put("errCode", errCode);
        return data;
    }
}
