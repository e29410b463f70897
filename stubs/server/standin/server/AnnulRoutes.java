/*
 * Stand-in backend (see EtcServer): the ETC card issued to a vehicle and its cancellation.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import standin.server.EtcServer.Req;
import standin.server.Store.EtcCard;

final class AnnulRoutes {
    private AnnulRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/infoChange/queryEtcInfo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            EtcCard card = activeCard(db, r);
            if (card == null) {
                return EtcServer.suss("1102", "该车牌未发行ETC", null);
            }
            return EtcServer.sussOk(info(card));
        });
        s.route("phone/infoChange/canceledInfo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            EtcCard card = activeCard(db, r);
            if (card == null || !card.faceCardNum.equals(r.get("faceCardNum"))) {
                return EtcServer.suss("1102", "该车牌未发行ETC", null);
            }
            String sent = db.smsCodes.get(card.tel);
            if (!card.tel.equals(r.get("tel")) || sent == null || !sent.equals(r.get("msmCode"))) {
                return EtcServer.sussFail("验证码错误");
            }
            if (!card.name.equals(r.get("name"))) {
                return EtcServer.sussFail("姓名与持卡人不符");
            }
            card.cancelled = true;
            db.smsCodes.remove(card.tel);
            return EtcServer.sussOk(info(card));
        });
    }

    /** The card of the plate and colour sent that is not cancelled, or null. */
    private static EtcCard activeCard(Store db, Req r) {
        for (EtcCard c : db.etcCards) {
            if (!c.cancelled && c.vehiclePlate.equals(r.get("vehiclePlate"))
                    && c.vehiclePlateColor.equals(r.get("vehiclePlateColor"))) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject info(EtcCard c) {
        JSONObject rm = new JSONObject(true);
        rm.put("faceCardNum", c.faceCardNum);
        rm.put("serialNumber", c.serialNumber);
        rm.put("name", c.name);
        rm.put("tel", c.tel);
        rm.put("vehiclePlate", c.vehiclePlate);
        rm.put("vehiclePlateColor", c.vehiclePlateColor);
        JSONObject data = new JSONObject();
        data.put("rm", rm);
        return data;
    }
}
