// Stand-in for the app's server, which can't be had: one small HTTP server on loopback. It keeps
// what the app sends (members, settings, favorites...) and serves content from stubs/server/seed.json;
// every reply is computed from the request and that store, in the shape the controllers parse:
// {"meta":{"code":..,"message":..},"data":..}, with a non-2xx status for an error.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

    public static final int PORT = 8090;

    private static final String SEED = "stubs/server/seed.json";

    private final HttpServer server;

    private final JsonObject seed;

    /** Members by MemberId, each under MemberVo's keys plus ThirdPartId. */
    private final Map<String, JsonObject> members = new LinkedHashMap<String, JsonObject>();

    /** Settings by member and SettingName. */
    private final Map<String, JsonObject> userSets = new LinkedHashMap<String, JsonObject>();

    private final Map<String, Boolean> notifications = new LinkedHashMap<String, Boolean>();

    private final List<JsonObject> favorites = new ArrayList<JsonObject>();

    private int nextId = 1000;

    /** The start-up ad now running: ImageUrl and ActionUrl, empty when none runs. */
    private JsonObject ad;

    /** The endpoints of one part of the app: the reply's data for a route, or null when the route is not its own. */
    interface Area {
        JsonElement route(String route, Request request) throws Failure;
    }

    private final List<Area> areas = new ArrayList<Area>();

    /** An error reply: its HTTP status, code and message. */
    static class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One request: its values (query and JSON body together) and the member its User-Agent names. */
    static class Request {
        final JsonObject params;
        final String memberId;

        Request(JsonObject params, String memberId) {
            this.params = params;
            this.memberId = memberId;
        }

        String str(String key) {
            JsonElement value = params.get(key);
            return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        int integer(String key, int defaultValue) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        JsonArray array(String key) {
            JsonElement value = params.get(key);
            if (value != null && value.isJsonPrimitive()) {
                value = JsonParser.parseString(value.getAsString());
            }
            return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
        }
    }

    public StandInServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        ad = seed.getAsJsonObject("ad").deepCopy();
        for (JsonElement member : seed.getAsJsonArray("members")) {
            JsonObject copy = member.getAsJsonObject().deepCopy();
            members.put(copy.get("MemberId").getAsString(), copy);
        }
        WikiArea wiki = new WikiArea(seed);
        IssueArea issues = new IssueArea(seed);
        UploadArea uploads = new UploadArea(seed);
        SurveyArea surveys = new SurveyArea(seed);
        ExamArea exams = new ExamArea(seed);
        wiki.link(this);
        issues.link(this);
        uploads.link(this);
        surveys.link(this);
        exams.link(this);
        uploads.addReceiver(issues);
        Collections.addAll(areas, new VideoArea(seed), wiki, new ChatArea(seed), new HomeArea(seed), issues, uploads, surveys, exams, new RankArea(exams),
                new MembersArea(seed, this, issues));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.createContext("/files/", uploads);
        server.start();
    }

    static File seedFile() {
        File file = new File(SEED);
        return file.exists() ? file : new File("../" + SEED);
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("Stand-in server on http://localhost:" + (args.length > 0 ? args[0] : PORT) + "/");
    }

    public void stop() {
        server.stop(0);
    }

    /** The area of the given class, for tests to look at what it keeps. */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        return null;
    }

    /** Runs a start-up ad, as the operators publish one; an empty image URL takes it down. */
    public synchronized void publishAd(String imageUrl, String actionUrl) {
        ad = new JsonObject();
        ad.addProperty("ImageUrl", imageUrl);
        ad.addProperty("ActionUrl", actionUrl);
    }

    /** The stored member, for tests and the start command to look at. */
    public synchronized JsonObject member(String memberId) {
        return members.get(memberId);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply = new JsonObject();
        JsonObject meta = new JsonObject();
        try {
            Request request = parse(exchange);
            String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            JsonElement data;
            synchronized (this) {
                data = route(route, request);
            }
            meta.addProperty("code", 200);
            meta.addProperty("message", "ok");
            reply.add("meta", meta);
            reply.add("data", data);
        } catch (Failure failure) {
            status = failure.status;
            meta.addProperty("code", failure.code);
            meta.addProperty("message", failure.getMessage());
            reply.add("meta", meta);
        } catch (RuntimeException e) {
            status = 500;
            meta.addProperty("code", 500);
            meta.addProperty("message", String.valueOf(e));
            reply.add("meta", meta);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        String body = read(exchange.getRequestBody());
        if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.add(entry.getKey(), entry.getValue());
            }
        }
        // The app's User-Agent: appId/appKey/deviceId/osVersion/displayType/memberId/state/reserve
        String userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
        String[] fields = userAgent == null ? new String[0] : userAgent.split("/", -1);
        return new Request(params, fields.length > 5 ? fields[5] : "");
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private JsonElement route(String route, Request request) throws Failure {
        switch (route) {
            // members
            case "POST members": return register(request);
            case "POST members/login": return login(request);
            case "GET members/mobile": return mobileExists(request);
            case "POST members/mobile/validate": return validateMobile(request);
            case "PUT members/password": return editPassword(request);
            case "POST members/guest": return guest();
            case "PUT members/state": case "PUT members/expectbirth": return updateMember(request);
            case "GET members/pregnancy": return requireMember(memberId(request));
            case "POST members/thirdpart": return thirdPartLogin(request);
            // settings
            case "POST notification":
                notifications.put(request.memberId, Boolean.valueOf(request.str("IsReceive")));
                return new JsonObject();
            case "GET userset": return userSet(request);
            case "POST userset": return saveUserSet(request);
            // content
            case "GET ad": return ad;
            case "GET city/version": return versionOf(seed.getAsJsonObject("cities"));
            case "GET cities": return seed.getAsJsonObject("cities").get("provinces");
            // favorites
            case "GET favorites": return favoriteList(request);
            case "POST favorites": return addFavorite(request);
            case "POST favorites/delete": return deleteFavorites(request);
            default:
                for (Area area : areas) {
                    JsonElement data = area.route(route, request);
                    if (data != null) {
                        return data;
                    }
                }
                throw new Failure(404, 404, "no such route: " + route);
        }
    }

    private static JsonObject versionOf(JsonObject cities) {
        JsonObject data = new JsonObject();
        data.add("Version", cities.get("Version"));
        return data;
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }

    /** The member with that mobile, or null. */
    JsonObject findByMobile(String mobile) {
        for (JsonObject member : members.values()) {
            if (mobile.equals(member.has("Mobile") ? member.get("Mobile").getAsString() : "")) {
                return member;
            }
        }
        return null;
    }

    private String memberId(Request request) {
        String id = request.str("MemberId");
        return id.length() > 0 ? id : request.memberId;
    }

    private JsonObject requireMember(String memberId) throws Failure {
        if (memberId.length() == 0) {
            throw new Failure(400, 212, "member id missing");
        }
        JsonObject member = members.get(memberId);
        if (member == null) {
            throw new Failure(404, 213, "member does not exist");
        }
        return member;
    }

    private JsonObject newMember() {
        JsonObject member = new JsonObject();
        member.addProperty("MemberId", String.valueOf(nextId++));
        // No state chosen yet: the app asks for it (FirstSelectStateActivity).
        member.addProperty("PregnancyStatus", "");
        members.put(member.get("MemberId").getAsString(), member);
        return member;
    }

    /** Copies the request's values onto the member, but for its id and password. */
    private static void copyProfile(Request request, JsonObject member) {
        for (Map.Entry<String, JsonElement> entry : request.params.entrySet()) {
            if (!entry.getKey().equals("MemberId") && !entry.getKey().equals("Password")) {
                member.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private JsonObject register(Request request) throws Failure {
        String mobile = request.str("Mobile");
        if (mobile.length() == 0 || request.str("Password").length() == 0) {
            throw new Failure(400, 212, "mobile and password are required");
        }
        if (findByMobile(mobile) != null) {
            throw new Failure(409, 214, "mobile already registered");
        }
        JsonObject member = newMember();
        copyProfile(request, member);
        member.addProperty("Password", request.str("Password"));
        if (!member.has("UserName")) {
            member.addProperty("UserName", mobile);
        }
        return member;
    }

    /** LoginActivity sends the typed mobile as UserName: a member's mobile or user name. */
    private JsonObject login(Request request) throws Failure {
        String name = request.str("UserName").length() > 0 ? request.str("UserName") : request.str("Mobile");
        JsonObject member = name.length() == 0 ? null : findByMobile(name);
        for (JsonObject each : members.values()) {
            if (member == null && each.has("UserName") && name.equals(each.get("UserName").getAsString())) {
                member = each;
            }
        }
        if (member == null) {
            throw new Failure(404, 213, "member does not exist");
        }
        if (!member.has("Password") || !request.str("Password").equals(member.get("Password").getAsString())) {
            throw new Failure(401, 215, "wrong password");
        }
        return member;
    }

    private JsonObject mobileExists(Request request) throws Failure {
        String mobile = request.str("MobileNum").length() > 0 ? request.str("MobileNum") : request.str("Mobile");
        if (!isMobile(mobile)) {
            throw new Failure(400, 601, "not a mobile number");
        }
        JsonObject data = new JsonObject();
        // How many members have the number: 0 when it is free to register or bind
        data.addProperty("EffectiveUserCount", findByMobile(mobile) == null ? 0 : 1);
        return data;
    }

    /**
     * A lost password set anew over the texted code (FindPassWordActivity): the SMS SDK has
     * checked the code in the app before this call, so here the number must be a member's and a
     * code (digits) and the new password must come with it.
     */
    private JsonObject validateMobile(Request request) throws Failure {
        String mobile = mobileNum(request);
        if (!isMobile(mobile)) {
            throw new Failure(400, 601, "not a mobile number");
        }
        JsonObject member = findByMobile(mobile);
        if (member == null) {
            throw new Failure(400, 601, "no member with that mobile");
        }
        if (!request.str("CheckNum").matches("\\d{1,6}")) {
            throw new Failure(400, 232, "wrong code");
        }
        if (request.str("Npw").length() == 0) {
            throw new Failure(400, 212, "new password missing");
        }
        member.addProperty("Password", request.str("Npw"));
        return new JsonObject();
    }

    /** MobileNum as digits, also when a screen sends it as a number (ResetPassWordFragment). */
    private static String mobileNum(Request request) {
        JsonElement value = request.params.get("MobileNum");
        if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            return value.getAsBigDecimal().toBigInteger().toString();
        }
        return request.str("MobileNum");
    }

    /** A member's own password changed, the old one given (EditPasswordActivity). */
    private JsonObject editPassword(Request request) throws Failure {
        String mobile = request.str("MobileNum");
        JsonObject member = mobile.length() > 0 ? findByMobile(mobile) : members.get(request.memberId);
        if (member == null) {
            throw new Failure(400, 601, "no member with that mobile");
        }
        if (!member.has("Password") || !request.str("OldPassword").equals(member.get("Password").getAsString())) {
            throw new Failure(400, 221, "old password is wrong");
        }
        member.addProperty("Password", request.str("NewPassword"));
        return new JsonObject();
    }

    private JsonObject guest() {
        JsonObject member = newMember();
        member.addProperty("UserName", "游客" + member.get("MemberId").getAsString());
        member.addProperty("NickName", member.get("UserName").getAsString());
        member.addProperty("SourceType", 0);
        return member;
    }

    private JsonObject updateMember(Request request) throws Failure {
        JsonObject member = requireMember(memberId(request));
        copyProfile(request, member);
        return member;
    }

    private JsonObject thirdPartLogin(Request request) throws Failure {
        String thirdPartId = request.str("ThirdPartId");
        if (thirdPartId.length() == 0) {
            throw new Failure(400, 212, "third party id missing");
        }
        for (JsonObject member : members.values()) {
            if (member.has("ThirdPartId") && thirdPartId.equals(member.get("ThirdPartId").getAsString())
                    && request.str("SourceType").equals(member.get("SourceType").getAsString())) {
                return member;
            }
        }
        JsonObject member = newMember();
        member.addProperty("ThirdPartId", thirdPartId);
        member.add("SourceType", new JsonPrimitive(request.integer("SourceType", 0)));
        member.addProperty("NickName", request.str("Name"));
        member.addProperty("UserName", request.str("Name"));
        member.addProperty("PortraitUrl", request.str("PortraitUrl"));
        return member;
    }

    private JsonObject userSet(Request request) {
        String name = request.str("SettingName");
        JsonObject stored = userSets.get(request.memberId + "/" + name);
        if (stored != null) {
            return stored;
        }
        JsonObject data = new JsonObject();
        data.addProperty("SettingName", name);
        JsonElement defaults = seed.getAsJsonObject("userSets").get(name);
        data.addProperty("Detail", defaults == null ? "[]" : defaults.toString());
        return data;
    }

    private JsonObject saveUserSet(Request request) {
        JsonObject data = new JsonObject();
        data.addProperty("SettingName", request.str("SettingName"));
        data.addProperty("Detail", request.str("Detail"));
        userSets.put(request.memberId + "/" + request.str("SettingName"), data);
        return data;
    }

    private JsonArray favoriteList(Request request) {
        int type = request.integer("FavoriteType", 0);
        int pageIndex = Math.max(1, request.integer("PageIndex", 1));
        int pageSize = Math.max(1, request.integer("PageSize", 25));
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject favorite : favorites) {
            if (favorite.get("MemberId").getAsString().equals(request.memberId)
                    && (type == 0 || favorite.get("FavoritType").getAsInt() == type)) {
                mine.add(favorite);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < mine.size() && i < pageIndex * pageSize; i++) {
            page.add(mine.get(mine.size() - 1 - i));
        }
        return page;
    }

    private JsonObject addFavorite(Request request) throws Failure {
        String sourceId = request.str("SourceId");
        int type = request.integer("Type", 0);
        if (sourceId.length() == 0 || type == 0) {
            throw new Failure(400, 212, "favorite type and source are required");
        }
        if (favorite(request.memberId, type, sourceId) != null) {
            throw new Failure(409, 218, "already a favorite");
        }
        // A favorite carries the article's or question's own fields, as the favorites lists show them.
        JsonObject favorite = new JsonObject();
        JsonObject source = findContent(type == 2 ? "wikis" : "issues", type == 2 ? "ArticleId" : "QuestionId", sourceId);
        if (source != null) {
            for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
                favorite.add(entry.getKey(), entry.getValue());
            }
        }
        favorite.addProperty("FavoritId", UUID.randomUUID().toString());
        favorite.addProperty("FavoritType", type);
        favorite.addProperty("SourceId", sourceId);
        favorite.addProperty("CategoryId", request.str("CategoryId"));
        favorite.addProperty("MemberId", request.memberId);
        favorites.add(favorite);
        JsonObject data = new JsonObject();
        data.addProperty("FavoriteId", favorite.get("FavoritId").getAsString());
        return data;
    }

    /** The member's favorite of that type and source, or null (tests look with it too). */
    public synchronized JsonObject favorite(String memberId, int type, String sourceId) {
        for (JsonObject favorite : favorites) {
            if (favorite.get("MemberId").getAsString().equals(memberId)
                    && favorite.get("SourceId").getAsString().equals(sourceId) && favorite.get("FavoritType").getAsInt() == type) {
                return favorite;
            }
        }
        return null;
    }

    private JsonObject findContent(String list, String idKey, String id) {
        JsonArray items = seed.has(list) ? seed.getAsJsonArray(list) : new JsonArray();
        for (JsonElement item : items) {
            if (id.equals(item.getAsJsonObject().get(idKey).getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject deleteFavorites(Request request) {
        for (JsonElement item : request.array("FavoritesList")) {
            String id = item.getAsJsonObject().has("FavoriteId") ? item.getAsJsonObject().get("FavoriteId").getAsString() : "";
            for (int i = favorites.size() - 1; i >= 0; i--) {
                if (favorites.get(i).get("FavoritId").getAsString().equals(id)
                        && favorites.get(i).get("MemberId").getAsString().equals(request.memberId)) {
                    favorites.remove(i);
                }
            }
        }
        return new JsonObject();
    }
}
