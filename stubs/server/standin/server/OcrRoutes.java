/*
 * Stand-in for the OCR service (android.dy.Config.BAIDU_OCR_URL; tests point it at this server):
 * access tokens, and ID card, business licence and vehicle licence recognition. It reads no
 * picture: every well-formed request is answered "nothing recognised", so the user types.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import standin.server.EtcServer.Req;

final class OcrRoutes {
    private OcrRoutes() {
    }

    static void install(EtcServer s) {
        Set<String> tokens = new HashSet<>();
        s.route("oauth/2.0/token", r -> {
            JSONObject o = new JSONObject(true);
            if (!"client_credentials".equals(r.get("grant_type"))) {
                o.put("error", "unsupported_grant_type");
                o.put("error_description", "The authorization grant type is not supported");
            } else if (r.get("client_id").isEmpty() || r.get("client_secret").isEmpty()) {
                o.put("error", "invalid_client");
                o.put("error_description", "unknown client id");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                o.put("access_token", token);
                o.put("expires_in", 2592000);
            }
            return o;
        });
        s.route("rest/2.0/ocr/v1/idcard", recognise(tokens, "id_card_side", r -> {
            JSONObject o = nothing();
            o.put("image_status", "non_idcard");
            return o;
        }));
        s.route("rest/2.0/ocr/v1/business_license", recognise(tokens, null, r -> nothing()));
        s.route("rest/2.0/ocr/v1/vehicle_license", recognise(tokens, "vehicle_license_side", r -> nothing()));
    }

    /** Checks the token, the side (front/back) and the image (base64, a data URI allowed), then answers. */
    private static Function<Req, Object> recognise(Set<String> tokens, String side, Function<Req, Object> answer) {
        return r -> {
            if (!tokens.contains(r.get("access_token"))) {
                return error(110, "Access token invalid or no longer valid");
            }
            if (side != null && !r.get(side).matches("front|back")) {
                return error(216100, "invalid param");
            }
            String image = r.get("image").replaceFirst("^data:image/[a-z]+;base64,", "");
            try {
                if (image.isEmpty() || Base64.getDecoder().decode(image).length == 0) {
                    return error(216101, "param image not exist");
                }
            } catch (IllegalArgumentException e) {
                return error(216201, "image format error");
            }
            return answer.apply(r);
        };
    }

    private static JSONObject nothing() {
        JSONObject o = new JSONObject(true);
        o.put("log_id", System.nanoTime());
        o.put("words_result_num", 0);
        o.put("words_result", new JSONObject());
        return o;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", code);
        o.put("error_msg", msg);
        return o;
    }
}
