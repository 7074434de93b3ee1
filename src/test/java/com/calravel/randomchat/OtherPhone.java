package com.calravel.randomchat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Test helper: a second phone. It calls the replacement servers' endpoints over plain HTTP with
 * the ten headers that the app's ApiClient sends, and reads its own push queue as its push host
 * would. Make one through ReplacedServers.newPhone().
 */
public final class OtherPhone {
    private final String base;
    public final String uuid;
    public final String token;
    public String userId = "";

    OtherPhone(String base, String uuid, String token) {
        this.base = base;
        this.uuid = uuid;
        this.token = token;
    }

    /** POST /v1/users: signs up with gender "MALE"/"FEMALE" and a nickname, and keeps the userId. */
    public JsonObject signUp(String gender, String nickName) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("uuid", uuid);
        body.addProperty("locale", "en");
        body.addProperty("gender", gender);
        body.addProperty("nickName", nickName);
        body.addProperty("apiVersion", 1);
        JsonObject user = JsonParser.parseString(post("v1/users", body.toString())).getAsJsonObject();
        userId = user.get("userId").getAsString();
        return user;
    }

    /** POST /v1/connect on the match server: waits for a partner of selectGender ("ANYONE", "MALE", "FEMALE"). */
    public void connect(String gender, String selectGender, String language) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("uuid", uuid);
        body.addProperty("deviceType", 1);
        body.addProperty("versionCode", 2070299);
        body.addProperty("countryCode", language);
        body.addProperty("gender", gender);
        body.addProperty("selectGender", selectGender);
        body.addProperty("clientType", 17);
        post("v1/connect", body.toString());
    }

    /** POST /v2/message/send to a partner named by user id. */
    public void sendText(String partnerUserId, String text) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("partnerUserId", partnerUserId);
        body.addProperty("chatMessage", text);
        post("v2/message/send", body.toString());
    }

    /** The pushes queued for this phone since the last call (each a data map with pushType and userId). */
    public List<Map<String, String>> pushes() throws IOException {
        String json = call("GET", "push/poll?token=" + URLEncoder.encode(token, "UTF-8"), null);
        return new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() { }.getType());
    }

    public String get(String pathAndQuery) throws IOException {
        return call("GET", pathAndQuery, null);
    }

    /** POST with a JSON body (or none when json is null); the path has no leading '/'. */
    public String post(String pathAndQuery, String json) throws IOException {
        return call("POST", pathAndQuery, json);
    }

    private String call(String method, String pathAndQuery, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("User-Agent", "App/2.7.2/2070299 Android/15/35 other-phone");
        c.setRequestProperty("client-type", "17");
        c.setRequestProperty("token", token);
        c.setRequestProperty("uuid", uuid);
        c.setRequestProperty("user-id", userId);
        c.setRequestProperty("app-version", "2070299");
        c.setRequestProperty("installer", "false");
        c.setRequestProperty("is_rooted", "false");
        c.setRequestProperty("device_type", "android");
        c.setRequestProperty("language", "en");
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            in.close();
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        if (code >= 300) throw new IOException(method + " " + pathAndQuery + " -> " + code + " " + body);
        return body;
    }
}
