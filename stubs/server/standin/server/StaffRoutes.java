/*
 * Stand-in backend (see EtcServer): the old staff login (mlogin: operators and agents, their
 * granted resources, tokens) and the staff menu's log upload (appUpload).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.Store.Staff;

final class StaffRoutes {
    private StaffRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        // data = {"username","password","userType"}: operators (0) send the MD5 of the password, agents (1) the password
        s.route("mlogin", r -> {
            JSONObject data = r.get("data").startsWith("{") ? JSON.parseObject(r.get("data")) : new JSONObject();
            Staff st = db.staff.get(data.getString("username"));
            String sent = data.getString("password");
            if (st == null || st.userType != data.getIntValue("userType")
                    || !(st.userType == 0 ? md5(st.password) : st.password).equals(sent)) {
                return EtcServer.sussFail("用户名或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            db.staffTokens.put(token, st.username);
            JSONObject user = new JSONObject(true);
            user.put("username", st.username);
            user.put("token", token);
            user.put("resources", String.join(",", st.resources));
            return EtcServer.sussOk(user);
        });
        // multipart/form-data with one part "file" (the log file and its name)
        s.route("appUpload", r -> {
            String[] file = filePart(r.body);
            if (file == null) {
                return EtcServer.sussFail("没有上传文件");
            }
            db.staffLogs.add(file);
            return EtcServer.sussOk(null);
        });
    }

    /** {file name, content} of the multipart part named "file", or null. */
    private static String[] filePart(String body) {
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            return null;
        }
        String boundary = body.substring(0, eol);
        for (String part : body.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            Matcher m = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(head);
            if (m.find() && !m.group(1).isEmpty()) {
                String content = part.substring(end + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return new String[]{m.group(1), content};
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
