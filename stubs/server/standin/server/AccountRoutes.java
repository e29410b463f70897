/*
 * Stand-in backend (see EtcServer): SMS codes, register, log in, password recovery, who am I.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import standin.server.EtcServer.Req;
import standin.server.Store.Customer;
import standin.server.Store.User;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/getSmsCode", r -> {
            String phone = r.get("phoneNumber");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return EtcServer.codeFail("手机号码格式错误");
            }
            JSONObject data = new JSONObject();
            data.put("msmCode", db.newSmsCode(phone));
            return EtcServer.codeOk(data);
        });
        s.route("phone/mRegister", r -> {
            String phone = r.get("phoneNumber");
            if (db.users.containsKey(phone)) {
                return EtcServer.codeFail("该手机号已注册");
            }
            String error = checkCode(db, r);
            if (error != null) {
                return EtcServer.codeFail(error);
            }
            if (r.get("password").length() < 6 || r.get("userName").isEmpty()) {
                return EtcServer.codeFail("注册信息不完整");
            }
            db.addUser(phone, r.get("userName"), r.get("password"), "-1", "5");
            db.smsCodes.remove(phone);
            return EtcServer.code(200, "注册成功", null);
        });
        s.route("phone/mLogin", r -> {
            User u = db.users.get(r.get("phoneNumber"));
            if (u == null || !u.password.equals(r.get("password"))) {
                return EtcServer.codeFail("用户名或密码错误");
            }
            JSONObject data = new JSONObject(true);
            data.put("userName", u.name);
            data.put("token", db.login(u));
            data.put("companyId", u.companyId);
            data.put("companyType", u.companyType);
            data.put("userRole", u.role);
            return EtcServer.codeOk(data);
        });
        s.route("phone/mRetrievePassword", r -> {
            String phone = r.get("phoneNumber");
            User u = db.users.get(phone);
            if (u == null) {
                return EtcServer.codeFail("该手机号未注册");
            }
            String error = checkCode(db, r);
            if (error != null) {
                return EtcServer.codeFail(error);
            }
            if (!r.get("password").equals(r.get("confirmPassword")) || r.get("password").length() < 6) {
                return EtcServer.codeFail("两次密码不一致");
            }
            u.password = r.get("password");
            db.smsCodes.remove(phone);
            return EtcServer.code(200, "密码修改成功", null);
        });
        s.route("phone/customer/queryCustomerInfo", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.sussFail("登录已失效");
            }
            Customer c = db.customers.get(u.phone);
            if (c == null) {
                return EtcServer.sussFail("暂无客户信息");
            }
            JSONObject data = new JSONObject(true);
            data.put("customerId", c.customerId);
            data.put("name", c.name);
            data.put("tel", c.tel);
            data.put("channelId", c.channelId);
            data.put("idType", c.idType);
            data.put("idNum", c.idNum);
            data.put("addr", c.addr);
            data.put("channelType", c.channelType);
            return EtcServer.sussOk(data);
        });
        s.route("phone/customer/getUserInfo", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.sussFail("登录已失效");
            }
            JSONObject data = new JSONObject(true);
            data.put("userId", u.userId);
            data.put("userName", u.name);
            data.put("phone", u.phone);
            return EtcServer.sussOk(data);
        });
    }

    /** null when the SMS code sent for the phone matches msmCode. */
    private static String checkCode(Store db, Req r) {
        String sent = db.smsCodes.get(r.get("phoneNumber"));
        if (sent == null || !sent.equals(r.get("msmCode"))) {
            return "验证码错误";
        }
        return null;
    }
}
