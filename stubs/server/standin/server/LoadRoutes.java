/*
 * Stand-in backend (see EtcServer): loading a card (圈存) from its card account (卡账). The app
 * reads the card and sends what it holds (card number, balance and online trade number from its
 * initialize for load, MAC1) at each step:
 *   cardCheck       - the card account may load this amount: a reqId; a load of the card applied
 *                     earlier and never confirmed answers 1030010 with that order (repair);
 *   rechargeApply   - a load order for the checked amount and the credit-for-load command (MAC2 is
 *                     not real: the simulated card does not check it);
 *   rechargeConfirm - the card now holds its balance before the load plus the amount: the card
 *                     account is debited, the load recorded (Mine 圈存记录);
 *   repair          - an unconfirmed order: the card already holds the amount (1030026, the app
 *                     confirms), or it does not (a new credit-for-load command).
 * Amounts are in fen.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import standin.server.EtcServer.Req;
import standin.server.Store.CardAccount;
import standin.server.Store.LoadCheck;
import standin.server.Store.LoadOrder;
import standin.server.Store.User;

final class LoadRoutes {
    private static final Random RANDOM = new Random();

    private LoadRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/card/load/cardCheck", r -> {
            String refused = refused(db, r);
            if (refused != null) {
                return EtcServer.sussFail(refused);
            }
            LoadOrder open = open(db, r.get("phyCardNum"));
            if (open != null) {
                JSONObject data = new JSONObject(true);
                data.put("localOrderId", open.localOrderId);
                data.put("errorType", "1");
                data.put("errorId", open.localOrderId);
                data.put("errorAmount", String.valueOf(open.amount));
                return EtcServer.suss("1030010", "该卡有未完成的圈存,请修复", data);
            }
            long amount = r.getInt("amount", 0);
            if (amount <= 0) {
                return EtcServer.sussFail("圈存金额错误");
            }
            if (amount > db.cardAccounts.get(r.get("phyCardNum")).balance) {
                return EtcServer.sussFail("卡账余额不足");
            }
            LoadCheck c = new LoadCheck();
            c.reqId = db.newId("REQ");
            c.phyCardNum = r.get("phyCardNum");
            c.amount = amount;
            db.loadChecks.put(c.reqId, c);
            JSONObject data = new JSONObject(true);
            data.put("reqId", c.reqId);
            return EtcServer.sussOk(data);
        });
        s.route("phone/card/load/rechargeApply", r -> {
            String refused = refused(db, r);
            if (refused != null) {
                return EtcServer.sussFail(refused);
            }
            LoadCheck c = db.loadChecks.get(r.get("reqId"));
            if (c == null || c.used || !c.phyCardNum.equals(r.get("phyCardNum")) || c.amount != r.getInt("amount", -1)) {
                return EtcServer.sussFail("圈存检测已失效,请重新检测");
            }
            if (r.get("mac1").length() != 8 || r.getInt("beforeBalance", -1) < 0) {
                return EtcServer.sussFail("卡片初始化数据错误");
            }
            c.used = true;
            LoadOrder o = new LoadOrder();
            o.localOrderId = db.newId("LD");
            o.phyCardNum = c.phyCardNum;
            o.etcCardNum = r.get("cardNo");
            o.vehiclePlate = r.get("vehiclePlate");
            o.vehiclePlateColor = r.get("vehiclePlateColor");
            o.phone = db.byToken(r.get("token")).phone;
            o.amount = c.amount;
            o.beforeBalance = r.getInt("beforeBalance", 0);
            o.tradeNo = r.get("rechargeTradeNo");
            db.loadOrders.put(o.localOrderId, o);
            JSONObject data = new JSONObject(true);
            data.put("localOrderId", o.localOrderId);
            data.put("orderId", o.localOrderId);
            data.put("writeCmd", creditForLoad());
            return EtcServer.sussOk(data);
        });
        s.route("phone/card/load/rechargeConfirm", r -> {
            String refused = refused(db, r);
            if (refused != null) {
                return EtcServer.sussFail(refused);
            }
            LoadOrder o = db.loadOrders.get(r.get("orderId"));
            if (o == null || !"applied".equals(o.state) || !o.phyCardNum.equals(r.get("phyCardNum"))
                    || o.amount != r.getInt("amount", -1)) {
                return EtcServer.sussFail("圈存订单不存在");
            }
            if (r.getInt("beforeBalance", -1) != o.beforeBalance + o.amount) {
                return EtcServer.sussFail("卡片余额与圈存不符,请修复");
            }
            CardAccount c = db.cardAccounts.get(o.phyCardNum);
            c.balance -= o.amount;
            c.lastBalanceTime = Store.now();
            o.tac = r.get("tac");
            o.state = "confirmed";
            db.cardLoaded(db.users.get(o.phone), o.vehiclePlate, o.vehiclePlateColor, o.etcCardNum, o.amount,
                    c.lastBalanceTime);
            JSONObject data = new JSONObject(true);
            data.put("localOrderId", o.localOrderId);
            data.put("orderId", o.localOrderId);
            return EtcServer.suss("1000000", "圈存成功", data);
        });
        s.route("phone/card/load/repair", r -> {
            String refused = refused(db, r);
            if (refused != null) {
                return EtcServer.sussFail(refused);
            }
            LoadOrder o = db.loadOrders.get(r.get("orderId"));
            if (o == null || !"applied".equals(o.state) || !o.phyCardNum.equals(r.get("phyCardNum"))
                    || !o.localOrderId.equals(r.get("errorId")) || o.amount != r.getInt("errorAmount", -1)) {
                return EtcServer.sussFail("圈存订单不存在");
            }
            long balance = r.getInt("beforeBalance", -1);
            JSONObject data = new JSONObject(true);
            data.put("orderId", o.localOrderId);
            if (balance == o.beforeBalance + o.amount) {
                return EtcServer.suss("1030026", "卡片已写入,请确认", data);
            }
            if (balance != o.beforeBalance) {
                return EtcServer.sussFail("卡片余额与圈存不符");
            }
            data.put("writeCmd", creditForLoad());
            return EtcServer.sussOk(data);
        });
    }

    /** Why the card the app read cannot load, or null: the user, the card account, the card. */
    private static String refused(Store db, Req r) {
        User u = db.byToken(r.get("token"));
        if (u == null) {
            return "登录已失效";
        }
        CardAccount c = db.cardAccounts.get(r.get("phyCardNum"));
        if (c == null) {
            return "未查询到卡账信息";
        }
        if (!"0".equals(c.state)) {
            return "卡账不可用";
        }
        if (!r.get("cardNo").endsWith(c.cardNo) || r.getInt("cardType", 0) != 0x16) {
            return "该卡不是此卡账的储值卡";
        }
        return null;
    }

    private static LoadOrder open(Store db, String phyCardNum) {
        for (LoadOrder o : db.loadOrders.values()) {
            if (o.phyCardNum.equals(phyCardNum) && "applied".equals(o.state)) {
                return o;
            }
        }
        return null;
    }

    /** Credit for load (8052): transaction date and time, MAC2. */
    private static String creditForLoad() {
        return "805200000B" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%08X", RANDOM.nextInt());
    }
}
