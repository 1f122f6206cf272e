// The stand-in for the picture storage the app uploads to with com.qiniu.io.IO: upload tokens are
// issued to a member for one kind of upload and remembered; an upload with a known token is kept
// in memory under its key, and whatever it belongs to (its "x:Id": a question, a follow-up, the
// member's portrait) is told its address, seed "uploadStore" BaseUrl followed by the key. The
// bytes are read back, with handle() mounted on "/files/" (the BaseUrl's path), as the file
// itself, for the app's image loader and player. The files the seed names (pictures, voices) lie
// under stubs/server/media by key, and handle() serves them as well.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class UploadArea implements StandInServer.Area, HttpHandler {

    /** QiniuParam's SourceType: question pictures, follow-up pictures, the member's portrait. */
    static final int SOURCE_QUESTION = 1;
    static final int SOURCE_FOLLOW_UP = 3;
    static final int SOURCE_PORTRAIT = 5;

    /** How long a token may be used, as Qiniu's default deadline. */
    private static final long TOKEN_LIFETIME = 3600 * 1000L;

    /** Told of each stored upload: what it belongs to and the address it is read back at. */
    interface Receiver {
        void uploaded(int sourceType, String sourceId, String memberId, String url);
    }

    private final String baseUrl;

    private final MemberDirectory members;

    /** The tokens issued: MemberId, SourceType and Expires (ms) by token. */
    private final Map<String, JsonObject> tokens = new LinkedHashMap<String, JsonObject>();

    /** The stored files' bytes, and their types, by key. */
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

    private final Map<String, String> mimeTypes = new LinkedHashMap<String, String>();

    private final List<Receiver> receivers = new ArrayList<Receiver>();

    /** The seed's files, next to seed.json. */
    private final File media = new File(StandInServer.seedFile().getParentFile(), "media");

    UploadArea(JsonObject seed) {
        JsonObject store = seed.has("uploadStore") ? seed.getAsJsonObject("uploadStore") : new JsonObject();
        String url = AreaSupport.text(store, "BaseUrl");
        baseUrl = url.length() > 0 ? url : "http://localhost:" + StandInServer.PORT + "/files/";
        members = new MemberDirectory(seed);
    }

    /** Portraits then go onto the server's own members. */
    void link(StandInServer server) {
        members.link(server);
    }

    void addReceiver(Receiver receiver) {
        receivers.add(receiver);
    }

    @Override
    public JsonElement route(String route, StandInServer.Request request) throws StandInServer.Failure {
        if (route.equals("GET uploads/token")) {
            return token(request);
        }
        if (route.equals("POST uploads")) {
            return upload(request);
        }
        return null;
    }

    private JsonElement token(StandInServer.Request request) throws StandInServer.Failure {
        String memberId = request.str("MemberId").length() > 0 ? request.str("MemberId") : request.memberId;
        int sourceType = request.integer("SourceType", 0);
        if (memberId.length() == 0 || sourceType <= 0) {
            throw new StandInServer.Failure(400, 212, "member and source type are required");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject grant = new JsonObject();
        grant.addProperty("MemberId", memberId);
        grant.addProperty("SourceType", sourceType);
        grant.addProperty("Expires", System.currentTimeMillis() + TOKEN_LIFETIME);
        tokens.put(token, grant);
        // QiniuTokenVo reads the token from "data" itself.
        return new JsonPrimitive(token);
    }

    private JsonObject upload(StandInServer.Request request) throws StandInServer.Failure {
        JsonObject grant = tokens.get(request.str("token"));
        if (grant == null || grant.get("Expires").getAsLong() < System.currentTimeMillis()) {
            throw new StandInServer.Failure(401, 401, "invalid or expired upload token");
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(request.str("file"));
        } catch (IllegalArgumentException e) {
            throw new StandInServer.Failure(400, 212, "file is not base64");
        }
        if (bytes.length == 0) {
            throw new StandInServer.Failure(400, 212, "file is empty");
        }
        String hash = sha1(bytes);
        String key = request.str("key").length() > 0 ? request.str("key") : hash;
        store(key, bytes, mimeType(bytes, request.str("fileName")));
        String url = baseUrl + key;
        int sourceType = grant.get("SourceType").getAsInt();
        String memberId = grant.get("MemberId").getAsString();
        String sourceId = request.str("x:Id");
        if (sourceType == SOURCE_PORTRAIT && (sourceId.length() == 0 || sourceId.equals(memberId))) {
            JsonObject member = members.get(memberId);
            if (member != null) {
                member.addProperty("PortraitUrl", url);
            }
        }
        for (Receiver receiver : receivers) {
            receiver.uploaded(sourceType, sourceId, memberId, url);
        }
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        data.addProperty("hash", hash);
        return data;
    }

    private synchronized void store(String key, byte[] bytes, String mimeType) {
        files.put(key, bytes);
        mimeTypes.put(key, mimeType);
    }

    /** Serves GET /files/<key> with the file itself, uploaded or the seed's; mount it on "/files/". */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(exchange.getHttpContext().getPath().length());
        byte[] bytes;
        String mimeType;
        synchronized (this) {
            bytes = files.get(key);
            mimeType = mimeTypes.get(key);
        }
        File file = new File(media, key);
        if (bytes == null && !key.contains("..") && file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
            mimeType = mimeType(bytes, key);
        }
        if (!exchange.getRequestMethod().equals("GET") || bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", mimeType);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String mimeType(byte[] bytes, String fileName) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        }
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            return "image/gif";
        }
        if (bytes.length > 11 && bytes[8] == 'W' && bytes[9] == 'E' && bytes[10] == 'B' && bytes[11] == 'P') {
            return "image/webp";
        }
        String name = fileName.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
