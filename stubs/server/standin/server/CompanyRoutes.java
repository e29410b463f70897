/*
 * Stand-in backend (see EtcServer): the company tree and the cars of a company (a car's detail and
 * the delivery of its devices are MarketRoutes').
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.EtcServer.Req;
import standin.server.Store.Company;
import standin.server.Store.Car;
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
            for (Car c : db.cars.values()) {
                if (c.companyId.equals(r.get("companyId"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("carId", c.carId);
                    o.put("plate", c.vehiclePlate);
                    o.put("plateColor", Integer.parseInt(c.vehiclePlateColor));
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
            for (Car c : db.cars.values()) {
                if (c.vehiclePlate.equals(plate) && c.vehiclePlateColor.equals(String.valueOf(color))) {
                    return EtcServer.codeFail("该车辆已添加");
                }
            }
            Car car = db.addCompanyCar(r.get("companyId"), plate, String.valueOf(color));
            return EtcServer.code(200, "添加成功", car.carId);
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
