/*
 * Stand-in for the app's service (base URL http://203.0.113.10:13998/service/, with the per-CDC
 * {cdcapiurl}/self-service/... calls) and for the machine vendor's device API (/open/device/get,
 * /open/device/cmd/drive). One com.sun.net.httpserver server on 127.0.0.1 (free port) in the same JVM,
 * working from service.json beside this file ("{base}" in it becomes the base URL):
 * - service: body {"data", "timestamp"} as AESUtil.paramsEncrypt makes it, timestamp equal to the
 *   Authorization header, else errorcode 400; answers {errorcode, errorinfo, bizinfo = AESUtil.encrypt(JSON)};
 * - vendor: body signed as AppConstant.paramsEncrypt does (sign = SHA-1 of the sorted JSON + APPKEY),
 *   else resultCode 401; answers {resultCode, errMsg, deviceList};
 * - GET {base}<key of "pages"> gives the small HTML pages (the agreement links).
 * State (users, uploads, lane stock, kits received) lives in memory; start() reloads it from the file.
 */
package com.obleren.khjc.stubs;

import com.caltevel.library.security.AESUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.obleren.khjc.app.AppConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceStandIn {

    private static final Gson GSON = new Gson();
    private static final Pattern CDC = Pattern.compile("cdc/([^/]+)/self-service/(.+)");
    private static HttpServer server;
    private static JsonObject data;
    private static final Map<String, JsonObject> users = new HashMap<>();
    private static JsonObject lastUpload;
    private static int seq;

    /**
     * Starts the server once (later calls reuse it), (re)loads service.json into fresh state and
     * points the app at it: sets the system properties khjc.server (returned) and khjc.device.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ServiceStandIn::handle);
            server.start();
        }
        String origin = "http://127.0.0.1:" + server.getAddress().getPort();
        String base = origin + "/service/";
        try (InputStream in = ServiceStandIn.class.getResourceAsStream("service.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        for (JsonElement cdc : data.getAsJsonArray("cdcs")) {
            for (JsonElement m : cdc.getAsJsonObject().getAsJsonArray("machines")) {
                int total = 0;
                for (JsonElement lane : m.getAsJsonObject().getAsJsonArray("lanes")) {
                    total += lane.getAsInt();
                }
                m.getAsJsonObject().addProperty("totalnum", String.valueOf(total));
                m.getAsJsonObject().addProperty("receivenum", "0");
            }
        }
        users.clear();
        for (JsonElement u : data.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("loginid").getAsString(), u.getAsJsonObject());
        }
        lastUpload = null;
        seq = users.size();
        System.setProperty("khjc.server", base);
        System.setProperty("khjc.device", origin);
        return base;
    }

    /** Kits left in a machine's lanes at the vendor, -1 for an unknown machine. */
    public static synchronized int kitsLeft(String deviceCode) {
        JsonObject m = machine(deviceCode);
        if (m == null) {
            return -1;
        }
        int left = 0;
        for (JsonElement lane : m.getAsJsonArray("lanes")) {
            left += lane.getAsInt();
        }
        return left;
    }

    /** The user with this login id (phone number), or null. */
    public static synchronized JsonObject user(String loginid) {
        return users.get(loginid);
    }

    /** The last accepted user/upload/checkinfo: its fields (f1..f12, f99 decrypted) and the answer's. */
    public static synchronized JsonObject lastUpload() {
        return lastUpload;
    }

    /** Sets the latest Android version that appbelong/name answers. */
    public static synchronized void setLatestVersion(String version) {
        for (JsonElement app : data.getAsJsonArray("apps")) {
            app.getAsJsonObject().addProperty("androidversionnumber", version);
        }
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String rest = path.startsWith("/service/") ? path.substring(9) : "";
        JsonObject out;
        if (path.startsWith("/open/device/")) {
            try {
                out = device(path.substring(13), JsonParser.parseString(body).getAsJsonObject());
            } catch (RuntimeException e) {
                out = vendor(400, "请求无效");
            }
        } else if ("GET".equals(ex.getRequestMethod()) && data.getAsJsonObject("pages").has(rest)) {
            send(ex, 200, "text/html", data.getAsJsonObject("pages").get(rest).getAsString());
            return;
        } else if (path.startsWith("/service/")) {
            JsonObject params;
            try {
                JsonObject b = JsonParser.parseString(body).getAsJsonObject();
                if (!b.get("timestamp").getAsString().equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    throw new IllegalArgumentException("timestamp");
                }
                params = JsonParser.parseString(AESUtil.decrypt(b.get("data").getAsString())).getAsJsonObject();
            } catch (RuntimeException e) {
                params = null;
            }
            try {
                out = params == null ? answer("400", "请求解密失败", null) : service(rest, params);
            } catch (RuntimeException e) {
                out = answer("400", "请求无效", null);
            }
        } else {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        send(ex, 200, "application/json", GSON.toJson(out));
    }

    private static JsonObject service(String path, JsonObject p) {
        switch (path) {
            case "sysparams/all":
                return answer("0", "成功", filter(data.getAsJsonArray("sysparams"), "paramkey", s(p, "f3")));
            case "appbelong/name": {
                JsonArray apps = filter(data.getAsJsonArray("apps"), "appname", s(p, "f1"));
                return apps.size() == 0 ? answer("404", "应用不存在", null) : answer("0", "成功", apps.get(0));
            }
            case "cdc/all": {
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("cdcs")) {
                    JsonObject cdc = c.getAsJsonObject().deepCopy();
                    cdc.remove("machines");
                    cdc.remove("shops");
                    list.add(cdc);
                }
                return answer("0", "成功", list);
            }
            case "api/cmcc/token/android": {
                String token = s(p, "f1");
                if (token == null || !token.startsWith("cmcc-") || token.length() == 5) {
                    return answer("401", "登录令牌无效", null);
                }
                String phone = token.substring(5);
                JsonObject user = users.get(phone);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("f99", String.format("U%06d", ++seq));
                    user.addProperty("loginid", phone);
                    user.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
                    user.addProperty("userrank", "1");
                    user.addProperty("username", phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
                    user.addProperty("loginheadpic", "");
                    users.put(phone, user);
                }
                return answer("0", "成功", user);
            }
            case "api/cmcc/logoff":
                return users.remove("" + s(p, "f1")) == null ? answer("404", "用户不存在", null) : answer("0", "成功", null);
            case "user/upload/checkinfo":
                return checkinfo(p);
        }
        Matcher m = CDC.matcher(path);
        JsonObject cdc = m.matches() ? find(data.getAsJsonArray("cdcs"), "pid", m.group(1)) : null;
        if (cdc == null) {
            return answer("404", "接口不存在", null);
        }
        switch (m.group(2)) {
            case "sermachine/all": {
                JsonArray list = new JsonArray();
                for (JsonElement mac : filter(cdc.getAsJsonArray("machines"), "macstatus", s(p, "f9"))) {
                    list.add(withoutLanes(mac.getAsJsonObject()));
                }
                return answer("0", "成功", list);
            }
            case "freeshop/all":
                return answer("0", "成功", cdc.getAsJsonArray("shops"));
            case "sermachine/receive": {
                JsonObject mac = find(cdc.getAsJsonArray("machines"), "macid", s(p, "f1"));
                if (mac == null) {
                    return answer("404", "自助机不存在", null);
                }
                if (s(p, "f2") != null && !users.containsKey(s(p, "f2"))) {
                    return answer("511", "登录信息已过期", null);
                }
                int n = s(p, "f3") == null ? 1 : Integer.parseInt(s(p, "f3"));
                int received = mac.get("receivenum").getAsInt() + n;
                if (received > mac.get("totalnum").getAsInt()) {
                    return answer("1", "自助机已领完", null);
                }
                mac.addProperty("receivenum", String.valueOf(received));
                return answer("0", "成功", withoutLanes(mac));
            }
        }
        return answer("404", "接口不存在", null);
    }

    /** 检测结果上传：f1 设备编号，f2 试剂，f11 结果（0 阴性，1 阳性，其他 无效），f99 登录 id（可加密） */
    private static JsonObject checkinfo(JsonObject p) {
        String f11 = s(p, "f11");
        if (s(p, "f1") == null || f11 == null) {
            return answer("400", "参数不完整", null);
        }
        String login = s(p, "f99");
        if (login != null) {
            try {
                login = AESUtil.decrypt(login);
            } catch (RuntimeException e) {
                // DetectActivity 发的是明文
            }
            if (!users.containsKey(login)) {
                return answer("511", "登录信息已过期", null);
            }
        }
        String code = "0".equals(f11) || "1".equals(f11) ? f11 : "2";
        JsonObject r = new JsonObject();
        r.addProperty("aoiid", now("yyyyMMdd") + String.format("%04d", ++seq));
        r.addProperty("checkresult", "0".equals(code) ? "阴性" : "1".equals(code) ? "阳性" : "无效");
        r.addProperty("checkresultdescript", code);
        r.addProperty("reagenttype", s(p, "f2"));
        r.addProperty("reagentbatchnum", s(p, "f2") + "-" + now("yyyyMMdd"));
        r.addProperty("checkdate", now("yyyy-MM-dd"));
        r.addProperty("checkdatetime", now("yyyy-MM-dd HH:mm:ss"));
        r.addProperty("userpid", login == null ? null : users.get(login).get("f99").getAsString());
        lastUpload = p.deepCopy();
        if (login != null) {
            lastUpload.addProperty("f99", login);
        }
        for (String key : r.keySet()) {
            lastUpload.add(key, r.get(key));
        }
        return answer("0", "成功", r);
    }

    private static JsonObject device(String path, JsonObject p) {
        List<String> keys = new ArrayList<>(p.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        JsonObject signed = new JsonObject();
        for (String key : keys) {
            signed.add(key, p.get(key));
        }
        if (!AppConstant.APPID.equals(s(p, "appId"))
                || !AppConstant.getSHA(GSON.toJson(signed) + AppConstant.APPKEY).equals(s(p, "sign"))) {
            return vendor(401, "签名错误");
        }
        JsonObject mac = machine(s(p, "deviceCode"));
        JsonArray lanes = mac == null ? null : mac.getAsJsonArray("lanes");
        if ("get".equals(path)) {
            JsonArray list = new JsonArray();
            if (mac != null) {
                JsonObject dev = new JsonObject();
                dev.addProperty("deviceCode", s(p, "deviceCode"));
                dev.addProperty("onlineStatus", "ONLINE");
                JsonArray cargo = new JsonArray();
                for (int i = 0; i < lanes.size(); i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty("cargoNum", i + 1);
                    c.addProperty("sensorStatus", lanes.get(i).getAsInt() > 0 ? "Y" : "N");
                    cargo.add(c);
                }
                dev.add("cargoLocations", cargo);
                list.add(dev);
            }
            JsonObject out = vendor(0, "");
            out.add("deviceList", list);
            return out;
        } else if ("cmd/drive".equals(path)) {
            int lane = p.has("cargoNum") ? p.get("cargoNum").getAsInt() - 1 : -1;
            if (lanes == null || lane < 0 || lane >= lanes.size()) {
                return vendor(404, "货道不存在");
            }
            if (lanes.get(lane).getAsInt() == 0) {
                return vendor(1, "货道无货");
            }
            lanes.set(lane, new JsonPrimitive(lanes.get(lane).getAsInt() - 1));
            return vendor(0, "");
        }
        return vendor(404, "接口不存在");
    }

    private static JsonObject machine(String code) {
        for (JsonElement cdc : data.getAsJsonArray("cdcs")) {
            JsonObject m = find(cdc.getAsJsonObject().getAsJsonArray("machines"), "macid", code);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject withoutLanes(JsonObject mac) {
        JsonObject copy = mac.deepCopy();
        copy.remove("lanes");
        return copy;
    }

    /** Entries whose key equals value (all when value is null). */
    private static JsonArray filter(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (value == null || value.equals(s(e.getAsJsonObject(), key))) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        JsonArray found = value == null ? new JsonArray() : filter(list, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static JsonObject answer(String code, String info, JsonElement bizinfo) {
        JsonObject o = new JsonObject();
        o.addProperty("errorcode", code);
        o.addProperty("errorinfo", info);
        if (bizinfo != null) {
            o.addProperty("bizinfo", AESUtil.encrypt(GSON.toJson(bizinfo)));
        }
        return o;
    }

    private static JsonObject vendor(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("errMsg", msg);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
