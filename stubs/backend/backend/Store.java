// Stands in for the app's backend: the in-memory data, its seed, and the rules several endpoints share.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

final class Store {
    static final long MINUTE = 60_000L, DAY = 86_400_000L;

    static final class User {
        int id, sex, verifyStatus, studentId, vipStatus, vipId, isPay = 1;
        String mobile, password, token = "", pushToken = "", nickname = "", headimage = "", birthday = "";
        long joinTime, vipEndDate;
        double gold;
    }

    static final class SchoolClass {
        final int id, schoolId;
        final String name;
        SchoolClass(int id, int schoolId, String name) { this.id = id; this.schoolId = schoolId; this.name = name; }
    }

    static final class Student {
        final int id, schoolId, classId;
        final String name, studentNo;
        final List<Integer> bound = new ArrayList<>();
        Student(int id, int schoolId, int classId, String name, String studentNo) {
            this.id = id; this.schoolId = schoolId; this.classId = classId; this.name = name; this.studentNo = studentNo;
        }
    }

    static final class Bookcase {
        final int id;
        final String no, mac, address;
        Bookcase(int id, String no, String mac, String address) { this.id = id; this.no = no; this.mac = mac; this.address = address; }
    }

    static final class Book {
        int id, ageGroupId, categoryId, bookcaseId;
        String name, author, press, date, message, describe, thumbnail;
        double rent, deposit;
    }

    static final class Borrow { int id, userId, bookId, bookcaseId, status; String no; long time, due, returned; }
    static final class Reserve { int id, userId, bookId, status; String no; long time, expireAt; }
    static final class GoldLog { int userId; String title; double gold; long time; }
    static final class Order { String no, kind, payType, bookIds; int userId, refId, status; double amount; long time; }
    static final class Message { int id, userId, type, readStatus, requesterId, studentId, checkStatus; String title, content; long time; }
    static final class Sms { String code; long expiresAt; }
    static final class Info { int id; String title, summary, content, thumbnail; long time; }

    static final class Share {
        String id, name, author, press, date, describe, message, thumbnail, backcover, contentpage, infopage, uuid, failReason = "";
        int sharerId, claimerId, status;
        long claimTime, claimStart, claimEnd;
    }

    static final class Post { String id, content, img; int userId; long time; final Set<Integer> likes = new LinkedHashSet<>(); }
    static final class Comment { String id, postId, text; int userId; long time; final Set<Integer> likes = new LinkedHashSet<>(); }

