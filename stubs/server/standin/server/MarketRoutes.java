/*
 * Stand-in backend (see EtcServer): market orders of the cars, the toll packages (a
 * configured list), the orders' deposits and payment, a car's detail and customer, deliveries of the
 * devices.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.server.EtcServer.Req;
import standin.server.Store.Car;
import standin.server.Store.Customer;
import standin.server.Store.Delivery;
import standin.server.Store.DepositPackage;
import standin.server.Store.MarketOrder;
import standin.server.Store.User;

final class MarketRoutes {
    private static final int PAGE_SIZE = 10;

    private MarketRoutes() {
    }

    static void install(EtcServer s) {
        Store db = s.store;
        if (db.depositPackages.isEmpty()) {
            db.addDepositPackage("500", "预收通行费500元，用于高速通行扣费", 1);
            db.addDepositPackage("1000", "预收通行费1000元，用于高速通行扣费", 1);
        }
        s.route("phone/market/queryCarDetail", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            Car car = db.cars.get(r.get("carID"));
            if (car == null) {
                return EtcServer.sussFail("车辆不存在");
            }
            MarketOrder o = orderOfCar(db, car.carId);
            JSONObject data = new JSONObject(true);
            data.put("carID", car.carId);
            data.put("vehiclePlate", car.vehiclePlate);
            data.put("vehiclePlateColor", car.vehiclePlateColor);
            data.put("appProgress", o == null ? 0 : o.appProgress);
            data.put("marketOrderID", o == null ? "" : o.marketOrderId);
            data.put("marketOrderUserStatus", o == null ? "" : o.userStatus);
            return EtcServer.sussOk(data);
        });
        s.route("phone/market/newMarketOrder", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.sussFail("登录已失效");
            }
            Car car = db.cars.get(r.get("carID"));
            if (car == null || !car.customerId.equals(r.get("customerId"))) {
                return EtcServer.sussFail("客户车辆不存在");
            }
            String depositId = r.get("depositId");
            MarketOrder o = orderOfCar(db, car.carId);
            // a bank-signed car's order without a package is completed by the salesman's sale
            if (o != null && (o.depositId != null || depositId.isEmpty() || o.depositStatus == 3)) {
                return EtcServer.sussFail("该车辆已有订单");
            }
            if (!depositId.isEmpty() && (!db.depositPackages.containsKey(depositId)
                    || db.depositPackages.get(depositId).isValid != 1)) {
                return EtcServer.sussFail("通行套餐不存在");
            }
            String salesman = r.get("salesmanId").isEmpty() ? u.userId : r.get("salesmanId");
            if (o == null) {
                o = db.addMarketOrder(car, salesman, 0, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            o.depositId = depositId.isEmpty() ? null : depositId;
            JSONObject data = new JSONObject(true);
            data.put("marketOrderId", o.marketOrderId);
            return EtcServer.suss("1000000", "订单已创建", data);
        });
        s.route("phone/market/queryDepositList", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            JSONArray list = new JSONArray();
            for (DepositPackage p : db.depositPackages.values()) {
                JSONObject o = new JSONObject(true);
                o.put("idx", p.idx);
                o.put("amount", p.amount);
                o.put("desc", p.desc);
                o.put("isValid", p.isValid);
                list.add(o);
            }
            return EtcServer.sussOk(list);
        });
        s.route("phone/market/queryDepositByMarketId", r -> {
            MarketOrder o = order(db, r, r.get("marketID"));
            if (o == null || !o.carId.equals(r.get("carID"))) {
                return EtcServer.sussFail("订单不存在");
            }
            DepositPackage p = o.depositId == null ? null : db.depositPackages.get(o.depositId);
            if (p == null) {
                return EtcServer.sussFail("订单未选择通行套餐");
            }
            JSONObject data = new JSONObject(true);
            data.put("depositAmount", p.amount);
            data.put("remark", p.desc);
            return EtcServer.sussOk(data);
        });
        s.route("phone/customer/queryDepositPayStatus", r -> {
            MarketOrder o = order(db, r, r.get("marketID"));
            if (o == null || !o.carId.equals(r.get("carID"))) {
                return EtcServer.sussFail("订单不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("depositStatus", o.depositStatus);
            return EtcServer.sussOk(data);
        });
        s.route("gateway/unionpay/applyCfpTransaction", r -> {
            MarketOrder o = order(db, r, r.get("marketOrderId"));
            JSONObject out = new JSONObject(true);
            Customer c = o == null ? null : db.customerById(o.customerId);
            if (o == null || o.depositId == null) {
                out.put("resp", "01");
                out.put("msg", "订单不存在");
            } else if (o.depositStatus == 3) {
                out.put("resp", "01");
                out.put("msg", "订单已支付");
            } else if (c == null || !db.contracts.containsKey(c.tel)) {
                out.put("resp", "01");
                out.put("msg", "客户未签约银联免密支付");
            } else {
                o.depositStatus = 3;
                o.appProgress |= 4;
                out.put("resp", "00");
                out.put("msg", "支付成功");
            }
            return out;
        });
        s.route("phone/market/queryMarketOrderList", r -> {
            User u = db.byToken(r.get("token"));
            if (u == null) {
                return EtcServer.sussFail("登录已失效");
            }
            List<MarketOrder> mine = new ArrayList<>();
            for (MarketOrder o : db.marketOrders.values()) {
                if (u.userId.equals(o.salesmanId) && o.createTime.startsWith(r.get("queryMonth"))) {
                    mine.add(0, o);
                }
            }
            int pages = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            int page = Math.min(Math.max(1, r.getInt("currPage", 1)), pages);
            JSONArray list = new JSONArray();
            for (MarketOrder o : mine.subList((page - 1) * PAGE_SIZE, Math.min(mine.size(), page * PAGE_SIZE))) {
                JSONObject item = new JSONObject(true);
                item.put("marketOrderID", o.marketOrderId);
                item.put("carID", o.carId);
                item.put("customerID", o.customerId);
                item.put("vehiclePlate", o.vehiclePlate);
                item.put("vehiclePlateColor", o.vehiclePlateColor);
                item.put("createTime", o.createTime);
                item.put("appProgress", o.appProgress);
                list.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("pageNum", page);
            data.put("pages", pages);
            data.put("marketRecordList", list);
            return EtcServer.sussOk(data);
        });
        s.route("phone/market/queryMarketOrderDetail", r -> {
            MarketOrder o = order(db, r, r.get("marketOrderId"));
            if (o == null) {
                return EtcServer.sussFail("订单不存在");
            }
            Customer c = db.customerById(o.customerId);
            JSONObject data = new JSONObject(true);
            data.put("marketOrderID", o.marketOrderId);
            data.put("vehiclePlate", o.vehiclePlate);
            data.put("vehiclePlateColor", o.vehiclePlateColor);
            data.put("appProgress", o.appProgress);
            data.put("isValid", o.isValid);
            if (c != null) {
                JSONObject info = new JSONObject(true);
                info.put("name", c.name);
                info.put("tel", c.tel);
                info.put("addr", c.addr);
                data.put("deliveryInfo", info);
            }
            return EtcServer.sussOk(data);
        });
        s.route("phone/market/newDelivery", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            MarketOrder o = r.get("marketOrderId").isEmpty() ? orderOfCar(db, carByPlate(db, r))
                    : db.marketOrders.get(r.get("marketOrderId"));
            if (o == null || !o.vehiclePlate.equals(r.get("vehiclePlate"))) {
                return EtcServer.sussFail("订单不存在");
            }
            if ((o.appProgress & 0x10) == 0) {
                return EtcServer.sussFail("设备尚未发行");
            }
            JSONObject info;
            try {
                info = JSON.parseObject(r.get("deliveryInfo"));
            } catch (RuntimeException e) {
                info = null;
            }
            if (info == null || info.getString("name") == null || info.getString("tel") == null
                    || info.getString("addr") == null) {
                return EtcServer.sussFail("收货人信息错误");
            }
            if (r.get("deliveryName").isEmpty() || r.get("deliverySerial").isEmpty()) {
                return EtcServer.sussFail("快递信息错误");
            }
            Delivery d = new Delivery();
            d.marketOrderId = o.marketOrderId;
            d.deliveryName = r.get("deliveryName");
            d.deliverySerial = r.get("deliverySerial");
            d.deliveryInfo = info.toJSONString();
            db.deliveries.put(o.marketOrderId, d);
            o.appProgress |= 0x20;
            JSONObject data = new JSONObject(true);
            data.put("marketOrderId", o.marketOrderId);
            return EtcServer.suss("1000000", "快递单已创建", data);
        });
        s.route("phone/market/queryDeliveryDetail", r -> {
            MarketOrder o = order(db, r, r.get("marketOrderID"));
            Delivery d = o == null ? null : db.deliveries.get(o.marketOrderId);
            if (d == null) {
                return EtcServer.sussFail("暂无快递信息");
            }
            JSONObject data = new JSONObject(true);
            data.put("deliveryName", d.deliveryName);
            data.put("deliverySerial", d.deliverySerial);
            data.put("deliveryInfo", d.deliveryInfo);
            return EtcServer.sussOk(data);
        });
        s.route("phone/market/queryCustomerDetailByCar", r -> {
            if (db.byToken(r.get("token")) == null) {
                return EtcServer.sussFail("登录已失效");
            }
            // the owner of the car's ETC application, else the customer the car was added for
            Store.Application a = db.applicationByPlate(r.get("vehiclePlate"), r.get("vehiclePlateColor"));
            Car car = carByPlate(db, r);
            Customer c = a != null && a.owner != null ? a.owner : car == null ? null : db.customerById(car.customerId);
            if (c == null) {
                return EtcServer.sussFail("客户不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("name", c.name);
            data.put("Tel", c.tel);
            data.put("address", c.addr);
            data.put("idType", c.idType);
            data.put("idNum", c.idNum);
            return EtcServer.sussOk(data);
        });
    }

    /** The order with this id, when the token is valid. */
    private static MarketOrder order(Store db, Req r, String id) {
        return db.byToken(r.get("token")) == null ? null : db.marketOrders.get(id);
    }

    /**
     * The step (an appProgress bit, as the app's Constant.MarketOrderStatus*) the app did for the
     * vehicle goes on the vehicle's valid market order, if it has one.
     */
    static void progress(Store db, String plate, String colour, long step) {
        for (MarketOrder o : db.marketOrders.values()) {
            if (o.isValid == 1 && o.vehiclePlate.equals(plate) && o.vehiclePlateColor.equals(colour)) {
                o.appProgress |= step;
            }
        }
    }

    /** The valid order of a car, or null. */
    static MarketOrder orderOfCar(Store db, String carId) {
        for (MarketOrder o : db.marketOrders.values()) {
            if (o.carId.equals(carId) && o.isValid == 1) {
                return o;
            }
        }
        return null;
    }

    private static MarketOrder orderOfCar(Store db, Car car) {
        return car == null ? null : orderOfCar(db, car.carId);
    }

    /** The car with the request's vehiclePlate and vehiclePlateColor, or null. */
    static Car carByPlate(Store db, Req r) {
        for (Car car : db.cars.values()) {
            if (car.vehiclePlate.equals(r.get("vehiclePlate")) && car.vehiclePlateColor.equals(r.get("vehiclePlateColor"))) {
                return car;
            }
        }
        return null;
    }
}
