/*
 * Stand-in backend's data (see EtcServer): users, SMS codes, tokens and customers, in memory.
 */
package standin.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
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

    // ---- ETC cards (AnnulRoutes), companies and their cars (CompanyRoutes), pass records and invoices (PassRoutes) ----

    public static class EtcCard {
        public String faceCardNum;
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

    public static class CompanyCar {
        public String carId;
        public String companyId;
        public String plate;
        public int plateColor;
        public String carTypeDesc = "客车";
        /** "" when no ETC was applied for */
        public String marketOrderID = "";
        /** -1 to sign the bank account, 0 to enter the ETC info, 1 to pay the deposit, later steps above */
        public int appProgress = -1;
        public String deliveryName = "";
        public String deliverySerial = "";
        /** who receives the devices: JSON with addr, name, tel, or "" */
        public String deliveryInfo = "";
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
    /** by carId */
    public final Map<String, CompanyCar> companyCars = new LinkedHashMap<>();
    public final java.util.List<PassRecord> passRecords = new java.util.ArrayList<>();
    public final java.util.List<InvoiceTitle> invoiceTitles = new java.util.ArrayList<>();
    /** by the record's listNo */
    public final Map<String, InvoiceRequest> invoiceRequests = new LinkedHashMap<>();
}
