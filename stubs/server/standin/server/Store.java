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
        /** picture role (idFront, idBack, proxy, license, transport) → path in pictures */
        public final Map<String, String> pictures = new LinkedHashMap<>();
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    /** by user phone */
    public final Map<String, Customer> customers = new HashMap<>();
    /** ETC applications by activeOrderId */
    public final Map<String, Application> applications = new LinkedHashMap<>();
    /** uploaded pictures by relative path */
    public final Map<String, byte[]> pictures = new LinkedHashMap<>();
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

    /** The customer with this id, or null. */
    public Customer customer(String customerId) {
        for (Customer c : customers.values()) {
            if (c.customerId.equals(customerId)) {
                return c;
            }
        }
        return null;
    }

    /** The user a token belongs to, or null. */
    public User byToken(String token) {
        String phone = tokens.get(token);
        return phone == null ? null : users.get(phone);
    }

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
}
