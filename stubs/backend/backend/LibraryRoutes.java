// Stands in for the app's backend: library, reservations, bookcases, borrowing, wallet, recharge, VIP, and the service desk.
package backend;

import static backend.Req.check;
import static backend.Req.m;
import static backend.Req.money;
import static backend.Req.need;
import static backend.Req.ok;

import backend.Store.Book;
import backend.Store.Bookcase;
import backend.Store.Borrow;
import backend.Store.Reserve;
import backend.Store.User;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LibraryRoutes {
    private LibraryRoutes() {}

    static void install(StandInServer s) {
        s.on("/app/bookAgeGroup/allList", q -> ok(q.db.ageGroups));
        s.on("/app/bookCategory/allList", q -> ok(q.db.categories));
        s.on("/app/bookLibrary/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Book b : q.db.books) {
                if (!q.s("bookAgeGroup").isEmpty() && !q.s("bookAgeGroup").equals(String.valueOf(b.ageGroupId))) continue;
                if (!q.s("bookCategoryId").isEmpty() && !q.s("bookCategoryId").equals(String.valueOf(b.categoryId))) continue;
                if (!q.s("readStatus").isEmpty() && !q.s("readStatus").equals(q.db.onLoan(b) ? "1" : "0")) continue;
                if (!b.name.contains(q.s("search")) && !b.author.contains(q.s("search"))) continue;
                rows.add(m("id", b.id, "bookName", b.name, "bookAuthor", b.author, "bookThumbnail", b.thumbnail));
            }
            return q.page(rows);
        });
        s.on("/app/bookLibrary/get", q -> {
            Book b = need(q.db.book(q.i("id", -1)), "书籍不存在");
            Map<String, Object> data = bookFields(b);
            data.put("id", b.id);
            data.put("readStatus", q.db.onLoan(b) ? 1 : 0);
            data.put("bookAddress", q.db.address(b));
            data.put("bookRent", money(b.rent));
            data.put("bookDeposit", money(b.deposit));
            return ok(data);
        });

        s.on("/app/userReserve/reserve", q -> {
            User u = q.user;
            check(u.verifyStatus == 1, "请先进行身份验证");
            Book b = need(q.db.book(q.i("bookId", -1)), "书籍不存在");
            check(!q.db.onLoan(b), "该书已被借出");
            check(q.db.activeReserve(b) == null, "该书已被预约");
            check(u.isPay == 0 || u.gold >= b.rent, "阅读豆不足");
            if (u.isPay == 1) q.db.gold(u, "预约《" + b.name + "》", -b.rent);
            Reserve r = new Reserve();
            r.id = ++q.db.seq;
            r.no = q.db.no("YY");
            r.userId = u.id;
            r.bookId = b.id;
            r.time = Store.now();
            r.expireAt = r.time + 30 * Store.MINUTE;
            q.db.reserves.add(r);
            return ok(m("reserveNo", r.no, "bookAddress", q.db.address(b)));
        });
        s.on("/app/userReserve/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Reserve r : q.db.reserves)
                if (r.userId == q.user.id && (q.s("reserveStatus").isEmpty() || q.s("reserveStatus").equals(String.valueOf(r.status)))) {
                    Book b = q.db.book(r.bookId);
                    rows.add(0, m("id", r.id, "bookName", b.name, "bookThumbnail", b.thumbnail, "createTime", r.time, "reserveStatus", r.status));
                }
            return q.page(rows);
        });
        s.on("/app/userReserve/get", q -> {
            Reserve r = null;
            for (Reserve x : q.db.reserves) if (x.userId == q.user.id && x.id == q.i("id", -1)) r = x;
            need(r, "预约不存在");
            Book b = q.db.book(r.bookId);
            Map<String, Object> data = bookFields(b);
            data.put("bookId", b.id);
            data.put("createTime", r.time);
            data.put("bookAddress", q.db.address(b));
            data.put("reserveNo", r.no);
            data.put("reserveStatus", r.status);
            return ok(data);
        });

        s.on("/app/bookcase/bookList", q -> {
            Bookcase c = need(q.db.bookcaseByMac(q.s("bookcaseMacaddress")), "未识别的书柜");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Book b : q.db.books)
                if (b.bookcaseId == c.id && !q.db.onLoan(b) && b.name.contains(q.s("bookName")))
                    rows.add(m("bookId", b.id, "bookName", b.name, "bookThumbnail", b.thumbnail, "bookDeposit", b.deposit,
                            "bookRent", b.rent, "isReserve", q.db.activeReserve(b) == null ? 0 : 1));
            return q.page(rows);
        });
        s.on("/app/userBorrow/add", q -> {
            User u = q.user;
            Bookcase c = need(q.db.bookcaseByMac(q.s("bookcaseMacaddress")), "未识别的书柜");
            List<Book> books = q.db.borrowable(u, c, q.s("bookId"));
            if (u.isPay == 0 || u.vipStatus == 1) {
                q.db.lend(u, c, books);
                return ok();
            }
            double deposit = 0;
            for (Book b : books) deposit += b.deposit;
            Store.Order o = q.db.order(u, "borrow", c.id, deposit, q.s("payType"));
            o.bookIds = q.s("bookId");
            return ok(q.db.payParam(o));
        });
        s.on("/app/userBorrow/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Borrow x : q.db.borrows)
                if (x.userId == q.user.id && (q.s("borrowStatus").isEmpty() || q.s("borrowStatus").equals(String.valueOf(x.status)))) {
                    Book b = q.db.book(x.bookId);
                    rows.add(0, m("id", x.id, "borrowStatus", x.status, "borrowTime", x.time, "shouldReturnTime", x.due,
                            "realReturnTime", x.returned, "bookName", b.name, "bookThumbnail", b.thumbnail));
                }
            return q.page(rows);
        });
        s.on("/app/userBorrow/get", q -> {
            Borrow x = null;
            for (Borrow y : q.db.borrows) if (y.userId == q.user.id && y.id == q.i("id", -1)) x = y;
            need(x, "借阅记录不存在");
            Book b = q.db.book(x.bookId);
            long end = x.status == 3 ? Store.now() : x.returned;
            long overdueDays = end > x.due ? (end - x.due + Store.DAY - 1) / Store.DAY : 0;
            Map<String, Object> data = bookFields(b);
            data.put("bookId", b.id);
            data.put("borrowNo", x.no);
            data.put("bookcaseAddress", q.db.bookcase(x.bookcaseId).address);
            data.put("borrowStatus", x.status);
            data.put("borrowTime", x.time);
            data.put("shouldReturnTime", x.due);
            data.put("realReturnTime", x.returned);
            data.put("isOverdue", overdueDays > 0 ? 1 : 0);
            data.put("overdueMoney", money(overdueDays * 0.5));
            return ok(data);
        });

        s.on("/app/userGoldLog/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.GoldLog g : q.db.goldLogs)
                if (g.userId == q.user.id) rows.add(0, m("logTitle", g.title, "gold", g.gold, "createTime", g.time));
            return ok(m("list", q.slice(rows), "total", rows.size()));
        });
        s.open("/app/recharge/list", q -> ok(q.db.rechargeItems));
        s.on("/app/user/recharge", q -> {
            Map<String, Object> item = need(q.db.rechargeItem(q.i("rechargeId", -1)), "充值项不存在");
            return ok(q.db.payParam(q.db.order(q.user, "recharge", (Integer) item.get("id"), ((Number) item.get("priceNum")).doubleValue(), q.s("payType"))));
        });
        s.on("/app/sysUserVip/list", q -> q.page(q.db.vipPlans));
        s.on("/app/sysUserVip/add", q -> {
            Map<String, Object> plan = need(q.db.vipPlan(q.i("id", -1)), "套餐不存在");
            double amount = ((Number) plan.get("vipPrice")).doubleValue() + (q.user.vipStatus == 0 ? 200 : 0);
            return ok(q.db.payParam(q.db.order(q.user, "vip", (Integer) plan.get("id"), amount, q.s("payType"))));
        });

        s.on("/app/userWishBook/add", q -> {
            check(!q.s("bookName").isEmpty() && !q.s("bookAuthor").isEmpty() && !q.s("bookPress").isEmpty(), "信息不能为空");
            q.db.wishes.add(m("userId", q.user.id, "bookName", q.s("bookName"), "bookAuthor", q.s("bookAuthor"),
                    "bookPress", q.s("bookPress"), "createTime", Store.now()));
            return ok();
        });
        s.on("/app/feedback/add", q -> {
            String type = q.s("type");
            check(type.matches("[12]"), "参数错误");
            check(!q.s("content").isEmpty(), type.equals("1") ? "请输入反馈内容" : "请输入报损原因");
            check(type.equals("1") || !q.s("bookName").isEmpty(), "请输入报损书名");
            q.db.feedback.add(m("userId", q.user.id, "type", type, "bookName", q.s("bookName"), "content", q.s("content"),
                    "img", q.s("img"), "createTime", Store.now()));
            return ok();
        });
        s.open("/app/contactService/list", q -> q.page(q.db.contacts));

        s.on("/app/sysInformation/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Info n : q.db.infos)
                rows.add(0, m("id", n.id, "title", n.title, "thumbnail", n.thumbnail, "summary", n.summary, "createTime", n.time));
            return q.page(rows);
        });
        s.on("/app/sysInformation/get", q -> {
            for (Store.Info n : q.db.infos)
                if (n.id == q.i("id", -1)) return ok(m("id", n.id, "title", n.title, "content", n.content, "thumbnail", n.thumbnail, "createTime", n.time));
            throw new Req.Fail("资讯不存在");
        });
    }

    private static Map<String, Object> bookFields(Book b) {
        return m("bookName", b.name, "bookAuthor", b.author, "bookPress", b.press, "bookDate", b.date,
                "bookMessage", b.message, "bookThumbnail", b.thumbnail);
    }
}