    static final class StoredFile {
        final String type;
        final byte[] bytes;
        StoredFile(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    final String base;
    final Random random = new Random();
    int seq;
    String appVersion = "", appUrl = "";

    final List<User> users = new ArrayList<>();
    final List<Map<String, Object>> schools = new ArrayList<>(), ageGroups = new ArrayList<>(), categories = new ArrayList<>(),
            rechargeItems = new ArrayList<>(), vipPlans = new ArrayList<>(), contacts = new ArrayList<>(),
            wishes = new ArrayList<>(), feedback = new ArrayList<>();
    final List<SchoolClass> classes = new ArrayList<>();
    final List<Student> students = new ArrayList<>();
    final List<Bookcase> bookcases = new ArrayList<>();
    final List<Book> books = new ArrayList<>();
    final List<Borrow> borrows = new ArrayList<>();
    final List<Reserve> reserves = new ArrayList<>();
    final List<GoldLog> goldLogs = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Info> infos = new ArrayList<>();
    final List<Share> shares = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();

    Store(String base) {
        this.base = base;
        seed();
    }

    static long now() { return System.currentTimeMillis(); }

    String fileUrl(String name) { return base + "/files/" + name; }

    String no(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", ++seq % 1000);
    }

    /** Applies the changes time brings: reservations expire, VIP years end. */
    void tick() {
        long now = now();
        for (Reserve r : reserves) if (r.status == 0 && r.expireAt < now) r.status = 2;
        for (User u : users) if (u.vipStatus == 1 && u.vipEndDate < now) u.vipStatus = 0;
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByToken(String token) {
        for (User u : users) if (!token.isEmpty() && token.equals(u.token)) return u;
        return null;
    }

    /** Only accounts with a password can be found, so the seed's editor account can never log in. */
    User userByMobile(String mobile) {
        for (User u : users) if (u.password != null && u.mobile.equals(mobile)) return u;
        return null;
    }

    User addUser(String mobile, String password) {
        User u = new User();
        u.id = ++seq;
        u.mobile = mobile;
        u.password = password;
        u.joinTime = now();
        users.add(u);
        return u;
    }

    void sendSms(String purpose, String mobile, int userId) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.expiresAt = now() + 10 * MINUTE;
        sms.put(purpose + "|" + mobile + "|" + userId, s);
        lastCode.put(mobile, s.code);
        // No text message is sent: the code is only printed to standard output and kept in
        // lastCode, so a tester reads it from the console.
        System.out.println("[stand-in sms] " + mobile + ": " + s.code);
    }

    void useSms(String purpose, String mobile, int userId, String code) {
        String key = purpose + "|" + mobile + "|" + userId;
        Sms s = sms.get(key);
        Req.check(s != null && s.code.equals(code), "验证码错误");
        Req.check(s.expiresAt >= now(), "验证码已过期");
        sms.remove(key);
    }

    Student student(int id) {
        for (Student s : students) if (s.id == id) return s;
        return null;
    }

    Student findStudent(Req q) {
        for (Student s : students)
            if (String.valueOf(s.schoolId).equals(q.s("schoolId")) && String.valueOf(s.classId).equals(q.s("classId"))
                    && s.name.equals(q.s("name")) && s.studentNo.equals(q.s("studentNo"))) return s;
        return null;
    }

    void bind(Student s, User u) {
        if (!s.bound.contains(u.id)) s.bound.add(u.id);
        u.verifyStatus = 1;
        u.studentId = s.id;
    }

    Message message(int userId, int type, String title, String content) {
        Message m = new Message();
        m.id = ++seq;
        m.userId = userId;
        m.type = type;
        m.title = title;
        m.content = content;
        m.time = now();
        messages.add(m);
        return m;
    }

    Book book(int id) {
        for (Book b : books) if (b.id == id) return b;
        return null;
    }

    Bookcase bookcase(int id) {
        for (Bookcase c : bookcases) if (c.id == id) return c;
        return null;
    }

    Bookcase bookcaseByMac(String mac) {
        for (Bookcase c : bookcases) if (c.mac.equals(mac)) return c;
        return null;
    }

    String address(Book b) { return bookcase(b.bookcaseId).address; }

    boolean onLoan(Book b) {
        for (Borrow x : borrows) if (x.bookId == b.id && x.status == 3) return true;
        return false;
    }

    Reserve activeReserve(Book b) {
        for (Reserve r : reserves) if (r.bookId == b.id && r.status == 0) return r;
        return null;
    }

    String name(List<Map<String, Object>> list, int id, String key) {
        for (Map<String, Object> m : list) if (m.get("id").equals(id)) return (String) m.get(key);
        return "";
    }

    void gold(User u, String title, double amount) {
        GoldLog g = new GoldLog();
        g.userId = u.id;
        g.title = title;
        g.gold = amount;
        g.time = now();
        goldLogs.add(g);
        u.gold += amount;
    }

    /** The books of a borrow request, after every check a borrow must pass. */
    List<Book> borrowable(User u, Bookcase c, String bookIds) {
        Req.check(u.verifyStatus == 1, "请先进行身份验证");
        Req.check(!bookIds.isEmpty(), "请选择书籍");
        List<Book> list = new ArrayList<>();
        double rent = 0;
        for (String id : bookIds.split(",")) {
            Book b = book(Req.toInt(id.trim(), -1));
            Req.check(b != null && b.bookcaseId == c.id, "书籍不在该书柜");
            Req.check(!onLoan(b), "《" + b.name + "》已被借出");
            Reserve r = activeReserve(b);
            Req.check(r == null || r.userId == u.id, "《" + b.name + "》已被预约");
            if (r == null) rent += b.rent;
            list.add(b);
        }
        Req.check(u.isPay == 0 || u.gold >= rent, "阅读豆不足");
        return list;
    }

    void lend(User u, Bookcase c, List<Book> list) {
        for (Book b : list) {
            Reserve r = activeReserve(b);
            if (r != null) r.status = 1;
            else if (u.isPay == 1) gold(u, "借阅《" + b.name + "》", -b.rent);
            Borrow x = new Borrow();
            x.id = ++seq;
            x.no = no("JY");
            x.userId = u.id;
            x.bookId = b.id;
            x.bookcaseId = c.id;
            x.status = 3;
            x.time = now();
            x.due = x.time + 14 * DAY;
            borrows.add(x);
        }
    }

    Order order(User u, String kind, int refId, double amount, String payType) {
        Req.check(payType.equals("1") || payType.equals("2"), "请选择支付方式");
        Order o = new Order();
        o.no = no("DD");
        o.userId = u.id;
        o.kind = kind;
        o.refId = refId;
        o.amount = amount;
        o.payType = payType;
        o.time = now();
        orders.add(o);
        return o;
    }

    /** What the payment SDK would get: an unsigned sandbox order, since no payment can complete here. */
    Map<String, Object> payParam(Order o) {
        String amount = String.format("%.2f", o.amount);
        String param = o.payType.equals("1")
                ? "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.no + "&total_amount=" + amount + "&sign=unsigned"
                : Req.GSON.toJson(Req.m("appid", "stand-in", "partnerid", "stand-in", "prepayid", o.no, "package", "Sign=WXPay",
                        "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(o.time / 1000), "sign", "unsigned"));
        return Req.m("param", param, "orderNo", o.no, "price", amount);
    }

    void pay(String orderNo) {
        Order o = null;
        for (Order x : orders) if (x.no.equals(orderNo)) o = x;
        if (o == null || o.status != 0) throw new IllegalArgumentException("no unpaid order " + orderNo);
        User u = user(o.userId);
        if (o.kind.equals("recharge")) {
            gold(u, "充值", ((Number) rechargeItem(o.refId).get("goldNum")).doubleValue());
        } else if (o.kind.equals("vip")) {
            u.vipStatus = 1;
            u.vipId = o.refId;
            u.vipEndDate = Math.max(now(), u.vipEndDate) + 365 * DAY;
        } else {
            Bookcase c = bookcase(o.refId);
            lend(u, c, borrowable(u, c, o.bookIds));
        }
        o.status = 1;
    }

    Map<String, Object> rechargeItem(int id) {
        for (Map<String, Object> m : rechargeItems) if (m.get("id").equals(id)) return m;
        return null;
    }

    Map<String, Object> vipPlan(int id) {
        for (Map<String, Object> m : vipPlans) if (m.get("id").equals(id)) return m;
        return null;
    }

    /** The reported share status: an approved share shows as 5 ("sharing") to its own sharer. */
    static int shareStatus(Share s, User viewer) { return s.status == 0 && s.sharerId == viewer.id ? 5 : s.status; }

    Share share(String id) {
        for (Share s : shares) if (s.id.equals(id)) return s;
        return null;
    }

    Post post(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }

    private String image(String name, int rgb) {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 160; y++) img.setRGB(x, y, y < 130 ? rgb : Color.WHITE.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(name, new StoredFile("image/png", out.toByteArray()));
        return fileUrl(name);
    }

    private static Map<String, Object> row(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    void book(int id, String name, String author, String press, String date, int age, int category, int bookcase,
              double rent, double deposit, String describe) {
        Book b = new Book();
        b.id = id;
        b.name = name;
        b.author = author;
        b.press = press;
        b.date = date;
        b.ageGroupId = age;
        b.categoryId = category;
        b.bookcaseId = bookcase;
        b.rent = rent;
        b.deposit = deposit;
        b.describe = describe;
        b.message = author + "，本书作者，长期为孩子们写作。";
        b.thumbnail = image("book" + id + ".png", Color.HSBtoRGB(id / 8f, 0.5f, 0.9f));
        books.add(b);
    }

    private void seed() {
        schools.add(row("id", 1, "name", "阳光幼儿园"));
        schools.add(row("id", 2, "name", "彩虹幼儿园"));
        classes.add(new SchoolClass(1, 1, "小一班"));
        classes.add(new SchoolClass(2, 1, "中一班"));
        classes.add(new SchoolClass(3, 2, "大一班"));
        students.add(new Student(1, 1, 1, "乐乐", "A001"));
        students.add(new Student(2, 1, 2, "小明", "A002"));
        students.add(new Student(3, 2, 3, "朵朵", "B001"));
        students.add(new Student(4, 1, 1, "豆豆", "A003"));
        String[] ages = {"0-3岁", "3-6岁", "6岁以上"};
        for (int i = 0; i < ages.length; i++) ageGroups.add(row("id", i + 1, "name", ages[i]));
        String[] cats = {"绘本", "科普", "童话", "国学"};
        for (int i = 0; i < cats.length; i++) categories.add(row("id", i + 1, "categoryName", cats[i]));
        bookcases.add(new Bookcase(1, "YB0001", "YB-CASE-0001", "阳光幼儿园一楼大厅书柜"));
        bookcases.add(new Bookcase(2, "YB0002", "YB-CASE-0002", "彩虹幼儿园门厅书柜"));
        book(1, "好饿的毛毛虫", "艾瑞·卡尔", "明天出版社", "2008-10-01", 1, 1, 1, 1, 20, "一条毛毛虫一周里吃了许多东西，最后变成了美丽的蝴蝶。");
        book(2, "猜猜我有多爱你", "山姆·麦克布雷尼", "明天出版社", "2005-06-01", 1, 1, 1, 1, 25, "大兔子和小兔子比一比，谁的爱更多。");
        book(3, "小蝌蚪找妈妈", "鲁兵", "少年儿童出版社", "2011-05-01", 2, 3, 1, 2, 20, "小蝌蚪一路问路，终于找到了青蛙妈妈。");
        book(4, "十万个为什么", "少儿百科编写组", "少年儿童出版社", "2013-09-01", 3, 2, 1, 3, 40, "回答孩子们关于天空、动物和身体的各种问题。");
        book(5, "三字经", "王应麟", "中华书局", "2009-03-01", 2, 4, 2, 2, 30, "三字一句，朗朗上口的启蒙读物。");
        book(6, "安徒生童话", "安徒生", "人民文学出版社", "2012-01-01", 3, 3, 2, 3, 35, "丑小鸭、海的女儿等经典童话故事。");
        book(7, "神奇校车", "乔安娜·柯尔", "贵州人民出版社", "2010-01-01", 3, 2, 2, 3, 40, "卷毛老师带着全班坐校车去探索科学世界。");
        book(8, "弟子规", "李毓秀", "中华书局", "2010-08-01", 2, 4, 2, 1, 20, "讲述孩子在家、出门、待人、学习的规矩。");
        int[][] recharge = {{1, 50}, {2, 100}, {3, 200}};
        for (int[] r : recharge) {
            Map<String, Object> m = row("id", r[0], "title", r[1] + "阅读豆");
            m.put("priceNum", r[1]);
            m.put("goldNum", r[1]);
            rechargeItems.add(m);
        }
        Map<String, Object> vip = row("id", 1, "vipTitle", "399年费会员");
        vip.put("vipPrice", 399);
        vip.put("vipDescribe", "一年内免押金借阅，每次可借2本");
        vip.put("vipBackgroud", image("vip1.png", 0x4FA3E0));
        vipPlans.add(vip);
        vip = row("id", 2, "vipTitle", "599年费会员");
        vip.put("vipPrice", 599);
        vip.put("vipDescribe", "一年内免押金借阅，每次可借4本");
        vip.put("vipBackgroud", image("vip2.png", 0xE0A34F));
        vipPlans.add(vip);
        contacts.add(row("title", "客服一 400-000-0001", "phone", "400-000-0001"));
        contacts.add(row("title", "客服二 400-000-0002", "phone", "400-000-0002"));
        String[][] news = {
                {"新书上架：神奇校车", "跟着卷毛老师去探索科学。", "本周新上架《神奇校车》，已放入彩虹幼儿园门厅书柜，欢迎借阅。"},
                {"借阅小贴士", "按时归还，好书大家读。", "每本书可借14天，请按时归还到任意书柜，逾期每天0.5元。"},
                {"国学启蒙推荐", "《三字经》《弟子规》。", "国学启蒙适合3-6岁的孩子，每天读几句，积少成多。"}};
        for (int i = 0; i < news.length; i++) {
            Info n = new Info();
            n.id = i + 1;
            n.title = news[i][0];
            n.summary = news[i][1];
            n.content = news[i][2];
            n.thumbnail = books.get(6 - 2 * i).thumbnail;
            n.time = now() - (3 - i) * DAY;
            infos.add(n);
        }
        User editor = addUser("", null);
        editor.nickname = "图书馆小编";
        Share s = new Share();
        s.id = String.valueOf(++seq);
        s.sharerId = editor.id;
        s.name = "不一样的卡梅拉";
        s.author = "克利斯提昂·约里波瓦";
        s.press = "二十一世纪出版社";
        s.date = "2012-04-01";
        s.describe = "一只想看大海的小鸡，勇敢地走出了鸡窝。";
        s.message = "";
        s.thumbnail = s.backcover = s.contentpage = s.infopage = image("share" + s.id + ".png", 0xF2C94C);
        s.uuid = UUID.randomUUID().toString().substring(0, 8);
        shares.add(s);
        Post p = new Post();
        p.id = String.valueOf(++seq);
        p.userId = editor.id;
        p.content = "欢迎来到圈子！晒晒孩子最近在读的书吧。";
        p.img = books.get(0).thumbnail;
        p.time = now() - DAY;
        posts.add(p);
        Comment c = new Comment();
        c.id = String.valueOf(++seq);
        c.postId = p.id;
        c.userId = editor.id;
        c.text = "先推荐一本：《好饿的毛毛虫》。";
        c.time = p.time + MINUTE;
        comments.add(c);
    }
}
