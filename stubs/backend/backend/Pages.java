// Stands in for the app's backend: the web pages the app opens in WebViews, made from the server's data.
package backend;

import java.util.Map;

final class Pages {
    private Pages() {}

    private static final String[] EXPLAIN = {
            "借阅须知", "扫描书柜上的二维码即可借书，每本书可借14天，请按时归还到书柜。逾期每天收取0.5元。",
            "押金说明", "首次开通年费会员需付200元押金，会员到期后可申请退还。",
            "发布说明", "以书会友：上传书籍封面、封底、内容页和版权页照片并填写书籍信息，审核通过后其他家庭即可认领，认领后请在3天内完成交接。",
            "用户协议", "欢迎使用本借阅服务。注册即表示您同意：如实填写孩子的身份信息，爱护借阅的图书，按时归还，遗失或损坏需照价赔偿。",
            "常见问题", "怎样借书？扫描书柜上的二维码。可以借多久？每本书14天，请按时归还到书柜。",
            "会员说明", "年费会员在有效期内借书免押金：399年费会员每次可借2本，599年费会员每次可借4本。首次开通需另付200元押金，到期可退。"};

    /** The page for {@code name} under /web/page/, or null if there is none. */
    static String render(Store db, String name, Map<String, String> params) {
        switch (name) {
            case "details.html":
                Store.Book b = db.book(Req.toInt(String.valueOf(params.get("id")), -1));
                if (b == null) return null;
                return page(b.name, "<img src=\"" + b.thumbnail + "\" width=\"120\">"
                        + "<p>作者：" + esc(b.author) + "<br>出版社：" + esc(b.press) + "<br>出版日期：" + b.date
                        + "<br>适读年龄：" + esc(db.name(db.ageGroups, b.ageGroupId, "name"))
                        + "<br>分类：" + esc(db.name(db.categories, b.categoryId, "categoryName"))
                        + "<br>所在书柜：" + esc(db.address(b)) + "</p><h3>内容简介</h3><p>" + esc(b.describe)
                        + "</p><h3>作者简介</h3><p>" + esc(b.message) + "</p>");
            case "bookList.html":
                StringBuilder list = new StringBuilder("<ul>");
                for (Store.Book x : db.books)
                    list.append("<li><a href=\"details.html?id=").append(x.id).append("\">").append(esc(x.name)).append("</a> ")
                            .append(esc(x.author)).append("（").append(esc(db.name(db.ageGroups, x.ageGroupId, "name"))).append("）</li>");
                return page("筛选好书", list.append("</ul>").toString());
            case "help.html":
                StringBuilder help = new StringBuilder("<h3>怎么借书？</h3><p>完成孩子的身份验证后，扫描书柜二维码，选书并确认即可。</p>"
                        + "<h3>怎么还书？</h3><p>把书放回任意书柜即可。</p><h3>联系客服</h3><ul>");
                for (Map<String, Object> c : db.contacts) help.append("<li>").append(esc((String) c.get("title"))).append("</li>");
                return page("帮助中心", help.append("</ul>").toString());
            case "explain.html":
                int type = Req.toInt(String.valueOf(params.get("type")), 0);
                if (type < 1 || type > EXPLAIN.length / 2) return null;
                return page(EXPLAIN[2 * type - 2], "<p>" + EXPLAIN[2 * type - 1] + "</p>");
            case "share.html":
                return page("儿童绘本借阅", "<p>幼儿园门口的智能书柜，扫码即借，" + db.books.size() + "本好书等孩子来读。</p>");
            default:
                return null;
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
