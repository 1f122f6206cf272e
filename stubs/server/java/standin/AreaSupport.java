// Small helpers the issue, upload, survey, exam and rank areas share: times as the app writes them,
// paging as BaseParam asks for it, and reading values out of stored objects.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class AreaSupport {

    /** The app's time format ("yyyy-MM-dd HH:mm:ss"), in this machine's zone as the app's. */
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private AreaSupport() {
    }

    static String format(Date date) {
        return new SimpleDateFormat(TIME).format(date);
    }

    static String now() {
        return format(new Date());
    }

    /** The time, or null when the text is not in the app's format. */
    static Date parse(String text) {
        try {
            return text == null ? null : new SimpleDateFormat(TIME).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A date ("yyyy-MM-dd", optionally followed by a time), or null. */
    static Date parseDay(String text) {
        if (text == null || text.length() < 10) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    /** One page of the items, as PageIndex (from 1) and PageSize (BaseParam's 25 when absent) ask. */
    static JsonArray page(List<JsonObject> items, StandInServer.Request request) {
        int pageIndex = Math.max(1, request.integer("PageIndex", 1));
        int pageSize = request.integer("PageSize", 25);
        if (pageSize <= 0) {
            pageSize = 25;
        }
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < items.size() && i < pageIndex * pageSize; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static int integer(JsonObject object, String key, int defaultValue) {
        try {
            return (int) Math.round(Double.parseDouble(text(object, key)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static double decimal(JsonObject object, String key, double defaultValue) {
        try {
            return Double.parseDouble(text(object, key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The array under the key, or an empty one. */
    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** A request value as a decimal, e.g. a body's 62.5 or a query's "62.5". */
    static double decimal(StandInServer.Request request, String key, double defaultValue) {
        try {
            return Double.parseDouble(request.str(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The member a request comes from, which the route needs: its User-Agent names one. */
    static String requireMember(StandInServer.Request request) throws StandInServer.Failure {
        if (request.memberId.length() == 0) {
            throw new StandInServer.Failure(400, 212, "member id missing");
        }
        return request.memberId;
    }

    static String require(StandInServer.Request request, String key) throws StandInServer.Failure {
        String value = request.str(key).trim();
        if (value.length() == 0) {
            throw new StandInServer.Failure(400, 212, key + " is required");
        }
        return value;
    }
}
