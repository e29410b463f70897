/*
 * Stand-in backend's data (see EtcServer): users, SMS codes, tokens, customers, accounts and orders, in memory.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
        /** the customer's toll channel account: name, balance in yuan, blacklist flag (1 = listed) */
        public String channelName = "通行费账户";
        public double balance;
        public int blackValidFlag;
    }

    /**
     * An ETC application (ApplyRoutes): the vehicle, its owner, the pictures and the order. The
     * vehicle check opens it (activeOrderId); the owner's order id follows once the owner is
     * known; state: "checked" → "owner" → "vehicle" (all info in, ready for the card), later jobs
     * go on from there.
     */
    public static class Application {
        public String activeOrderId;
        public String orderId;
        public String plate;
        public String plateColor;
        public String idType;
        public String idNum;
        public String department;
        /** the staff user who applied */
        public String userId;
        public String state = "checked";
        public Customer owner;
        /** what the owner form sent (name, tel, address, company fields ...) */
        public final Map<String, String> ownerInfo = new LinkedHashMap<>();
        /** what the vehicle form sent (vehicleType, vin, vehicleEngineNumber ...) */
        public final Map<String, String> vehicle = new LinkedHashMap<>();
        /** picture role (idFront, idBack, proxy, license, transport) → path in uploads */
        public final Map<String, String> pictures = new LinkedHashMap<>();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    /** by user phone */
    public final Map<String, Customer> customers = new HashMap<>();
    /** ETC applications by activeOrderId */
    public final Map<String, Application> applications = new LinkedHashMap<>();
    /** agents of an organisation's department, by "idType/idNum/department": agent field → value */
    public final Map<String, Map<String, String>> agents = new HashMap<>();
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

    /** A staff account of the old staff login: operator (userType 0) or agent (1), its granted resources. */
    public static class Staff {
        public String username;
        public String password;
        public int userType;
        public java.util.List<String> resources = new java.util.ArrayList<>();
    }

    /** by username */
    public final Map<String, Staff> staff = new LinkedHashMap<>();
    /** staff token -> username */
    public final Map<String, String> staffTokens = new HashMap<>();
    /** log files uploaded by the staff menu (appUpload): file name -> content, in order */
    public final java.util.List<String[]> staffLogs = new java.util.ArrayList<>();

    public Staff addStaff(String username, String password, int userType, String... resources) {
        Staff st = new Staff();
        st.username = username;
        st.password = password;
        st.userType = userType;
        st.resources.addAll(java.util.Arrays.asList(resources));
        staff.put(username, st);
        return st;
    }

    /** The staff account a token belongs to, or null. */
    public Staff staffByToken(String token) {
        String name = staffTokens.get(token);
        return name == null ? null : staff.get(name);
    }
    // ---- the records the Mine tab lists (RecordRoutes), by user phone, oldest first ----

    public static class CardOpen {
        public String vehiclePlate;
        public String etcCardNum;
        /** 1 储值卡, 2 记账卡 */
        public String cardBusiness;
        /** yyyy-MM-dd HH:mm:ss */
        public String createTime;
        public String openSuccessTime;
    }

    public static class ObuOrder {
        public String vehiclePlate;
        public String vehiclePlateColor;
        public String obuNo;
        public String createTime;
        public String successTime;
    }

    public static class CardLoad {
        public String vehiclePlate;
        public String vehiclePlateColor;
        public String etcCardNum;
        public String createTime;
        /** fen */
        public long amount;
    }

    public final Map<String, List<CardOpen>> cardOpens = new HashMap<>();
    public final Map<String, List<ObuOrder>> obuOrders = new HashMap<>();
    public final Map<String, List<CardLoad>> cardLoads = new HashMap<>();

    /** A card opened for the user's customer (the card-issuing job records it when the card is written). */
    public synchronized CardOpen cardOpened(User u, String plate, String cardNo, String business, String time) {
        CardOpen r = new CardOpen();
        r.vehiclePlate = plate;
        r.etcCardNum = cardNo;
        r.cardBusiness = business;
        r.createTime = time;
        r.openSuccessTime = time;
        cardOpens.computeIfAbsent(u.phone, k -> new ArrayList<>()).add(r);
        return r;
    }

    /** An OBU activated by the user (the OBU activation job records it). */
    public synchronized ObuOrder obuActivated(User u, String plate, String plateColor, String obuNo, String time) {
        ObuOrder r = new ObuOrder();
        r.vehiclePlate = plate;
        r.vehiclePlateColor = plateColor;
        r.obuNo = obuNo;
        r.createTime = time;
        r.successTime = time;
        obuOrders.computeIfAbsent(u.phone, k -> new ArrayList<>()).add(r);
        return r;
    }

    /** An amount (fen) loaded onto a card by the user (the card top-up job records it). */
    public synchronized CardLoad cardLoaded(User u, String plate, String plateColor, String cardNo, long amount, String time) {
        CardLoad r = new CardLoad();
        r.vehiclePlate = plate;
        r.vehiclePlateColor = plateColor;
        r.etcCardNum = cardNo;
        r.amount = amount;
        r.createTime = time;
        cardLoads.computeIfAbsent(u.phone, k -> new ArrayList<>()).add(r);
        return r;
    }

    // ---- payment settings (PayRoutes), by user phone ----

    public static class BankAccount {
        public String id;
        public String cardHolder;
        public String bankName;
        public String bankAccountNumber;
    }

    public final Map<String, List<BankAccount>> bankAccounts = new HashMap<>();
    /** UnionPay no-password payment contracts by user phone (a customer's tel): the auth code the user's signing gave. */
    public final Map<String, String> contracts = new HashMap<>();
    // ---- accounts (总账户), card accounts (卡账), bindings and UnionPay app orders ----

    /** A sum account (总账户): its holder and its balance in fen. */
    public static class SumAccount {
        public String accountNo;
        /** 1 personal, 6 company */
        public String userType = "1";
        public String idType;
        public String idNum;
        public String name;
        public String tel;
        public long balance;
        public String lastBalanceTime = "";
    }

    /** A card's account (卡账) under the sum account accountNo; balance in fen; state 0 normal, 1 cancelled. */
    public static class CardAccount {
        public String cardNo;
        public String accountNo;
        public String faceCardNum;
        public String vehiclePlate;
        public String vehiclePlateColor = "0";
        public String state = "0";
        public long balance;
        public String lastBalanceTime = "";
    }

    /** A UnionPay app order (amount in fen): NEW_ORDER until UnionPay reports it paid (TRADE_SUCCESS). */
    public static class PayOrder {
        public String merOrderId;
        public String tn;
        public String userId;
        /** 1 sum account recharge, 2 toll (channel) account recharge */
        public int rechargeType;
        public String accountNo;
        public long amount;
        public String status = "NEW_ORDER";
        /** the paid amount has been put on its account */
        public boolean credited;
    }

    /** by accountNo */
    public final Map<String, SumAccount> sumAccounts = new LinkedHashMap<>();
    /** by cardNo */
    public final Map<String, CardAccount> cardAccounts = new LinkedHashMap<>();
    /** by user phone: the accountNos the user bound */
    public final Map<String, List<String>> boundAccounts = new HashMap<>();
    /** by merOrderId */
    public final Map<String, PayOrder> payOrders = new LinkedHashMap<>();
    /** the app's remote log lines */
    public final List<String> remoteLogs = new ArrayList<>();

    public SumAccount addSumAccount(String name, String idType, String idNum, String tel, long balance) {
        SumAccount a = new SumAccount();
        a.accountNo = newId("6101");
        a.name = name;
        a.idType = idType;
        a.idNum = idNum;
        a.tel = tel;
        a.balance = balance;
        a.lastBalanceTime = now();
        sumAccounts.put(a.accountNo, a);
        return a;
    }

    public CardAccount addCardAccount(String accountNo, String cardNo, String vehiclePlate, long balance) {
        CardAccount c = new CardAccount();
        c.cardNo = cardNo;
        c.accountNo = accountNo;
        c.faceCardNum = cardNo;
        c.vehiclePlate = vehiclePlate;
        c.balance = balance;
        c.lastBalanceTime = now();
        cardAccounts.put(cardNo, c);
        return c;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Published content: an activity, information, news, article (公告) or message. */
    public static class Post {
        public String id;
        /** "activity", "information", "news", "article" or "message" */
        public String kind;
        public String title;
        public String content;
        public String image;
        public String addTime;
        /** where an information post belongs; empty for everywhere */
        public String province = "";
        public String city = "";
    }

    /** by id, oldest first */
    public final Map<String, Post> posts = new LinkedHashMap<>();

    public Post addPost(String kind, String title, String content) {
        Post p = new Post();
        p.id = newId("P");
        p.kind = kind;
        p.title = title;
        p.content = content;
        p.addTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        posts.put(p.id, p);
        return p;
    }
    // ---- ETC cards (AnnulRoutes), companies (CompanyRoutes; their cars are in cars), pass records and invoices (PassRoutes) ----

    public static class EtcCard {
        public String faceCardNum;
        /** the physical number that a card replacement sent, null before one */
        public String phyCardNum;
        /** the OBU's, "" when the card has none */
        public String serialNumber = "";
        public String name;
        public String tel;
        public String vehiclePlate;
        public String vehiclePlateColor;
        public boolean cancelled;
    }

    public static class Company {
        public String companyId;
        /** "" at the top */
        public String parentId = "";
        public String companyName;
        public int companyType;
        public int productType;
        public String contactsPerson = "";
        public String contactsPhone = "";
        public String createTime = "";
        public String companyAddress = "";
        public String depositAmount = "0";
        public long seriousWarning;
    }

    public static class PassRecord {
        public String listNo;
        public String vehPlate;
        public String cardId;
        /** yyyy-MM-dd HH:mm:ss */
        public String enTime;
        public String enstationName;
        public String exTime;
        public String exstationName;
        public String batchNo;
        /** fen */
        public long fee;
    }

    public static class InvoiceTitle {
        public String id;
        public String companyId;
        public String invoiceTitle;
    }

    public static class InvoiceRequest {
        public String listNo;
        public String invoiceTitleId;
        public int requestInvoiceType;
        /** the record's waybillStatus: 1 applied, 3 issued */
        public int state = 1;
    }

    public final java.util.List<EtcCard> etcCards = new java.util.ArrayList<>();
    /** by companyId */
    public final Map<String, Company> companies = new LinkedHashMap<>();
    public final java.util.List<PassRecord> passRecords = new java.util.ArrayList<>();
    public final java.util.List<InvoiceTitle> invoiceTitles = new java.util.ArrayList<>();
    /** by the record's listNo */
    public final Map<String, InvoiceRequest> invoiceRequests = new LinkedHashMap<>();
    /** The application with this order id, or null. */
    public Application applicationByOrder(String orderId) {
        for (Application a : applications.values()) {
            if (orderId != null && orderId.equals(a.orderId)) {
                return a;
            }
        }
        return null;
    }

    /** The latest application for this plate and plate colour, or null. */
    public Application applicationByPlate(String plate, String plateColor) {
        Application found = null;
        for (Application a : applications.values()) {
            if (a.plate.equals(plate) && a.plateColor.equals(plateColor)) {
                found = a;
            }
        }
        return found;
    }

    /** The customer with this id document, or null. */
    public Customer customerById(String idType, String idNum) {
        for (Customer c : customers.values()) {
            if (idNum.equals(c.idNum) && idType.equals(c.idType)) {
                return c;
            }
        }
        return null;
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
        public String paidAmount;
        public String paymentMethod;
        public String bankId;
        public String bankCardNum;
        public String bankPic;
    }

    /** A car: a customer's (customerId, channelId) or a company's (companyId). */
    public static class Car {
        public String carId;
        public String customerId;
        public String channelId;
        public String companyId = "";
        public String vehiclePlate;
        public String vehiclePlateColor;
        public String carTypeDesc = "客车";
        public String etcCardNum = "";
    }

    /**
     * appProgress bits as the app's Constant.MarketOrderStatus*: 1 user info, 2 car info, 4 paid, 8 card, 0x10 OBU,
     * 0x20 delivery, 0x40 active; the company's car list (CarManageActivity) reads -1 as the bank account to sign,
     * 0 as the ETC info to enter, 1 as the deposit to pay.
     */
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

    /** An uploaded picture: its relative path, who uploaded it and its bytes. */
    public static class Upload {
        public String path;
        public String userPhone;
        public byte[] data;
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
    /** the paths of the receiving code pictures (uploads a test stores) by pay type (1 Alipay, 2 WeChat) */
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

    /** A car of a company. */
    public Car addCompanyCar(String companyId, String plate, String color) {
        Car car = new Car();
        car.carId = newId("CAR");
        car.companyId = companyId;
        car.vehiclePlate = plate;
        car.vehiclePlateColor = color;
        cars.put(car.carId, car);
        return car;
    }

    /** A picture uploaded by the user (null when not known). */
    public Upload addUpload(User u, byte[] data) {
        return addUpload(u, data, "upload/pic/" + newId("P") + ".jpg");
    }

    public Upload addUpload(User u, byte[] data, String path) {
        Upload up = new Upload();
        up.path = path;
        up.userPhone = u == null ? null : u.phone;
        up.data = data;
        uploads.put(up.path, up);
        return up;
    }

    /** The bytes served under this path (an uploaded picture, the latest APK), or null. */
    public byte[] file(String path) {
        if (latestVersion != null && path.equals(latestVersion.apkPath)) {
            return latestVersion.apk;
        }
        // the picture server keeps the uploads under hlj/upload/
        Upload up = uploads.get(path.replaceFirst("^hlj/upload/", ""));
        return up == null ? null : up.data;
    }

    /** The app's latest version that index/version tells of (null: none published). */
    public static class AppVersion {
        public int code;
        public String name;
        public String description;
        public boolean forced;
        public String apkPath;
        public byte[] apk;
    }

    public AppVersion latestVersion;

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
    // ---- card loads (圈存, LoadRoutes): checks and load orders ----

    /** A passed load check (cardCheck): the card and amount its reqId was given for. */
    public static class LoadCheck {
        public String reqId;
        public String phyCardNum;
        public long amount;
        public boolean used;
    }

    /**
     * A load onto a card (fen) from its card account: "applied" once the write command went out,
     * "confirmed" once the card's new balance was reported (the card account is debited then).
     */
    public static class LoadOrder {
        public String localOrderId;
        public String phyCardNum;
        public String etcCardNum;
        public String vehiclePlate;
        public String vehiclePlateColor;
        /** the user who loaded */
        public String phone;
        public long amount;
        /** the card's balance and online trade number when the load was applied */
        public long beforeBalance;
        public String tradeNo;
        public String tac = "";
        public String state = "applied";
    }

    /** by reqId */
    public final Map<String, LoadCheck> loadChecks = new HashMap<>();
    /** by localOrderId */
    public final Map<String, LoadOrder> loadOrders = new LinkedHashMap<>();
    // ---- OBUs issued and activated for a vehicle's application (ObuIssueRoutes) ----

    /**
     * An OBU issued to the vehicle of an application: state "vehicle" (vehicle file given),
     * "system" (system file given), "confirmed" (a rewrite confirmed), "activated".
     */
    public static class ObuIssue {
        public String orderId;
        public String serialNumber;
        public String obuId;
        public String contractType;
        public String contractVersion;
        public Application application;
        public String state;
        /** yyyymmdd as written to the system file */
        public String signDate;
        public String expireDate;
        /** the vehicle photo's path in pictures */
        public String picture;
    }

    /** by orderId */
    public final Map<String, ObuIssue> obuIssues = new LinkedHashMap<>();

    // ---- card issuing (IssueRoutes) ----

    /** The card being issued for an order: its number and how far its writing has gone. */
    public static class CardIssue {
        public String cardNo;
        /** "0015" once the issuer-info write was computed, "0016" after the owner write, "issued" after the confirm */
        public String step;
    }

    /** by orderId */
    public final Map<String, CardIssue> cardIssues = new HashMap<>();
    // ---- 黔通卡 card opening by staff (OpenCardRoutes) and card loads (RechargeRoutes) ----

    /** A company (落地公司) an agent issues cards under, and its channels (开户人 accounts). */
    public static class OpenGroup {
        public String groupId;
        public String groupName;
        /** the agent (staff username) it belongs to */
        public String staff;
        public final List<OpenChannel> channels = new ArrayList<>();
    }

    public static class OpenChannel {
        public String channelId;
        public String channelName;
        /** 1 身份证, 2 other document of the account holder */
        public int documentType;
        public String accountNumber;
    }

    /** A card holder of the staff card opening: the fields of the app's UserInfo, and the name. */
    public static class OpenUser {
        public String userId;
        public String name;
        public final Map<String, Object> info = new LinkedHashMap<>();
    }

    /**
     * A card opening (activeOrderId), from the plate check on: state "checked" → "user" (holder
     * known, orderId given) → "vehicle" (vehicle in, ready to write) → "written" (0015, 0016, 000E
     * commands issued) → "confirmed" (debit card: its amount still to load) → "charged" → "done".
     */
    public static class OpenOrder {
        public String activeOrderId;
        public String orderId = "";
        public String applicationListId = "";
        public String staff;
        public String plate;
        public int plateColor;
        public int costType;
        public String state = "checked";
        public String userId;
        public final Map<String, Object> car = new LinkedHashMap<>();
        public String groupId = "";
        public String channelId = "";
        /** 0x16 stored-value, 0x17 debit, as chosen with the vehicle */
        public int chargeCardType;
        public int serviceCycle;
        /** the debit card's limit in fen, as typed when writing */
        public long chargeLimit;
        /** the card written, and the files whose write commands were issued */
        public String cardNo = "";
        public final List<String> written = new ArrayList<>();
        /** the debit card's amount load: balance before it */
        public long beforeBalance = -1;
    }

    public final Map<String, OpenGroup> openGroups = new LinkedHashMap<>();
    /** by userId */
    public final Map<String, OpenUser> openUsers = new LinkedHashMap<>();
    /** by activeOrderId */
    public final Map<String, OpenOrder> openOrders = new LinkedHashMap<>();

    public OpenGroup addOpenGroup(String staffName, String groupName) {
        OpenGroup g = new OpenGroup();
        g.groupId = newId("G");
        g.groupName = groupName;
        g.staff = staffName;
        openGroups.put(g.groupId, g);
        return g;
    }

    /**
     * A load of a card (圈存), in fen: ordered, paid (UnionPay order tn), then its credit command
     * applied ("applied", with the card's online counter and balance then) and confirmed ("loaded").
     */
    public static class RechargeOrder {
        public String localOrderId;
        public String orderId;
        public String cardNo;
        public long amount;
        public long serverCharge;
        public String createTime;
        public String tn = "";
        public boolean paid;
        public String state = "ordered";
        public int counter = -1;
        public long beforeBalance;
    }

    /** by localOrderId */
    public final Map<String, RechargeOrder> rechargeOrders = new LinkedHashMap<>();
}
