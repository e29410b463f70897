/*
 * Stand-in backend (see EtcServer): payment settings of the logged-in user: the UnionPay
 * no-password payment contract (its state and applying with the signing's auth code; a customer's
 * signing goes on with it) and the bank accounts bound for transfers.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store.BankAccount;
import standin.server.Store.Customer;
import standin.server.Store.Signing;
import standin.server.Store.User;

final class PayRoutes {
    private PayRoutes() {
    }

    /** The gateway's answer: resp "00" is success. */
    private static JSONObject gateway(String resp, String msg, Object params) {
        JSONObject o = new JSONObject(true);
        o.put("resp", resp);
        o.put("msg", msg);
        if (params != null) {
            o.put("params", params);
        }
        return o;
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("gateway/unionpay/queryContractInfo", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return gateway("01", "登录已失效", null);
            }
            JSONObject params = new JSONObject(true);
            params.put("contractStatus", db.contracts.containsKey(u.phone) ? "1" : "0");
            return gateway("00", "成功", params);
        });
        s.route("gateway/unionpay/contractApply", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return gateway("01", "登录已失效", null);
            }
            // a customer signing with the bank (CustomerRoutes) signs this after the electronic agreement
            Customer c = db.customers.get(u.phone);
            Signing sign = c == null ? null : db.signings.get(c.customerId);
            if (sign != null && "0".equals(sign.orderStatus)) {
                return gateway("01", "请先签署电子协议", null);
            }
            if (r.get("code").isEmpty()) {
                return gateway("02", "授权码为空", null);
            }
            db.contracts.put(u.phone, r.get("code"));
            if (sign != null && "1".equals(sign.orderStatus)) {
                sign.orderStatus = "2";
            }
            return gateway("00", "签约成功", null);
        });
        s.route("phone/customer/getBindBankList", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.sussFail("登录已失效");
            }
            return EtcServer.sussOk(JSON.toJSON(accounts(db, u)));
        });
        s.route("phone/customer/bindBank", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.sussFail("登录已失效");
            }
            String holder = r.get("cardHolder").trim();
            String bank = r.get("bankName").trim();
            String number = r.get("bankCardNumber").replace(" ", "");
            if (holder.isEmpty() || bank.isEmpty() || !number.matches("\\d{12,19}")) {
                return EtcServer.sussFail("持卡人、银行名称或卡号有误");
            }
            BankAccount account = null;
            for (BankAccount a : accounts(db, u)) {
                if (a.id.equals(r.get("bindBankId"))) {
                    account = a;
                } else if (a.bankAccountNumber.equals(number)) {
                    return EtcServer.sussFail("该银行账号已绑定");
                }
            }
            if (account == null) {
                if (!r.get("bindBankId").isEmpty()) {
                    return EtcServer.sussFail("没有这个银行账号");
                }
                account = new BankAccount();
                account.id = db.newId("B");
                accounts(db, u).add(account);
            }
            account.cardHolder = holder;
            account.bankName = bank;
            account.bankAccountNumber = number;
            return EtcServer.sussOk(JSON.toJSON(accounts(db, u)));
        });
    }

    private static List<BankAccount> accounts(Store db, User u) {
        return db.bankAccounts.computeIfAbsent(u.phone, k -> new ArrayList<>());
    }
}
