// The health questionnaire (SurveyAPI) from seed "questionnaire": its fast set (the questions
// marked Fast) and its complete set, by type (BMI, 生理健康, 生活方式, 身体健康), with each type's
// comments. A posted questionnaire is scored here from the options chosen and the height and
// weight (the BMI), and kept with its date; results are read back by id or date, and listed for the
// calendar, next to the seed's earlier ones ("questionnaireResults", scored the same way). The
// baby's zodiac and constellation come from the member's expected date of birth. Weights posted
// for the BMI are kept too.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SurveyArea implements StandInServer.Area {

    /** The type whose score comes from the BMI rather than from options. */
    private static final String BMI_TYPE = "BMI";

    /** The result's score keys for each type, by type name. */
    private static final Map<String, String> SCORE_KEYS = new LinkedHashMap<String, String>();

    static {
        SCORE_KEYS.put(BMI_TYPE, "BMI");
        SCORE_KEYS.put("生理健康", "Physiology");
        SCORE_KEYS.put("生活方式", "LifeStyle");
        SCORE_KEYS.put("身体健康", "Body");
    }

    private final JsonObject questionnaire;

    private final List<JsonObject> zodiacs = new ArrayList<JsonObject>();

    private final List<JsonObject> constellations = new ArrayList<JsonObject>();

    private final JsonObject springFestivals;

    private final MemberDirectory members;

    /** The questions by TestId, the options by QuestionnaireTestOptionId, each option's question. */
    private final Map<String, JsonObject> questions = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> options = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> typeOfQuestion = new LinkedHashMap<String, String>();

    private final List<JsonObject> results = new ArrayList<JsonObject>();

    private final List<JsonObject> weights = new ArrayList<JsonObject>();

    private int nextId = 7000;

    SurveyArea(JsonObject seed) {
        questionnaire = seed.has("questionnaire") ? seed.getAsJsonObject("questionnaire") : new JsonObject();
        for (JsonElement type : AreaSupport.array(questionnaire, "Types")) {
            String name = AreaSupport.text(type.getAsJsonObject(), "Name");
            for (JsonElement item : AreaSupport.array(type.getAsJsonObject(), "QuestionList")) {
                JsonObject question = item.getAsJsonObject();
                questions.put(AreaSupport.text(question, "TestId"), question);
                typeOfQuestion.put(AreaSupport.text(question, "TestId"), name);
                for (JsonElement option : AreaSupport.array(question, "QuestionnaireTestOption")) {
                    options.put(AreaSupport.text(option.getAsJsonObject(), "QuestionnaireTestOptionId"), option.getAsJsonObject());
                }
            }
        }
        for (JsonElement zodiac : AreaSupport.array(seed, "zodiacs")) {
            zodiacs.add(zodiac.getAsJsonObject());
        }
        for (JsonElement constellation : AreaSupport.array(seed, "constellations")) {
            constellations.add(constellation.getAsJsonObject());
        }
        springFestivals = seed.has("springFestivals") ? seed.getAsJsonObject("springFestivals") : new JsonObject();
        members = new MemberDirectory(seed);
        // Earlier questionnaires, as they were posted; scored as a posted one is.
        for (JsonElement item : AreaSupport.array(seed, "questionnaireResults")) {
            JsonObject posted = item.getAsJsonObject();
            try {
                results.add(score(AreaSupport.text(posted, "MemberId"), AreaSupport.decimal(posted, "Height", 0),
                        AreaSupport.decimal(posted, "Weight", 0), AreaSupport.array(posted, "ResultList"),
                        AreaSupport.text(posted, "CreateTime"), AreaSupport.text(posted, "ResultId")));
            } catch (StandInServer.Failure e) {
                throw new IllegalStateException("seed questionnaire result " + posted + ": " + e.getMessage());
            }
        }
    }

    /** The member's kept results (seeded and posted), oldest first, for tests to look at. */
    public List<JsonObject> results(String memberId) {
        synchronized (results) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject result : results) {
                if (AreaSupport.text(result, "MemberId").equals(memberId)) {
                    found.add(result.deepCopy());
                }
            }
            return found;
        }
    }

    /** Expected dates of birth then come from the server's own members. */
    void link(StandInServer server) {
        members.link(server);
    }

    @Override
    public JsonElement route(String route, StandInServer.Request request) throws StandInServer.Failure {
        switch (route) {
            case "GET questionnaires": return questionnaire(request);
            case "POST questionnaires/results": return postResult(request);
            case "GET questionnaires/results": return result(request);
            case "GET questionnaires/results/histories": return histories(request);
            case "POST bmi/weights": return addWeight(request);
            case "GET bmi/weight": return bmiWeight(request);
            default: return null;
        }
    }

    private JsonObject questionnaire(StandInServer.Request request) {
        JsonObject data = babyFields(request.memberId);
        data.addProperty("QuestionnaireId", AreaSupport.text(questionnaire, "QuestionnaireId"));
        data.add("FastQuestion", types(true));
        data.add("CompleteQuestion", types(false));
        data.add("CommentFastList", comments());
        data.add("CommentCompleteList", comments());
        return data;
    }

    /** The types with their questions: all, or only the fast set's (the BMI always). */
    private JsonArray types(boolean fast) {
        JsonArray types = new JsonArray();
        for (JsonElement item : AreaSupport.array(questionnaire, "Types")) {
            JsonObject type = item.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement question : AreaSupport.array(type, "QuestionList")) {
                if (!fast || isFast(question.getAsJsonObject(), AreaSupport.text(type, "Name"))) {
                    list.add(question.deepCopy());
                }
            }
            JsonObject copy = new JsonObject();
            copy.addProperty("Name", AreaSupport.text(type, "Name"));
            copy.addProperty("QuestionnaireTestCategory", AreaSupport.text(type, "QuestionnaireTestCategory"));
            copy.add("QuestionList", list);
            types.add(copy);
        }
        return types;
    }

    private static boolean isFast(JsonObject question, String typeName) {
        return BMI_TYPE.equals(typeName) || (question.has("Fast") && question.get("Fast").getAsBoolean());
    }

    /** The comments, one per type in the questionnaire's order (BMI, 生理健康, 生活方式, 身体健康). */
    private JsonArray comments() {
        JsonArray comments = new JsonArray();
        for (JsonElement comment : AreaSupport.array(questionnaire, "Comments")) {
            JsonObject copy = comment.getAsJsonObject().deepCopy();
            copy.addProperty("QuestionnaireId", AreaSupport.text(questionnaire, "QuestionnaireId"));
            comments.add(copy);
        }
        return comments;
    }

    private JsonObject postResult(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject result = score(AreaSupport.requireMember(request), AreaSupport.decimal(request, "Height", 0),
                AreaSupport.decimal(request, "Weight", 0), request.array("ResultList"), AreaSupport.now(),
                String.valueOf(nextId++));
        synchronized (results) {
            results.add(result);
        }
        return result;
    }

    /**
     * Scores a filled-in questionnaire: a type's total is the TestValue of its questions answered,
     * its score that of the questions answered with the correct (healthy) option; the BMI type's
     * score follows the BMI. Failure when the height, weight or answers do not make a whole set.
     */
    private JsonObject score(String memberId, double heightValue, double weight, JsonArray answers, String createTime,
            String resultId) throws StandInServer.Failure {
        int height = (int) Math.round(heightValue);
        // The BMI page sends the weight in grams (kilograms × 1000).
        double kilograms = weight > 500 ? weight / 1000 : weight;
        if (height <= 0 || height >= 250 || kilograms <= 0 || kilograms >= 150) {
            throw new StandInServer.Failure(400, 212, "height and weight are required");
        }
        // One option per question; a later answer to the same question replaces the earlier one.
        Map<String, JsonObject> chosen = new LinkedHashMap<String, JsonObject>();
        JsonArray resultList = new JsonArray();
        for (JsonElement item : answers) {
            String optionId = item.isJsonObject() ? AreaSupport.text(item.getAsJsonObject(), "QuestionnaireTestOptionId") : item.getAsString();
            JsonObject option = options.get(optionId);
            if (option == null) {
                throw new StandInServer.Failure(400, 212, "no such option: " + optionId);
            }
            chosen.put(AreaSupport.text(option, "TestId"), option);
        }
        String set = completedSet(chosen.keySet());
        if (set == null) {
            throw new StandInServer.Failure(400, 212, "the questionnaire is not finished");
        }
        JsonObject result = new JsonObject();
        result.addProperty("ResultId", resultId);
        result.addProperty("MemberId", memberId);
        result.addProperty("QuestionnaireId", AreaSupport.text(questionnaire, "QuestionnaireId"));
        result.addProperty("Type", set);
        result.addProperty("CreateTime", createTime);
        result.addProperty("Height", height);
        result.addProperty("Weight", (int) Math.round(kilograms * 1000));
        double bmi = kilograms / ((height / 100.0) * (height / 100.0));
        // The app keeps the BMI ten times over (215 is drawn at 21.5), to two decimals.
        result.addProperty("BMI", Math.round(bmi * 10 * 100) / 100.0);
        int score = 0;
        int total = 0;
        for (Map.Entry<String, String> type : SCORE_KEYS.entrySet()) {
            int typeScore = 0;
            int typeTotal = 0;
            if (type.getKey().equals(BMI_TYPE)) {
                for (JsonObject question : questionsOf(BMI_TYPE)) {
                    typeTotal += AreaSupport.integer(question, "TestValue", 0);
                }
                typeScore = bmiScore(bmi, typeTotal);
            } else {
                for (Map.Entry<String, JsonObject> answer : chosen.entrySet()) {
                    if (type.getKey().equals(typeOfQuestion.get(answer.getKey()))) {
                        int value = AreaSupport.integer(questions.get(answer.getKey()), "TestValue", 0);
                        typeTotal += value;
                        if (answer.getValue().get("IsCorrectAnswer").getAsBoolean()) {
                            typeScore += value;
                        }
                    }
                }
            }
            result.addProperty(type.getValue() + "Score", typeScore);
            result.addProperty(type.getValue() + "TotalScore", typeTotal);
            score += typeScore;
            total += typeTotal;
        }
        result.addProperty("Score", score);
        result.addProperty("TotalScore", total);
        for (JsonObject option : chosen.values()) {
            JsonObject one = new JsonObject();
            one.addProperty("QuestionnaireTestOptionId", AreaSupport.text(option, "QuestionnaireTestOptionId"));
            resultList.add(one);
        }
        result.addProperty("ResultCount", resultList.size());
        result.add("ResultList", resultList);
        return result;
    }

    /** "fast" or "complete" when the answers cover that set's questions (BMI aside), else null. */
    private String completedSet(Set<String> answered) {
        Set<String> fast = new LinkedHashSet<String>();
        Set<String> all = new LinkedHashSet<String>();
        for (Map.Entry<String, JsonObject> question : questions.entrySet()) {
            String type = typeOfQuestion.get(question.getKey());
            if (!BMI_TYPE.equals(type)) {
                all.add(question.getKey());
                if (isFast(question.getValue(), type)) {
                    fast.add(question.getKey());
                }
            }
        }
        if (answered.isEmpty()) {
            return null;
        }
        if (answered.equals(fast)) {
            return "fast";
        }
        return answered.containsAll(all) ? "complete" : null;
    }

    private List<JsonObject> questionsOf(String typeName) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (Map.Entry<String, JsonObject> question : questions.entrySet()) {
            if (typeName.equals(typeOfQuestion.get(question.getKey()))) {
                found.add(question.getValue());
            }
        }
        return found;
    }

    /** The BMI page's rule: 18 to 25 keeps the full score, under 18 or up to 30 two thirds, else a third. */
    private static int bmiScore(double bmi, int total) {
        if (bmi >= 18 && bmi <= 25) {
            return total;
        }
        if (bmi < 18 || bmi <= 30) {
            return total * 2 / 3;
        }
        return total / 3;
    }

    /** A result by ResultId; else the member's latest on Date ("yyyy-MM-dd"); else the latest. */
    private JsonObject result(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        String resultId = request.str("ResultId");
        String day = request.str("Date");
        JsonObject found = null;
        for (JsonObject result : results) {
            if (AreaSupport.text(result, "MemberId").equals(memberId)
                    && (resultId.length() > 0 ? AreaSupport.text(result, "ResultId").equals(resultId)
                            : day.length() == 0 || AreaSupport.text(result, "CreateTime").startsWith(day))) {
                found = result;
            }
        }
        if (found == null) {
            throw new StandInServer.Failure(404, 404, "no such questionnaire result");
        }
        JsonObject data = found.deepCopy();
        JsonObject baby = babyFields(memberId);
        for (Map.Entry<String, JsonElement> field : baby.entrySet()) {
            data.add(field.getKey(), field.getValue());
        }
        data.addProperty("Time", AreaSupport.text(found, "CreateTime"));
        data.add("ResultCommentList", comments());
        data.add("CommentList", comments());
        return data;
    }

    /** The member's results (ResultId, CreateTime), within BeginDate..EndDate when given. */
    private JsonArray histories(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        String begin = request.str("BeginDate");
        String end = request.str("EndDate");
        JsonArray data = new JsonArray();
        for (JsonObject result : results) {
            String day = AreaSupport.text(result, "CreateTime").substring(0, 10);
            if (AreaSupport.text(result, "MemberId").equals(memberId)
                    && (begin.length() < 10 || day.compareTo(begin.substring(0, 10)) >= 0)
                    && (end.length() < 10 || day.compareTo(end.substring(0, 10)) <= 0)) {
                JsonObject item = new JsonObject();
                item.addProperty("ResultId", AreaSupport.text(result, "ResultId"));
                item.addProperty("CreateTime", AreaSupport.text(result, "CreateTime"));
                data.add(item);
            }
        }
        return data;
    }

    private JsonObject addWeight(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        double weight = AreaSupport.decimal(request, "Weight", 0);
        if (weight <= 0 || weight >= 150) {
            throw new StandInServer.Failure(400, 212, "weight (kg) is required");
        }
        JsonObject record = new JsonObject();
        record.addProperty("WeightId", String.valueOf(nextId++));
        record.addProperty("MemberId", memberId);
        record.addProperty("Weight", weight);
        record.addProperty("IsRemoved", request.integer("IsRemoved", 0));
        record.addProperty("Record_Date", System.currentTimeMillis());
        weights.add(record);
        return record;
    }

    /** The member's latest weight with the height of the latest questionnaire, and the BMI. */
    private JsonObject bmiWeight(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        JsonObject data = new JsonObject();
        double kilograms = 0;
        long recorded = 0;
        int height = 0;
        for (JsonObject result : results) {
            if (AreaSupport.text(result, "MemberId").equals(memberId)) {
                height = AreaSupport.integer(result, "Height", 0);
                kilograms = AreaSupport.integer(result, "Weight", 0) / 1000.0;
                Date date = AreaSupport.parse(AreaSupport.text(result, "CreateTime"));
                recorded = date == null ? 0 : date.getTime();
            }
        }
        for (JsonObject record : weights) {
            long date = record.get("Record_Date").getAsLong();
            if (AreaSupport.text(record, "MemberId").equals(memberId) && AreaSupport.integer(record, "IsRemoved", 0) == 0
                    && date >= recorded) {
                kilograms = AreaSupport.decimal(record, "Weight", 0);
                recorded = date;
            }
        }
        if (height == 0) {
            height = AreaSupport.integer(members.get(memberId), "Height", 0);
        }
        if (kilograms == 0) {
            throw new StandInServer.Failure(404, 404, "no weight recorded");
        }
        data.addProperty("MemberId", memberId);
        data.addProperty("Weight", kilograms);
        data.addProperty("Record_Date", recorded);
        data.addProperty("Height", height);
        if (height > 0) {
            data.addProperty("BMI", Math.round(kilograms / ((height / 100.0) * (height / 100.0)) * 100) / 100.0);
        }
        return data;
    }

    // the baby's zodiac and constellation

    private JsonObject babyFields(String memberId) {
        JsonObject data = new JsonObject();
        Date birth = expectedBirth(memberId);
        JsonObject zodiac = birth == null ? null : zodiac(birth);
        JsonObject constellation = birth == null ? null : constellation(birth);
        data.addProperty("ZodiacName", AreaSupport.text(zodiac, "Name"));
        data.addProperty("ZodiacIntroduction", AreaSupport.text(zodiac, "Introduction"));
        data.addProperty("ZodiacImageUrl", AreaSupport.text(zodiac, "ImageUrl"));
        data.addProperty("ConstellationName", AreaSupport.text(constellation, "Name"));
        data.addProperty("ConstellationIntroduction", AreaSupport.text(constellation, "Introduction"));
        data.addProperty("ConstellationImgUrl", AreaSupport.text(constellation, "ImageUrl"));
        return data;
    }

    /** The member's EDC, else the last period's first day (LMP) plus 280 days, else null. */
    private Date expectedBirth(String memberId) {
        JsonObject member = members.get(memberId);
        Date edc = day(AreaSupport.text(member, "EDC"));
        if (edc != null) {
            return edc;
        }
        Date lmp = day(AreaSupport.text(member, "LMP"));
        if (lmp == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(lmp);
        calendar.add(Calendar.DAY_OF_MONTH, 280);
        return calendar.getTime();
    }

    /** A "yyyy-MM-dd..." text or a time in milliseconds. */
    private static Date day(String text) {
        if (text.matches("\\d{9,}")) {
            return new Date(Long.parseLong(text));
        }
        return AreaSupport.parseDay(text);
    }

    /** The zodiac of the lunar year the date falls in; the year turns at the Spring Festival. */
    private JsonObject zodiac(Date date) {
        if (zodiacs.size() != 12) {
            return null;
        }
        int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        String monthDay = new SimpleDateFormat("MM-dd").format(date);
        String festival = AreaSupport.text(springFestivals, String.valueOf(year));
        if (monthDay.compareTo(festival.length() > 0 ? festival : "02-04") < 0) {
            year--;
        }
        // 2020 was a year of the rat, the first of the twelve.
        return zodiacs.get(((year - 2020) % 12 + 12) % 12);
    }

    /** The last constellation (by "From", "MM-dd") that starts on or before the date. */
    private JsonObject constellation(Date date) {
        String monthDay = new SimpleDateFormat("MM-dd").format(date);
        JsonObject found = null;
        for (JsonObject constellation : constellations) {
            if (AreaSupport.text(constellation, "From").compareTo(monthDay) <= 0) {
                found = constellation;
            }
        }
        return found;
    }
}
