// Stands in for the app's backend: accounts, SMS codes, identity verification, binding messages, growth record, app version.
package backend;

import static backend.Req.check;
import static backend.Req.m;
import static backend.Req.need;
import static backend.Req.ok;

import backend.Store.Message;
import backend.Store.Student;
import backend.Store.User;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {
    private AccountRoutes() {}

    static void install(StandInServer s) {
        s.open("/app/user/sendMessage", q -> {
            String mobile = mobile(q);
            check(q.db.userByMobile(mobile) == null, "该手机号已注册");
            q.db.sendSms("reg", mobile, 0);
            return ok();
        });
        s.open("/app/user/reg", q -> {
            String mobile = mobile(q);
            check(q.db.userByMobile(mobile) == null, "该手机号已注册");
            check(!q.s("password").isEmpty(), "请输入密码");
            q.db.useSms("reg", mobile, 0, q.s("code"));
            q.db.addUser(mobile, q.s("password"));
            return ok();
        });
        s.open("/app/user/login", q -> {
            User u = need(q.db.userByMobile(q.s("mobile")), "账号不存在");
            check(u.password.equals(q.s("password")), "密码错误");
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.pushToken = q.s("pushToken");
            return ok(u.token);
        });
        s.on("/app/user/getInfo", q -> ok(info(q.user)));
        s.on("/app/user/modifyInfo", q -> {
            User u = q.user;
            String sex = q.s("userSex"), birthday = q.s("userBirthday");
            check(sex.isEmpty() || sex.matches("[012]"), "性别错误");
            check(birthday.isEmpty() || validBirthday(birthday), "生日格式错误");
            if (!q.s("userNickname").isEmpty()) u.nickname = q.s("userNickname");
            if (!sex.isEmpty()) u.sex = Integer.parseInt(sex);
            if (!birthday.isEmpty()) u.birthday = birthday;
            return ok(info(u));
        });
        s.open("/app/user/sendPasswordMessage", q -> {
            need(q.db.userByMobile(q.s("mobile")), "该手机号未注册");
            q.db.sendSms("pwd", q.s("mobile"), 0);
            return ok();
        });
        s.open("/app/user/modifyPassword", q -> {
            User u = need(q.db.userByMobile(q.s("mobile")), "该手机号未注册");
            check(!q.s("password").isEmpty(), "请输入密码");
            q.db.useSms("pwd", u.mobile, 0, q.s("code"));
            u.password = q.s("password");
            return ok();
        });
        s.on("/app/user/modifyPwd", q -> {
            check(q.user.password.equals(q.s("oldPwd")), "原密码错误");
            check(!q.s("newPwd").isEmpty(), "请输入新密码");
            q.user.password = q.s("newPwd");
            return ok();
        });
        s.on("/app/user/sendModifyPhoneMessage", q -> {
            String mobile = mobile(q);
            check(q.db.userByMobile(mobile) == null, "该手机号已被注册");
            q.db.sendSms("phone", mobile, q.user.id);
            return ok();
        });
        s.on("/app/user/modifyPhone", q -> {
            String mobile = mobile(q);
            check(q.db.userByMobile(mobile) == null, "该手机号已被注册");
            q.db.useSms("phone", mobile, q.user.id, q.s("code"));
            q.user.mobile = mobile;
            return ok();
        });
        s.on("/app/user/growthRecord", AccountRoutes::growthRecord);

        s.on("/app/school/list", q -> ok(q.db.schools));
        s.on("/app/schoolClass/list", q -> {
            check(!q.db.name(q.db.schools, q.i("schoolId", -1), "name").isEmpty(), "学校不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.SchoolClass c : q.db.classes) if (c.schoolId == q.i("schoolId", -1)) list.add(m("id", c.id, "name", c.name));
            return ok(list);
        });
        s.on("/app/user/validation", q -> {
            Student st = q.db.findStudent(q);
            if (st == null) return m("code", 0, "data", -1, "msg", "未找到该学生信息，请核对后重新验证");
            if (!st.bound.isEmpty() && !st.bound.contains(q.user.id))
                return m("code", 0, "data", -2, "msg", "该学生已被其他账号绑定，可发送绑定请求");
            q.db.bind(st, q.user);
            return m("code", 0, "data", 1, "msg", "验证成功");
        });

        s.on("/app/userMessage/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Message msg : q.db.messages) if (msg.userId == q.user.id) rows.add(0, row(msg));
            return q.page(rows);
        });
        s.on("/app/userMessage/get", q -> {
            Message msg = ownMessage(q, q.s("userMessageId"));
            msg.readStatus = 1;
            return ok(row(msg));
        });
        s.on("/app/userMessage/sendBindingMsg", q -> {
            Student st = need(q.db.findStudent(q), "未找到该学生信息");
            check(!st.bound.isEmpty(), "该学生未被绑定，请直接验证");
            check(!st.bound.contains(q.user.id), "您已绑定该学生");
            for (Message msg : q.db.messages)
                check(!(msg.type == 1 && msg.checkStatus == 1 && msg.requesterId == q.user.id && msg.studentId == st.id),
                        "已发送过绑定申请，请等待对方处理");
            Message msg = q.db.message(st.bound.get(0), 1, "绑定申请", q.user.mobile + "," + st.name);
            msg.requesterId = q.user.id;
            msg.studentId = st.id;
            msg.checkStatus = 1;
            return ok();
        });
        s.on("/app/userMessage/checkBinding", q -> {
            Message msg = ownMessage(q, q.s("id"));
            check(msg.type == 1, "消息不存在");
            check(q.s("checkStatus").matches("[23]"), "参数错误");
            check(msg.checkStatus == 1, "该申请已处理");
            msg.checkStatus = q.i("checkStatus", 0);
            msg.readStatus = 1;
            Student st = q.db.student(msg.studentId);
            boolean agreed = msg.checkStatus == 2;
            if (agreed) q.db.bind(st, q.db.user(msg.requesterId));
            q.db.message(msg.requesterId, 0, agreed ? "绑定申请已通过" : "绑定申请被拒绝",
                    "您绑定学生" + st.name + "的申请" + (agreed ? "已通过，身份验证完成。" : "被对方拒绝。"));
            return ok();
        });

        s.open("/app/appVerion/getAppVerion", q -> ok(m("vesion", q.db.appVersion, "url", q.db.appUrl)));
    }

    private static String mobile(Req q) {
        check(q.s("mobile").matches("1\\d{10}"), "手机号格式错误");
        return q.s("mobile");
    }

    private static boolean validBirthday(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") && !f.parse(s).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    static Map<String, Object> info(User u) {
        return m("loginName", u.mobile, "userHeadimage", u.headimage, "userNickname", u.nickname, "userSex", u.sex,
                "userBirthday", u.birthday, "userVerifyStatus", u.verifyStatus, "userVipStatus", u.vipStatus, "userVipId", u.vipId,
                "userVipEndDate", u.vipEndDate, "isPay", u.isPay, "userGold", u.gold);
    }

    private static Message ownMessage(Req q, String id) {
        for (Message msg : q.db.messages) if (String.valueOf(msg.id).equals(id) && msg.userId == q.user.id) return msg;
        throw new Req.Fail("消息不存在");
    }

    private static Map<String, Object> row(Message msg) {
        return m("id", msg.id, "messageType", msg.type, "messageTitle", msg.title, "messageConent", msg.content,
                "readStatus", msg.readStatus, "createTime", msg.time);
    }

    /** Books the user has borrowed since {@code since}, in total and (when category > 0) of that category. */
    private static int reads(Store db, User u, long since, int category) {
        int n = 0;
        for (Store.Borrow b : db.borrows)
            if (b.userId == u.id && b.time >= since && (category == 0 || db.book(b.bookId).categoryId == category)) n++;
        return n;
    }

    private static Object growthRecord(Req q) {
        Store db = q.db;
        User me = q.user;
        long weekAgo = Store.now() - 7 * Store.DAY;
        Student mine = db.student(me.studentId);
        List<User> school = new ArrayList<>(), cls = new ArrayList<>();
        for (User u : db.users) {
            Student st = db.student(u.studentId);
            boolean peer = u == me || (u.verifyStatus == 1 && st != null && mine != null && st.schoolId == mine.schoolId);
            if (peer) school.add(u);
            if (peer && (u == me || st.classId == mine.classId)) cls.add(u);
        }
        int all = reads(db, me, 0, 0), week = reads(db, me, weekAgo, 0), top = 0, topWeek = 0, fewer = 0;
        for (User u : school) {
            top = Math.max(top, reads(db, u, 0, 0));
            topWeek = Math.max(topWeek, reads(db, u, weekAgo, 0));
            if (reads(db, u, 0, 0) < all) fewer++;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int sum = 0;
        for (Map<String, Object> c : db.categories) {
            int n = reads(db, me, 0, (Integer) c.get("id"));
            sum += n;
            list.add(m("name", c.get("categoryName"), "num", n));
        }
        return ok(m("userHeadPic", me.headimage, "userNickname", me.nickname, "userBirthday", age(me.birthday),
                "joinNum", (int) ((Store.now() - me.joinTime) / Store.DAY), "userNum", all, "totalNum", top,
                "userWeekNum", week, "totalWeekNum", topWeek,
                "userRatio", String.valueOf(fewer * 100 / Math.max(1, school.size() - 1)),
                "userSchoolRank", rank(db, school, me, 0), "userClassRank", rank(db, cls, me, 0),
                "userSchoolWeekRank", rank(db, school, me, weekAgo), "userClassWeekRank", rank(db, cls, me, weekAgo),
                "categoryRatio", m("totalNum", sum, "list", list)));
    }

    private static int rank(Store db, List<User> peers, User me, long since) {
        int mine = reads(db, me, since, 0), rank = 1;
        for (User u : peers) if (reads(db, u, since, 0) > mine) rank++;
        return rank;
    }

    private static int age(String birthday) {
        if (birthday.isEmpty()) return 0;
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        String today = new SimpleDateFormat("MM-dd").format(now.getTime());
        return today.compareTo(birthday.substring(5)) < 0 ? years - 1 : years;
    }
}
