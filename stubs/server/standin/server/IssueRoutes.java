/*
 * Stand-in backend (see EtcServer): issuing the ETC card of a finished application (卡片激活) - the
 * vehicle check of the issuing screen, the card's write commands computed from the owner and the
 * vehicle the server holds (0015 issuer info, 0016 owner), and the confirm that marks the
 * application issued, records the opened card and holds it as the vehicle's ETC card (Store.etcCards,
 * read by AnnulRoutes, ObuIssueRoutes and ReplaceRoutes). MACs are not real: the card stand-in does not
 * check them.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import standin.server.EtcServer.Req;
import standin.server.Store.Application;
import standin.server.Store.CardIssue;
import standin.server.Store.EtcCard;

final class IssueRoutes {
    private IssueRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/card/open/carCheckForLocal", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            if (r.get("vehiclePlate").isEmpty() || !r.get("vehiclePlateColor").matches("[0-6]")) {
                return EtcServer.sussFail("车辆信息错误");
            }
            // a signed customer's car from bank signing whose order's deposit is not paid: the salesman completes it
            Store.Car car = MarketRoutes.carByPlate(db, r);
            Store.MarketOrder o = car == null ? null : MarketRoutes.orderOfCar(db, car.carId);
            Store.Signing sign = car == null ? null : db.signings.get(car.customerId);
            if (o != null && o.depositStatus != 3 && sign != null && !"0".equals(sign.orderStatus)) {
                return EtcServer.suss("11101", "签约银行车辆", null);
            }
            return EtcServer.suss("1000000", "车辆检测通过", null);
        });
        s.route("phone/card/open/cardRequest", r -> {
            Application a = order(db, r);
            String error = a == null ? "订单信息不存在" : card(db, r, a);
            if (error != null) {
                return EtcServer.sussFail(error);
            }
            // 0015 from byte 20: start and end date, plate, user type, plate colour, vehicle type
            Calendar day = Calendar.getInstance();
            String start = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
            day.add(Calendar.YEAR, 10);
            String end = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(bytes(start + end), 0, 8);
            data.write(gbk(a.plate, 12), 0, 12);
            data.write(number(a.vehicle.get("cardUserType")));
            data.write(number(a.plateColor));
            data.write(number(a.vehicle.get("vehicleType")));
            CardIssue issue = new CardIssue();
            issue.cardNo = r.get("cardNum");
            issue.step = "0015";
            db.cardIssues.put(a.orderId, issue);
            return instruction("04D69514", data.toByteArray(), r.get("random"));
        });
        s.route("phone/card/open/userRequest", r -> {
            Application a = order(db, r);
            String error = a == null ? "订单信息不存在" : card(db, r, a);
            CardIssue issue = a == null ? null : db.cardIssues.get(a.orderId);
            if (error == null && (issue == null || !"0015".equals(issue.step) || !issue.cardNo.equals(r.get("cardNum")))) {
                error = "请先写入卡片发行信息";
            }
            if (error == null && !(r.get("identityTag") + r.get("employeeTag")).matches("[0-9A-Fa-f]{4}")) {
                error = "持卡人标识读取错误";
            }
            if (error != null) {
                return EtcServer.sussFail(error);
            }
            // 0016 from byte 2 (the card keeps its identity and employee tags): name, ID number, ID type
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(gbk(a.owner.name, 20), 0, 20);
            data.write(gbk(a.idNum, 32), 0, 32);
            data.write(number(a.idType));
            issue.step = "0016";
            return instruction("04D69602", data.toByteArray(), r.get("random"));
        });
        s.route("phone/card/open/cardConfirm", r -> {
            Application a = order(db, r);
            Store.User u = db.byToken(r.get("token"));
            CardIssue issue = a == null ? null : db.cardIssues.get(a.orderId);
            if (u == null || a == null) {
                return EtcServer.sussFail(u == null ? "登录已失效" : "订单信息不存在");
            }
            if (issue == null || !"0016".equals(issue.step) || !issue.cardNo.equals(r.get("cardNum"))) {
                return EtcServer.sussFail("卡片未完成写卡,请重新发行");
            }
            issue.step = "issued";
            a.state = "issued";
            MarketRoutes.progress(db, a.plate, a.plateColor, 0x08);
            db.cardOpened(u, a.plate, issue.cardNo, a.vehicle.get("cardBusiness"), Store.now());
            etcCard(db, a, issue.cardNo);
            return EtcServer.suss("1000000", "开卡成功", new JSONObject());
        });
    }

    /** The application the request names by activeOrderId and orderId, or null. */
    private static Application order(Store db, Req r) {
        Application a = db.applications.get(r.get("activeOrderId"));
        return a != null && a.orderId != null && a.orderId.equals(r.get("orderId")) ? a : null;
    }

    /**
     * The issued card becomes the vehicle's ETC card, as 0015/0016 hold it, unless the vehicle has
     * one in use already (a replaced card: ReplaceRoutes moved that record to the new card).
     */
    private static void etcCard(Store db, Application a, String cardNo) {
        for (EtcCard c : db.etcCards) {
            if (!c.cancelled && c.vehiclePlate.equals(a.plate) && c.vehiclePlateColor.equals(a.plateColor)) {
                return;
            }
        }
        EtcCard card = new EtcCard();
        card.faceCardNum = cardNo;
        card.name = a.owner.name;
        card.tel = a.owner.tel;
        card.vehiclePlate = a.plate;
        card.vehiclePlateColor = a.plateColor;
        db.etcCards.add(card);
    }

    /** Why this card cannot be written for the application now, or null. */
    private static String card(Store db, Req r, Application a) {
        if (db.byToken(r.get("token")) == null) {
            return "登录已失效";
        }
        if ("issued".equals(a.state)) {
            return "此车辆已发行ETC卡";
        }
        if (!"vehicle".equals(a.state)) {
            return "申办信息未完善,请先完善车辆信息";
        }
        if (!r.get("cardNum").matches("\\d{20}") || !r.get("random").matches("[0-9A-F]{8}")) {
            return "卡片信息错误";
        }
        // 储值卡 (card type 16h = 22) for business 1, 记账卡 (17h = 23) for business 2
        String type = "1".equals(a.vehicle.get("cardBusiness")) ? "22" : "23";
        if (!type.equals(r.get("cardType"))) {
            return "卡片类型与申办业务不符,请使用" + ("22".equals(type) ? "储值卡" : "记账卡");
        }
        for (Map.Entry<String, CardIssue> e : db.cardIssues.entrySet()) {
            if ("issued".equals(e.getValue().step) && e.getValue().cardNo.equals(r.get("cardNum"))) {
                return "该卡片已发行";
            }
        }
        return null;
    }

    /** The update binary command (secure messaging: data then a 4-byte MAC over the card's random). */
    private static JSONObject instruction(String header, byte[] data, String random) {
        String cmd = header + String.format("%02X", data.length + 4) + hex(data);
        JSONObject o = new JSONObject();
        try {
            byte[] mac = MessageDigest.getInstance("SHA-256").digest(bytes(random + cmd));
            o.put("writeCmd", cmd + hex(mac).substring(0, 8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return EtcServer.suss("1000000", "写卡指令已生成", o);
    }

    private static int number(String s) {
        return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    private static byte[] gbk(String text, int size) {
        byte[] t = text.getBytes(Charset.forName("GBK"));
        return java.util.Arrays.copyOf(t, size);
    }

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }
}
