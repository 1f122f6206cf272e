// The self-test exams (ExamAPI) from seed "exams": true-or-false questions in seven categories,
// each option saying whether it is the correct answer. Starting a test is counted; a posted test is
// marked here against the seed (100 points and the seconds left for each correct answer) and kept,
// next to the seed's earlier results ("examResults", "examStarts"). The statistics and the ranking
// (see RankArea) are computed from the kept results.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExamArea implements StandInServer.Area {

    /** A correct answer's points, before the seconds left are added. */
    private static final int CORRECT_POINTS = 100;

    /** The seconds each question allows. */
    private static final int SECONDS = 30;

    private final List<JsonObject> questions = new ArrayList<JsonObject>();

    /** Options by OptionId and by SelfTestOptionId (the two exam screens send one or the other). */
    private final Map<String, JsonObject> options = new LinkedHashMap<String, JsonObject>();

    /** Each option's question, by the option's ids. */
    private final Map<String, JsonObject> questionOf = new LinkedHashMap<String, JsonObject>();

    /** Finished tests: ResultId, MemberId, CreateTime, TestCount, CorrectCount, Score. */
    private final List<JsonObject> results = new ArrayList<JsonObject>();

    /** Tests started, by member. */
    private final Map<String, Integer> starts = new LinkedHashMap<String, Integer>();

    private final MemberDirectory members;

    private int nextId = 8000;

    ExamArea(JsonObject seed) {
        JsonObject exams = seed.has("exams") ? seed.getAsJsonObject("exams") : new JsonObject();
        for (JsonElement item : AreaSupport.array(exams, "Questions")) {
            JsonObject question = item.getAsJsonObject().deepCopy();
            questions.add(question);
            for (JsonElement option : AreaSupport.array(question, "optionList")) {
                JsonObject one = option.getAsJsonObject();
                for (String id : new String[] {AreaSupport.text(one, "OptionId"), AreaSupport.text(one, "SelfTestOptionId")}) {
                    options.put(id, one);
                    questionOf.put(id, question);
                }
            }
        }
        for (JsonElement result : AreaSupport.array(seed, "examResults")) {
            results.add(result.getAsJsonObject().deepCopy());
        }
        if (seed.has("examStarts")) {
            for (Map.Entry<String, JsonElement> start : seed.getAsJsonObject("examStarts").entrySet()) {
                starts.put(start.getKey(), start.getValue().getAsInt());
            }
        }
        members = new MemberDirectory(seed);
    }

    /** Names and portraits then come from the server's own members. */
    void link(StandInServer server) {
        members.link(server);
    }

    @Override
    public JsonElement route(String route, StandInServer.Request request) throws StandInServer.Failure {
        switch (route) {
            case "GET exams": return questionList();
            case "POST exams/start": return start(request);
            case "POST exams/results": return postResult(request);
            case "GET exams/statistics": return statistics(request);
            default: return null;
        }
    }

    /** Every question of the current data version (each carries its DataVersion and category). */
    private JsonArray questionList() {
        JsonArray data = new JsonArray();
        for (JsonObject question : questions) {
            data.add(question.deepCopy());
        }
        return data;
    }

    private JsonObject start(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        starts.put(memberId, started(memberId) + 1);
        JsonObject data = new JsonObject();
        data.addProperty("TotalTestCount", started(memberId));
        return data;
    }

    private JsonObject postResult(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        JsonArray testList = request.array("TestList");
        if (testList.size() == 0) {
            throw new StandInServer.Failure(400, 212, "TestList is required");
        }
        int correct = 0;
        int score = 0;
        for (JsonElement item : testList) {
            JsonObject answer = item.getAsJsonObject();
            String optionId = AreaSupport.text(answer, "SelfTestOptionId");
            JsonObject option = options.get(optionId);
            JsonObject question = questionOf.get(optionId);
            if (question == null || !AreaSupport.text(question, "TestId").equals(AreaSupport.text(answer, "TestId"))) {
                throw new StandInServer.Failure(400, 212, "no such answer: " + answer);
            }
            if (AreaSupport.integer(option, "IsCorrectAnswer", 0) == 1) {
                correct++;
                int secondsLeft = Math.max(0, Math.min(SECONDS, AreaSupport.integer(answer, "RemainingTime", 0)));
                score += CORRECT_POINTS + secondsLeft;
            }
        }
        // A test posted without a start (the category menu opens one directly) counts as started.
        if (finished(memberId) >= started(memberId)) {
            starts.put(memberId, started(memberId) + 1);
        }
        JsonObject result = new JsonObject();
        result.addProperty("ResultId", String.valueOf(nextId++));
        result.addProperty("MemberId", memberId);
        result.addProperty("CreateTime", AreaSupport.now());
        result.addProperty("TestCount", testList.size());
        result.addProperty("CorrectCount", correct);
        result.addProperty("Score", score);
        results.add(result);
        return result;
    }

    /** The statistics of the member ranked RankListId, or (without one) of the asking member. */
    private JsonObject statistics(StandInServer.Request request) throws StandInServer.Failure {
        int rank = request.integer("RankListId", 0);
        String memberId = null;
        for (JsonObject entry : ranking()) {
            if (rank > 0 && entry.get("RankListId").getAsInt() == rank) {
                memberId = AreaSupport.text(entry, "MemberId");
            }
        }
        if (memberId == null) {
            memberId = AreaSupport.requireMember(request);
        }
        int items = 0;
        int correct = 0;
        int best = 0;
        int total = 0;
        int count = 0;
        for (JsonObject result : results) {
            if (AreaSupport.text(result, "MemberId").equals(memberId)) {
                items += AreaSupport.integer(result, "TestCount", 0);
                correct += AreaSupport.integer(result, "CorrectCount", 0);
                best = Math.max(best, AreaSupport.integer(result, "Score", 0));
                total += AreaSupport.integer(result, "Score", 0);
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("MemberId", memberId);
        data.addProperty("NickName", members.nickName(memberId));
        data.addProperty("PortraitUrl", members.portrait(memberId));
        data.addProperty("RankListId", rankOf(memberId));
        data.addProperty("BestScore", best);
        data.addProperty("AvgScore", count == 0 ? 0 : Math.round((float) total / count));
        data.addProperty("TotalTestCount", started(memberId));
        data.addProperty("TotalFinishCount", count);
        data.addProperty("TotalTestItemCount", items);
        data.addProperty("TotalCorrectCount", correct);
        return data;
    }

    /**
     * Every member with a finished test, by the sum of their tests' scores (GainScore), highest
     * first; RankListId is the place, from 1. Equal sums share the earlier member's order.
     */
    List<JsonObject> ranking() {
        Map<String, Integer> sums = new LinkedHashMap<String, Integer>();
        for (JsonObject result : results) {
            String memberId = AreaSupport.text(result, "MemberId");
            Integer sum = sums.get(memberId);
            sums.put(memberId, (sum == null ? 0 : sum.intValue()) + AreaSupport.integer(result, "Score", 0));
        }
        List<JsonObject> ranking = new ArrayList<JsonObject>();
        for (Map.Entry<String, Integer> sum : sums.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("MemberId", sum.getKey());
            entry.addProperty("NickName", members.nickName(sum.getKey()));
            entry.addProperty("PortraitUrl", members.portrait(sum.getKey()));
            entry.addProperty("GainScore", sum.getValue());
            ranking.add(entry);
        }
        Collections.sort(ranking, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("GainScore").getAsInt() - a.get("GainScore").getAsInt();
            }
        });
        for (int i = 0; i < ranking.size(); i++) {
            ranking.get(i).addProperty("RankListId", i + 1);
        }
        return ranking;
    }

    private int rankOf(String memberId) {
        for (JsonObject entry : ranking()) {
            if (AreaSupport.text(entry, "MemberId").equals(memberId)) {
                return entry.get("RankListId").getAsInt();
            }
        }
        return 0;
    }

    /** The member's kept results (seeded and posted), oldest first, for tests to look at. */
    public List<JsonObject> results(String memberId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject result : results) {
            if (AreaSupport.text(result, "MemberId").equals(memberId)) {
                found.add(result.deepCopy());
            }
        }
        return found;
    }

    /** Tests the member has started; tests look at it too. */
    public int started(String memberId) {
        Integer count = starts.get(memberId);
        return count == null ? 0 : count.intValue();
    }

    private int finished(String memberId) {
        int count = 0;
        for (JsonObject result : results) {
            if (AreaSupport.text(result, "MemberId").equals(memberId)) {
                count++;
            }
        }
        return count;
    }
}
