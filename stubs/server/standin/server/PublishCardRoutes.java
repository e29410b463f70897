/*
 * Stand-in backend (see EtcServer): the least of card issuing that the remote card and OBU issuing
 * (发行设备) needs: the card's 0015 and 0016 writes computed from the application's vehicle and
 * owner (cardRequest, userRequest) and the confirmation that records the card (cardConfirm).
 * The card-issuing job's own routes replace this file where they are present.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.server.EtcServer.Req;
import standin.server.Store.Application;

final class PublishCardRoutes {
    private PublishCardRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/card/open/cardRequest", r -> {
            Application a = application(db, r);
            String error = a == null ? "订单信息不存在" : ObuIssueRoutes.check(db, r, "random", "[0-9A-F]{8}", "cardNum", "\\d{20}");
            if (error != null) {
                return EtcServer.sussFail(error);
            }
            // from byte 20: start and end date, plate, user type, plate colour, vehicle type
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            Calendar c = Calendar.getInstance();
            String start = day.format(c.getTime());
            c.add(Calendar.YEAR, 10);
            byte[] data = ObuIssueRoutes.concat(bcd(start + day.format(c.getTime())), ObuIssueRoutes.gbk(a.plate, 12),
                    new byte[]{(byte) ObuIssueRoutes.number(a.vehicle.get("cardUserType")), (byte) Integer.parseInt(a.plateColor),
                            (byte) ObuIssueRoutes.tollClass(a)});
            return ObuIssueRoutes.writeCmd("04D69514" + String.format("%02X", data.length + 4), data, r.get("random"));
        });
        s.route("phone/card/open/userRequest", r -> {
            Application a = application(db, r);
            String error = a == null ? "订单信息不存在" : ObuIssueRoutes.check(db, r, "random", "[0-9A-F]{8}", "cardNum", "\\d{20}");
            if (error != null) {
                return EtcServer.sussFail(error);
            }
            // from byte 2: name, id number, id type
            byte[] data = ObuIssueRoutes.concat(ObuIssueRoutes.gbk(a.owner.name, 20), ObuIssueRoutes.gbk(a.idNum, 32),
                    new byte[]{(byte) Integer.parseInt(a.idType)});
            return ObuIssueRoutes.writeCmd("04D69602" + String.format("%02X", data.length + 4), data, r.get("random"));
        });
        s.route("phone/card/open/cardConfirm", r -> {
            Application a = application(db, r);
            if (a == null || ObuIssueRoutes.check(db, r, "cardNum", "\\d{20}") != null) {
                return EtcServer.sussFail("订单信息不存在");
            }
            Store.EtcCard card = new Store.EtcCard();
            card.faceCardNum = r.get("cardNum");
            card.name = a.owner.name;
            card.tel = a.owner.tel;
            card.vehiclePlate = a.plate;
            card.vehiclePlateColor = a.plateColor;
            db.etcCards.add(card);
            db.cardOpened(db.byToken(r.get("token")), a.plate, card.faceCardNum, "1", Store.now());
            return EtcServer.suss("1000000", "开卡成功", new JSONObject());
        });
    }

    /** The application named by activeOrderId and orderId, with its owner and vehicle; or null. */
    private static Application application(Store db, Req r) {
        Application a = db.applications.get(r.get("activeOrderId"));
        return a == null || !r.get("orderId").equals(a.orderId) || a.owner == null || a.vehicle.isEmpty() ? null : a;
    }

    private static byte[] bcd(String digits) {
        byte[] out = new byte[digits.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
