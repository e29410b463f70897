/*
 * Stand-in backend (see EtcServer): ETC applications — the vehicle check, the owner (person or
 * organisation, with its agent), the vehicle, the pictures and the order of each application.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.EtcServer.Req;
import standin.server.Store.Application;
import standin.server.Store.Car;
import standin.server.Store.Customer;
import standin.server.Store.ObuIssue;
import standin.server.Store.User;

final class ApplyRoutes {
    /** what the vehicle form must carry */
    private static final List<String> VEHICLE_FIELDS = Arrays.asList("vehicleType", "vehicleSpecificInformation",
            "cardUserType", "maintenanceMass", "permittedTowWeight", "vehicleWeightLimits", "protectFilm", "totalMass",
            "useType", "vehicleAxles", "vehicleEngineNumber", "vehicleHeight", "vehicleLong", "vehicleWidth",
            "vehicleWheelBases", "vehicleWheels", "vin", "licenseVehicleType", "registerDate", "issueDate", "axisType",
            "cardBusiness");
    /** request keys that are not the owner's or the vehicle's data */
    private static final List<String> NOT_DATA = Arrays.asList("token", "activeOrderId", "orderId", "imgPath1",
            "imgPath2", "picUrl", "picUrlId", "transportPicUrl");

    private ApplyRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/card/open/cardCheck", r -> {
            // the application form sends the owner's id with the vehicle; other screens check the vehicle alone
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.sussFail("登录已失效");
            }
            boolean withOwner = !r.get("idNum").isEmpty();
            String error = checkVehicle(r);
            if (error == null && withOwner) {
                error = checkId(r.get("idType"), r.get("idNum"));
            }
            if (error != null) {
                return EtcServer.sussFail(error);
            }
            Car car = MarketRoutes.carByPlate(db, r);
            if (car != null && !car.etcCardNum.isEmpty()) {
                return EtcServer.suss("1031007", "此车辆已在本省发行有卡", null);
            }
            Application a = db.applicationByPlate(r.get("vehiclePlate"), r.get("vehiclePlateColor"));
            if (a != null && withOwner && !a.idNum.equals(r.get("idNum"))) {
                return EtcServer.sussFail("该车辆已由其他用户申办");
            }
            if (a != null && "vehicle".equals(a.state)) {
                return EtcServer.suss("1000008", "车辆信息已完善", ids(a));
            }
            if (a != null && !"checked".equals(a.state) && !"owner".equals(a.state)) {
                for (ObuIssue o : db.obuIssues.values()) {
                    if (o.application == a && !"vehicle".equals(o.state)) {
                        return EtcServer.suss("1031030", "该车在本机构发行过龙通卡和OBU", ids(a));
                    }
                }
                return EtcServer.suss("1031007", "此车辆已发行ETC卡", ids(a));
            }
            if (a == null && !withOwner) {
                return EtcServer.suss("1000000", "车辆未办理ETC", new JSONObject());
            }
            if (a == null) {
                a = new Application();
                a.activeOrderId = db.newId("AO");
                a.plate = r.get("vehiclePlate");
                a.plateColor = r.get("vehiclePlateColor");
                a.idType = r.get("idType");
                a.idNum = r.get("idNum");
                a.userId = u.userId;
                db.applications.put(a.activeOrderId, a);
            }
            if (withOwner) {
                a.department = r.get("department");
            }
            return EtcServer.suss("1000000", "车辆检测通过", ids(a));
        });
        s.route("phone/card/open/userCheck", r -> {
            Application a = application(db, r);
            if (a == null) {
                return EtcServer.sussFail("申办信息不存在,请重新检测车辆");
            }
            Customer c = db.customerById(a.idType, a.idNum);
            if (c == null) {
                return EtcServer.suss("1030035", "用户信息未登记,请完善用户信息", ids(a));
            }
            owner(db, a, c);
            if ("vehicle".equals(a.state)) {
                return EtcServer.suss("1000008", "车辆信息已完善", ids(a));
            }
            if (organisation(a.idType) && db.agents.get(agentKey(a)) == null) {
                return EtcServer.suss("1031035", "该单位部门暂无经办人信息", ids(a));
            }
            return EtcServer.suss("1000000", "用户信息已登记,请完善车辆信息", ids(a));
        });
        s.route("phone/card/open/userInfoPost", r -> ownerPost(db, r, false));
        s.route("phone/card/open/companyInfoPost", r -> ownerPost(db, r, true));
        s.route("phone/card/open/agentInfoCheck", r -> {
            Application a = application(db, r);
            if (a == null || !r.get("orderId").equals(a.orderId)) {
                return EtcServer.sussFail("订单信息不存在");
            }
            if (db.agents.get(agentKey(a)) == null) {
                return EtcServer.suss("1031035", "该单位部门暂无经办人信息", ids(a));
            }
            return EtcServer.suss("1000000", "经办人信息已登记", ids(a));
        });
        s.route("phone/card/open/agentInfoPost", r -> {
            Application a = application(db, r);
            if (a == null || !r.get("orderId").equals(a.orderId) || !organisation(a.idType)) {
                return EtcServer.sussFail("订单信息不存在");
            }
            String error = checkId(r.get("agentIdType"), r.get("agentIdNum"));
            if (error != null || r.get("agentName").isEmpty()) {
                return EtcServer.sussFail(error != null ? error : "请填写经办人姓名");
            }
            if (!r.get("agentTel").matches("1[3-9]\\d{9}")) {
                return EtcServer.sussFail("经办人手机号码格式错误");
            }
            Map<String, String> agent = new LinkedHashMap<>();
            for (String key : new String[]{"agentIdType", "agentIdNum", "agentName", "agentTel"}) {
                agent.put(key, r.get(key));
            }
            db.agents.put(agentKey(a), agent);
            return EtcServer.suss("1000000", "经办人信息保存成功", ids(a));
        });
        s.route("phone/card/open/carInfoPost", r -> {
            Application a = application(db, r);
            if (a == null || a.orderId == null || !a.orderId.equals(r.get("orderId"))) {
                return EtcServer.sussFail("订单信息不存在");
            }
            for (String key : VEHICLE_FIELDS) {
                if (r.get(key).isEmpty()) {
                    return EtcServer.sussFail("车辆信息不完整:" + key);
                }
            }
            if (r.get("vin").length() > 17 || r.get("vehicleEngineNumber").length() > 16) {
                return EtcServer.sussFail("车辆识别代号或发动机号过长");
            }
            byte[] license = r.files.get("picData");
            if (license == null && !db.uploads.containsKey(r.get("picUrl"))) {
                return EtcServer.sussFail("请上传行驶证照片");
            }
            String transport = r.get("transportPicUrl");
            if (!"0".equals(r.get("cardUserType")) && !db.uploads.containsKey(transport)) {
                return EtcServer.sussFail("请上传道路运输证");
            }
            a.vehicle.clear();
            a.vehicle.putAll(data(r));
            a.pictures.put("license", license != null ? savePicture(db, r, license) : r.get("picUrl"));
            if (!transport.isEmpty()) {
                a.pictures.put("transport", transport);
            }
            a.state = "vehicle";
            MarketRoutes.progress(db, a.plate, a.plateColor, 0x02);
            return EtcServer.suss("1000000", "车辆信息提交成功", ids(a));
        });
        s.route("phone/customer/getCarInfo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            Application a = db.applicationByPlate(r.get("vehiclePlate"), r.get("vehiclePlateColor"));
            if (a == null || a.vehicle.isEmpty()) {
                return EtcServer.sussFail("暂无车辆信息");
            }
            JSONObject car = new JSONObject(true);
            car.putAll(a.vehicle);
            car.put("vehicleWeightLimit", a.vehicle.get("vehicleWeightLimits"));
            car.put("picUrl", a.pictures.get("license"));
            car.put("picUrlId", a.pictures.get("license"));
            car.put("transportPicUrl", a.pictures.containsKey("transport") ? a.pictures.get("transport") : "");
            JSONObject data = new JSONObject();
            data.put("carInfo", car);
            return EtcServer.sussOk(data);
        });
    }

    /** userInfoPost / companyInfoPost: the owner of the application, with the id pictures. */
    private static Object ownerPost(Store db, Req r, boolean company) {
        Application a = application(db, r);
        if (a == null) {
            return EtcServer.sussFail("申办信息不存在,请重新检测车辆");
        }
        if (!a.idType.equals(r.get("idType")) || !a.idNum.equals(r.get("idNum"))) {
            return EtcServer.sussFail("证件信息与车辆检测不符");
        }
        if (r.get("name").isEmpty() || r.get("address").isEmpty()) {
            return EtcServer.sussFail("请填写名称和地址");
        }
        if (!r.get("tel").matches("1[3-9]\\d{9}")) {
            return EtcServer.sussFail("手机号码格式错误");
        }
        Customer byTel = db.customers.get(r.get("tel"));
        if (byTel != null && !a.idNum.equals(byTel.idNum)) {
            return EtcServer.sussFail("该手机号已登记为其他用户");
        }
        String[] photos = company ? new String[]{"proxy"} : new String[]{"idFront", "idBack"};
        for (String photo : photos) {
            if (r.files.get(photo) == null) {
                return EtcServer.sussFail("请上传证件照片");
            }
        }
        if (company) {
            for (String key : new String[]{"invoiceUnit", "fixTel", "companyType", "taxpayerCode"}) {
                if (r.get(key).isEmpty()) {
                    return EtcServer.sussFail("单位信息不完整:" + key);
                }
            }
        }
        Customer c = db.customerById(a.idType, a.idNum);
        if (c == null) {
            c = db.addCustomer(r.get("tel"), r.get("name"), a.idType, a.idNum, r.get("address"), "0");
        } else {
            db.customers.values().remove(c);
            c.name = r.get("name");
            c.tel = r.get("tel");
            c.addr = r.get("address");
            db.customers.put(c.tel, c);
        }
        a.ownerInfo.clear();
        a.ownerInfo.putAll(data(r));
        for (String photo : photos) {
            a.pictures.put(photo, savePicture(db, r, r.files.get(photo)));
        }
        owner(db, a, c);
        JSONObject o = EtcServer.suss("1000000", company ? "单位信息上传成功" : "用户信息上传成功", ids(a));
        o.put("message", o.getString("msg"));
        return o;
    }

    /** The application the request names by activeOrderId, if it is for the plate sent (when sent). */
    private static Application application(Store db, Req r) {
        Application a = db.applications.get(r.get("activeOrderId"));
        if (a == null || (!r.get("vehiclePlate").isEmpty() && !a.plate.equals(r.get("vehiclePlate")))) {
            return null;
        }
        return a;
    }

    /** The owner is known: the application gets its order. */
    private static void owner(Store db, Application a, Customer c) {
        a.owner = c;
        MarketRoutes.progress(db, a.plate, a.plateColor, 0x01);
        if (a.orderId == null) {
            a.orderId = db.newId("EO");
        }
        if ("checked".equals(a.state)) {
            a.state = "owner";
        }
    }

    private static JSONObject ids(Application a) {
        JSONObject data = new JSONObject(true);
        data.put("activeOrderId", a.activeOrderId);
        data.put("orderId", a.orderId);
        return data;
    }

    private static Map<String, String> data(Req r) {
        Map<String, String> data = new LinkedHashMap<>(r.params);
        data.keySet().removeAll(NOT_DATA);
        return data;
    }

    private static String savePicture(Store db, Req r, byte[] bytes) {
        return db.addUpload(db.byToken(r.get("token")), bytes).path;
    }

    private static boolean organisation(String idType) {
        return "5".equals(idType) || "6".equals(idType) || "7".equals(idType);
    }

    private static String agentKey(Application a) {
        return a.idType + "/" + a.idNum + "/" + a.department;
    }

    private static String checkVehicle(Req r) {
        if (!r.get("vehiclePlate").matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,5}[A-Z0-9\\u4e00-\\u9fa5]")) {
            return "车牌号码格式错误";
        }
        if (!r.get("vehiclePlateColor").matches("[0-6]")) {
            return "车牌颜色错误";
        }
        return null;
    }

    private static String checkId(String idType, String idNum) {
        if (!idType.matches("[0-7]") || idNum.isEmpty()) {
            return "证件信息错误";
        }
        if ("0".equals(idType) && !idNum.matches("\\d{17}[\\dX]")) {
            return "身份证号码格式错误";
        }
        return null;
    }
}
