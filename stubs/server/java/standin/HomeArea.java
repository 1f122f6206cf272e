// The home-screen part of the stand-in server: banners and their articles, the notice, the two
// module cards, the article columns, the voices and the embryo status of a pregnancy week (the
// member's questionnaire history is SurveyArea's). Content comes from the seed ("banners",
// "homeNotices", "homeModules", "homeColumns", "voices", "embryoStatuses"); the columns are
// built from the wiki articles and their live comment counts (see WikiArea).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class HomeArea implements StandInServer.Area {

    private final JsonObject seed;

    HomeArea(JsonObject seed) {
        this.seed = seed;
    }

    @Override
    public JsonElement route(String route, StandInServer.Request request) throws StandInServer.Failure {
        switch (route) {
            case "GET banners": return banners(request);
            case "GET banners/detail": return bannerDetail(request);
            case "GET home/notice": return notice(request);
            case "GET home/modules": return sorted("homeModules");
            case "GET home/columns": return columns(request);
            case "GET voices": return voices(request);
            case "GET embryos": return embryo(request);
            default: return null;
        }
    }

    private static String text(JsonObject object, String key) {
        return WikiArea.text(object, key);
    }

    /** The seed list in its SeqNo order (seed order where SeqNo is missing). */
    private List<JsonObject> bySeqNo(String key) {
        List<JsonObject> list = WikiArea.objects(seed, key);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return WikiArea.number(text(a, "SeqNo"), 0) - WikiArea.number(text(b, "SeqNo"), 0);
            }
        });
        return list;
    }

    private JsonArray sorted(String key) {
        JsonArray data = new JsonArray();
        for (JsonObject item : bySeqNo(key)) {
            data.add(item);
        }
        return data;
    }

    /** The banner as the app reads it: its page as a data: URL, without the page's source. */
    private static JsonObject banner(JsonObject banner) {
        JsonObject item = banner.deepCopy();
        item.remove("Content");
        item.addProperty("DataUrl", WikiArea.dataUrl(text(banner, "Content")));
        return item;
    }

    /** The banners for the pregnancy status (AdaptStatus; those with 0 are for everyone). */
    private JsonArray banners(StandInServer.Request request) {
        int status = request.integer("AdaptStatus", 0);
        JsonArray data = new JsonArray();
        for (JsonObject banner : bySeqNo("banners")) {
            int adapt = WikiArea.number(text(banner, "AdaptStatus"), 0);
            if (status == 0 || adapt == 0 || adapt == status) {
                data.add(banner(banner));
            }
        }
        return data;
    }

    /** A banner's (or pushed announcement's) article; a wiki article's id gives that article. */
    private JsonObject bannerDetail(StandInServer.Request request) throws StandInServer.Failure {
        String articleId = request.str("ArticleId");
        if (articleId.length() == 0) {
            throw new StandInServer.Failure(400, 212, "article id missing");
        }
        JsonObject banner = WikiArea.find(seed, "banners", "ArticleId", articleId);
        JsonObject data = new JsonObject();
        if (banner != null) {
            data.addProperty("ArticleId", articleId);
            data.addProperty("Title", text(banner, "Title"));
            data.addProperty("Content", text(banner, "Content"));
            data.addProperty("ImageUrl", text(banner, "ImageUrl"));
            data.addProperty("WapUrl", text(banner, "WapUrl"));
            return data;
        }
        JsonObject article = WikiArea.article(seed, articleId);
        if (article == null) {
            throw new StandInServer.Failure(404, 404, "no such article: " + articleId);
        }
        data.addProperty("ArticleId", articleId);
        data.addProperty("Title", text(article, "Title"));
        data.addProperty("Content", WikiArea.articleHtml(article));
        data.addProperty("ImageUrl", text(article, "ImageUrl"));
        data.addProperty("WapUrl", text(article, "WapUrl"));
        return data;
    }

    /** The newest notice of the Type asked for; its page travels as a data: URL in Url. */
    private JsonObject notice(StandInServer.Request request) throws StandInServer.Failure {
        String type = request.str("Type");
        JsonObject newest = null;
        for (JsonObject notice : WikiArea.objects(seed, "homeNotices")) {
            if ((type.length() == 0 || type.equals(text(notice, "Type")))
                    && (newest == null || text(notice, "CreateTime").compareTo(text(newest, "CreateTime")) > 0)) {
                newest = notice;
            }
        }
        if (newest == null) {
            throw new StandInServer.Failure(404, 404, "no notice of type " + type);
        }
        JsonObject data = newest.deepCopy();
        data.remove("Body");
        data.addProperty("Url", WikiArea.dataUrl(text(newest, "Body")));
        return data;
    }

    /**
     * The columns of seed "homeColumns", each with ArticleCount articles in List: Type "1" the
     * newest of its CategoryId, Type "2" the most commented of all articles.
     */
    private JsonArray columns(StandInServer.Request request) {
        int count = Math.max(1, request.integer("ArticleCount", 2));
        JsonArray data = new JsonArray();
        for (JsonObject column : bySeqNo("homeColumns")) {
            List<JsonObject> articles = new ArrayList<JsonObject>();
            for (JsonObject article : WikiArea.objects(seed, "wikis")) {
                if (!"1".equals(text(column, "Type")) || text(column, "CategoryId").equals(text(article, "CategoryId"))) {
                    articles.add(WikiArea.listItem(seed, article));
                }
            }
            if ("1".equals(text(column, "Type"))) {
                Collections.sort(articles, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return text(b, "PublishTime").compareTo(text(a, "PublishTime"));
                    }
                });
            } else {
                WikiArea.sortHot(articles);
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < articles.size() && i < count; i++) {
                list.add(articles.get(i));
            }
            JsonObject item = new JsonObject();
            item.addProperty("Title", text(column, "Title"));
            item.addProperty("Type", text(column, "Type"));
            item.add("List", list);
            data.add(item);
        }
        return data;
    }

    /** The voices of the Type asked for (1 the home page's, 2 the chat screen's). */
    private JsonArray voices(StandInServer.Request request) {
        String type = request.str("Type");
        JsonArray data = new JsonArray();
        for (JsonObject voice : bySeqNo("voices")) {
            if (type.length() == 0 || type.equals(text(voice, "Type"))) {
                data.add(voice);
            }
        }
        return data;
    }

    /** The embryo status whose weeks hold NewWeek. */
    private JsonObject embryo(StandInServer.Request request) throws StandInServer.Failure {
        int week = request.integer("NewWeek", -1);
        if (week < 0) {
            throw new StandInServer.Failure(400, 212, "pregnancy week missing");
        }
        for (JsonObject status : WikiArea.objects(seed, "embryoStatuses")) {
            if (!status.has("IsRemoved") || !status.get("IsRemoved").getAsBoolean()) {
                int begin = WikiArea.number(text(status, "BeginWeek"), 0);
                int end = WikiArea.number(text(status, "EndWeek"), 0);
                if (week >= begin && week <= end) {
                    return status;
                }
            }
        }
        throw new StandInServer.Failure(404, 404, "no embryo status for week " + week);
    }
}
