// The member's own details and points (MembersAPI): the profile as the personal-info screen reads
// and saves it, and the points. The balance is the member's ActivePoint, which IssueArea spends on
// questions (a member without one has the issue rules' StartPoint); the records are what the
// member earned, kept here (seed "pointRecords"; a member without any gets the start grant), and
// what each of the member's questions cost. The points reply also tells what a question costs.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MembersArea implements StandInServer.Area {

    /** MemberVo's keys: the detail reply holds each of them, null when the member has no value. */
    private static final String[] PROFILE = {"MemberId", "UserName", "Mobile", "NickName", "PortraitUrl", "Email",
        "CityId", "Nation", "PregnancyStatus", "PregnantDate", "EDC", "LMP", "AvoidCertainFood", "Anaphylactogen",
        "Age", "Height", "InfoIntegrity", "ActivePoint", "SourceType", "PrePregnancyWeight", "HasAvoidCertainFood",
        "HasAnaphylactog"};

    private final StandInServer server;

    private final IssueArea issues;

    private final int startPoint;

    /** Points earned, each with MemberId, Description, Point and PointUsedDate. */
    private final List<JsonObject> earned = new ArrayList<JsonObject>();

    MembersArea(JsonObject seed, StandInServer server, IssueArea issues) {
        this.server = server;
        this.issues = issues;
        JsonObject rules = seed.has("issueRules") ? seed.getAsJsonObject("issueRules") : new JsonObject();
        startPoint = AreaSupport.integer(rules, "StartPoint", 0);
        for (JsonElement record : AreaSupport.array(seed, "pointRecords")) {
            earned.add(record.getAsJsonObject().deepCopy());
        }
    }

    @Override
    public JsonElement route(String route, StandInServer.Request request) throws StandInServer.Failure {
        switch (route) {
            case "GET members/detail": return detail(request);
            case "PUT members/detail": return saveDetail(request);
            case "GET members/points": return points(request);
            case "GET members/points/records": return AreaSupport.page(records(member(request)), request);
            default: return null;
        }
    }

    private JsonObject member(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = request.str("MemberId").length() > 0 ? request.str("MemberId") : request.memberId;
        if (memberId.length() == 0) {
            throw new StandInServer.Failure(400, 212, "member id missing");
        }
        JsonObject member = server.member(memberId);
        if (member == null) {
            throw new StandInServer.Failure(404, 213, "member does not exist");
        }
        return member;
    }

    // details

    private JsonObject detail(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject member = member(request);
        JsonObject data = new JsonObject();
        for (String key : PROFILE) {
            data.add(key, member.has(key) ? member.get(key) : JsonNull.INSTANCE);
        }
        data.addProperty("ActivePoint", balance(member));
        return data;
    }

    /**
     * Keeps the values sent, but for the id, the password and the points, which other routes
     * change, and the text "null" that the app sends back for a value it was given as null. A
     * mobile that another member has is refused.
     */
    private JsonObject saveDetail(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject member = member(request);
        String mobile = request.str("Mobile");
        JsonObject holder = mobile.length() > 0 ? server.findByMobile(mobile) : null;
        if (holder != null && holder != member) {
            throw new StandInServer.Failure(409, 214, "mobile already registered");
        }
        for (Map.Entry<String, JsonElement> entry : request.params.entrySet()) {
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            boolean nullText = value.isJsonNull() || value.isJsonPrimitive() && value.getAsString().equals("null");
            if (!nullText && !key.equals("MemberId") && !key.equals("Password") && !key.equals("ActivePoint")) {
                member.add(key, value);
            }
        }
        return detail(request);
    }

    // points

    private int balance(JsonObject member) {
        return AreaSupport.integer(member, "ActivePoint", startPoint);
    }

    private JsonObject points(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject member = member(request);
        int used = 0;
        String since = "";
        for (JsonObject record : records(member)) {
            if (AreaSupport.integer(record, "IsPositiveNumber", 1) == 0) {
                used += AreaSupport.integer(record, "Point", 0);
            }
            since = AreaSupport.text(record, "PointUsedDate");
        }
        int available = balance(member);
        JsonObject data = new JsonObject();
        data.addProperty("MemberPointId", AreaSupport.text(member, "MemberId"));
        data.addProperty("MemberId", AreaSupport.text(member, "MemberId"));
        data.addProperty("TotalPoint", String.valueOf(available + used));
        data.addProperty("AvailablePoint", String.valueOf(available));
        data.addProperty("UsedPoint", String.valueOf(used));
        data.addProperty("InvalidPoint", "0");
        data.addProperty("IsRemoved", "0");
        data.addProperty("CreateTime", since);
        data.addProperty("ModifyTime", AreaSupport.now());
        // PointVo reads the question cost under this spelling.
        data.addProperty("ConsumePonit", String.valueOf(issues.questionPoint()));
        return data;
    }

    /** The member's records, newest first: the points earned and what each question cost. */
    private List<JsonObject> records(JsonObject member) throws StandInServer.Failure {
        String memberId = AreaSupport.text(member, "MemberId");
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonObject record : earned) {
            if (AreaSupport.text(record, "MemberId").equals(memberId)) {
                records.add(record(AreaSupport.text(record, "Description"), AreaSupport.integer(record, "Point", 0), true,
                        AreaSupport.text(record, "PointUsedDate")));
            }
        }
        if (records.isEmpty()) {
            JsonObject grant = new JsonObject();
            grant.addProperty("MemberId", memberId);
            grant.addProperty("Description", "注册赠送");
            grant.addProperty("Point", startPoint);
            grant.addProperty("PointUsedDate", AreaSupport.now());
            earned.add(grant);
            records.add(record("注册赠送", startPoint, true, AreaSupport.text(grant, "PointUsedDate")));
        }
        JsonObject query = new JsonObject();
        query.addProperty("PageSize", Integer.MAX_VALUE);
        JsonElement questions = issues.route("GET issues/mine", new StandInServer.Request(query, memberId));
        for (JsonElement item : questions.getAsJsonArray()) {
            JsonObject question = item.getAsJsonObject();
            int cost = AreaSupport.integer(question, "DeductionPoint", 0);
            if (cost > 0) {
                records.add(record("提问：" + AreaSupport.text(question, "Title"), cost, false,
                        AreaSupport.text(question, "CreateTime")));
            }
        }
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return AreaSupport.text(b, "PointUsedDate").compareTo(AreaSupport.text(a, "PointUsedDate"));
            }
        });
        return records;
    }

    /** A record under PointDetailVo's keys; IsPositiveNumber 1 for points earned, 0 for spent. */
    private static JsonObject record(String description, int point, boolean positive, String date) {
        JsonObject record = new JsonObject();
        record.addProperty("Description", description);
        record.addProperty("Point", String.valueOf(point));
        record.addProperty("IsPositiveNumber", positive ? 1 : 0);
        record.addProperty("PointUsedDate", date);
        return record;
    }
}
