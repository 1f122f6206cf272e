// The wiki and nutrition-school part of the stand-in server: categories, article lists and details,
// hot articles, the nutrition school page, comments and the member's discussions.
// Articles and categories come from the seed ("wikis", "wikiCategories", "nutritionSchool"); the
// comments live in the seed's "wikiComments" array, which posted comments are added to, so the
// other areas (home columns, chat answers) see the same comment counts. Commenters are named
// through MemberDirectory; link(server) makes that the server's live members.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class WikiArea implements StandInServer.Area {

    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The longest comment the app lets a member type. */
    private static final int MAX_COMMENT_LENGTH = 500;

    private final JsonObject seed;

    /** Who wrote a comment: the seed's members, and once linked the server's live members. */
    private final MemberDirectory members;

    private StandInServer server;

    private int nextCommentId = 1;

    WikiArea(JsonObject seed) {
        this.seed = seed;
        this.members = new MemberDirectory(seed);
        if (!seed.has("wikiComments")) {
            seed.add("wikiComments", new JsonArray());
        }
        nextCommentId = seed.getAsJsonArray("wikiComments").size() + 1;
    }

    /** Names commenters after the server's live members (the app's profile edits) lets unknown members be told apart, and shows the member's favorites. */
    void link(StandInServer server) {
        members.link(server);
        this.server = server;
    }

    @Override
    public JsonElement route(String route, StandInServer.Request request) throws StandInServer.Failure {
        switch (route) {
            case "GET wikis/categories": return categories(request.str("CategoryType"));
            case "GET wikis": return wikis(request);
            case "GET wikis/hot": return hotWikis(request);
            case "GET wikis/detail": return detail(request);
            case "GET wikis/nutritionschool": return nutritionSchool();
            case "GET wikis/comments": return commentList(request);
            case "POST wikis/comments": return comment(request);
            case "GET members/discussions": return discussions(request);
            default: return null;
        }
    }

    // ---- shared with the other areas ----

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static String now() {
        return new SimpleDateFormat(TIME_PATTERN).format(new Date());
    }

    /** One page (PageIndex from 1) of the list, or an empty array past its end. */
    static JsonArray page(List<JsonObject> items, StandInServer.Request request, int defaultSize) {
        int pageIndex = Math.max(1, request.integer("PageIndex", 1));
        int pageSize = Math.max(1, request.integer("PageSize", defaultSize));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < items.size() && i < pageIndex * pageSize; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    static List<JsonObject> objects(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (seed.has(key)) {
            for (JsonElement item : seed.getAsJsonArray(key)) {
                list.add(item.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject find(JsonObject seed, String key, String idKey, String id) {
        for (JsonObject item : objects(seed, key)) {
            if (id.equals(text(item, idKey))) {
                return item;
            }
        }
        return null;
    }

    static JsonObject article(JsonObject seed, String articleId) {
        return find(seed, "wikis", "ArticleId", articleId);
    }

    static JsonObject category(JsonObject seed, String categoryId) {
        return find(seed, "wikiCategories", "CategoryId", categoryId);
    }

    static int commentCount(JsonObject seed, String articleId) {
        int count = 0;
        for (JsonObject comment : objects(seed, "wikiComments")) {
            if (articleId.equals(text(comment, "ArticleId"))) {
                count++;
            }
        }
        return count;
    }

    /** The article as lists show it: its seed fields, its category's type and its comment count. */
    static JsonObject listItem(JsonObject seed, JsonObject article) {
        JsonObject item = article.deepCopy();
        JsonObject category = category(seed, text(article, "CategoryId"));
        if (category != null) {
            item.add("CategoryType", category.get("CategoryType"));
            item.addProperty("CategoryName", text(category, "CategoryName"));
        }
        item.addProperty("CommentCount", commentCount(seed, text(article, "ArticleId")));
        return item;
    }

    /** The articles of every category of the type, most commented first, then newest first. */
    static List<JsonObject> hotArticles(JsonObject seed, int categoryType) {
        List<JsonObject> hot = new ArrayList<JsonObject>();
        for (JsonObject article : objects(seed, "wikis")) {
            JsonObject category = category(seed, text(article, "CategoryId"));
            if (category != null && number(text(category, "CategoryType"), -1) == categoryType) {
                hot.add(listItem(seed, article));
            }
        }
        sortHot(hot);
        return hot;
    }

    static void sortHot(List<JsonObject> items) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byComments = b.get("CommentCount").getAsInt() - a.get("CommentCount").getAsInt();
                return byComments != 0 ? byComments : text(b, "PublishTime").compareTo(text(a, "PublishTime"));
            }
        });
    }

    /** A page the app's web view can load without a web server: the HTML itself as a data: URL. */
    static String dataUrl(String html) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"></head>"
                + "<body style=\"padding:12px;line-height:1.7;color:#333\">" + html + "</body></html>";
        return "data:text/html;charset=utf-8;base64," + Base64.getEncoder().encodeToString(page.getBytes(StandardCharsets.UTF_8));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The article's page: title, source and time, then its text. */
    static String articleHtml(JsonObject article) {
        return "<h2>" + escape(text(article, "Title")) + "</h2>"
                + "<p style=\"color:#999;font-size:13px\">" + escape(text(article, "SourceName")) + " " + escape(text(article, "PublishTime")) + "</p>"
                + "<p>" + escape(text(article, "Content")) + "</p>";
    }

    // ---- routes ----

    /** The categories of the type (all of them for no type), in their SeqNo order. */
    private JsonArray categories(String type) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject category : objects(seed, "wikiCategories")) {
            if (type.length() == 0 || type.equals(text(category, "CategoryType"))) {
                list.add(category);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return number(text(a, "SeqNo"), 0) - number(text(b, "SeqNo"), 0);
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject category : list) {
            data.add(category);
        }
        return data;
    }

    private JsonArray wikis(StandInServer.Request request) throws StandInServer.Failure {
        String categoryId = request.str("CategoryId");
        if (categoryId.length() == 0) {
            throw new StandInServer.Failure(400, 212, "category id missing");
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject article : objects(seed, "wikis")) {
            if (categoryId.equals(text(article, "CategoryId"))) {
                list.add(listItem(seed, article));
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int bySeq = number(text(a, "SeqNo"), 0) - number(text(b, "SeqNo"), 0);
                return bySeq != 0 ? bySeq : text(b, "PublishTime").compareTo(text(a, "PublishTime"));
            }
        });
        return page(list, request, 25);
    }

    private JsonArray hotWikis(StandInServer.Request request) {
        List<JsonObject> hot = hotArticles(seed, request.integer("CategoryType", -1));
        int size = Math.max(1, request.integer("PageSize", 5));
        JsonArray data = new JsonArray();
        for (int i = 0; i < hot.size() && i < size; i++) {
            data.add(hot.get(i));
        }
        return data;
    }

    private JsonObject requireArticle(StandInServer.Request request) throws StandInServer.Failure {
        String articleId = request.str("ArticleId");
        if (articleId.length() == 0) {
            throw new StandInServer.Failure(400, 212, "article id missing");
        }
        JsonObject article = article(seed, articleId);
        if (article == null) {
            throw new StandInServer.Failure(404, 404, "no such article: " + articleId);
        }
        return article;
    }

    private JsonObject detail(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject article = requireArticle(request);
        JsonObject data = listItem(seed, article);
        data.addProperty("DataUrl", dataUrl(articleHtml(article)));
        JsonObject favorite = server == null ? null : server.favorite(request.memberId, 2, text(article, "ArticleId"));
        data.addProperty("IsFavorite", favorite != null);
        data.addProperty("FavoriteId", favorite == null ? "" : favorite.get("FavoritId").getAsString());
        return data;
    }

    /** Per section of the nutrition school (seed "nutritionSchool"): its hot articles and its categories. */
    private JsonArray nutritionSchool() {
        JsonArray data = new JsonArray();
        for (JsonObject section : objects(seed, "nutritionSchool")) {
            int type = section.get("CategoryType").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("CategoryType", type);
            item.addProperty("CategoryName", text(section, "CategoryName"));
            List<JsonObject> hot = hotArticles(seed, type);
            int size = section.has("BannerSize") ? section.get("BannerSize").getAsInt() : 5;
            JsonArray banners = new JsonArray();
            for (int i = 0; i < hot.size() && i < size; i++) {
                banners.add(hot.get(i));
            }
            item.add("BannerList", banners);
            item.add("CategoryList", categories(String.valueOf(type)));
            data.add(item);
        }
        return data;
    }

    /** The comment as the app reads it, with its writer's name and portrait. */
    private JsonObject commentItem(JsonObject comment) {
        JsonObject item = new JsonObject();
        item.addProperty("CommentId", text(comment, "CommentId"));
        item.addProperty("ArticleId", text(comment, "ArticleId"));
        item.addProperty("CategoryId", text(comment, "CategoryId"));
        item.addProperty("Content", text(comment, "Content"));
        item.addProperty("CreateTime", text(comment, "CreateTime"));
        String memberId = text(comment, "MemberId");
        if (memberId.length() > 0) {
            item.addProperty("NickName", members.nickName(memberId));
            item.addProperty("PortraitUrl", members.portrait(memberId));
        } else {
            item.addProperty("NickName", text(comment, "NickName"));
            item.addProperty("PortraitUrl", text(comment, "PortraitUrl"));
        }
        return item;
    }

    /** Newest first; of two in the same second, the one kept later first. */
    private static void newestFirst(List<JsonObject> comments) {
        Collections.reverse(comments);
        Collections.sort(comments, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "CreateTime").compareTo(text(a, "CreateTime"));
            }
        });
    }

    private JsonObject commentList(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject article = requireArticle(request);
        String articleId = text(article, "ArticleId");
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (JsonObject comment : objects(seed, "wikiComments")) {
            if (articleId.equals(text(comment, "ArticleId"))) {
                comments.add(commentItem(comment));
            }
        }
        newestFirst(comments);
        JsonObject data = new JsonObject();
        data.addProperty("ArticleId", articleId);
        data.addProperty("Title", text(article, "Title"));
        JsonObject category = category(seed, text(article, "CategoryId"));
        data.addProperty("CategoryName", category == null ? "" : text(category, "CategoryName"));
        data.addProperty("CreateTime", text(article, "PublishTime"));
        data.addProperty("CommentCount", comments.size());
        data.add("CommentList", page(comments, request, 10));
        return data;
    }

    private JsonObject comment(StandInServer.Request request) throws StandInServer.Failure {
        if (request.memberId.length() == 0) {
            throw new StandInServer.Failure(400, 212, "member id missing");
        }
        String content = request.str("Content").trim();
        if (content.length() == 0 || content.length() > MAX_COMMENT_LENGTH) {
            throw new StandInServer.Failure(400, 212, "a comment has 1 to " + MAX_COMMENT_LENGTH + " characters");
        }
        JsonObject article = requireArticle(request);
        JsonObject comment = new JsonObject();
        String id;
        do {
            id = "c" + nextCommentId++;
        } while (find(seed, "wikiComments", "CommentId", id) != null);
        comment.addProperty("CommentId", id);
        comment.addProperty("ArticleId", text(article, "ArticleId"));
        comment.addProperty("CategoryId", text(article, "CategoryId"));
        comment.addProperty("MemberId", request.memberId);
        comment.addProperty("Content", content);
        comment.addProperty("CreateTime", now());
        seed.getAsJsonArray("wikiComments").add(comment);
        JsonObject data = commentItem(comment);
        data.addProperty("CommentCount", commentCount(seed, text(article, "ArticleId")));
        return data;
    }

    /** The member's own comments, newest first, each with the title of its article. */
    private JsonArray discussions(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = request.str("MemberId").length() > 0 ? request.str("MemberId") : request.memberId;
        if (memberId.length() == 0) {
            throw new StandInServer.Failure(400, 212, "member id missing");
        }
        if (server != null && members.get(memberId) == null) {
            throw new StandInServer.Failure(404, 213, "member does not exist");
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject comment : objects(seed, "wikiComments")) {
            if (memberId.equals(text(comment, "MemberId"))) {
                JsonObject item = commentItem(comment);
                JsonObject article = article(seed, text(comment, "ArticleId"));
                item.addProperty("Title", article == null ? "" : text(article, "Title"));
                mine.add(item);
            }
        }
        newestFirst(mine);
        return page(mine, request, 10);
    }
}
