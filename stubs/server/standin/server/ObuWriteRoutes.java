/*
 * Stand-in backend (see EtcServer): issuing an OBU to a registered vehicle and activating it, as
 * OBU发行激活 (ObuActivateModel) and the OBU replacement ask for it: the ESAM commands for the
 * vehicle file (writeCarInfo) and the system file (writeSysInfo), the decrypting of the vehicle
 * file read back (carDecrypt), the vehicle photo (fileUpload, picUpload) and the activation
 * command (obuActivate). The commands are update binary with secure messaging (CLA 04) on the
 * file the app selected before asking; MACs are random (standin.devices.SimObu does not check them).
 * The vehicle comes from its ETC application (Store.Application, ApplyRoutes).
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.EtcServer.Req;
import standin.server.Store.Application;
import standin.server.Store.User;

final class ObuWriteRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An OBU issued to a vehicle: writeCarInfo opens it, obuActivate activates it. */
    static final class ObuIssue {
        String orderId;
        String serialNumber;
        String obuId;
        String plate;
        String plateColor;
        /** the uploaded vehicle photo (picUpload), "" before */
        String picId = "";
        boolean activated;
    }

    private ObuWriteRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        // by contract serial number
        Map<String, ObuIssue> issues = new LinkedHashMap<>();
        s.route("phone/obu/writeCarInfo", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            if (!r.get("serialNumber").matches("\\d{16}") || !r.get("random").matches("[0-9A-Fa-f]{8}")) {
                return EtcServer.sussFail("设备信息错误");
            }
            Application a = db.applicationByPlate(r.get("vehiclePlate"), r.get("vehiclePlateColor"));
            if (a == null || a.vehicle.isEmpty()) {
                return EtcServer.sussFail("车辆信息未登记");
            }
            ObuIssue o = new ObuIssue();
            o.orderId = db.newId("OB");
            o.serialNumber = r.get("serialNumber");
            o.obuId = r.get("obuId");
            o.plate = a.plate;
            o.plateColor = a.plateColor;
            issues.put(o.serialNumber, o);
            // the vehicle file (DF01/EF01, SFI 1) from its start
            return EtcServer.sussOk(command(o.orderId, "04D68100", vehicleFile(a)));
        });
        s.route("phone/obu/writeSysInfo", r -> {
            ObuIssue o = issue(db, issues, r);
            if (o == null) {
                return EtcServer.sussFail("发行订单不存在");
            }
            if (!r.get("random").matches("[0-9A-Fa-f]{8}")) {
                return EtcServer.sussFail("随机数错误");
            }
            // the system file (3F00/EF01, SFI 1): issuer, contract type and version, serial
            // number, signing and expiry date, tamper flag (00 until activated)
            Calendar c = Calendar.getInstance();
            String today = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
            c.add(Calendar.YEAR, 10);
            String expiry = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
            String file = "B9F3D6DD52010001" + String.format("%02X%02X", r.getInt("contractType", 1),
                    r.getInt("contractVersion", 16)) + o.serialNumber + today + expiry + "00";
            return EtcServer.sussOk(command(o.orderId, "04D68100", bytes(file)));
        });
        s.route("phone/obu/carDecrypt", r -> {
            ObuIssue o = issues.get(r.get("serialNumber"));
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            if (o == null) {
                return EtcServer.sussFail("该设备未发行");
            }
            // no cipher here: the block read is "length byte + vehicle file" as it is
            String content = r.get("content");
            if (!content.matches("([0-9A-Fa-f]{16})+") || content.length() < 28) {
                return EtcServer.sussFail("车辆信息解密失败");
            }
            if (!gbkText(bytes(content), 1, 12).equals(o.plate)) {
                return EtcServer.sussFail("设备中的车辆与发行记录不符");
            }
            JSONObject data = new JSONObject(true);
            data.put("content", content.toUpperCase());
            data.put("orderId", o.orderId);
            return EtcServer.sussOk(data);
        });
        s.route("phone/obu/fileUpload", r -> {
            byte[] file = r.files.get("file");
            if (db.byToken(r.get("token")) == null || file == null) {
                return EtcServer.sussFail(file == null ? "未收到图片" : "登录已失效");
            }
            String path = "upload/pic/" + db.newId("P") + ".jpg";
            db.pictures.put(path, file);
            JSONObject data = new JSONObject(true);
            data.put("fileId", path);
            data.put("localPath", path);
            return EtcServer.sussOk(data);
        });
        s.route("phone/obu/picUpload", r -> {
            ObuIssue o = issue(db, issues, r);
            if (o == null) {
                return EtcServer.sussFail("发行订单不存在");
            }
            if (!db.pictures.containsKey(r.get("picId"))) {
                return EtcServer.sussFail("请上传车辆图片");
            }
            o.picId = r.get("picId");
            JSONObject data = new JSONObject(true);
            data.put("orderId", o.orderId);
            return EtcServer.sussOk(data);
        });
        s.route("phone/obu/obuActivate", r -> {
            ObuIssue o = issue(db, issues, r);
            if (o == null) {
                return EtcServer.sussFail("发行订单不存在");
            }
            if (o.picId.isEmpty()) {
                return EtcServer.sussFail("请上传车辆图片");
            }
            String content = r.get("content");
            if (!r.get("random").matches("[0-9A-Fa-f]{8}") || !content.matches("04D6[0-9A-Fa-f]{6,}")) {
                return EtcServer.sussFail("激活信息错误");
            }
            o.activated = true;
            db.obuActivated(db.byToken(r.get("token")), o.plate, o.plateColor, o.serialNumber, Store.now());
            JSONObject data = new JSONObject(true);
            data.put("orderId", o.orderId);
            data.put("fileData", content.toUpperCase());
            data.put("mac", hex(random(4)));
            return EtcServer.suss("1000000", "激活指令已生成", data);
        });
    }

    /** The issue the request names (orderId and serialNumber) for a logged-in user, or null. */
    private static ObuIssue issue(Store db, Map<String, ObuIssue> issues, Req r) {
        ObuIssue o = issues.get(r.get("serialNumber"));
        User u = db.byToken(r.get("token"));
        return u == null || o == null || !o.orderId.equals(r.get("orderId")) ? null : o;
    }

    /** {orderId, fileData = header + Lc + data, mac}: Lc counts the MAC the app appends. */
    private static JSONObject command(String orderId, String header, byte[] data) {
        JSONObject o = new JSONObject(true);
        o.put("orderId", orderId);
        o.put("fileData", header + String.format("%02X", data.length + 4) + hex(data));
        o.put("mac", hex(random(4)));
        return o;
    }

    /**
     * The vehicle file as the app reads it back (ObuEtcParseDataUtil, ChangeObuModel): plate (12,
     * GBK), plate colour (2), vehicle type, user type, then for trucks (11..20, 61..80) the size in
     * mm (3 x 2), approved load, kerb and total mass (3 each, kg), seats, VIN (17), description (16);
     * for other vehicles the size in dm (length 2, width 1, height 1), wheels, axles, wheelbase (2,
     * dm), load (3), description (16), engine number (16).
     */
    private static byte[] vehicleFile(Application a) {
        Map<String, String> v = a.vehicle;
        int type = number(v.get("vehicleType"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, gbk(a.plate, 12), num(number(a.plateColor), 2), num(type, 1), num(number(v.get("cardUserType")), 1));
        if ((type >= 11 && type <= 20) || (type >= 61 && type <= 80)) {
            write(out, num(number(v.get("vehicleLong")), 2), num(number(v.get("vehicleWidth")), 2),
                    num(number(v.get("vehicleHeight")), 2), num(number(v.get("vehicleWeightLimits")), 3),
                    num(number(v.get("maintenanceMass")), 3), num(number(v.get("totalMass")), 3), num(0, 1),
                    gbk(v.get("vin"), 17), gbk(v.get("vehicleSpecificInformation"), 16));
        } else {
            write(out, num(number(v.get("vehicleLong")) / 100, 2), num(number(v.get("vehicleWidth")) / 100, 1),
                    num(number(v.get("vehicleHeight")) / 100, 1), num(number(v.get("vehicleWheels")), 1),
                    num(number(v.get("vehicleAxles")), 1), num(number(v.get("vehicleWheelBases")) / 100, 2),
                    num(number(v.get("vehicleWeightLimits")), 3), gbk(v.get("vehicleSpecificInformation"), 16),
                    gbk(v.get("vehicleEngineNumber"), 16));
        }
        return out.toByteArray();
    }

    private static int number(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void write(ByteArrayOutputStream out, byte[]... parts) {
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
    }

    private static byte[] num(long value, int size) {
        byte[] b = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            b[i] = (byte) value;
            value >>= 8;
        }
        return b;
    }

    private static byte[] gbk(String text, int size) {
        byte[] t = text == null ? new byte[0] : text.getBytes(Charset.forName("GBK"));
        byte[] b = new byte[size];
        System.arraycopy(t, 0, b, 0, Math.min(size, t.length));
        return b;
    }

    private static String gbkText(byte[] b, int from, int size) {
        int n = 0;
        while (n < size && from + n < b.length && b[from + n] != 0) {
            n++;
        }
        return new String(b, from, n, Charset.forName("GBK"));
    }

    private static byte[] random(int size) {
        byte[] b = new byte[size];
        RANDOM.nextBytes(b);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
