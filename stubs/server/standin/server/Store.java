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
}
