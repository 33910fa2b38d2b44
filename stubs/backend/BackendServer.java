// Replacement for the app's unreachable backend: a small HTTP server on 127.0.0.1 answering the
// form posts under api/ with JSON. Users live in memory; the ad config and the VIP prices come from
// a data file (default stubs/backend/data.json, relative to the project root). It also answers
// WeChat's sns/oauth2/access_token and sns/userinfo as a plain stand-in for WeChat's sign-in service.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    public static final String DEFAULT_DATA_PATH = "stubs/backend/data.json";

    private static final int OK = 200;
    private static final int USER_EXISTS = 1;
    private static final int WRONG_LOGIN = 2;
    private static final int WRONG_OLD_PASSWORD = 3;
    private static final int NOT_FOUND = 4;

    private final Gson gson = new Gson();
    private final JsonObject data;
    /** Keyed by appid + "/" + username. Requests are handled one at a time on the server's thread. */
    private final Map<String, User> users = new HashMap<>();
    /** WeChat stand-in: openid of each access_token it issued. */
    private final Map<String, String> wechatTokens = new HashMap<>();
    private final HttpServer server;

    private BackendServer(int port, String dataPath) {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataPath), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) {
        return start(port, DEFAULT_DATA_PATH);
    }

    public static BackendServer start(int port, String dataPath) {
        BackendServer backend = new BackendServer(port, dataPath);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataPath = args.length > 1 ? args[1] : DEFAULT_DATA_PATH;
        BackendServer backend = start(port, dataPath);
        System.out.println("Backend listening on http://127.0.0.1:" + backend.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/api/queryConfigByKey":
                answer = queryConfigByKey(form);
                break;
            case "/api/doRegister":
                answer = doRegister(form);
                break;
            case "/api/dologin":
                answer = doLogin(form);
                break;
            case "/api/updatePsw":
                answer = updatePsw(form);
                break;
            case "/api/queryVipPriceByKey":
                answer = queryVipPriceByKey(form);
                break;
            case "/api/updateVip":
                answer = updateVip(form);
                break;
            case "/sns/oauth2/access_token":
                answer = wechatAccessToken(parseForm(exchange.getRequestURI().getRawQuery()));
                break;
            case "/sns/userinfo":
                answer = wechatUserInfo(parseForm(exchange.getRequestURI().getRawQuery()));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private Map<String, Object> queryConfigByKey(Map<String, String> form) {
        JsonElement config = data.getAsJsonObject("config").get(form.get("key"));
        if (config == null) {
            return result(NOT_FOUND, "配置不存在", null);
        }
        Map<String, Object> answer = result(OK, "success", config.getAsJsonObject().get("obj"));
        answer.put("closeAd", config.getAsJsonObject().get("closeAd"));
        answer.put("vacation", config.getAsJsonObject().get("vacation"));
        return answer;
    }

    private Map<String, Object> queryVipPriceByKey(Map<String, String> form) {
        JsonElement prices = data.getAsJsonObject("vipPrice").get(form.get("key"));
        if (prices == null) {
            return result(NOT_FOUND, "价格不存在", null);
        }
        return result(OK, "success", prices);
    }

    private Map<String, Object> doRegister(Map<String, String> form) {
        String id = form.get("appid") + "/" + form.get("username");
        if (users.containsKey(id)) {
            return result(USER_EXISTS, "账号已存在", null);
        }
        User user = new User();
        user.appid = form.get("appid");
        user.username = form.get("username");
        user.password = form.get("pwd");
        user.loginType = form.get("loginType");
        user.nickName = form.get("nickName");
        user.createDate = now();
        user.updateDate = user.createDate;
        users.put(id, user);
        return result(OK, "注册成功", user);
    }

    private Map<String, Object> doLogin(Map<String, String> form) {
        User user = userWithPassword(form, "pwd");
        if (user == null) {
            return result(WRONG_LOGIN, "账号或密码错误", null);
        }
        return result(OK, "登录成功", user);
    }

    private Map<String, Object> updatePsw(Map<String, String> form) {
        User user = userWithPassword(form, "oldPsw");
        if (user == null) {
            return result(WRONG_OLD_PASSWORD, "原密码错误", null);
        }
        user.password = form.get("newPsw");
        user.updateDate = now();
        return result(OK, "密码修改成功", user);
    }

    private Map<String, Object> updateVip(Map<String, String> form) {
        User user = userWithPassword(form, "psw");
        if (user == null) {
            return result(WRONG_LOGIN, "账号或密码错误", null);
        }
        user.isVip = 1;
        user.vipType = form.get("vipType");
        user.orderNo = form.get("orderNo");
        user.updateDate = now();
        return result(OK, "会员开通成功", user);
    }

    /** The same code gives the same openid; the token is made from the code and remembered. */
    private Map<String, Object> wechatAccessToken(Map<String, String> query) {
        // WeChat checks the appid and secret in this query and accepts each code only once. Here
        // only code is read, and the same code can be exchanged again.
        String code = query.get("code");
        String openid = "o" + nameUuid("openid/" + code);
        String token = nameUuid("access_token/" + code);
        wechatTokens.put(token, openid);
        // WeChat's reply also carries expires_in, refresh_token and scope, which this answer
        // leaves out.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("openid", openid);
        return answer;
    }

    private Map<String, Object> wechatUserInfo(Map<String, String> query) {
        String openid = wechatTokens.get(query.get("access_token"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (openid == null) {
            answer.put("errcode", 40001);
            answer.put("errmsg", "invalid access_token");
            return answer;
        }
        answer.put("openid", openid);
        // WeChat's userinfo also returns fields such as headimgurl and unionid; only openid and a
        // nickname are given here. The nickname is made from characters 1 to 6 of the openid,
        // which are the first six hex digits after the leading "o".
        answer.put("nickname", "微信用户" + openid.substring(1, 7));
        return answer;
    }

    private static String nameUuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** The form's user when the given password field matches the stored password, else null. */
    private User userWithPassword(Map<String, String> form, String passwordField) {
        User user = users.get(form.get("appid") + "/" + form.get("username"));
        return user != null && user.password.equals(form.get(passwordField)) ? user : null;
    }

    private static Map<String, Object> result(int code, String msg, Object obj) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        if (obj != null) {
            answer.put("obj", obj);
        }
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Field names as the app's User model reads them. The password is kept but never sent. */
    private static class User {
        String appid;
        String username;
        transient String password;
        String loginType;
        String nickName;
        int isVip;
        String vipType;
        String orderNo;
        String createDate;
        String updateDate;
    }
}
