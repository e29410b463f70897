/*
 * Stand-in backend (see EtcServer): sum accounts (总账户) and card accounts (卡账), binding an
 * account to a user, putting a paid UnionPay order on an account, splitting a sum account onto a
 * card account, and a customer's company info (getToken). Amounts are in fen.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.Store.CardAccount;
import standin.server.Store.Customer;
import standin.server.Store.PayOrder;
import standin.server.Store.SumAccount;
import standin.server.Store.User;

final class AccountBookRoutes {
    private AccountBookRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/account/queryUserAccountList", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.sussFail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (String accountNo : db.boundAccounts.getOrDefault(u.phone, Collections.<String>emptyList())) {
                list.add(sum(db.sumAccounts.get(accountNo)));
            }
            // this list (like querySumInfoByID) answers success "200", as the app reads it
            return EtcServer.suss("200", "成功", list);
        });
        s.route("phone/account/bandUserAccount", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.sussFail("登录已失效");
            }
            if (r.get("idType").isEmpty() || r.get("idNum").isEmpty() || r.get("department").isEmpty()) {
                return EtcServer.sussFail("绑定信息不完整");
            }
            SumAccount a = byId(db, r.get("idType"), r.get("idNum"));
            if (a == null) {
                return EtcServer.sussFail("未查询到该证件的账户");
            }
            List<String> bound = db.boundAccounts.computeIfAbsent(u.phone, k -> new ArrayList<>());
            if (bound.contains(a.accountNo)) {
                return EtcServer.sussFail("该账户已绑定");
            }
            bound.add(a.accountNo);
            JSONObject data = new JSONObject();
            data.put("accountNo", a.accountNo);
            return EtcServer.sussOk(data);
        });
        s.route("phone/account/querySumInfoByID", r -> {
            SumAccount a = byId(db, r.get("idType"), r.get("idNum"));
            if (a == null) {
                return EtcServer.sussFail("未查询到该证件的账户");
            }
            return EtcServer.suss("200", "成功", sum(a));
        });
        s.route("phone/account/querySumInfoByAccountNo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            SumAccount a = db.sumAccounts.get(r.get("accountNo"));
            return a == null ? EtcServer.sussFail("账户不存在") : EtcServer.sussOk(sum(a));
        });
        s.route("phone/account/queryCardAccountList", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            JSONArray elements = new JSONArray();
            for (CardAccount c : db.cardAccounts.values()) {
                if (c.accountNo.equals(r.get("accountNo"))) {
                    elements.add(card(db, c));
                }
            }
            JSONObject data = new JSONObject();
            data.put("elements", elements);
            return EtcServer.suss("1000000", elements.isEmpty() ? "该账户下暂无卡账" : "成功", data);
        });
        s.route("phone/account/queryCardAccountInfo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            CardAccount c = db.cardAccounts.get(r.get("phyCardNum"));
            return c == null ? EtcServer.sussFail("未查询到卡账信息") : EtcServer.sussOk(card(db, c));
        });
        s.route("phone/account/applyCardAccountInfo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            CardAccount c = db.cardAccounts.get(r.get("phyCardNum"));
            if (c == null || !c.accountNo.equals(r.get("accountNo")) || !"0".equals(c.state)) {
                return EtcServer.sussFail("卡账不可用");
            }
            SumAccount a = db.sumAccounts.get(c.accountNo);
            long money = r.getInt("money", 0);
            if (money <= 0 || money > a.balance) {
                return EtcServer.sussFail("总账户额度不足");
            }
            long before = c.balance;
            a.balance -= money;
            c.balance += money;
            a.lastBalanceTime = c.lastBalanceTime = Store.now();
            JSONObject data = new JSONObject(true);
            data.put("listNo", db.newId("L"));
            data.put("accountNo", a.accountNo);
            data.put("faceCardNum", c.faceCardNum);
            data.put("money", String.valueOf(money));
            data.put("beforeBalance", String.valueOf(before));
            data.put("afterBalance", String.valueOf(c.balance));
            data.put("accountBalance", String.valueOf(a.balance));
            data.put("lastBalanceTime", c.lastBalanceTime);
            return EtcServer.suss("1000000", "分账成功", data);
        });
        s.route("phone/account/applySumAccountInfo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            PayOrder o = db.payOrders.get(r.get("payOrderId"));
            SumAccount a = db.sumAccounts.get(r.get("accountNo"));
            if (o == null || a == null || o.rechargeType != 1 || !o.accountNo.equals(a.accountNo)
                    || o.amount != r.getInt("money", -1)) {
                return EtcServer.sussFail("充值订单与账户不符");
            }
            if (!"TRADE_SUCCESS".equals(o.status)) {
                return EtcServer.sussFail("订单未支付");
            }
            if (o.credited) {
                return EtcServer.sussFail("该订单已充值");
            }
            long before = a.balance;
            a.balance += o.amount;
            a.lastBalanceTime = Store.now();
            o.credited = true;
            JSONObject data = new JSONObject(true);
            data.put("listNo", db.newId("L"));
            data.put("accountNo", a.accountNo);
            data.put("money", String.valueOf(o.amount));
            data.put("payMethod", "UNIONPAY");
            data.put("beforeBalance", String.valueOf(before));
            data.put("afterBalance", String.valueOf(a.balance));
            data.put("lastBalanceTime", a.lastBalanceTime);
            return EtcServer.suss("1000000", "总账充值成功", data);
        });
        s.route("phone/company/getToken", r -> {
            User u = null;
            for (User each : db.users.values()) {
                if (each.userId.equals(r.get("userID"))) {
                    u = each;
                }
            }
            Customer c = u == null ? null : db.customers.get(u.phone);
            if (c == null) {
                return EtcServer.sussFail("暂无客户信息");
            }
            // the customer's cars: those with a card account on an account of the customer's ID
            JSONArray cars = new JSONArray();
            for (CardAccount card : db.cardAccounts.values()) {
                SumAccount a = db.sumAccounts.get(card.accountNo);
                if (a != null && a.idNum.equals(c.idNum)) {
                    JSONObject car = new JSONObject(true);
                    car.put("vehiclePlate", card.vehiclePlate);
                    car.put("vehiclePlateColor", Integer.parseInt(card.vehiclePlateColor));
                    cars.add(car);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("customerName", c.name);
            data.put("productID", c.channelType);
            // E户通 class: 2 for a group customer's company, else 1 (personal)
            data.put("ehuType", "4".equals(u.companyType) ? "2" : "1");
            data.put("carList", cars);
            return EtcServer.sussOk(data);
        });
    }

    private static SumAccount byId(Store db, String idType, String idNum) {
        for (SumAccount a : db.sumAccounts.values()) {
            if (a.idType.equals(idType) && a.idNum.equals(idNum)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject sum(SumAccount a) {
        JSONObject o = new JSONObject(true);
        o.put("accountNo", a.accountNo);
        o.put("userType", a.userType);
        o.put("accountBalance", String.valueOf(a.balance));
        o.put("lastBalanceTime", a.lastBalanceTime);
        o.put("idType", a.idType);
        o.put("idNum", a.idNum);
        o.put("name", a.name);
        o.put("tel", a.tel);
        return o;
    }

    private static JSONObject card(Store db, CardAccount c) {
        JSONObject o = new JSONObject(true);
        o.put("phyCardNum", c.cardNo);
        o.put("accountNo", c.accountNo);
        o.put("faceCardNum", c.faceCardNum);
        o.put("vehiclePlate", c.vehiclePlate);
        o.put("vehiclePlateColor", c.vehiclePlateColor);
        o.put("state", c.state);
        o.put("cardBalance", String.valueOf(c.balance));
        o.put("accountBalance", String.valueOf(db.sumAccounts.get(c.accountNo).balance));
        o.put("lastBalanceTime", c.lastBalanceTime);
        return o;
    }
}
