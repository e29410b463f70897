/*
 * Stand-in backend (see EtcServer): the company tree, the cars of a company, a car's detail and
 * the delivery of its devices.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.EtcServer.Req;
import standin.server.Store.Company;
import standin.server.Store.CompanyCar;
import standin.server.Store.User;

final class CompanyRoutes {
    private CompanyRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/company/queryCpyList", r -> {
            String error = checkCompany(db, r);
            if (error != null) {
                return EtcServer.sussFail(error);
            }
            JSONArray list = new JSONArray();
            for (Company c : db.companies.values()) {
                if (c.parentId.equals(r.get("companyId"))) {
                    list.add(company(c));
                }
            }
            return EtcServer.sussOk(list);
        });
        s.route("phone/company/queryVehicleList", r -> {
            String error = checkCompany(db, r);
            if (error != null) {
                return EtcServer.sussFail(error);
            }
            JSONArray list = new JSONArray();
            for (CompanyCar c : db.companyCars.values()) {
                if (c.companyId.equals(r.get("companyId"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("carId", c.carId);
                    o.put("plate", c.plate);
                    o.put("plateColor", c.plateColor);
                    o.put("carTypeDesc", c.carTypeDesc);
                    list.add(o);
                }
            }
            return EtcServer.sussOk(list);
        });
        s.route("phone/company/addCar", r -> {
            String error = checkCompany(db, r);
            if (error != null) {
                return EtcServer.codeFail(error);
            }
            String plate = r.get("vehiclePlate");
            int color = r.getInt("vehiclePlateColor", -1);
            if (plate.length() < 7 || plate.length() > 8 || color < 0 || color > 6) {
                return EtcServer.codeFail("车牌信息有误");
            }
            for (CompanyCar c : db.companyCars.values()) {
                if (c.plate.equals(plate) && c.plateColor == color) {
                    return EtcServer.codeFail("该车辆已添加");
                }
            }
            CompanyCar car = new CompanyCar();
            car.carId = db.newId("CAR");
            car.companyId = r.get("companyId");
            car.plate = plate;
            car.plateColor = color;
            db.companyCars.put(car.carId, car);
            return EtcServer.code(200, "添加成功", car.carId);
        });
        s.route("phone/market/queryCarDetail", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            CompanyCar c = db.companyCars.get(r.get("carID"));
            if (c == null) {
                return EtcServer.sussFail("车辆不存在");
            }
            JSONObject o = new JSONObject(true);
            o.put("carID", c.carId);
            o.put("vehiclePlate", c.plate);
            o.put("vehiclePlateColor", c.plateColor);
            o.put("marketOrderID", c.marketOrderID);
            o.put("appProgress", c.appProgress);
            return EtcServer.sussOk(o);
        });
        s.route("phone/market/queryDeliveryDetail", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            for (CompanyCar c : db.companyCars.values()) {
                if (!c.marketOrderID.isEmpty() && c.marketOrderID.equals(r.get("marketOrderID"))) {
                    if (c.deliverySerial.isEmpty()) {
                        return EtcServer.sussFail("暂未发货");
                    }
                    JSONObject o = new JSONObject(true);
                    o.put("deliveryName", c.deliveryName);
                    o.put("deliverySerial", c.deliverySerial);
                    o.put("deliveryInfo", c.deliveryInfo);
                    return EtcServer.sussOk(o);
                }
            }
            return EtcServer.sussFail("订单不存在");
        });
    }

    /** null when the token's user may see the company sent, else why not. */
    private static String checkCompany(Store db, Req r) {
        User u = db.byToken(r.get("token"));
        if (u == null) {
            return "登录已失效";
        }
        return mayUse(db, u, r.get("companyId")) ? null : "无权查看该公司";
    }

    /** Whether the company is the user's own or one below it. */
    static boolean mayUse(Store db, User u, String companyId) {
        Company c = db.companies.get(companyId);
        while (c != null && !c.companyId.equals(u.companyId)) {
            c = db.companies.get(c.parentId);
        }
        return c != null;
    }

    private static JSONObject company(Company c) {
        JSONObject o = new JSONObject(true);
        o.put("companyId", c.companyId);
        o.put("companyName", c.companyName);
        o.put("companyType", c.companyType);
        o.put("productType", c.productType);
        o.put("contactsPerson", c.contactsPerson);
        o.put("contactsPhone", c.contactsPhone);
        o.put("createTime", c.createTime);
        o.put("companyAddress", c.companyAddress);
        o.put("depositAmount", c.depositAmount);
        o.put("seriousWarning", c.seriousWarning);
        return o;
    }
}
