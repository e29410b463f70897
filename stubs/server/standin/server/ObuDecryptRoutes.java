/*
 * Stand-in backend (not the real one): decrypting an OBU's vehicle file for the app
 * (phone/obu/carJustDecrypt, sent by ChangeObuModel.readCarInfo after the OBU's secure read).
 * The device stand-ins do not cipher (standin.devices.SimObu): the block the OBU returns is
 * "length byte + vehicle file", so decrypting checks the block and returns it as it is.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

class ObuDecryptRoutes {
    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/obu/carJustDecrypt", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            String content = r.get("content");
            if (r.get("serialNumber").length() != 16 || !content.matches("([0-9A-Fa-f]{16})+")
                    || Integer.parseInt(content.substring(0, 2), 16) * 2 > content.length() - 2) {
                return EtcServer.sussFail("车辆信息解密失败");
            }
            JSONObject data = new JSONObject(true);
            data.put("content", content.toUpperCase());
            return EtcServer.sussOk(data);
        });
    }
}
