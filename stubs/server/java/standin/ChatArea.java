// The chat part of the stand-in server: each member's conversation with the dietitian. A question
// is kept and answered at once from the seed's keyword table ("chatKeywords": the entry whose
// keywords match the question best gives a text answer and, when it names an ArticleId, a card
// of that wiki article; no match gives "chatDefaultAnswer"). The conversation starts from the
// seed's "chatMessages" and is paged by time; answers stay unread until the app marks them read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatArea implements StandInServer.Area {

    /** SendOrReceive of a message the member sent; the dietitian's messages have 2. */
    static final int SENT = 1;
    static final int RECEIVED = 2;

    /** Type of a text message; an article card has 2. */
    static final int TEXT = 1;
    static final int ARTICLE = 2;

    private final JsonObject seed;

    /** Each member's messages, oldest first. */
    private final Map<String, List<JsonObject>> conversations = new LinkedHashMap<String, List<JsonObject>>();

    private long nextId = 5001;

    ChatArea(JsonObject seed) {
        this.seed = seed;
        for (JsonObject message : WikiArea.objects(seed, "chatMessages")) {
            JsonObject copy = message.deepCopy();
            String memberId = WikiArea.text(copy, "MemberId");
            if (!copy.has("CreateTime")) {
                copy.addProperty("CreateTime", parseTime(WikiArea.text(copy, "Time")));
            }
            if (!copy.has("MessageId")) {
                copy.addProperty("MessageId", String.valueOf(nextId++));
            }
            if (!copy.has("IsRead")) {
                copy.addProperty("IsRead", true);
            }
            // An article card in the seed names its article; its text and picture come from it.
            JsonObject article = WikiArea.article(seed, WikiArea.text(copy, "ArticleId"));
            if (article != null) {
                copy.addProperty("CategoryId", WikiArea.text(article, "CategoryId"));
                copy.addProperty("ArticleContent", WikiArea.text(article, "Title") + "：" + WikiArea.text(article, "Content"));
                copy.addProperty("ArticleImg", WikiArea.text(article, "ImageUrl"));
            }
            if (!copy.has("ArticleContent")) {
                copy.addProperty("ArticleContent", "");
            }
            if (!copy.has("ArticleImg")) {
                copy.addProperty("ArticleImg", "");
            }
            copy.remove("Time");
            conversation(memberId).add(copy);
        }
    }

    @Override
    public synchronized JsonElement route(String route, StandInServer.Request request) throws StandInServer.Failure {
        switch (route) {
            case "POST messages/keyword": return ask(request);
            case "GET messages": return messages(request);
            case "GET messages/search": return search(request);
            case "GET messages/detail": return searchDetail(request);
            case "PUT messages/status": return markRead(request);
            case "GET messages/unread": return unread(request);
            default: return null;
        }
    }

    private static long parseTime(String time) {
        try {
            return new SimpleDateFormat(WikiArea.TIME_PATTERN).parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    private List<JsonObject> conversation(String memberId) {
        List<JsonObject> messages = conversations.get(memberId);
        if (messages == null) {
            messages = new ArrayList<JsonObject>();
            conversations.put(memberId, messages);
        }
        return messages;
    }

    private List<JsonObject> requireConversation(StandInServer.Request request) throws StandInServer.Failure {
        if (request.memberId.length() == 0) {
            throw new StandInServer.Failure(400, 212, "member id missing");
        }
        return conversation(request.memberId);
    }

    private static long createTime(JsonObject message) {
        return message.get("CreateTime").getAsLong();
    }

    /** The message as the app reads it, with its time also as text. */
    private static JsonObject item(JsonObject message) {
        JsonObject item = message.deepCopy();
        item.remove("MemberId");
        item.addProperty("Time", new SimpleDateFormat(WikiArea.TIME_PATTERN).format(new Date(createTime(message))));
        return item;
    }

    private static JsonArray items(List<JsonObject> messages) {
        JsonArray data = new JsonArray();
        for (JsonObject message : messages) {
            data.add(item(message));
        }
        return data;
    }

    private JsonObject newMessage(List<JsonObject> messages, int sendOrReceive, int type, String content) {
        // Each message is later than the one before, so paging by time never skips or repeats one.
        long time = System.currentTimeMillis();
        if (!messages.isEmpty()) {
            time = Math.max(time, createTime(messages.get(messages.size() - 1)) + 1);
        }
        JsonObject message = new JsonObject();
        message.addProperty("MessageId", String.valueOf(nextId++));
        message.addProperty("SendOrReceive", sendOrReceive);
        message.addProperty("Type", type);
        message.addProperty("Content", content);
        message.addProperty("ArticleContent", "");
        message.addProperty("ArticleImg", "");
        message.addProperty("CreateTime", time);
        message.addProperty("IsRead", sendOrReceive == SENT);
        messages.add(message);
        return message;
    }

    /** The keyword entry matching the question best: the most matched keyword characters, ties to the first. */
    private JsonObject bestEntry(String question) {
        JsonObject best = null;
        int bestScore = 0;
        String lower = question.toLowerCase();
        for (JsonObject entry : WikiArea.objects(seed, "chatKeywords")) {
            int score = 0;
            for (JsonElement keyword : entry.getAsJsonArray("Keywords")) {
                String word = keyword.getAsString().toLowerCase();
                if (word.length() > 0 && lower.contains(word)) {
                    score += word.length();
                }
            }
            if (score > bestScore) {
                best = entry;
                bestScore = score;
            }
        }
        return best;
    }

    /** Keeps the question and answers it; the reply's Timestamp is the question's time, after which the answers lie. */
    private JsonObject ask(StandInServer.Request request) throws StandInServer.Failure {
        List<JsonObject> messages = requireConversation(request);
        String question = request.str("KeyWord").trim();
        if (question.length() == 0) {
            throw new StandInServer.Failure(400, 212, "question missing");
        }
        JsonObject asked = newMessage(messages, SENT, TEXT, question);
        JsonObject entry = bestEntry(question);
        if (entry == null) {
            newMessage(messages, RECEIVED, TEXT, WikiArea.text(seed, "chatDefaultAnswer"));
        } else {
            newMessage(messages, RECEIVED, TEXT, WikiArea.text(entry, "Answer"));
            JsonObject article = WikiArea.article(seed, WikiArea.text(entry, "ArticleId"));
            if (article != null) {
                JsonObject card = newMessage(messages, RECEIVED, ARTICLE, WikiArea.text(article, "Title"));
                card.addProperty("ArticleContent", WikiArea.text(article, "Title") + "：" + WikiArea.text(article, "Content"));
                card.addProperty("ArticleImg", WikiArea.text(article, "ImageUrl"));
                card.addProperty("ArticleId", WikiArea.text(article, "ArticleId"));
                card.addProperty("CategoryId", WikiArea.text(article, "CategoryId"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("MessageId", WikiArea.text(asked, "MessageId"));
        data.addProperty("Timestamp", createTime(asked));
        return data;
    }

    /**
     * Flag 1: the PageSize messages just before Time; Flag 2: the PageSize messages just after it.
     * Either way oldest first.
     */
    private JsonArray messages(StandInServer.Request request) throws StandInServer.Failure {
        List<JsonObject> messages = requireConversation(request);
        long time;
        try {
            time = Long.parseLong(request.str("Time").trim());
        } catch (NumberFormatException e) {
            time = System.currentTimeMillis();
        }
        int pageSize = Math.max(1, request.integer("PageSize", 10));
        List<JsonObject> page = new ArrayList<JsonObject>();
        if (request.integer("Flag", 1) == 2) {
            for (int i = 0; i < messages.size() && page.size() < pageSize; i++) {
                if (createTime(messages.get(i)) > time) {
                    page.add(messages.get(i));
                }
            }
        } else {
            for (int i = messages.size() - 1; i >= 0 && page.size() < pageSize; i--) {
                if (createTime(messages.get(i)) < time) {
                    page.add(0, messages.get(i));
                }
            }
        }
        return items(page);
    }

    /** The member's messages holding the keyword, newest first, paged. */
    private JsonArray search(StandInServer.Request request) throws StandInServer.Failure {
        List<JsonObject> messages = requireConversation(request);
        String keyword = request.str("KeyWord").trim().toLowerCase();
        if (keyword.length() == 0) {
            throw new StandInServer.Failure(400, 212, "keyword missing");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i);
            if (WikiArea.text(message, "Content").toLowerCase().contains(keyword)
                    || WikiArea.text(message, "ArticleContent").toLowerCase().contains(keyword)) {
                found.add(item(message));
            }
        }
        return WikiArea.page(found, request, 10);
    }

    /** The message found by a search and the ones after it, PageSize in all, oldest first. */
    private JsonArray searchDetail(StandInServer.Request request) throws StandInServer.Failure {
        List<JsonObject> messages = requireConversation(request);
        String messageId = request.str("MessageId");
        int pageSize = Math.max(1, request.integer("PageSize", 5));
        for (int i = 0; i < messages.size(); i++) {
            if (messageId.equals(WikiArea.text(messages.get(i), "MessageId"))) {
                return items(messages.subList(i, Math.min(messages.size(), i + pageSize)));
            }
        }
        throw new StandInServer.Failure(404, 404, "no such message: " + messageId);
    }

    /** Marks the listed messages ("MessageIds", comma separated) read. */
    private JsonObject markRead(StandInServer.Request request) throws StandInServer.Failure {
        List<JsonObject> messages = requireConversation(request);
        int count = 0;
        for (String id : request.str("MessageIds").split(",")) {
            for (JsonObject message : messages) {
                if (id.trim().equals(WikiArea.text(message, "MessageId")) && !message.get("IsRead").getAsBoolean()) {
                    message.addProperty("IsRead", true);
                    count++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("UpdatedCount", count);
        return data;
    }

    /** The text of each of the member's messages, oldest first, for tests to look at. */
    public synchronized List<String> contents(String memberId) {
        List<String> contents = new ArrayList<String>();
        for (JsonObject message : conversation(memberId)) {
            contents.add(WikiArea.text(message, "Content"));
        }
        return contents;
    }

    /** How many of the dietitian's messages to the member are still unread, for tests to look at. */
    public synchronized int unreadCount(String memberId) {
        int count = 0;
        for (JsonObject message : conversation(memberId)) {
            if (!message.get("IsRead").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }

    private JsonObject unread(StandInServer.Request request) throws StandInServer.Failure {
        requireConversation(request);
        JsonObject data = new JsonObject();
        data.addProperty("NewMessage", unreadCount(request.memberId));
        return data;
    }
}
