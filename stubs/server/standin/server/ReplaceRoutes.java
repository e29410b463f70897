/*
 * Stand-in backend (see EtcServer): replacing the ETC card or the OBU of a vehicle (卡签更换).
 * The vehicle's card is Store.etcCards (AnnulRoutes shows it). Replacing the card moves the card
 * record to the new card's number and physical number and opens an order for writing the new card
 * with the old card's data: a copy of the vehicle's ETC application (owner, vehicle), ready for the
 * card (cardRequest / userRequest). Replacing the OBU moves the card record to the new OBU's contract
 * serial number; the new OBU is then issued and activated (ObuIssueRoutes).
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.server.Store.Application;
import standin.server.Store.EtcCard;
import standin.server.Store.User;

final class ReplaceRoutes {
    private ReplaceRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        // "old face number/new face number" -> the order of that replacement (a retry gets it again)
        Map<String, Application> replacements = new HashMap<>();
        s.route("phone/infoChange/replaceCardInfo", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.sussFail("登录已失效");
            }
            String oldNum = r.get("oldFaceCardNum");
            String newNum = r.get("newFaceCardNum");
            Application done = replacements.get(oldNum + "/" + newNum);
            if (done != null) {
                return EtcServer.sussOk(ids(done));
            }
            EtcCard card = card(db, oldNum, null);
            if (card == null) {
                return EtcServer.sussFail("原卡信息不存在");
            }
            if (!newNum.matches("\\d{16}") || !r.get("phyCardNum").matches("[0-9A-Fa-f]{8}")) {
                return EtcServer.sussFail("新卡信息错误");
            }
            if (!r.get("newCardType").equals(r.get("oldCardType"))) {
                return EtcServer.sussFail("新卡类型与原卡不符");
            }
            if (!newNum.equals(oldNum) && card(db, newNum, null) != null) {
                return EtcServer.sussFail("新卡已被其他车辆使用");
            }
            Application old = db.applicationByPlate(card.vehiclePlate, card.vehiclePlateColor);
            if (old == null || old.owner == null || old.vehicle.isEmpty()) {
                return EtcServer.sussFail("未找到原卡开户信息");
            }
            Application a = new Application();
            a.activeOrderId = db.newId("AO");
            a.orderId = db.newId("EO");
            a.plate = old.plate;
            a.plateColor = old.plateColor;
            a.idType = old.idType;
            a.idNum = old.idNum;
            a.department = old.department;
            a.userId = u.userId;
            a.owner = old.owner;
            a.ownerInfo.putAll(old.ownerInfo);
            a.vehicle.putAll(old.vehicle);
            a.pictures.putAll(old.pictures);
            a.state = "vehicle";
            db.applications.put(a.activeOrderId, a);
            replacements.put(oldNum + "/" + newNum, a);
            card.faceCardNum = newNum;
            card.phyCardNum = r.get("phyCardNum");
            return EtcServer.sussOk(ids(a));
        });
        s.route("phone/obu/replaceObuInfo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            EtcCard card = null;
            for (EtcCard c : db.etcCards) {
                if (!c.cancelled && c.vehiclePlate.equals(r.get("vehiclePlate"))
                        && c.vehiclePlateColor.equals(r.get("vehiclePlateColor"))) {
                    card = c;
                }
            }
            String newSerial = r.get("newSerialNumber");
            if (card == null) {
                return EtcServer.suss("1102", "该车牌未发行ETC", null);
            }
            if (card.serialNumber.equals(newSerial)) {
                return EtcServer.suss("1030013", "该OBU已更换到此车辆", null);
            }
            if (!card.serialNumber.equals(r.get("serialNumber"))) {
                return EtcServer.sussFail("原OBU信息不符");
            }
            if (!newSerial.matches("\\d{16}") || r.get("obuId").isEmpty()) {
                return EtcServer.sussFail("新OBU信息错误");
            }
            if (card(db, null, newSerial) != null) {
                return EtcServer.sussFail("该OBU已绑定其他车辆");
            }
            card.serialNumber = newSerial;
            JSONObject data = new JSONObject(true);
            data.put("vehiclePlate", card.vehiclePlate);
            data.put("serialNumber", card.serialNumber);
            return EtcServer.sussOk(data);
        });
    }

    /** The card in use with this face number, or (faceCardNum null) with this OBU, or null. */
    private static EtcCard card(Store db, String faceCardNum, String serialNumber) {
        for (EtcCard c : db.etcCards) {
            if (!c.cancelled && (faceCardNum != null ? c.faceCardNum.equals(faceCardNum) : c.serialNumber.equals(serialNumber))) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject ids(Application a) {
        JSONObject data = new JSONObject(true);
        data.put("orderId", a.orderId);
        data.put("activeOrderId", a.activeOrderId);
        return data;
    }
}
