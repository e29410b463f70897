/*
 * Stand-in backend (see EtcServer): writing an ETC card for an application that is ready for it
 * (Store.Application in state "vehicle": the card activation of 卡片激活, or the new card of a card
 * replacement, ReplaceRoutes): the write command for the issuer file 0015 (cardRequest) and then
 * for the owner file 0016 (userRequest), update binary with secure messaging (CLA 04) by short
 * file id; MACs are random (standin.devices.SimCard does not check them). After the owner file
 * the application's card is written (state "card") and the card opening is recorded; cardConfirm
 * then confirms that the card read back is the one written.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import standin.server.EtcServer.Req;
import standin.server.Store.Application;
import standin.server.Store.User;

final class CardWriteRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CardWriteRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        // activeOrderId -> the number of the card written for it
        Map<String, String> written = new HashMap<>();
        s.route("phone/card/open/cardRequest", r -> {
            Application a = ready(db, r);
            String error = a == null ? "订单信息不存在" : checkCard(r);
            if (error != null) {
                return EtcServer.sussFail(error);
            }
            // issuer, card type, version, card number (BCD, 10), start and end date, plate, user
            // type, plate colour, vehicle type
            Calendar c = Calendar.getInstance();
            String start = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
            c.add(Calendar.YEAR, 10);
            String end = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
            String file = "B9F3D6DD52010001" + String.format("%02X%02X", r.getInt("cardType", 0), r.getInt("version", 0))
                    + r.get("cardNum") + start + end + gbk(a.plate, 12)
                    + String.format("%02X%02X%02X", number(a.vehicle.get("cardUserType")), number(a.plateColor),
                    number(a.vehicle.get("vehicleType")));
            return EtcServer.sussOk(command("04D69500", file));
        });
        s.route("phone/card/open/userRequest", r -> {
            Application a = ready(db, r);
            String error = a == null ? "订单信息不存在" : checkCard(r);
            if (error != null) {
                return EtcServer.sussFail(error);
            }
            // identity tag, employee tag, owner name (20), id number (32), id type
            String tags = (r.get("identityTag") + r.get("employeeTag")).toUpperCase();
            String file = (tags.matches("[0-9A-F]{4}") ? tags : "0000") + gbk(a.owner.name, 20) + gbk(a.idNum, 32) + String.format("%02X", number(a.idType));
            a.state = "card";
            written.put(a.activeOrderId, r.get("cardNum"));
            User u = db.byToken(r.get("token"));
            db.cardOpened(u, a.plate, r.get("cardNum"), r.getInt("cardType", 0) == 23 ? "2" : "1", Store.now());
            return EtcServer.suss("1000000", "写卡指令已生成", command("04D69600", file));
        });
        s.route("phone/card/open/cardConfirm", r -> {
            Application a = ready(db, r);
            if (a == null || !"card".equals(a.state) || !r.get("cardNum").equals(written.get(a.activeOrderId))) {
                return EtcServer.sussFail("卡片未写入,请重新写卡");
            }
            return EtcServer.suss("1000000", "开卡成功", null);
        });
    }

    /** The application the request names, with its owner and vehicle in, for a logged-in user. */
    private static Application ready(Store db, Req r) {
        Application a = db.applications.get(r.get("activeOrderId"));
        if (db.byToken(r.get("token")) == null || a == null || !r.get("orderId").equals(a.orderId)
                || a.owner == null || !("vehicle".equals(a.state) || "card".equals(a.state))) {
            return null;
        }
        return a;
    }

    private static String checkCard(Req r) {
        if (!r.get("cardNum").matches("\\d{20}")) {
            return "卡号错误";
        }
        if (!r.get("random").matches("[0-9A-Fa-f]{8}")) {
            return "随机数错误";
        }
        return null;
    }

    /** {writeCmd = header + Lc + data + MAC}. */
    private static JSONObject command(String header, String data) {
        byte[] mac = new byte[4];
        RANDOM.nextBytes(mac);
        JSONObject o = new JSONObject(true);
        o.put("writeCmd", header + String.format("%02X", data.length() / 2 + 4) + data
                + String.format("%08X", java.nio.ByteBuffer.wrap(mac).getInt()));
        return o;
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim(), 10);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String gbk(String text, int size) {
        byte[] t = text == null ? new byte[0] : text.getBytes(Charset.forName("GBK"));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(String.format("%02X", i < t.length ? t[i] & 0xFF : 0));
        }
        return sb.toString();
    }
}
