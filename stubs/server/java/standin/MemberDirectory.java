// The members the areas name: those StandInServer keeps (once linked to it), else the seed's
// "members" and "communityMembers" (other mothers who asked the seed questions and took tests).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class MemberDirectory {

    private final Map<String, JsonObject> seeded = new LinkedHashMap<String, JsonObject>();

    private StandInServer server;

    MemberDirectory(JsonObject seed) {
        for (String list : new String[] {"members", "communityMembers"}) {
            if (seed.has(list)) {
                for (JsonElement member : seed.getAsJsonArray(list)) {
                    JsonObject copy = member.getAsJsonObject().deepCopy();
                    seeded.put(copy.get("MemberId").getAsString(), copy);
                }
            }
        }
    }

    /** From now on members are looked up in the server's store first, where the app's edits are. */
    void link(StandInServer server) {
        this.server = server;
    }

    /** The member, or null. With a linked server this is its live object: changes stick. */
    JsonObject get(String memberId) {
        JsonObject member = server == null ? null : server.member(memberId);
        if (member == null) {
            member = seeded.get(memberId);
        }
        return member;
    }

    String text(String memberId, String key) {
        JsonObject member = get(memberId);
        JsonElement value = member == null ? null : member.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The name the app shows for a member: NickName, else UserName, else "会员" and the id. */
    String nickName(String memberId) {
        String name = text(memberId, "NickName");
        if (name.length() == 0) {
            name = text(memberId, "UserName");
        }
        return name.length() > 0 ? name : "会员" + memberId;
    }

    String portrait(String memberId) {
        return text(memberId, "PortraitUrl");
    }
}
