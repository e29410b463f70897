/*
 * Stand-in backend (see EtcServer): the staff's 黔通卡 card opening (phone/open/*, staff token of
 * mlogin): plate check, card holder, vehicle, the agents' companies and channels, then the write
 * commands for the card files 0015 (issuer and vehicle), 0016 (holder) and 000E (affiliate: the
 * company the card is issued under) computed from what was stored, the confirmation and, for a
 * debit card, its amount load. MACs are not computed (the simulated card does not check them).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.server.EtcServer.Req;
import standin.server.Store.OpenChannel;
import standin.server.Store.OpenGroup;
import standin.server.Store.OpenOrder;
import standin.server.Store.OpenUser;
import standin.server.Store.Staff;

final class OpenCardRoutes {
    /** what a debit card's purse is loaded with when opened (fen) */
    static final long DEBIT_LOAD = 2100000000L;

    private OpenCardRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        // data = {vehiclePlate, vehiclePlateColor, vehicleCostType}: the stage of the plate's opening
        s.route("phone/open/cardCheck", r -> {
            Staff st = db.staffByToken(r.get("token"));
            JSONObject d = data(r);
            String plate = d.getString("vehiclePlate");
            if (st == null) {
                return expired();
            }
            if (plate == null || plate.length() < 7 || d.getIntValue("vehiclePlateColor") > 3) {
                return EtcServer.sussFail("车牌号码有误");
            }
            OpenOrder o = null;
            for (OpenOrder each : db.openOrders.values()) {
                if (each.plate.equals(plate) && each.plateColor == d.getIntValue("vehiclePlateColor")) {
                    o = each;
                }
            }
            if (o != null && "done".equals(o.state)) {
                return EtcServer.suss("1030034", "该车牌已开户", null);
            }
            if (o == null || "checked".equals(o.state) || "user".equals(o.state)) {
                if (o == null) {
                    o = new OpenOrder();
                    o.activeOrderId = db.newId("A");
                    o.staff = st.username;
                    o.plate = plate;
                    o.plateColor = d.getIntValue("vehiclePlateColor");
                    db.openOrders.put(o.activeOrderId, o);
                }
                o.costType = d.getIntValue("vehicleCostType");
                JSONObject data = new JSONObject();
                data.put("activeOrderId", o.activeOrderId);
                return EtcServer.sussOk(data);
            }
            String code = "vehicle".equals(o.state) ? "1000007" : "written".equals(o.state) ? "1000008"
                    : "confirmed".equals(o.state) ? "1000010" : "1000011";
            return EtcServer.suss(code, "该车牌有未完成的开户", order(db, o));
        });
        // data = {activeOrderId, idType, idNum}: a known holder goes on with the order
        s.route("phone/open/userCheck", r -> {
            OpenOrder o = order(db, r, "checked", "user");
            if (o == null) {
                return orderError(db, r);
            }
            JSONObject d = data(r);
            OpenUser u = user(db, d.getIntValue("idType"), d.getString("idNum"));
            if (u == null) {
                return EtcServer.suss("1030035", "用户不存在，请填写用户资料", null);
            }
            holder(db, o, u);
            JSONObject data = new JSONObject(true);
            data.put("rc", 0);
            data.put("orderId", o.orderId);
            data.put("userId", u.userId);
            return EtcServer.sussOk(data);
        });
        s.route("phone/open/userInfoPost", r -> userPost(db, r, false));
        s.route("phone/open/companyInfoPost", r -> userPost(db, r, true));
        s.route("phone/open/childCompany", r -> {
            Staff st = db.staffByToken(r.get("token"));
            if (st == null) {
                return expired();
            }
            JSONArray list = new JSONArray();
            for (OpenGroup g : db.openGroups.values()) {
                if (g.staff.equals(st.username)) {
                    JSONObject c = new JSONObject(true);
                    c.put("groupId", g.groupId);
                    c.put("groupName", g.groupName);
                    list.add(c);
                }
            }
            JSONObject data = new JSONObject();
            data.put("groupList", list);
            return EtcServer.sussOk(data);
        });
        s.route("phone/open/channelList", r -> {
            OpenGroup g = group(db, r);
            if (g == null) {
                return db.staffByToken(r.get("token")) == null ? expired() : EtcServer.sussFail("公司不存在");
            }
            JSONArray list = new JSONArray();
            for (OpenChannel c : g.channels) {
                JSONObject o = new JSONObject(true);
                o.put("channelId", c.channelId);
                o.put("channelName", c.channelName);
                list.add(o);
            }
            JSONObject data = new JSONObject();
            data.put("channelList", list);
            return EtcServer.sussOk(data);
        });
        // data = {groupId, documentType, accountName, accountNumber}
        s.route("phone/open/channel", r -> {
            OpenGroup g = group(db, r);
            JSONObject d = data(r);
            if (g == null) {
                return db.staffByToken(r.get("token")) == null ? expired() : EtcServer.sussFail("公司不存在");
            }
            String name = d.getString("accountName");
            String number = d.getString("accountNumber");
            int type = d.getIntValue("documentType");
            if (name == null || name.isEmpty() || number == null || number.isEmpty() || type < 1 || type > 2) {
                return EtcServer.sussFail("开户人信息不全");
            }
            for (OpenChannel c : g.channels) {
                if (c.accountNumber.equals(number)) {
                    return EtcServer.sussFail("该开户人的渠道已存在");
                }
            }
            OpenChannel c = new OpenChannel();
            c.channelId = db.newId("CH");
            c.channelName = name;
            c.documentType = type;
            c.accountNumber = number;
            g.channels.add(c);
            return EtcServer.sussOk(null);
        });
        s.route("phone/open/carInfoPost", r -> {
            OpenOrder o = order(db, r, "user");
            if (o == null) {
                return orderError(db, r);
            }
            Staff st = db.staffByToken(r.get("token"));
            JSONObject d = data(r);
            if (!o.orderId.equals(d.getString("orderId")) || !o.userId.equals(d.getString("userId"))) {
                return EtcServer.sussFail("工单信息有误");
            }
            if (!o.plate.equals(d.getString("vehiclePlate")) || o.plateColor != d.getIntValue("vehiclePlateColor")) {
                return EtcServer.sussFail("车牌与检测的车牌不一致");
            }
            int cardType = d.getIntValue("chargeCardType");
            if (cardType != 0x16 && cardType != 0x17 || !r.files.containsKey("front") || !r.files.containsKey("back")) {
                return EtcServer.sussFail("车辆资料不全");
            }
            if (st.userType == 1) {
                OpenGroup g = db.openGroups.get(d.getString("groupId"));
                OpenChannel c = g == null || !g.staff.equals(st.username) ? null : channel(g, d.getString("channelId"));
                if (c == null || !r.files.containsKey("headstock")) {
                    return EtcServer.sussFail("请选择公司和渠道并上传车头照片");
                }
                o.groupId = g.groupId;
                o.channelId = c.channelId;
                o.applicationListId = db.newId("L");
            }
            o.chargeCardType = cardType;
            o.serviceCycle = d.getIntValue("serviceCycle");
            o.costType = d.getIntValue("vehicleCostType");
            for (String key : new String[]{"vehiclePlate", "vehiclePlateColor", "isCommonPlate", "vehicleType", "nuclearLoad", "model"}) {
                o.car.put(key, d.get(key));
            }
            o.car.put("carRemark", d.getString("carRemark"));
            o.car.put("createTime", Store.now());
            o.car.put("driveLicFrontPath", picture(db, r.files.get("front")));
            o.car.put("driveLicBackPath", picture(db, r.files.get("back")));
            o.car.put("driveLicFrontId", o.car.get("driveLicFrontPath"));
            o.car.put("driveLicBackId", o.car.get("driveLicBackPath"));
            if (r.files.containsKey("headstock")) {
                o.car.put("headPath", picture(db, r.files.get("headstock")));
            }
            o.state = "vehicle";
            return EtcServer.sussOk(order(db, o));
        });
        // data = {cardNo}: a card the staff reads must not be opened yet
        s.route("phone/open/judgeReadCard", r -> {
            if (db.staffByToken(r.get("token")) == null) {
                return expired();
            }
            String cardNo = data(r).getString("cardNo");
            for (OpenOrder o : db.openOrders.values()) {
                if (o.cardNo.equals(cardNo) && "done".equals(o.state)) {
                    return EtcServer.sussFail("该卡已开户");
                }
            }
            return cardNo == null || cardNo.length() != 20 ? EtcServer.sussFail("卡号有误") : EtcServer.sussOk(null);
        });
        s.route("phone/open/cardRequest", r -> write(db, r, "0015"));
        s.route("phone/open/userRequest", r -> write(db, r, "0016"));
        s.route("phone/open/affiliateRequest", r -> write(db, r, "000E"));
        s.route("phone/open/confirm", r -> {
            OpenOrder o = order(db, r, "written");
            if (o == null) {
                return orderError(db, r);
            }
            if (!o.written.contains("0015") || !o.written.contains("0016") || !o.written.contains("000E")) {
                return EtcServer.sussFail("卡片未写完");
            }
            o.state = o.chargeCardType == 0x17 ? "confirmed" : "done";
            return EtcServer.sussOk(new JSONObject());
        });
        // the debit card's purse is loaded with DEBIT_LOAD (the app initialises the load with it)
        s.route("phone/open/chargeRequest", r -> {
            OpenOrder o = order(db, r, "confirmed", "charged");
            if (o == null) {
                return orderError(db, r);
            }
            JSONObject d = data(r);
            long before = d.getLongValue("beforeBalance");
            if (!o.cardNo.equals(d.getString("cardNo"))) {
                return EtcServer.sussFail("卡片与开户订单不一致");
            }
            o.state = "charged";
            if (before >= DEBIT_LOAD) {
                o.beforeBalance = before - DEBIT_LOAD;
                return EtcServer.suss("1030052", "金额已写入", null);
            }
            o.beforeBalance = before;
            JSONObject data = new JSONObject();
            data.put("writeCmd", creditForLoad());
            return EtcServer.sussOk(data);
        });
        s.route("phone/open/chargeConfirm", r -> {
            OpenOrder o = order(db, r, "charged");
            if (o == null) {
                return orderError(db, r);
            }
            JSONObject d = data(r);
            if (!o.cardNo.equals(d.getString("cardNo")) || d.getLongValue("balance") != o.beforeBalance + DEBIT_LOAD) {
                return EtcServer.sussFail("记账卡金额未写入");
            }
            o.state = "done";
            return EtcServer.sussOk(new JSONObject());
        });
    }

    /** The write command for a file of the card, from the order and what the app read from the card. */
    private static Object write(Store db, Req r, String file) {
        OpenOrder o = order(db, r, "vehicle", "written");
        if (o == null) {
            return orderError(db, r);
        }
        JSONObject d = data(r);
        String cardNo = d.getString("cardNo");
        String random = d.getString("random");
        if (cardNo == null || cardNo.length() != 20 || random == null || random.length() != 8
                || !file.equals(d.getString("writeFileName"))) {
            return EtcServer.sussFail("写卡参数有误");
        }
        if (!o.cardNo.isEmpty() && !o.cardNo.equals(cardNo)) {
            return EtcServer.sussFail("卡片与开户订单不一致");
        }
        if (d.getIntValue("cardType") != o.chargeCardType) {
            return EtcServer.sussFail(o.chargeCardType == 0x17 ? "请使用记账卡" : "请使用储值卡");
        }
        for (OpenOrder other : db.openOrders.values()) {
            if (other != o && other.cardNo.equals(cardNo)) {
                return EtcServer.sussFail("该卡已用于其他开户");
            }
        }
        String cmd;
        if ("0015".equals(file)) {
            if (o.chargeCardType == 0x17 && d.getLongValue("chargeLimit") <= 0) {
                return EtcServer.sussFail("请输入记账卡额度");
            }
            o.chargeLimit = d.getLongValue("chargeLimit");
            String requester = d.getString("requesterTag");
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 10);
            String body = requester + String.format("%02X", o.chargeCardType) + String.format("%02X", d.getIntValue("getVersion"))
                    + cardNo + day.format(new Date()) + day.format(end.getTime()) + gbk(o.plate, 12)
                    + "00" + String.format("%02X", o.plateColor) + String.format("%02X", o.costType)
                    + "00000000000000"; // bytes 43-49 reserved
            cmd = "04D69500" + update(body);
        } else if ("0016".equals(file)) {
            OpenUser u = db.openUsers.get(o.userId);
            int idType = ((Number) u.info.get("idType")).intValue();
            String body = d.getString("identityTag") + d.getString("employeeTag") + gbk(u.name, 20)
                    + gbk((String) u.info.get("idNum"), 32) + String.format("%02X", idType - 1);
            cmd = "04D69600" + update(body);
        } else {
            OpenGroup g = db.openGroups.get(o.groupId);
            OpenUser u = db.openUsers.get(o.userId);
            // the affiliate: the agent's company, or the holder itself when it is a company
            String affiliate = g != null ? g.groupName : Integer.valueOf(1).equals(u.info.get("userType")) ? "" : u.name;
            cmd = "04D68E08" + update(gbk(affiliate, 40));
        }
        o.cardNo = cardNo;
        if (!o.written.contains(file)) {
            o.written.add(file);
        }
        o.state = "written";
        JSONObject data = new JSONObject();
        data.put("writeCmd", cmd);
        return EtcServer.sussOk(data);
    }

    /** userInfoPost / companyInfoPost: the new holder and its document pictures. */
    private static Object userPost(Store db, Req r, boolean company) {
        OpenOrder o = order(db, r, "checked", "user");
        if (o == null) {
            return orderError(db, r);
        }
        JSONObject d = data(r);
        String[] required = company ? new String[]{"sign", "idFront", "idBack", "proxy", "lic"}
                : new String[]{"sign", "idFront", "idBack"};
        for (String part : required) {
            if (r.files.get(part) == null || r.files.get(part).length == 0) {
                return EtcServer.sussFail("请上传证件照片");
            }
        }
        String name = d.getString("name");
        String idNum = d.getString("idNum");
        String tel = d.getString("tel");
        if (name == null || name.isEmpty() || idNum == null || idNum.isEmpty() || tel == null || !tel.matches("1\\d{10}")
                || (company && d.getIntValue("idType") != 3)) {
            return EtcServer.sussFail("用户资料有误");
        }
        if (user(db, d.getIntValue("idType"), idNum) != null) {
            return EtcServer.sussFail("该证件的用户已存在");
        }
        OpenUser u = new OpenUser();
        u.userId = db.newId("OU");
        u.name = name;
        u.info.put("userType", company ? 2 : 1);
        for (String key : new String[]{"idType", "idNum", "tel", "address", "grade", "sex", "nationality", "nativeProvince",
                "domicilePlace", "birthday", "companyType", "businessContact", "fixedTel", "email"}) {
            if (d.containsKey(key)) {
                u.info.put(key, d.get(key));
            }
        }
        u.info.put("remark", d.getString("userRemark"));
        u.info.put("signPath", picture(db, r.files.get("sign")));
        u.info.put("idFrontPath", picture(db, r.files.get("idFront")));
        u.info.put("idBackPath", picture(db, r.files.get("idBack")));
        if (company) {
            u.info.put("proxyPath", picture(db, r.files.get("proxy")));
            u.info.put("businessLicPath", picture(db, r.files.get("lic")));
        }
        db.openUsers.put(u.userId, u);
        holder(db, o, u);
        JSONObject data = new JSONObject(true);
        data.put("orderId", o.orderId);
        data.put("userId", u.userId);
        return EtcServer.sussOk(data);
    }

    private static void holder(Store db, OpenOrder o, OpenUser u) {
        o.userId = u.userId;
        if (o.orderId.isEmpty()) {
            o.orderId = db.newId("W");
        }
        o.state = "user";
    }

    /** What the app gets of an order: its ids, holder and vehicle. */
    private static JSONObject order(Store db, OpenOrder o) {
        JSONObject data = new JSONObject(true);
        data.put("activeOrderId", o.activeOrderId);
        data.put("orderId", o.orderId);
        data.put("applicationListId", o.applicationListId);
        data.put("userInfo", db.openUsers.get(o.userId).info);
        data.put("carInfo", o.car);
        return data;
    }

    /** The order named by the data's activeOrderId (and orderId once given), of this staff, in one of the states. */
    private static OpenOrder order(Store db, Req r, String... states) {
        Staff st = db.staffByToken(r.get("token"));
        JSONObject d = data(r);
        OpenOrder o = db.openOrders.get(d.getString("activeOrderId"));
        if (st == null || o == null || !o.staff.equals(st.username)
                || d.containsKey("orderId") && !o.orderId.isEmpty() && !o.orderId.equals(d.getString("orderId"))
                || st.userType == 1 && !o.applicationListId.isEmpty() && !o.applicationListId.equals(d.getString("applicationListId"))) {
            return null;
        }
        for (String state : states) {
            if (state.equals(o.state)) {
                return o;
            }
        }
        return null;
    }

    private static Object orderError(Store db, Req r) {
        return db.staffByToken(r.get("token")) == null ? expired() : EtcServer.sussFail("开户订单状态有误");
    }

    private static OpenUser user(Store db, int idType, String idNum) {
        for (OpenUser u : db.openUsers.values()) {
            if (Integer.valueOf(idType).equals(u.info.get("idType")) && String.valueOf(idNum).equals(u.info.get("idNum"))) {
                return u;
            }
        }
        return null;
    }

    /** The staff's company named by the data's groupId, or null. */
    private static OpenGroup group(Store db, Req r) {
        Staff st = db.staffByToken(r.get("token"));
        OpenGroup g = db.openGroups.get(data(r).getString("groupId"));
        return st == null || g == null || !g.staff.equals(st.username) ? null : g;
    }

    private static OpenChannel channel(OpenGroup g, String channelId) {
        for (OpenChannel c : g.channels) {
            if (c.channelId.equals(channelId)) {
                return c;
            }
        }
        return null;
    }

    private static String picture(Store db, byte[] bytes) {
        String path = "upload/open/" + db.newId("P") + ".jpg";
        db.addUpload(null, bytes, path);
        return path;
    }

    /** Credit for load: date, time and a MAC2 (not computed). */
    static String creditForLoad() {
        return "805200000B" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "00000000";
    }

    /** Lc, the data and a MAC (not computed) of a secure-messaging update binary. */
    private static String update(String body) {
        return String.format("%02X", body.length() / 2 + 4) + body + "00000000";
    }

    private static String gbk(String text, int size) {
        byte[] t = text == null ? new byte[0] : text.getBytes(Charset.forName("GBK"));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(String.format("%02X", i < t.length ? t[i] & 0xFF : 0));
        }
        return sb.toString();
    }

    private static JSONObject data(Req r) {
        String data = r.get("data");
        return data.startsWith("{") ? JSON.parseObject(data) : new JSONObject();
    }

    private static Object expired() {
        return EtcServer.suss("1000009", "登录已失效，请重新登录", null);
    }
}
