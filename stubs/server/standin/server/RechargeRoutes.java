/*
 * Stand-in backend (see EtcServer): card loads (圈存, phone/recharge/*) of the cards of the card
 * accounts (Store.cardAccounts). Scheme 1 (the staff's, staff token, card by its number): card
 * check, order check, order, payment check, load request / confirm / repair. Schemes 2 and 3 (no
 * token, card by its 16-digit number): check for an unfinished load, the card account's balance,
 * order, UnionPay payment (an app order whose tn UnionPay's notice pays, UnionPayRoutes.paid), then
 * the load: the credit command for the paid amount from the card's initialisation (balance,
 * online counter), confirmed when the card's counter shows it was executed. Scheme 1 pays by
 * WeChat, a payment service that is not rebuilt: the pay parameters for an order (wxpay) are made
 * from the order and signed with no real key, and the order is paid once WeChat's notice of its
 * payment arrives (wxPaid(...), a test's own call). MACs are not computed.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.TreeSet;

import standin.server.EtcServer.Req;
import standin.server.Store.CardAccount;
import standin.server.Store.RechargeOrder;
import standin.server.Store.PayOrder;

public final class RechargeRoutes {
    private static final long MIN_AMOUNT = 10000;
    private static final long MAX_AMOUNT = 1000000;

    private RechargeRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        // ---- scheme 1: the staff ----
        s.route("phone/recharge/carCheck", r -> {
            if (db.staffByToken(r.get("token")) == null) {
                return expired();
            }
            JSONObject d = data(r);
            CardAccount c = card(db, d.getString("cardNumber"));
            if (c == null || !c.vehiclePlate.equals(d.getString("vehiclePlate"))) {
                return EtcServer.sussFail("未找到该卡的账户");
            }
            Store.SumAccount sum = db.sumAccounts.get(c.accountNo);
            JSONObject data = new JSONObject(true);
            data.put("channelName", sum == null ? "" : sum.name);
            data.put("channelBalance", sum == null ? 0 : sum.balance);
            return EtcServer.sussOk(data);
        });
        s.route("phone/recharge/checkOrder", r -> {
            if (db.staffByToken(r.get("token")) == null) {
                return expired();
            }
            CardAccount c = card(db, data(r).getString("cardNumber"));
            if (c == null) {
                return EtcServer.sussFail("未找到该卡的账户");
            }
            RechargeOrder o = open(db, c);
            if (o == null) {
                return EtcServer.suss("1000017", "请下单", null);
            }
            JSONObject data = new JSONObject(true);
            data.put("localOrderId", o.localOrderId);
            data.put("amount", o.amount);
            return o.paid ? EtcServer.suss("1000030", "订单已支付，请圈存", data) : EtcServer.suss("1000031", "订单未支付", data);
        });
        s.route("phone/recharge/createOrder", r -> {
            if (db.staffByToken(r.get("token")) == null) {
                return expired();
            }
            JSONObject d = data(r);
            return order(db, card(db, d.getString("cardNumber")), d.getLongValue("amount"));
        });
        s.route("phone/recharge/wxpay", r -> {
            if (db.staffByToken(r.get("token")) == null) {
                return expired();
            }
            JSONObject d = data(r);
            RechargeOrder o = find(db, d.getString("localOrderId"));
            Object refused = unpayable(o, d);
            if (refused != null) {
                return refused;
            }
            JSONObject data = new JSONObject(true);
            data.put("partnerid", "YOUR_WX_MCH_ID");
            // The prepay id here is built from the order's own id, whereas WeChat Pay's real
            // prepay id is issued by WeChat's order API.
            data.put("prepayid", "wx" + o.orderId);
            data.put("noncestr", Long.toHexString(System.nanoTime()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("packages", "Sign=WXPay");
            data.put("sign", sign(data));
            return EtcServer.sussOk(data);
        });
        s.route("phone/recharge/payValidate", r -> db.staffByToken(r.get("token")) == null ? expired() : paid(db, r));
        s.route("phone/recharge/rechargeRequest", r -> db.staffByToken(r.get("token")) == null ? expired() : apply(db, r));
        s.route("phone/recharge/confirm", r -> db.staffByToken(r.get("token")) == null ? expired() : validate(db, r));
        s.route("phone/recharge/fix", r -> db.staffByToken(r.get("token")) == null ? expired() : repair(db, r));
        // ---- schemes 2 and 3 ----
        s.route("phone/recharge/detection", r -> {
            CardAccount c = card(db, data(r).getString("phyCardNum"));
            if (c == null) {
                return EtcServer.sussFail("未找到该卡的账户");
            }
            RechargeOrder o = open(db, c);
            return o != null && "applied".equals(o.state) ? unfinished(o) : EtcServer.sussOk(new JSONObject());
        });
        s.route("phone/recharge/account/subinfo", r -> {
            CardAccount c = card(db, data(r).getString("phyCardNum"));
            if (c == null) {
                return EtcServer.sussFail("未找到该卡的账户");
            }
            JSONObject data = new JSONObject();
            data.put("balance", c.balance);
            return EtcServer.sussOk(data);
        });
        s.route("phone/recharge/localorder", r -> {
            JSONObject d = data(r);
            CardAccount c = card(db, d.getString("phyCardNum"));
            if (c != null && (!c.vehiclePlate.equals(d.getString("vehiclePlate"))
                    || !c.vehiclePlateColor.equals(d.getString("vehiclePlateColor")))) {
                return EtcServer.sussFail("卡片车牌与账户不一致");
            }
            return order(db, c, d.getLongValue("amount"));
        });
        s.route("phone/recharge/consume", r -> {
            JSONObject d = data(r);
            RechargeOrder o = find(db, d.getString("orderId"));
            Object refused = unpayable(o, d);
            if (refused != null) {
                return refused;
            }
            PayOrder p = new PayOrder();
            p.merOrderId = db.newId("M" + System.currentTimeMillis());
            p.tn = db.newId("TN" + System.currentTimeMillis());
            // a card load's payment: nothing is credited to an account, the card is loaded
            p.rechargeType = 3;
            p.accountNo = card(db, o.cardNo).accountNo;
            p.amount = o.amount + o.serverCharge;
            db.payOrders.put(p.merOrderId, p);
            o.tn = p.tn;
            JSONObject data = new JSONObject();
            data.put("tn", p.tn);
            return EtcServer.sussOk(data);
        });
        s.route("phone/recharge/order/validation", r -> paid(db, r));
        s.route("phone/recharge/apply", r -> apply(db, r));
        s.route("phone/recharge/validation", r -> validate(db, r));
        s.route("phone/recharge/repair", r -> repair(db, r));
    }

    private static Object order(Store db, CardAccount c, long amount) {
        if (c == null || !"0".equals(c.state)) {
            return EtcServer.sussFail("未找到该卡的账户");
        }
        if (amount < MIN_AMOUNT || amount > MAX_AMOUNT) {
            return EtcServer.sussFail("圈存金额应在100至10000元之间");
        }
        if (open(db, c) != null) {
            return EtcServer.sussFail("该卡有未完成的圈存订单");
        }
        RechargeOrder o = new RechargeOrder();
        o.localOrderId = db.newId("LO");
        o.orderId = db.newId("RO");
        o.cardNo = c.cardNo;
        o.amount = amount;
        o.createTime = Store.now();
        db.rechargeOrders.put(o.localOrderId, o);
        JSONObject data = new JSONObject(true);
        data.put("orderId", o.orderId);
        data.put("localOrderId", o.localOrderId);
        data.put("amount", o.amount);
        data.put("serverCharge", o.serverCharge);
        data.put("allMoney", o.amount + o.serverCharge);
        data.put("cardNumber", o.cardNo);
        data.put("createTime", o.createTime);
        data.put("payable", 1);
        return EtcServer.sussOk(data);
    }

    /**
     * WeChat's notice that the order with this localOrderId was paid (WeChat is not rebuilt: a
     * test delivers this notice). Returns the order.
     */
    public static RechargeOrder wxPaid(EtcServer s, String localOrderId) {
        synchronized (s.store) {
            RechargeOrder o = s.store.rechargeOrders.get(localOrderId);
            if (o == null || o.paid) {
                throw new IllegalArgumentException("no unpaid order " + localOrderId);
            }
            o.paid = true;
            return o;
        }
    }

    /** Why the order can't be paid with the amount sent, or null. */
    private static Object unpayable(RechargeOrder o, JSONObject d) {
        if (o == null || o.paid) {
            return EtcServer.sussFail("订单不存在或已支付");
        }
        if (d.getLongValue("amount") != o.amount + o.serverCharge) {
            return EtcServer.sussFail("支付金额有误");
        }
        return null;
    }

    /** The parameters' MD5, in WeChat's form but with no merchant key: nothing real is signed. */
    private static String sign(JSONObject params) {
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(params.keySet())) {
            text.append(key).append('=').append(params.getString(key)).append('&');
        }
        return StaffRoutes.md5(text.toString());
    }

    /** The order's payment: paid once WeChat's (wxPaid) or UnionPay's notice has come. */
    private static Object paid(Store db, Req r) {
        JSONObject d = data(r);
        RechargeOrder o = find(db, d.containsKey("localOrderId") ? d.getString("localOrderId") : d.getString("orderId"));
        if (o == null) {
            return EtcServer.sussFail("订单不存在");
        }
        for (PayOrder p : db.payOrders.values()) {
            if (p.tn.equals(o.tn) && "TRADE_SUCCESS".equals(p.status)) {
                o.paid = true;
            }
        }
        return o.paid ? EtcServer.suss("1000019", "支付成功", null) : EtcServer.suss("1000020", "订单未支付", null);
    }

    /** The credit command for the card's paid order, from its initialisation for the order's amount. */
    private static Object apply(Store db, Req r) {
        JSONObject d = data(r);
        CardAccount c = card(db, d.containsKey("cardNo") ? d.getString("cardNo") : d.getString("phyCardNum"));
        RechargeOrder pending = c == null ? null : open(db, c);
        if (pending != null && "applied".equals(pending.state)) {
            return unfinished(pending);
        }
        if (pending == null || !pending.paid || (d.containsKey("localOrderId") && !pending.localOrderId.equals(d.getString("localOrderId")))) {
            return EtcServer.sussFail("没有已支付的圈存订单");
        }
        if (d.getLongValue("amount") != pending.amount) {
            return EtcServer.sussFail("圈存金额与订单不一致");
        }
        pending.counter = Integer.parseInt(d.getString("rechargeTradeNo"), 16);
        pending.beforeBalance = d.getLongValue("beforeBalance");
        pending.state = "applied";
        JSONObject data = new JSONObject(true);
        data.put("localOrderId", pending.localOrderId);
        data.put("orderId", pending.orderId);
        data.put("writeCmd", OpenCardRoutes.creditForLoad());
        return EtcServer.sussOk(data);
    }

    /** The load happened when the card's online counter has gone past the one it was applied with. */
    private static Object validate(Store db, Req r) {
        JSONObject d = data(r);
        RechargeOrder o = find(db, d.containsKey("localOrderId") ? d.getString("localOrderId") : d.getString("orderId"));
        if (o == null || !"applied".equals(o.state)) {
            return EtcServer.sussFail("订单不存在或未圈存");
        }
        if (Integer.parseInt(d.getString("rechargeTradeNo"), 16) != o.counter + 1) {
            return EtcServer.sussFail("卡片未完成圈存");
        }
        o.state = "loaded";
        return EtcServer.sussOk(new JSONObject());
    }

    /** An applied load: done on the card (1030026, only to confirm) or its credit command again. */
    private static Object repair(Store db, Req r) {
        JSONObject d = data(r);
        RechargeOrder o = find(db, d.containsKey("localOrderId") ? d.getString("localOrderId") : d.getString("orderId"));
        if (o == null || !"applied".equals(o.state)) {
            return EtcServer.sussFail("没有需要修复的圈存");
        }
        JSONObject data = new JSONObject(true);
        data.put("localOrderId", o.localOrderId);
        data.put("orderId", o.orderId);
        int counter = Integer.parseInt(d.getString("rechargeTradeNo"), 16);
        if (counter > o.counter) {
            return EtcServer.suss("1030026", "已圈存，请确认", data);
        }
        if (d.getLongValue("errorAmount") != o.amount) {
            return EtcServer.sussFail("修复金额与订单不一致");
        }
        o.counter = counter;
        data.put("writeCmd", OpenCardRoutes.creditForLoad());
        return EtcServer.sussOk(data);
    }

    private static Object unfinished(RechargeOrder o) {
        JSONObject data = new JSONObject(true);
        data.put("errorType", 1);
        data.put("errorId", o.localOrderId);
        data.put("errorAmount", o.amount);
        data.put("localOrderId", o.localOrderId);
        data.put("orderId", o.orderId);
        return EtcServer.suss("1030010", "存在未完成的圈存", data);
    }

    /** The card account of a 20-digit card number or of its last 16 digits (the cards' own number). */
    private static CardAccount card(Store db, String number) {
        for (CardAccount c : db.cardAccounts.values()) {
            if (number != null && number.length() >= 16 && c.cardNo.endsWith(number)) {
                return c;
            }
        }
        return null;
    }

    /** The card's order that is not loaded yet, or null. */
    private static RechargeOrder open(Store db, CardAccount c) {
        for (RechargeOrder o : db.rechargeOrders.values()) {
            if (o.cardNo.equals(c.cardNo) && !"loaded".equals(o.state)) {
                return o;
            }
        }
        return null;
    }

    private static RechargeOrder find(Store db, String id) {
        for (RechargeOrder o : db.rechargeOrders.values()) {
            if (o.localOrderId.equals(id) || o.orderId.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject data(Req r) {
        String data = r.get("data");
        return data.startsWith("{") ? JSON.parseObject(data) : new JSONObject();
    }

    private static Object expired() {
        return EtcServer.suss("1000009", "登录已失效，请重新登录", null);
    }
}
