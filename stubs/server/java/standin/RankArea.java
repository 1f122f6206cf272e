// The ranking of the self-tests (RankAPI), computed from the results ExamArea keeps: the asking
// member's own entry first when the member is ranked (RankActivity shows the first entry as the
// member's header), then every ranked member from first place down.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class RankArea implements StandInServer.Area {

    private final ExamArea exams;

    RankArea(ExamArea exams) {
        this.exams = exams;
    }

    @Override
    public JsonElement route(String route, StandInServer.Request request) {
        if (!route.equals("GET ranks")) {
            return null;
        }
        List<JsonObject> ranking = exams.ranking();
        JsonArray data = new JsonArray();
        for (JsonObject entry : ranking) {
            if (request.memberId.length() > 0 && AreaSupport.text(entry, "MemberId").equals(request.memberId)) {
                data.add(entry.deepCopy());
            }
        }
        for (JsonObject entry : ranking) {
            data.add(entry);
        }
        return data;
    }
}
