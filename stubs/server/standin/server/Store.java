/*
 * Stand-in backend's data (see EtcServer): users, SMS codes, tokens and customers, in memory.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {
    public static class User {
        public String phone;
        public String name;
        public String password;
        public String userId;
        public String companyId;
        /** -1 self-registered; 1 super admin, 2 partner, 3 agent outlet, 4 group customer, 5 bank, 6 E路通, 7 WeChat user */
        public String companyType;
        public String role;
    }

    public static class Customer {
        public String customerId;
        public String name;
        public String tel;
        public String channelId;
        public String idType;
        public String idNum;
        public String addr;
        public String channelType;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    /** by user phone */
    public final Map<String, Customer> customers = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    public User addUser(String phone, String name, String password, String companyType, String role) {
        User u = new User();
        u.phone = phone;
        u.name = name;
        u.password = password;
        u.userId = newId("U");
        u.companyType = companyType;
        u.companyId = "-1".equals(companyType) ? "" : newId("C");
        u.role = role;
        users.put(phone, u);
        return u;
    }

    public String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.phone);
        return token;
    }

    /** The user a token belongs to, or null. */
    public User byToken(String token) {
        String phone = tokens.get(token);
        return phone == null ? null : users.get(phone);
    }

    // ---- signing, cars, market orders, deliveries, deposits, sales (CustomerRoutes, MarketRoutes, SellRoutes) ----

    /** A customer's signing: orderStatus 0 contract to sign, 1 to pay, 2 bank card to bind (or UnionPay signed), 3 done. */
    public static class Signing {
        public String customerId;
        public String orderStatus = "0";
        public String businessOrderId;
        public String productId;
        public String salesManId;
        /** the uploaded picture of the signed contract */
        public String contractPath;
        /** the UnionPay no-password contract's auth code, null while not signed */
        public String unionPayCode;
        public String paidAmount;
        public String paymentMethod;
        public String bankId;
        public String bankCardNum;
        public String bankPic;
    }

    public static class Car {
        public String carId;
        public String customerId;
        public String channelId;
        public String vehiclePlate;
        public String vehiclePlateColor;
        public String etcCardNum = "";
    }

    /** appProgress bits as the app's Constant.MarketOrderStatus*: 1 user info, 2 car info, 4 paid, 8 card, 0x10 OBU, 0x20 delivery, 0x40 active. */
    public static class MarketOrder {
        public String marketOrderId;
        public String customerId;
        public String carId;
        public String salesmanId;
        public String depositId;
        public String vehiclePlate;
        public String vehiclePlateColor;
        public long appProgress;
        public String userStatus = "0";
        /** yyyy-MM-dd HH:mm:ss */
        public String createTime;
        public int isValid = 1;
        /** 3 paid */
        public int depositStatus;
    }

    public static class Delivery {
        public String marketOrderId;
        public String deliveryName;
        public String deliverySerial;
        /** JSON {name, tel, addr} */
        public String deliveryInfo;
    }

    public static class DepositPackage {
        public String idx;
        public String amount;
        public String desc;
        public int isValid = 1;
    }

    public static class Goods {
        public String id;
        public String name;
        public String price;
    }

    public static class Promotion {
        public String userPhone;
        public Map<String, String> fields;
    }

    public static class Upload {
        public String path;
        public String fileName;
        public int size;
        public String userPhone;
    }

    /** by customerId */
    public final Map<String, Signing> signings = new HashMap<>();
    /** by carId */
    public final Map<String, Car> cars = new LinkedHashMap<>();
    /** by marketOrderId */
    public final Map<String, MarketOrder> marketOrders = new LinkedHashMap<>();
    /** by marketOrderId */
    public final Map<String, Delivery> deliveries = new HashMap<>();
    /** by idx */
    public final Map<String, DepositPackage> depositPackages = new LinkedHashMap<>();
    /** banks a customer can bind a card of: id to name */
    public final Map<String, String> banks = new LinkedHashMap<>();
    /** by id */
    public final Map<String, Goods> goods = new LinkedHashMap<>();
    /** the receiving code pictures by pay type (1 Alipay, 2 WeChat) */
    public final Map<String, String> payCodes = new LinkedHashMap<>();
    public final List<Promotion> promotions = new ArrayList<>();
    /** by relative path */
    public final Map<String, Upload> uploads = new LinkedHashMap<>();

    public DepositPackage addDepositPackage(String amount, String desc, int isValid) {
        DepositPackage p = new DepositPackage();
        p.idx = newId("D");
        p.amount = amount;
        p.desc = desc;
        p.isValid = isValid;
        depositPackages.put(p.idx, p);
        return p;
    }

    public Goods addGoods(String name, String price) {
        Goods g = new Goods();
        g.id = newId("G");
        g.name = name;
        g.price = price;
        goods.put(g.id, g);
        return g;
    }

    public Car addCar(Customer c, String plate, String color) {
        Car car = new Car();
        car.carId = newId("CAR");
        car.customerId = c.customerId;
        car.channelId = c.channelId;
        car.vehiclePlate = plate;
        car.vehiclePlateColor = color;
        cars.put(car.carId, car);
        return car;
    }

    public MarketOrder addMarketOrder(Car car, String salesmanId, long appProgress, String createTime) {
        MarketOrder o = new MarketOrder();
        o.marketOrderId = newId("MO");
        o.customerId = car.customerId;
        o.carId = car.carId;
        o.salesmanId = salesmanId;
        o.vehiclePlate = car.vehiclePlate;
        o.vehiclePlateColor = car.vehiclePlateColor;
        o.appProgress = appProgress;
        o.createTime = createTime;
        marketOrders.put(o.marketOrderId, o);
        return o;
    }

    /** A customer record for the user with this phone, with its signing at the given status. */
    public Customer addCustomer(String tel, String name, String idType, String idNum, String addr, String orderStatus) {
        Customer c = new Customer();
        c.customerId = newId("CU");
        c.name = name;
        c.tel = tel;
        c.channelId = newId("CH");
        c.idType = idType;
        c.idNum = idNum;
        c.addr = addr;
        c.channelType = "1";
        customers.put(tel, c);
        Signing s = new Signing();
        s.customerId = c.customerId;
        s.orderStatus = orderStatus;
        if (!"0".equals(orderStatus)) {
            s.businessOrderId = newId("B");
        }
        signings.put(c.customerId, s);
        return c;
    }

    public Customer customerById(String customerId) {
        for (Customer c : customers.values()) {
            if (c.customerId.equals(customerId)) {
                return c;
            }
        }
        return null;
    }
}
