/*
 * Stand-in for the game's servers, which are not rebuilt here: the config and phone-model service
 * (api.gameservice.example, api.game.example), the account and login centre
 * (api.gameplatform.example), the auth server (https://auth.server.example), the install collector
 * (collect.gamesdk.example), the crash-log URL that Unity gives, and the launch tracker's
 * registration host (app.tracker-host.example, whose GETs are kept in registrations). The code's host names reach it
 * through the hosts file stubs/hosts; it listens on 127.0.0.1 port 80, and on 443 with TLS, its key
 * being the one in the key store the JVM is told to trust (javax.net.ssl.trustStore, made by the
 * build with keytool).
 * Every request is a form POST that names its "service"; the answer {"code":0,"data":{...}} is
 * computed from the form and from what earlier requests stored (accounts, sms codes sent). An
 * unknown account, a wrong password, sms code or id number answer a non-zero code with "msg"; an
 * unknown service answers HTTP 500. Each form received is kept in received, its URL in urls.
 * Other stand-ins put their handlers in handlers, keyed by Host name and path (e.g. "host/path"),
 * by Host name or by path, tried in that order.
 */
package com.jalveren.stub;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServerStub {

    /** Every form received, oldest first. */
    public static final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    /** The URL (scheme, Host name and path) of every form received, oldest first. */
    public static final List<String> urls = new CopyOnWriteArrayList<>();
    /** Handlers of other stand-ins, by Host name (without port) plus path, by Host name or by path. */
    public static final Map<String, HttpHandler> handlers = new ConcurrentHashMap<>();
    /** Phone models that have a notch, with its height in px; gamePhoneModel answers from it. */
    public static final Map<String, Integer> notchHeights = new ConcurrentHashMap<>();
    /** The sms codes sent, by "phone:codeType". */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The launch tracker's registrations (GET app.tracker-host.example/apk/reg.php), each its query. */
    public static final List<String> registrations = new CopyOnWriteArrayList<>();
    private static final Map<String, JSONObject> accounts = new HashMap<>();

    static {
        handlers.put("app.tracker-host.example", exchange -> {
            boolean known = "/apk/reg.php".equals(exchange.getRequestURI().getPath());
            if (known) {
                registrations.add(exchange.getRequestURI().getRawQuery());
            }
            exchange.sendResponseHeaders(known ? 200 : 404, -1);
            exchange.close();
        });
    }
    private static final Random random = new Random();
    private static HttpServer http;

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        String store = System.getProperty("javax.net.ssl.trustStore");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", GameServerStub::dispatch);
            server.start();
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
        String path = exchange.getRequestURI().getPath();
        HttpHandler other = handlers.getOrDefault(host + path, handlers.containsKey(host) ? handlers.get(host) : handlers.get(path));
        if (other != null) {
            other.handle(exchange);
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        urls.add((exchange instanceof HttpsExchange ? "https://" : "http://") + host + path);
        received.add(form);
        String answer = answer(form);
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized String answer(Map<String, String> form) {
        JSONObject data = new JSONObject();
        JSONObject user = form.containsKey("userId") ? byUserId(form.get("userId")) : accounts.get(form.get("account"));
        String phone = form.containsKey("mobile") ? form.get("mobile") : form.get("phoneNo");
        String codeKey = phone + ":" + form.get("codeType");
        switch (String.valueOf(form.get("service"))) {
            case "gamePhoneModel":
                int height = notchHeights.getOrDefault(form.get("mobileMode"), 0);
                data.put("mobileMode", form.get("mobileMode"));
                data.put("hasLiuhai", height > 0);
                data.put("liuhaiHeight", height);
                break;
            case "gameConfGetU3D":
                data.put("sourceId", form.get("sourceId"));
                data.put("version", form.get("version"));
                data.put("baseCenter", "https://api.gameplatform.example/centerService");
                data.put("params", "{\"api\":\"https://api.game.example\"}");
                break;
            case "register":
                if (user != null) {
                    return error(3, "account exists");
                }
                user = new JSONObject();
                user.put("userId", String.valueOf(10001 + accounts.size()));
                user.put("account", form.get("account"));
                user.put("password", form.get("password"));
                user.put("nickname", form.get("nickname"));
                accounts.put(form.get("account"), user);
                break;
            case "accountCheck":
            case "login":
            case "userPasswordSet":
                if (user == null) {
                    return error(1, "no such account");
                }
                String password = form.containsKey("oldPass") ? form.get("oldPass") : form.get("password");
                if (!"accountCheck".equals(form.get("service")) && !user.getString("password").equals(password)) {
                    return error(2, "wrong password");
                }
                if (form.containsKey("newPass")) {
                    user.put("password", form.get("newPass"));
                }
                if ("login".equals(form.get("service"))) {
                    data.put("token", UUID.randomUUID().toString());
                }
                break;
            case "smsSend":
            case "smsMsgNewAli":
                smsCodes.put(codeKey, String.format("%06d", random.nextInt(1000000)));
                System.out.println("GameServerStub sms to " + phone + ": " + smsCodes.get(codeKey));
                data.put("phone", phone);
                break;
            case "smsCodeCheck":
            case "userMobileSet":
            case "userFindPassWord":
                if (!String.valueOf(form.get("msgCode")).equals(smsCodes.get(codeKey))) {
                    return error(4, "wrong sms code");
                }
                if (!"smsCodeCheck".equals(form.get("service")) && user == null) {
                    return error(1, "no such account");
                }
                if ("userFindPassWord".equals(form.get("service")) && !phone.equals(user.getString("mobile"))) {
                    return error(5, "mobile not bound");
                }
                if ("userMobileSet".equals(form.get("service"))) {
                    user.put("mobile", phone);
                }
                if (form.containsKey("newPass")) {
                    user.put("password", form.get("newPass"));
                }
                data.put("phone", phone);
                break;
            case "nciicCheck":
                if (String.valueOf(form.get("name")).isEmpty() || !isIdNo(String.valueOf(form.get("idNo")))) {
                    return error(6, "identity not verified");
                }
                data.put("name", form.get("name"));
                break;
            case "infoCollect":
            case "gameClientErrorLog":
                break;
            default:
                return null;
        }
        if (user != null) {
            data.putAll(user);
            data.remove("password");
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("data", data);
        return answer.toJSONString();
    }

    private static JSONObject byUserId(String userId) {
        for (JSONObject user : accounts.values()) {
            if (user.getString("userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** An 18-character resident id number whose last character is its ISO 7064 MOD 11-2 check. */
    private static boolean isIdNo(String idNo) {
        if (!idNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
    }

    private static String error(int code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer.toJSONString();
    }
}
