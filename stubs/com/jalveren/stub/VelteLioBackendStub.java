/*
 * Stand-in for the cn.veltelio SDK's backend, which is not rebuilt here: the settings service
 * https://stats.sdk.example (config/v2) and the tracker https://stats.tracker.example
 * (tracking/v2, cbt/v1, profile). It answers through the stand-in game server's listener
 * (GameServerStub: 127.0.0.1 port 443 with TLS, the hosts file stubs/hosts, the trusted key store),
 * as the handler of those two host names.
 * Every body is JSON. config/v2 answers {"code":0,"configData":{...}} computed from the body's "ak"
 * and "pn": the body's sdk version, the send policy set for that app key in sendPolicies (else the
 * SDK's own defaults, 60 s and 30 events) and an install id kept per app key and package.
 * marketing/v2 is MarketingBackendStub's, which start() joins too. A body to the settings service
 * without "ak" answers HTTP 400 {"code":1,"msg":...}. The tracker keeps every
 * batch, cbt event and profile and answers {"code":0}; while trackerDown is set it drops each
 * connection unanswered, as an unreachable server would. Every body received is kept in received,
 * by path.
 */
package com.jalveren.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VelteLioBackendStub {

    /** Every JSON body received, oldest first, by path (e.g. "/tracking/v2"). */
    public static final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();
    /** The send policy by app key: {seconds between uploads, events per batch}. */
    public static final Map<String, int[]> sendPolicies = new ConcurrentHashMap<>();
    /** While set, the tracker host drops every connection without an answer. */
    public static volatile boolean trackerDown;
    private static final Map<String, String> installIds = new ConcurrentHashMap<>();

    public static synchronized void start() throws Exception {
        GameServerStub.start();
        GameServerStub.handlers.put("stats.sdk.example", VelteLioBackendStub::settings);
        GameServerStub.handlers.put("stats.tracker.example", VelteLioBackendStub::tracker);
        MarketingBackendStub.links.size(); // loading it joins its handlers
    }

    private static void settings(HttpExchange exchange) throws IOException {
        JSONObject body = read(exchange);
        String ak = body.getString("ak");
        JSONObject answer = new JSONObject();
        if (ak == null || ak.isEmpty()) {
            answer.put("code", 1);
            answer.put("msg", "no app key");
            send(exchange, 400, answer);
            return;
        }
        answer.put("code", 0);
        if (exchange.getRequestURI().getPath().equals("/config/v2")) {
            int[] policy = sendPolicies.getOrDefault(ak, new int[]{60, 30});
            JSONObject config = new JSONObject();
            config.put("version", body.getString("sv"));
            config.put("enabled", true);
            config.put("retryConfig", new JSONObject().fluentPut("connectTimeout", policy[0]).fluentPut("readTimeout", policy[1]));
            String id = installIds.computeIfAbsent(ak + "/" + body.getString("pn"), key -> UUID.randomUUID().toString());
            config.put("userIds", new JSONObject().fluentPut("uId", id));
            answer.put("configData", config);
        }
        send(exchange, 200, answer);
    }

    private static void tracker(HttpExchange exchange) throws IOException {
        if (trackerDown) {
            exchange.close();
            return;
        }
        read(exchange);
        send(exchange, 200, new JSONObject().fluentPut("code", 0));
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject body = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        received.computeIfAbsent(exchange.getRequestURI().getPath(), path -> new CopyOnWriteArrayList<>()).add(body);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
