// The video service's part of the stand-in server (the app's video client, LordVideoManager, posts
// a JSON body to "video/<call>" with the member as query parameter userId). It serves the menus,
// videos and recommendations of the seed's "videoMenus", "videos" and "videoRecommends", and keeps
// the play counts and play records the app posts.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoArea implements StandInServer.Area {

    /** A page's size when the request names none. */
    static final int DEFAULT_PAGE_SIZE = 5;

    private final JsonObject seed;

    /** Play counts by videoId, starting from the seed's videoPlayRecordCount. */
    private final Map<String, Integer> playCounts = new LinkedHashMap<String, Integer>();

    /** Play records by userId + "/" + videoId. */
    private final Map<String, JsonObject> records = new LinkedHashMap<String, JsonObject>();

    public VideoArea(JsonObject seed) {
        this.seed = seed;
        for (JsonElement video : array("videos")) {
            JsonObject item = video.getAsJsonObject();
            playCounts.put(item.get("videoId").getAsString(),
                    item.has("videoPlayRecordCount") ? item.get("videoPlayRecordCount").getAsInt() : 0);
        }
    }

    /**
     * The data of the reply to a "METHOD path" route under "video/", or null when the route is not
     * the video service's.
     */
    @Override
    public synchronized JsonElement route(String route, StandInServer.Request request) throws StandInServer.Failure {
        switch (route) {
            case "POST video/menus": return array("videoMenus");
            case "POST video/list": return videoList(request);
            case "POST video/detail": return video(requireVideo(request));
            case "POST video/recommend": return recommend(request);
            case "POST video/playcount/add": return addPlay(request);
            case "POST video/playcount/get": return playCount(requireVideo(request));
            case "POST video/record/add": return addRecord(request);
            case "POST video/record/get": return record(request);
            default:
                return null;
        }
    }

    private JsonArray array(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    private static String userId(StandInServer.Request request) {
        String userId = request.str("userId");
        return userId.length() > 0 ? userId : request.memberId;
    }

    /** The seed's video with the request's videoId, or a 400/404 failure. */
    private JsonObject requireVideo(StandInServer.Request request) throws StandInServer.Failure {
        String videoId = request.str("videoId");
        if (videoId.length() == 0) {
            throw new StandInServer.Failure(400, 400, "videoId missing");
        }
        for (JsonElement video : array("videos")) {
            if (videoId.equals(video.getAsJsonObject().get("videoId").getAsString())) {
                return video.getAsJsonObject();
            }
        }
        throw new StandInServer.Failure(404, 404, "no such video: " + videoId);
    }

    private String classifyName(String classifyId) {
        for (JsonElement menu : array("videoMenus")) {
            if (classifyId.equals(menu.getAsJsonObject().get("videoClassifyId").getAsString())) {
                return menu.getAsJsonObject().get("classifyName").getAsString();
            }
        }
        return "";
    }

    /** A video as replies show it: the seed's fields, its menu's name and its current play count. */
    private JsonObject video(JsonObject seedVideo) {
        JsonObject video = seedVideo.deepCopy();
        String classifyId = video.has("videoClassifyId") ? video.get("videoClassifyId").getAsString() : "";
        video.addProperty("classifyName", classifyName(classifyId));
        video.addProperty("videoPlayRecordCount", playCounts.get(video.get("videoId").getAsString()));
        return video;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /**
     * One page of the videos matching the keyword (in name or description) and the menu, ordered by
     * orderBy: 1 publishTime ascending, 2 descending, 3 play count ascending, 4 descending, else as
     * seeded. A page past the end is empty.
     */
    private JsonArray videoList(StandInServer.Request request) {
        String keyword = request.str("optionSearchKeyWord").toLowerCase(Locale.ROOT);
        String classifyId = request.str("videoClassifyId");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement element : array("videos")) {
            JsonObject video = video(element.getAsJsonObject());
            if (keyword.length() > 0 && !text(video, "videoName").toLowerCase(Locale.ROOT).contains(keyword)
                    && !text(video, "videoDesc").toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (classifyId.length() > 0 && !classifyId.equals(text(video, "videoClassifyId"))) {
                continue;
            }
            found.add(video);
        }
        final String orderBy = request.str("orderBy");
        if (orderBy.matches("[1-4]")) {
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int order = orderBy.equals("1") || orderBy.equals("2")
                            ? text(a, "publishTime").compareTo(text(b, "publishTime"))
                            : a.get("videoPlayRecordCount").getAsInt() - b.get("videoPlayRecordCount").getAsInt();
                    return orderBy.equals("2") || orderBy.equals("4") ? -order : order;
                }
            });
        }
        int pageIndex = Math.max(1, request.integer("pageIndex", 1));
        int pageSize = Math.max(1, request.integer("pageSize", DEFAULT_PAGE_SIZE));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < found.size() && i < pageIndex * pageSize; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    /** The seed's recommendations for the video's menu, but the video itself. */
    private JsonArray recommend(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject video = requireVideo(request);
        String videoId = video.get("videoId").getAsString();
        JsonObject recommends = seed.has("videoRecommends") ? seed.getAsJsonObject("videoRecommends") : new JsonObject();
        JsonArray ids = recommends.has(text(video, "videoClassifyId"))
                ? recommends.getAsJsonArray(text(video, "videoClassifyId")) : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            if (id.getAsString().equals(videoId)) {
                continue;
            }
            for (JsonElement other : array("videos")) {
                if (id.getAsString().equals(other.getAsJsonObject().get("videoId").getAsString())) {
                    list.add(video(other.getAsJsonObject()));
                }
            }
        }
        return list;
    }

    private JsonObject playCount(JsonObject video) {
        JsonObject data = new JsonObject();
        data.addProperty("videoPlayRecordCount", playCounts.get(video.get("videoId").getAsString()));
        return data;
    }

    private JsonObject addPlay(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject video = requireVideo(request);
        String videoId = video.get("videoId").getAsString();
        playCounts.put(videoId, playCounts.get(videoId) + 1);
        return playCount(video);
    }

    private JsonObject addRecord(StandInServer.Request request) throws StandInServer.Failure {
        String videoId = requireVideo(request).get("videoId").getAsString();
        JsonObject record = new JsonObject();
        record.addProperty("videoId", videoId);
        record.addProperty("userId", userId(request));
        record.addProperty("pausePosition", request.integer("pausePosition", 0));
        record.addProperty("recordTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        records.put(userId(request) + "/" + videoId, record);
        return new JsonObject();
    }

    /** The member's record of the video, or null data when there is none. */
    private JsonElement record(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject record = records.get(userId(request) + "/" + requireVideo(request).get("videoId").getAsString());
        return record == null ? JsonNull.INSTANCE : record;
    }

    /** The stored play count of a video, for tests to look at. */
    public synchronized int playCount(String videoId) {
        Integer count = playCounts.get(videoId);
        return count == null ? 0 : count;
    }

    /** The stored record of a member's video, or null, for tests to look at. */
    public synchronized JsonObject record(String userId, String videoId) {
        return records.get(userId + "/" + videoId);
    }
}
