// The questions members put to the dietitians (IssueAPI) and the dietitians themselves
// (DietitianAPI). A posted question costs points and is answered at once by the seed dietitian
// whose answer rule its text matches best (seed "issueAnswerRules"; with no match, the dietitian
// on duty gives the general answer); an appeal brings a second dietitian in, a follow-up gets the
// rule's follow-up reply. Praise, favorites, best answers and pictures (from UploadArea) are kept.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class IssueArea implements StandInServer.Area, UploadArea.Receiver {

    /** QuestionStatus: open, under appeal, ended (best answer chosen or time up). */
    private static final int OPEN = 1;
    private static final int APPEALING = 2;
    private static final int ENDED = 3;

    /** AuditingStatus: waiting, passed, refused. */
    private static final int PASSED = 2;
    private static final int REFUSED = 3;

    private final MemberDirectory members;

    private final List<JsonObject> dietitians = new ArrayList<JsonObject>();

    private final List<JsonObject> rules = new ArrayList<JsonObject>();

    private final List<String> tags = new ArrayList<String>();

    /** QuestionPoint, StartPoint, ValidHours, BlockedWords. */
    private final JsonObject settings;

    private final List<JsonObject> questions = new ArrayList<JsonObject>();

    private final List<JsonObject> answers = new ArrayList<JsonObject>();

    /** Follow-up questions on answers, each with the dietitian's replies in ChaseAnswerList. */
    private final List<JsonObject> chases = new ArrayList<JsonObject>();

    /** The members who praised each question. */
    private final Map<String, Set<String>> praises = new LinkedHashMap<String, Set<String>>();

    /** Favorited questions, in the shape of StandInServer's favorites. */
    private final List<JsonObject> favorites = new ArrayList<JsonObject>();

    /** Points of members the directory does not know. */
    private final Map<String, Integer> points = new LinkedHashMap<String, Integer>();

    private int nextId = 5000;

    IssueArea(JsonObject seed) {
        members = new MemberDirectory(seed);
        copy(seed, "dietitians", dietitians);
        copy(seed, "issueAnswerRules", rules);
        copy(seed, "issues", questions);
        copy(seed, "issueAnswers", answers);
        copy(seed, "issueChases", chases);
        for (JsonElement tag : AreaSupport.array(seed, "issueTags")) {
            tags.add(tag.getAsString());
        }
        settings = seed.has("issueRules") ? seed.getAsJsonObject("issueRules") : new JsonObject();
        for (JsonObject question : questions) {
            if (!question.has("ValidTime")) {
                question.addProperty("ValidTime", validTime(AreaSupport.parse(AreaSupport.text(question, "CreateTime"))));
            }
        }
    }

    private static void copy(JsonObject seed, String key, List<JsonObject> into) {
        for (JsonElement item : AreaSupport.array(seed, key)) {
            into.add(item.getAsJsonObject().deepCopy());
        }
    }

    /** Askers' names, portraits and points then come from the server's own members. */
    void link(StandInServer server) {
        members.link(server);
    }

    @Override
    public synchronized JsonElement route(String route, StandInServer.Request request) throws StandInServer.Failure {
        switch (route) {
            case "POST issues": return post(request);
            case "GET issues": return list(request);
            case "GET issues/mine": return mine(request);
            case "GET issues/count": return count(request);
            case "GET issues/tags": return tagList();
            case "GET issues/detail": return detail(request);
            case "POST issues/praise": return praise(request);
            case "POST issues/favorites": return favorite(request);
            case "POST issues/favorites/delete": return unfavorite(request);
            case "POST issues/answers/best": return bestAnswer(request);
            case "POST issues/appeals": return appeal(request);
            case "POST issues/pumps": return pump(request);
            case "GET dietitians/detail": return dietitian(request);
            case "GET dietitians/answers": return dietitianAnswers(request);
            default: return null;
        }
    }

    /** Pictures of a question (SourceType 1) or of a follow-up (3) its asker uploaded. */
    @Override
    public synchronized void uploaded(int sourceType, String sourceId, String memberId, String url) {
        JsonObject target = null;
        if (sourceType == UploadArea.SOURCE_QUESTION) {
            target = find(questions, "QuestionId", sourceId);
        } else if (sourceType == UploadArea.SOURCE_FOLLOW_UP) {
            target = find(chases, "ChaseId", sourceId);
        }
        if (target != null && AreaSupport.text(target, "MemberId").equals(memberId)) {
            JsonObject image = new JsonObject();
            image.addProperty("ImageUrl", url);
            if (!target.has("ImgList")) {
                target.add("ImgList", new JsonArray());
            }
            target.getAsJsonArray("ImgList").add(image);
        }
    }

    // questions

    private JsonObject post(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        String title = request.str("Title").trim();
        String content = request.str("Content").trim();
        if (title.length() == 0 || content.length() == 0) {
            throw new StandInServer.Failure(400, 212, "title and content are required");
        }
        // Advertising is refused at review and costs nothing.
        boolean refused = blocked(title + content);
        int cost = questionPoint();
        int balance = balance(memberId);
        if (!refused && balance < cost) {
            throw new StandInServer.Failure(400, 223, "not enough points: " + balance + " of " + cost);
        }
        Date now = new Date();
        JsonObject question = new JsonObject();
        question.addProperty("QuestionId", String.valueOf(nextId++));
        question.addProperty("MemberId", memberId);
        question.addProperty("Title", title);
        question.addProperty("Content", content);
        question.addProperty("CreateTime", AreaSupport.format(now));
        question.addProperty("ValidTime", validTime(now));
        int status = request.integer("PregnancyStatus", 0);
        question.addProperty("PregnancyStatus", status > 0 ? status : AreaSupport.integer(members.get(memberId), "PregnancyStatus", 0));
        question.addProperty("IsPublic", request.integer("IsPublic", 1) == 0 ? 0 : 1);
        question.addProperty("Praise", 0);
        question.add("ImgList", new JsonArray());
        if (refused) {
            question.addProperty("AuditingStatus", REFUSED);
            question.addProperty("QuestionStatus", ENDED);
            question.addProperty("DeductionPoint", 0);
        } else {
            setBalance(memberId, balance - cost);
            question.addProperty("AuditingStatus", PASSED);
            question.addProperty("QuestionStatus", OPEN);
            question.addProperty("DeductionPoint", cost);
            JsonObject rule = rule(title + content);
            addAnswer(question, dietitianOf(rule, question), AreaSupport.text(rule, "Answer"));
        }
        questions.add(question);
        JsonObject data = new JsonObject();
        data.addProperty("Id", AreaSupport.text(question, "QuestionId"));
        return data;
    }

    private JsonArray list(StandInServer.Request request) {
        String keyword = request.str("KeyWord").trim();
        String dietitianId = request.str("DietitianId");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject question : questions) {
            refresh(question);
            if (isPublic(question) && matches(question, keyword)
                    && (dietitianId.length() == 0 || answeredBy(question, dietitianId))) {
                found.add(question);
            }
        }
        // SearchType 1 orders by heat (praise, then answers), 2 by time; newest first either way.
        final boolean hot = request.integer("SearchType", 2) == 1;
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (hot) {
                    int byPraise = praiseCount(b) - praiseCount(a);
                    if (byPraise != 0) {
                        return byPraise;
                    }
                    int byAnswers = answersOf(b).size() - answersOf(a).size();
                    if (byAnswers != 0) {
                        return byAnswers;
                    }
                }
                return AreaSupport.text(b, "CreateTime").compareTo(AreaSupport.text(a, "CreateTime"));
            }
        });
        return AreaSupport.page(items(found, request.memberId), request);
    }

    private JsonArray mine(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        // Status 2: not finished (open or under appeal); 1: finished; otherwise all.
        int status = request.integer("Status", 0);
        String keyword = request.str("KeyWord").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (int i = questions.size() - 1; i >= 0; i--) {
            JsonObject question = refresh(questions.get(i));
            int questionStatus = AreaSupport.integer(question, "QuestionStatus", OPEN);
            if (AreaSupport.text(question, "MemberId").equals(memberId) && matches(question, keyword)
                    && (status == 2 ? questionStatus != ENDED : status != 1 || questionStatus == ENDED)) {
                found.add(question);
            }
        }
        return AreaSupport.page(items(found, memberId), request);
    }

    /** How many of the member's questions are still open (or under appeal). */
    private JsonObject count(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        int count = 0;
        for (JsonObject question : questions) {
            if (AreaSupport.text(question, "MemberId").equals(memberId)
                    && AreaSupport.integer(refresh(question), "QuestionStatus", OPEN) != ENDED) {
                count++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("Count", count);
        return data;
    }

    /** The search tags, the ones more public questions mention first. */
    private JsonArray tagList() {
        List<JsonObject> counted = new ArrayList<JsonObject>();
        for (String tag : tags) {
            int count = 0;
            for (JsonObject question : questions) {
                if (isPublic(question) && matches(question, tag)) {
                    count++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("TagName", tag);
            item.addProperty("Count", count);
            counted.add(item);
        }
        Collections.sort(counted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("Count").getAsInt() - a.get("Count").getAsInt();
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject item : counted) {
            data.add(item);
        }
        return data;
    }

    private JsonObject detail(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject question = visibleQuestion(request);
        String memberId = request.memberId;
        JsonObject data = item(question, memberId);
        data.addProperty("Point", AreaSupport.integer(question, "DeductionPoint", 0));
        data.addProperty("PraiseCount", praiseCount(question));
        data.addProperty("IsPraise", praisers(question).contains(memberId) ? 1 : 0);
        String questionId = AreaSupport.text(question, "QuestionId");
        int favoriteCount = 0;
        String favoriteId = "";
        for (JsonObject favorite : favorites) {
            if (AreaSupport.text(favorite, "SourceId").equals(questionId)) {
                favoriteCount++;
                if (AreaSupport.text(favorite, "MemberId").equals(memberId)) {
                    favoriteId = AreaSupport.text(favorite, "FavoritId");
                }
            }
        }
        data.addProperty("FavoriteCount", favoriteCount);
        data.addProperty("IsFavorite", favoriteId.length() > 0 ? 1 : 0);
        data.addProperty("FavoriteId", favoriteId);
        JsonArray answerList = new JsonArray();
        for (JsonObject answer : answersOf(question)) {
            answerList.add(answerItem(answer));
        }
        data.add("AnswerList", answerList);
        return data;
    }

    private JsonObject praise(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        JsonObject question = visibleQuestion(request);
        if (!praisers(question).add(memberId)) {
            throw new StandInServer.Failure(409, 218, "already praised");
        }
        JsonObject data = new JsonObject();
        data.addProperty("PraiseCount", praiseCount(question));
        return data;
    }

    private JsonObject favorite(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        String questionId = AreaSupport.require(request, "SourceId");
        if (request.integer("Type", 1) != 1) {
            throw new StandInServer.Failure(400, 212, "only questions (type 1) are favorited here");
        }
        JsonObject question = find(questions, "QuestionId", questionId);
        if (question == null) {
            throw new StandInServer.Failure(404, 404, "no such question: " + questionId);
        }
        if (!visible(question, memberId)) {
            throw new StandInServer.Failure(403, 403, "the question is not public");
        }
        for (JsonObject favorite : favorites) {
            if (AreaSupport.text(favorite, "MemberId").equals(memberId) && AreaSupport.text(favorite, "SourceId").equals(questionId)) {
                throw new StandInServer.Failure(409, 218, "already a favorite");
            }
        }
        JsonObject favorite = new JsonObject();
        favorite.addProperty("FavoritId", UUID.randomUUID().toString());
        favorite.addProperty("FavoritType", 1);
        favorite.addProperty("SourceId", questionId);
        favorite.addProperty("MemberId", memberId);
        favorite.addProperty("QuestionId", questionId);
        favorite.addProperty("Title", AreaSupport.text(question, "Title"));
        favorite.addProperty("Content", AreaSupport.text(question, "Content"));
        favorite.addProperty("PortraitUrl", members.portrait(AreaSupport.text(question, "MemberId")));
        favorite.addProperty("CreateTime", AreaSupport.now());
        favorites.add(favorite);
        JsonObject data = new JsonObject();
        data.addProperty("FavoriteId", AreaSupport.text(favorite, "FavoritId"));
        return data;
    }

    private JsonObject unfavorite(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        JsonArray list = request.array("FavoritesList");
        if (list.size() == 0) {
            throw new StandInServer.Failure(400, 212, "FavoritesList is required");
        }
        int removed = 0;
        for (JsonElement item : list) {
            String id = item.isJsonObject() ? AreaSupport.text(item.getAsJsonObject(), "FavoriteId") : "";
            for (int i = favorites.size() - 1; i >= 0; i--) {
                if (AreaSupport.text(favorites.get(i), "FavoritId").equals(id)
                        && AreaSupport.text(favorites.get(i), "MemberId").equals(memberId)) {
                    favorites.remove(i);
                    removed++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("Count", removed);
        return data;
    }

    /** The asker accepts an answer, which ends the question. */
    private JsonObject bestAnswer(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        JsonObject answer = requireAnswer(request);
        JsonObject question = ownQuestion(AreaSupport.text(answer, "QuestionId"), memberId);
        for (JsonObject other : answersOf(question)) {
            other.addProperty("IsBestAnswer", other == answer ? 1 : 0);
        }
        question.addProperty("QuestionStatus", ENDED);
        return new JsonObject();
    }

    /** The asker is not satisfied: the question goes under appeal and another dietitian answers. */
    private JsonObject appeal(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        JsonObject question = ownQuestion(AreaSupport.require(request, "QuestionId"), memberId);
        if (AreaSupport.integer(question, "QuestionStatus", OPEN) != OPEN) {
            throw new StandInServer.Failure(409, 409, "the question is already under appeal");
        }
        question.addProperty("QuestionStatus", APPEALING);
        JsonObject rule = rule(AreaSupport.text(question, "Title") + AreaSupport.text(question, "Content"));
        Set<String> answered = new LinkedHashSet<String>();
        for (JsonObject answer : answersOf(question)) {
            answered.add(AreaSupport.text(answer, "DietitianId"));
        }
        List<String> candidates = new ArrayList<String>();
        candidates.add(dietitianOf(rule, question));
        for (JsonObject dietitian : dietitians) {
            candidates.add(AreaSupport.text(dietitian, "DietitianId"));
        }
        for (String dietitianId : candidates) {
            if (!answered.contains(dietitianId)) {
                addAnswer(question, dietitianId, AreaSupport.text(rule, "FollowUp"));
                break;
            }
        }
        return new JsonObject();
    }

    /** A follow-up question on an answer; the answer's dietitian replies to it. */
    private JsonObject pump(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = AreaSupport.requireMember(request);
        String content = AreaSupport.require(request, "Content");
        JsonObject answer = requireAnswer(request);
        JsonObject question = ownQuestion(AreaSupport.text(answer, "QuestionId"), memberId);
        // The reply follows the follow-up's own topic, else the question's.
        JsonObject rule = matchedRule(content);
        if (rule == null) {
            rule = rule(AreaSupport.text(question, "Title") + AreaSupport.text(question, "Content"));
        }
        String now = AreaSupport.now();
        JsonObject reply = new JsonObject();
        reply.addProperty("ChaseContent", AreaSupport.text(rule, "FollowUp"));
        reply.addProperty("AnswerTime", now);
        reply.add("ImgList", new JsonArray());
        JsonArray replies = new JsonArray();
        replies.add(reply);
        JsonObject chase = new JsonObject();
        chase.addProperty("ChaseId", String.valueOf(nextId++));
        chase.addProperty("AnswerId", AreaSupport.text(answer, "AnswerId"));
        chase.addProperty("MemberId", memberId);
        chase.addProperty("ChaseContent", content);
        chase.addProperty("ChaseCreateTime", now);
        chase.add("ImgList", new JsonArray());
        chase.add("ChaseAnswerList", replies);
        chases.add(chase);
        JsonObject data = new JsonObject();
        data.addProperty("Id", AreaSupport.text(chase, "ChaseId"));
        return data;
    }

    // dietitians

    private JsonObject dietitian(StandInServer.Request request) throws StandInServer.Failure {
        String dietitianId = AreaSupport.require(request, "DietitianId");
        JsonObject dietitian = find(dietitians, "DietitianId", dietitianId);
        if (dietitian == null) {
            throw new StandInServer.Failure(404, 404, "no such dietitian: " + dietitianId);
        }
        int answerCount = 0;
        int bestCount = 0;
        for (JsonObject answer : answers) {
            if (AreaSupport.text(answer, "DietitianId").equals(dietitianId)) {
                answerCount++;
                bestCount += AreaSupport.integer(answer, "IsBestAnswer", 0);
            }
        }
        JsonObject data = dietitian.deepCopy();
        data.addProperty("AnswerCount", answerCount);
        data.addProperty("BestAnswerCount", bestCount);
        return data;
    }

    /** The public questions a dietitian answered, latest answer first. */
    private JsonArray dietitianAnswers(StandInServer.Request request) throws StandInServer.Failure {
        String dietitianId = AreaSupport.require(request, "DietitianId");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject answer : answers) {
            JsonObject question = find(questions, "QuestionId", AreaSupport.text(answer, "QuestionId"));
            if (AreaSupport.text(answer, "DietitianId").equals(dietitianId) && question != null && isPublic(question)) {
                JsonObject item = new JsonObject();
                item.addProperty("QuestionId", AreaSupport.text(question, "QuestionId"));
                item.addProperty("DietitianId", dietitianId);
                item.addProperty("AnswerId", AreaSupport.text(answer, "AnswerId"));
                item.addProperty("Title", AreaSupport.text(question, "Title"));
                item.addProperty("Content", AreaSupport.text(question, "Content"));
                item.addProperty("CreateTime", AreaSupport.text(question, "CreateTime"));
                item.addProperty("AnswerContent", AreaSupport.text(answer, "AnswerContent"));
                item.addProperty("AnswerTime", AreaSupport.text(answer, "AnswerTime"));
                item.addProperty("IsBestAnswer", AreaSupport.integer(answer, "IsBestAnswer", 0));
                item.addProperty("AnswerCount", answersOf(question).size());
                item.addProperty("Praise", praiseCount(question));
                found.add(item);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return AreaSupport.text(b, "AnswerTime").compareTo(AreaSupport.text(a, "AnswerTime"));
            }
        });
        return AreaSupport.page(found, request);
    }

    // replies

    private List<JsonObject> items(List<JsonObject> found, String memberId) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject question : found) {
            items.add(item(question, memberId));
        }
        return items;
    }

    /** A question as the lists show it (IssueVo's and SelfIssueVo's keys). */
    private JsonObject item(JsonObject question, String memberId) {
        String askerId = AreaSupport.text(question, "MemberId");
        List<JsonObject> answerList = answersOf(question);
        JsonObject data = new JsonObject();
        data.addProperty("QuestionId", AreaSupport.text(question, "QuestionId"));
        data.addProperty("IsCreate", askerId.equals(memberId) ? "1" : "0");
        data.addProperty("Title", AreaSupport.text(question, "Title"));
        data.addProperty("Content", AreaSupport.text(question, "Content"));
        data.addProperty("CreateTime", AreaSupport.text(question, "CreateTime"));
        data.addProperty("ValidTime", AreaSupport.text(question, "ValidTime"));
        data.addProperty("AnswerCount", answerList.size());
        data.addProperty("Praise", praiseCount(question));
        data.addProperty("NickName", members.nickName(askerId));
        data.addProperty("MemberPortraitUrl", members.portrait(askerId));
        data.addProperty("PortraitUrl", members.portrait(askerId));
        JsonObject lead = answerList.isEmpty() ? null : find(dietitians, "DietitianId", AreaSupport.text(answerList.get(0), "DietitianId"));
        data.addProperty("DietitianName", AreaSupport.text(lead, "DietitianName"));
        data.addProperty("DietitianPortraitUrl", AreaSupport.text(lead, "PortraitUrl"));
        data.addProperty("PregnancyStatus", AreaSupport.integer(question, "PregnancyStatus", 0));
        data.addProperty("DeductionPoint", AreaSupport.integer(question, "DeductionPoint", 0));
        data.addProperty("ReplyCount", chasesOf(question).size());
        data.addProperty("AuditingStatus", AreaSupport.integer(question, "AuditingStatus", PASSED));
        data.addProperty("QuestionStatus", AreaSupport.integer(question, "QuestionStatus", OPEN));
        data.add("ImgList", AreaSupport.array(question, "ImgList").deepCopy());
        return data;
    }

    /** An answer as the detail shows it (DetailAnswerVo's keys), with its follow-ups. */
    private JsonObject answerItem(JsonObject answer) {
        JsonObject dietitian = find(dietitians, "DietitianId", AreaSupport.text(answer, "DietitianId"));
        JsonObject data = new JsonObject();
        data.addProperty("AnswerId", AreaSupport.text(answer, "AnswerId"));
        data.addProperty("AnswerContent", AreaSupport.text(answer, "AnswerContent"));
        data.addProperty("AnswerTime", AreaSupport.text(answer, "AnswerTime"));
        data.addProperty("DietitianId", AreaSupport.text(answer, "DietitianId"));
        data.addProperty("DietitianName", AreaSupport.text(dietitian, "DietitianName"));
        data.addProperty("AptitudeName", AreaSupport.text(dietitian, "AptitudeName"));
        data.addProperty("DietitianPortraitUrl", AreaSupport.text(dietitian, "PortraitUrl"));
        data.addProperty("IsBestAnswer", AreaSupport.integer(answer, "IsBestAnswer", 0));
        data.add("ImgList", AreaSupport.array(answer, "ImgList").deepCopy());
        JsonArray chaseList = new JsonArray();
        for (JsonObject chase : chases) {
            if (AreaSupport.text(chase, "AnswerId").equals(AreaSupport.text(answer, "AnswerId"))) {
                JsonObject item = new JsonObject();
                item.addProperty("ChaseId", AreaSupport.text(chase, "ChaseId"));
                item.addProperty("ChaseContent", AreaSupport.text(chase, "ChaseContent"));
                item.addProperty("ChaseCreateTime", AreaSupport.text(chase, "ChaseCreateTime"));
                item.add("ImgList", AreaSupport.array(chase, "ImgList").deepCopy());
                item.add("ChaseAnswerList", AreaSupport.array(chase, "ChaseAnswerList").deepCopy());
                chaseList.add(item);
            }
        }
        data.add("ChaseQuestionList", chaseList);
        return data;
    }

    // rules

    /** The answer rule whose keywords the text hits most, or the general rule (no keywords). */
    private JsonObject rule(String text) {
        JsonObject rule = matchedRule(text);
        if (rule != null) {
            return rule;
        }
        for (JsonObject candidate : rules) {
            if (AreaSupport.array(candidate, "Keywords").size() == 0) {
                return candidate;
            }
        }
        return new JsonObject();
    }

    private JsonObject matchedRule(String text) {
        String lower = text.toLowerCase();
        JsonObject best = null;
        int bestHits = 0;
        for (JsonObject rule : rules) {
            int hits = 0;
            for (JsonElement keyword : AreaSupport.array(rule, "Keywords")) {
                if (lower.contains(keyword.getAsString().toLowerCase())) {
                    hits++;
                }
            }
            if (hits > bestHits) {
                best = rule;
                bestHits = hits;
            }
        }
        return best;
    }

    /** The rule's dietitian; for the general rule, the one on duty for this question. */
    private String dietitianOf(JsonObject rule, JsonObject question) {
        String dietitianId = AreaSupport.text(rule, "DietitianId");
        if (dietitianId.length() > 0 || dietitians.isEmpty()) {
            return dietitianId;
        }
        String questionId = AreaSupport.text(question, "QuestionId");
        int turn;
        try {
            turn = Integer.parseInt(questionId);
        } catch (NumberFormatException e) {
            turn = questionId.hashCode() & 0x7fffffff;
        }
        return AreaSupport.text(dietitians.get(turn % dietitians.size()), "DietitianId");
    }

    private void addAnswer(JsonObject question, String dietitianId, String content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("AnswerId", String.valueOf(nextId++));
        answer.addProperty("QuestionId", AreaSupport.text(question, "QuestionId"));
        answer.addProperty("DietitianId", dietitianId);
        answer.addProperty("AnswerContent", content);
        answer.addProperty("AnswerTime", AreaSupport.now());
        answer.addProperty("IsBestAnswer", 0);
        answer.add("ImgList", new JsonArray());
        answers.add(answer);
    }

    private boolean blocked(String text) {
        for (JsonElement word : AreaSupport.array(settings, "BlockedWords")) {
            if (text.contains(word.getAsString())) {
                return true;
            }
        }
        return false;
    }

    // points

    /** What a question costs: QuestionPoint. */
    int questionPoint() {
        return AreaSupport.integer(settings, "QuestionPoint", 10);
    }

    /** The member's points: ActivePoint, or StartPoint for a member who has none yet. */
    private int balance(String memberId) {
        JsonObject member = members.get(memberId);
        int start = AreaSupport.integer(settings, "StartPoint", 0);
        if (member == null) {
            Integer kept = points.get(memberId);
            return kept == null ? start : kept.intValue();
        }
        return AreaSupport.integer(member, "ActivePoint", start);
    }

    private void setBalance(String memberId, int balance) {
        JsonObject member = members.get(memberId);
        if (member == null) {
            points.put(memberId, balance);
        } else {
            member.addProperty("ActivePoint", balance);
        }
    }

    // lookups

    private String validTime(Date created) {
        long hours = AreaSupport.integer(settings, "ValidHours", 72);
        return AreaSupport.format(new Date((created == null ? new Date() : created).getTime() + hours * 3600 * 1000L));
    }

    /** Ends a question whose time is up. */
    private JsonObject refresh(JsonObject question) {
        int status = AreaSupport.integer(question, "QuestionStatus", OPEN);
        Date valid = AreaSupport.parse(AreaSupport.text(question, "ValidTime"));
        if (status != ENDED && valid != null && valid.before(new Date())) {
            question.addProperty("QuestionStatus", ENDED);
        }
        return question;
    }

    private static boolean isPublic(JsonObject question) {
        return AreaSupport.integer(question, "IsPublic", 1) == 1 && AreaSupport.integer(question, "AuditingStatus", PASSED) == PASSED;
    }

    private static boolean visible(JsonObject question, String memberId) {
        return isPublic(question) || AreaSupport.text(question, "MemberId").equals(memberId);
    }

    private static boolean matches(JsonObject question, String keyword) {
        if (keyword.length() == 0) {
            return true;
        }
        String lower = keyword.toLowerCase();
        return AreaSupport.text(question, "Title").toLowerCase().contains(lower)
                || AreaSupport.text(question, "Content").toLowerCase().contains(lower);
    }

    private JsonObject visibleQuestion(StandInServer.Request request) throws StandInServer.Failure {
        String questionId = AreaSupport.require(request, "QuestionId");
        JsonObject question = find(questions, "QuestionId", questionId);
        if (question == null) {
            throw new StandInServer.Failure(404, 404, "no such question: " + questionId);
        }
        if (!visible(question, request.memberId)) {
            throw new StandInServer.Failure(403, 403, "the question is not public");
        }
        return refresh(question);
    }

    /** The member's own question, still open to answers, follow-ups and appeals. */
    private JsonObject ownQuestion(String questionId, String memberId) throws StandInServer.Failure {
        JsonObject question = find(questions, "QuestionId", questionId);
        if (question == null) {
            throw new StandInServer.Failure(404, 404, "no such question: " + questionId);
        }
        if (!AreaSupport.text(question, "MemberId").equals(memberId)) {
            throw new StandInServer.Failure(403, 403, "not the member's question");
        }
        if (AreaSupport.integer(refresh(question), "QuestionStatus", OPEN) == ENDED) {
            throw new StandInServer.Failure(409, 409, "the question has ended");
        }
        return question;
    }

    private JsonObject requireAnswer(StandInServer.Request request) throws StandInServer.Failure {
        String answerId = AreaSupport.require(request, "AnswerId");
        JsonObject answer = find(answers, "AnswerId", answerId);
        if (answer == null) {
            throw new StandInServer.Failure(404, 404, "no such answer: " + answerId);
        }
        return answer;
    }

    private boolean answeredBy(JsonObject question, String dietitianId) {
        for (JsonObject answer : answersOf(question)) {
            if (AreaSupport.text(answer, "DietitianId").equals(dietitianId)) {
                return true;
            }
        }
        return false;
    }

    /** The question's answers, the best one first, then by time. */
    private List<JsonObject> answersOf(JsonObject question) {
        String questionId = AreaSupport.text(question, "QuestionId");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject answer : answers) {
            if (AreaSupport.text(answer, "QuestionId").equals(questionId)) {
                found.add(answer);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byBest = AreaSupport.integer(b, "IsBestAnswer", 0) - AreaSupport.integer(a, "IsBestAnswer", 0);
                return byBest != 0 ? byBest : AreaSupport.text(a, "AnswerTime").compareTo(AreaSupport.text(b, "AnswerTime"));
            }
        });
        return found;
    }

    private List<JsonObject> chasesOf(JsonObject question) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject answer : answersOf(question)) {
            for (JsonObject chase : chases) {
                if (AreaSupport.text(chase, "AnswerId").equals(AreaSupport.text(answer, "AnswerId"))) {
                    found.add(chase);
                }
            }
        }
        return found;
    }

    private Set<String> praisers(JsonObject question) {
        String questionId = AreaSupport.text(question, "QuestionId");
        Set<String> praisers = praises.get(questionId);
        if (praisers == null) {
            praisers = new LinkedHashSet<String>();
            praises.put(questionId, praisers);
        }
        return praisers;
    }

    /** The seed's praise count plus the members' praise kept here. */
    private int praiseCount(JsonObject question) {
        return AreaSupport.integer(question, "Praise", 0) + praisers(question).size();
    }

    private static JsonObject find(List<JsonObject> items, String idKey, String id) {
        for (JsonObject item : items) {
            if (AreaSupport.text(item, idKey).equals(id)) {
                return item;
            }
        }
        return null;
    }

    // for tests: what the area keeps (copies)

    /** The stored question (its QuestionStatus brought up to date), or null. */
    public synchronized JsonObject question(String questionId) {
        JsonObject question = find(questions, "QuestionId", questionId);
        return question == null ? null : refresh(question).deepCopy();
    }

    /** The question's answers, the best one first, then by time. */
    public synchronized List<JsonObject> answers(String questionId) {
        List<JsonObject> copies = new ArrayList<JsonObject>();
        JsonObject question = find(questions, "QuestionId", questionId);
        if (question != null) {
            for (JsonObject answer : answersOf(question)) {
                copies.add(answer.deepCopy());
            }
        }
        return copies;
    }

    public synchronized boolean praised(String questionId, String memberId) {
        Set<String> praisers = praises.get(questionId);
        return praisers != null && praisers.contains(memberId);
    }

    public synchronized boolean favorited(String questionId, String memberId) {
        for (JsonObject favorite : favorites) {
            if (AreaSupport.text(favorite, "SourceId").equals(questionId) && AreaSupport.text(favorite, "MemberId").equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    /** The follow-ups members asked on an answer, oldest first, each with its pictures and replies. */
    public synchronized List<JsonObject> followUps(String answerId) {
        List<JsonObject> copies = new ArrayList<JsonObject>();
        for (JsonObject chase : chases) {
            if (AreaSupport.text(chase, "AnswerId").equals(answerId)) {
                copies.add(chase.deepCopy());
            }
        }
        return copies;
    }
}
