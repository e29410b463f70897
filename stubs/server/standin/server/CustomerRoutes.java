/*
 * Stand-in backend (see EtcServer): customers and their signing (contract, payment, bank card; the
 * UnionPay no-password contract is PayRoutes'), the banks a card can be of (a configured list), and
 * the customers' cars.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.EtcServer.Req;
import standin.server.Store.Car;
import standin.server.Store.Customer;
import standin.server.Store.Signing;

final class CustomerRoutes {
    private CustomerRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        if (db.banks.isEmpty()) {
            db.banks.put("B01", "中国工商银行");
            db.banks.put("B02", "中国建设银行");
            db.banks.put("B03", "中国农业银行");
        }
        s.route("phone/customer/checkCustomer", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            for (Customer c : db.customers.values()) {
                if (c.idType.equals(r.get("idType")) && c.idNum.equalsIgnoreCase(r.get("idNum"))) {
                    return EtcServer.sussOk(customerBean(c));
                }
            }
            return EtcServer.suss("1030035", "客户不存在", null);
        });
        s.route("phone/customer/insertCustomerInfo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            String tel = r.get("tel");
            if (r.get("idType").isEmpty() || r.get("idNum").isEmpty() || r.get("name").isEmpty()
                    || !tel.matches("1[3-9]\\d{9}") || r.get("address").isEmpty()) {
                return EtcServer.sussFail("客户信息不完整");
            }
            if (r.get("salesManID").isEmpty()) {
                return EtcServer.sussFail("业务员信息错误");
            }
            for (Customer c : db.customers.values()) {
                if (c.idType.equals(r.get("idType")) && c.idNum.equalsIgnoreCase(r.get("idNum"))) {
                    return EtcServer.sussFail("该证件已开户");
                }
            }
            if (db.customers.containsKey(tel)) {
                return EtcServer.sussFail("该手机号已开户");
            }
            Customer c = db.addCustomer(tel, r.get("name"), r.get("idType"), r.get("idNum"), r.get("address"), "0");
            Signing sign = db.signings.get(c.customerId);
            sign.productId = r.get("productID");
            sign.salesManId = r.get("salesManID");
            return EtcServer.suss("1000000", "开户成功", customerBean(c));
        });
        s.route("phone/customer/checkProgress", r -> {
            Signing sign = signing(db, r);
            if (sign == null) {
                return EtcServer.sussFail("客户不存在");
            }
            return EtcServer.sussOk(state(sign));
        });
        s.route("phone/customer/getSignContract", r -> {
            Signing sign = signing(db, r);
            if (sign == null) {
                return EtcServer.sussFail("客户不存在");
            }
            if (!db.uploads.containsKey(r.get("filePath"))) {
                return EtcServer.sussFail("签名图片不存在");
            }
            if (!"0".equals(sign.orderStatus)) {
                return EtcServer.sussFail("协议已签署");
            }
            sign.contractPath = r.get("filePath");
            sign.businessOrderId = db.newId("B");
            sign.orderStatus = "1";
            return EtcServer.suss("1000000", "协议签署成功", state(sign));
        });
        s.route("phone/customer/paymentSuccessNotice", r -> {
            Signing sign = signing(db, r);
            if (sign == null || !r.get("businessOrderId").equals(sign.businessOrderId)) {
                return EtcServer.sussFail("业务订单不存在");
            }
            if (!"1".equals(sign.orderStatus)) {
                return EtcServer.sussFail("当前无待支付订单");
            }
            try {
                if (Double.parseDouble(r.get("amount")) <= 0) {
                    return EtcServer.sussFail("支付金额错误");
                }
            } catch (NumberFormatException e) {
                return EtcServer.sussFail("支付金额错误");
            }
            sign.paidAmount = r.get("amount");
            sign.paymentMethod = r.get("paymentMethod");
            sign.orderStatus = "2";
            return EtcServer.suss("1000000", "支付信息已提交", state(sign));
        });
        s.route("phone/customer/getBankList", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<String, String> e : db.banks.entrySet()) {
                JSONObject b = new JSONObject(true);
                b.put("id", e.getKey());
                b.put("bankName", e.getValue());
                list.add(b);
            }
            return EtcServer.sussOk(list);
        });
        s.route("phone/customer/bindBankAccount", r -> {
            Signing sign = signing(db, r);
            if (sign == null || !r.get("businessOrderId").equals(sign.businessOrderId)) {
                return EtcServer.sussFail("业务订单不存在");
            }
            if (!"2".equals(sign.orderStatus)) {
                return EtcServer.sussFail("请先完成支付");
            }
            if (!r.get("bankName").equals(db.banks.get(r.get("bankId")))) {
                return EtcServer.sussFail("开户行错误");
            }
            if (!r.get("bankCardNum").trim().matches("\\d{12,19}")) {
                return EtcServer.sussFail("银行卡号错误");
            }
            if (!db.uploads.containsKey(r.get("bankPic"))) {
                return EtcServer.sussFail("银行卡照片不存在");
            }
            sign.bankId = r.get("bankId");
            sign.bankCardNum = r.get("bankCardNum").trim();
            sign.bankPic = r.get("bankPic");
            sign.orderStatus = "3";
            return EtcServer.suss("1000000", "绑卡成功", state(sign));
        });
        s.route("phone/customer/queryCustomerCar", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            if (db.customerById(r.get("customerId")) == null) {
                return EtcServer.sussFail("客户不存在");
            }
            JSONArray list = new JSONArray();
            for (Car car : db.cars.values()) {
                if (car.customerId.equals(r.get("customerId"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("carID", car.carId);
                    o.put("vehiclePlate", car.vehiclePlate);
                    o.put("vehiclePlateColor", car.vehiclePlateColor);
                    o.put("etcCardNum", car.etcCardNum);
                    list.add(o);
                }
            }
            return EtcServer.sussOk(list);
        });
        s.route("phone/customer/addCoustomerCar", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            Customer c = db.customerById(r.get("customerId"));
            if (c == null || !c.channelId.equals(r.get("channelId"))) {
                return EtcServer.sussFail("客户不存在");
            }
            String plate = r.get("vehiclePlate");
            if (plate.length() < 7 || plate.length() > 8 || !r.get("vehiclePlateColor").matches("[0-6]")) {
                return EtcServer.sussFail("车牌信息错误");
            }
            for (Car car : db.cars.values()) {
                if (car.vehiclePlate.equals(plate) && car.vehiclePlateColor.equals(r.get("vehiclePlateColor"))) {
                    if (!c.customerId.equals(car.customerId)) {
                        return EtcServer.sussFail("该车辆已添加");
                    }
                    // the customer's own car (added when signing) is the one record
                    JSONObject data = new JSONObject(true);
                    data.put("carId", car.carId);
                    return EtcServer.suss("1000000", "车辆已添加", data);
                }
            }
            Car car = db.addCar(c, plate, r.get("vehiclePlateColor"));
            JSONObject data = new JSONObject(true);
            data.put("carId", car.carId);
            return EtcServer.suss("1000000", "添加成功", data);
        });
    }

    private static JSONObject customerBean(Customer c) {
        JSONObject o = new JSONObject(true);
        o.put("customerId", c.customerId);
        o.put("name", c.name);
        o.put("tel", c.tel);
        o.put("channelId", c.channelId);
        return o;
    }

    private static JSONObject state(Signing sign) {
        JSONObject o = new JSONObject(true);
        o.put("orderStatus", sign.orderStatus);
        o.put("businessOrderId", sign.businessOrderId);
        o.put("customerId", sign.customerId);
        return o;
    }

    /** The signing of the request's customerId, when the token is valid. */
    private static Signing signing(Store db, Req r) {
        if (db.byToken(r.get("token")) == null) {
            return null;
        }
        return db.signings.get(r.get("customerId"));
    }
}
