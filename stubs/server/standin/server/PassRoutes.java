/*
 * Stand-in backend (see EtcServer): the pass (toll) records of a company's cars by month, the
 * company's invoice titles and the invoice requested for a record.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.server.Store.Car;
import standin.server.Store.InvoiceRequest;
import standin.server.Store.InvoiceTitle;
import standin.server.Store.PassRecord;
import standin.server.Store.User;

final class PassRoutes {
    private static final int PAGE_SIZE = 10;

    private PassRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        s.route("phone/user/mQueryCompanyCarPassRecord", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.codeFail("登录已失效");
            }
            if (!CompanyRoutes.mayUse(db, u, r.get("companyId"))) {
                return EtcServer.codeFail("无权查看该公司");
            }
            String plate = r.get("vehiclePlate");
            List<PassRecord> found = new ArrayList<>();
            for (PassRecord p : db.passRecords) {
                Car car = carOf(db, p);
                if (car != null && car.companyId.equals(r.get("companyId")) && p.exTime.startsWith(r.get("queryMonth"))
                        && (plate.isEmpty() || plate.equals(p.vehPlate))) {
                    found.add(p);
                }
            }
            found.sort(Comparator.comparing((PassRecord p) -> p.exTime).reversed());
            int page = Math.max(1, r.getInt("currPage", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                list.add(record(db, found.get(i)));
            }
            JSONObject data = new JSONObject(true);
            data.put("pages", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            data.put("passRecordList", list);
            return EtcServer.codeOk(data);
        });
        s.route("phone/business/queryInvoiceTitle", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.codeFail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (InvoiceTitle t : db.invoiceTitles) {
                if (t.companyId.equals(r.get("companyId")) && CompanyRoutes.mayUse(db, u, t.companyId)) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", t.id);
                    o.put("invoiceTitle", t.invoiceTitle);
                    list.add(o);
                }
            }
            JSONObject data = new JSONObject();
            data.put("invoiceTitleInfoList", list);
            return EtcServer.codeOk(data);
        });
        s.route("phone/business/requestWaybill", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.codeFail("登录已失效");
            }
            PassRecord p = null;
            for (PassRecord each : db.passRecords) {
                if (each.listNo.equals(r.get("listNo"))) {
                    p = each;
                }
            }
            Car car = p == null ? null : carOf(db, p);
            if (car == null || !CompanyRoutes.mayUse(db, u, car.companyId)) {
                return EtcServer.codeFail("通行流水不存在");
            }
            InvoiceTitle title = null;
            for (InvoiceTitle t : db.invoiceTitles) {
                if (t.id.equals(r.get("invoiceTitleId")) && CompanyRoutes.mayUse(db, u, t.companyId)) {
                    title = t;
                }
            }
            int type = r.getInt("requestInvoiceType", 0);
            if (title == null || (type != 1 && type != 2)) {
                return EtcServer.codeFail("发票抬头有误");
            }
            if (db.invoiceRequests.containsKey(p.listNo)) {
                return EtcServer.codeFail("该流水已申请发票");
            }
            InvoiceRequest req = new InvoiceRequest();
            req.listNo = p.listNo;
            req.invoiceTitleId = title.id;
            req.requestInvoiceType = type;
            db.invoiceRequests.put(p.listNo, req);
            JSONObject data = new JSONObject(true);
            data.put("listNo", req.listNo);
            data.put("waybillStatus", req.state);
            return EtcServer.code(200, "发票申请已提交", data);
        });
    }

    /** The company car that made the pass, or null. */
    private static Car carOf(Store db, PassRecord p) {
        for (Car c : db.cars.values()) {
            if (!c.companyId.isEmpty() && c.vehiclePlate.equals(p.vehPlate)) {
                return c;
            }
        }
        return null;
    }

    private static JSONObject record(Store db, PassRecord p) {
        JSONObject o = new JSONObject(true);
        o.put("id", p.listNo);
        o.put("listNo", p.listNo);
        o.put("vehPlate", p.vehPlate);
        o.put("cardId", p.cardId);
        o.put("enTime", p.enTime);
        o.put("enstationName", p.enstationName);
        o.put("exTime", p.exTime);
        o.put("exstationName", p.exstationName);
        o.put("batchNo", p.batchNo);
        o.put("fee", p.fee);
        InvoiceRequest req = db.invoiceRequests.get(p.listNo);
        o.put("waybillStatus", req == null ? 0 : req.state);
        return o;
    }
}
