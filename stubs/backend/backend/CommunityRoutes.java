// Stands in for the app's backend: book sharing between families, and the forum (posts, comments, likes).
package backend;

import static backend.Req.check;
import static backend.Req.m;
import static backend.Req.need;
import static backend.Req.ok;

import backend.Store.Comment;
import backend.Store.Post;
import backend.Store.Share;
import backend.Store.User;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CommunityRoutes {
    private CommunityRoutes() {}

    static void install(StandInServer s) {
        s.on("/app/bookShare/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Share sh : q.db.shares)
                if (sh.status <= 2)
                    rows.add(0, m("id", sh.id, "bookName", sh.name, "bookThumbnail", sh.thumbnail, "shareStatus", Store.shareStatus(sh, q.user)));
            return q.page(rows);
        });
        s.on("/app/bookShare/myList", q -> {
            String tab = q.s("shareStaus");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Share sh : q.db.shares) {
                int status = Store.shareStatus(sh, q.user);
                if (sh.sharerId == q.user.id && (tab.isEmpty() || tab.equals(String.valueOf(status == 1 ? 6 : status))))
                    rows.add(0, m("id", sh.id, "bookName", sh.name, "bookThumbnail", sh.thumbnail, "shareStatus", status,
                            "failReason", sh.failReason, "claimTime", sh.claimTime));
            }
            return q.page(rows);
        });
        s.on("/app/bookShare/get", q -> {
            Share sh = need(q.db.share(q.s("id")), "共享不存在");
            boolean involved = sh.sharerId == q.user.id || sh.claimerId == q.user.id;
            User sharer = q.db.user(sh.sharerId);
            return ok(m("id", sh.id, "bookId", sh.id, "shareStatus", Store.shareStatus(sh, q.user), "bookName", sh.name,
                    "bookThumbnail", sh.thumbnail, "bookAuthor", sh.author, "bookPress", sh.press, "bookDescribe", sh.describe,
                    "bookMessage", sh.message, "bookDate", sh.date, "isMeShare", sh.sharerId == q.user.id ? 1 : 0,
                    "shareUserName", sharer.nickname, "claimStartTime", time(sh.claimStart), "claimEndTime", time(sh.claimEnd),
                    "shareUuid", sh.uuid, "telephone", involved ? sharer.mobile : "", "shareBookAddress", "", "failReason", sh.failReason));
        });
        s.on("/app/bookShare/claim", q -> {
            Share sh = need(q.db.share(q.s("id")), "共享不存在");
            check(sh.status != 1, "该书已被认领");
            check(sh.status == 0, "该书暂不可认领");
            check(sh.sharerId != q.user.id, "不能认领自己共享的书");
            sh.status = 1;
            sh.claimerId = q.user.id;
            sh.claimTime = sh.claimStart = Store.now();
            sh.claimEnd = sh.claimStart + 3 * Store.DAY;
            q.db.message(sh.sharerId, 0, "共享书籍已被认领", "您共享的《" + sh.name + "》已被认领，请与认领人联系交接。");
            return ok();
        });
        s.on("/app/bookShare/recall", q -> {
            Share sh = need(q.db.share(q.s("id")), "共享不存在");
            check(sh.sharerId == q.user.id, "无权操作");
            check(sh.status != 1, "该书已被认领，无法撤回");
            check(sh.status == 0 || sh.status == 2, "该书当前无法撤回");
            sh.status = 4;
            return ok();
        });
        s.on("/app/bookShare/publish", q -> {
            String[][] required = {{"shareBookThumbnail", "请上传书籍封面"}, {"shareBookBackcover", "请上传书籍封底"},
                    {"shareBookContentpage", "请上传书籍内容页"}, {"shareBookInfopage", "请上传书籍版权页"}, {"shareBookName", "请输入书名"},
                    {"shareBookAuthor", "请输入作者"}, {"shareBookPress", "请输入出版社"}, {"shareBookDate", "请选择出版日期"},
                    {"shareBookDescribe", "请输入书籍简介"}};
            for (String[] r : required) check(!q.s(r[0]).isEmpty(), r[1]);
            String date = publishDate(q.s("shareBookDate"));
            Share sh = new Share();
            sh.id = String.valueOf(++q.db.seq);
            sh.sharerId = q.user.id;
            sh.uuid = UUID.randomUUID().toString().substring(0, 8);
            q.db.shares.add(sh);
            sh.thumbnail = q.s("shareBookThumbnail");
            sh.backcover = q.s("shareBookBackcover");
            sh.contentpage = q.s("shareBookContentpage");
            sh.infopage = q.s("shareBookInfopage");
            sh.name = q.s("shareBookName");
            sh.author = q.s("shareBookAuthor");
            sh.press = q.s("shareBookPress");
            sh.date = date;
            sh.describe = q.s("shareBookDescribe");
            sh.message = q.s("shareBookMessage");
            sh.status = 2;
            return ok();
        });

        s.on("/app/forum/list", q -> q.page(posts(q, false)));
        s.on("/app/forum/myList", q -> q.page(posts(q, true)));
        s.on("/app/forum/get", q -> ok(row(q, need(q.db.post(q.s("id")), "话题不存在"))));
        s.on("/app/forum/add", q -> {
            check(!q.s("content").isEmpty(), "请输入内容");
            Post p = new Post();
            p.id = String.valueOf(++q.db.seq);
            p.userId = q.user.id;
            p.content = q.s("content");
            p.img = q.s("img");
            p.time = Store.now();
            q.db.posts.add(p);
            return ok();
        });
        s.on("/app/forum/del", q -> {
            Post p = need(q.db.post(q.s("id")), "话题不存在");
            check(p.userId == q.user.id, "无权删除");
            q.db.posts.remove(p);
            q.db.comments.removeIf(c -> c.postId.equals(p.id));
            return ok();
        });
        s.on("/app/forumComment/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Comment c : q.db.comments)
                if (c.postId.equals(q.s("forumId"))) {
                    User u = q.db.user(c.userId);
                    rows.add(0, m("id", c.id, "userHeadimage", u.headimage, "userNickname", u.nickname, "comment", c.text,
                            "likeNum", c.likes.size(), "isLike", c.likes.contains(q.user.id) ? 1 : 0, "createTime", c.time));
                }
            return q.page(rows);
        });
        s.on("/app/forumComment/add", q -> {
            Post p = need(q.db.post(q.s("forumId")), "话题不存在");
            check(!q.s("comment").isEmpty(), "请输入评论内容");
            Comment c = new Comment();
            c.id = String.valueOf(++q.db.seq);
            c.postId = p.id;
            c.userId = q.user.id;
            c.text = q.s("comment");
            c.time = Store.now();
            q.db.comments.add(c);
            return ok();
        });
        s.on("/app/forumCommentLike/add", q -> {
            check(need(q.db.comment(q.s("forumCommentId")), "评论不存在").likes.add(q.user.id), "已点赞");
            return ok();
        });
        s.on("/app/forumCommentLike/del", q -> {
            Comment c = q.db.comment(q.s("forumCommentId"));
            check(c != null && c.likes.remove(q.user.id), "尚未点赞");
            return ok();
        });
        s.on("/app/forumLike/add", q -> {
            check(need(q.db.post(q.s("forumId")), "话题不存在").likes.add(q.user.id), "已点赞");
            return ok();
        });
        s.on("/app/forumLike/del", q -> {
            Post p = q.db.post(q.s("forumId"));
            check(p != null && p.likes.remove(q.user.id), "尚未点赞");
            return ok();
        });
        s.on("/app/forumLike/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            Post p = q.db.post(q.s("forumId"));
            if (p != null) for (int id : p.likes) rows.add(0, m("userHeadimage", q.db.user(id).headimage, "userNickname", q.db.user(id).nickname));
            return q.page(rows);
        });
    }

    private static List<Map<String, Object>> posts(Req q, boolean mine) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : q.db.posts) if (!mine || p.userId == q.user.id) rows.add(0, row(q, p));
        return rows;
    }

    private static Map<String, Object> row(Req q, Post p) {
        User u = q.db.user(p.userId);
        int comments = 0;
        for (Comment c : q.db.comments) if (c.postId.equals(p.id)) comments++;
        return m("id", p.id, "userHeadimage", u.headimage, "userNickname", u.nickname, "content", p.content, "img", p.img,
                "likeNum", p.likes.size(), "commentNum", comments, "isLike", p.likes.contains(q.user.id) ? "1" : "0", "createTime", p.time);
    }

    private static String time(long t) { return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)); }

    /** The picker's "yyyy/MM/dd" (also accepted with dashes) as "yyyy-MM-dd", refusing dates after today. */
    private static String publishDate(String s) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy/MM/dd");
        in.setLenient(false);
        try {
            Date d = in.parse(s.replace('-', '/'));
            check(s.matches("\\d{4}[/-]\\d{1,2}[/-]\\d{1,2}") && !d.after(new Date()), "出版日期错误");
            return new SimpleDateFormat("yyyy-MM-dd").format(d);
        } catch (ParseException e) {
            throw new Req.Fail("出版日期错误");
        }
    }
}
