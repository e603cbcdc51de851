/*
 * Stand-in for the mLink backend of the cn.veltelio SDK (https://stats.linkservice.example), which
 * is not rebuilt here: it keeps the deferred links, i.e. the link a device opened before the app
 * was installed or started. POST /mlink (MLinkApi.handleMLink) and POST /mlink/dpl (the session
 * start's DPL request) send the SDK's device params; both answer, once, the link stored for the
 * request's device fingerprint "fp" as {"code":0,"params":{"key":..,"value":<link>}}, and
 * {"code":1,"msg":..} when none is stored. While failing is set, every request gets HTTP 503
 * (a body that is not JSON gets 400).
 * It takes the paths in GameServerStub's handlers, so it listens where that server does.
 */
package com.jalveren.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MLinkBackendStub {

    /** The deferred link {key, value} waiting for each device fingerprint. */
    public static final Map<String, JSONObject> links = new ConcurrentHashMap<>();
    /** While true, the backend answers HTTP 503 with no body. */
    public static volatile boolean failing;

    public static void start() throws Exception {
        GameServerStub.start();
        GameServerStub.handlers.put("/mlink", MLinkBackendStub::answer);
        GameServerStub.handlers.put("/mlink/dpl", MLinkBackendStub::answer);
    }

    /** A device with this fingerprint opened the link of this mLink key. */
    public static void defer(String fingerprint, String key, String link) {
        JSONObject params = new JSONObject();
        params.put("key", key);
        params.put("value", link);
        links.put(fingerprint, params);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (failing || request == null) {
            exchange.sendResponseHeaders(failing ? 503 : 400, -1);
            exchange.close();
            return;
        }
        JSONObject params = links.remove(String.valueOf(request.getString("fp")));
        JSONObject answer = new JSONObject();
        answer.put("code", params == null ? 1 : 0);
        answer.put(params == null ? "msg" : "params", params == null ? "no link for this device" : params);
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
