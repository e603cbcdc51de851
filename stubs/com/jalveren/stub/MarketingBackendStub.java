/*
 * Stand-in for cn.veltelio's marketing backend, which is not rebuilt here: the campaign config
 * (POST https://stats.sdk.example/marketing/v2), the marketing timestamp
 * (POST https://stats.linkservice.example/ts), the report of a deep link no app opened
 * (POST https://stats.linkservice.example/dp/event) and the share image the links name
 * (GET https://stats.sdk.example/share.png). It joins GameServerStub's listener through its
 * handlers, by host and path.
 * marketing/v2 answers {"code":0,"links":[...]} with the app's campaign: one link per window key in
 * links, built from the key's fields there (LinkData's JSON names: statusType is the callback type,
 * value the target url template, linkOpen, param, fallbackTarget, shareInfo...), its title and key
 * set to the window key, and the requested "k" put first. /ts answers the marketing timestamp
 * {"code":0,"timestamp":{"time":...}}, timestamp when set, else the request's time. Every JSON body
 * received is kept in received with its path under "path".
 */
package com.jalveren.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class MarketingBackendStub {

    /** The campaign set up on the backend: window key → the fields of its link. */
    public static final Map<String, JSONObject> links = new ConcurrentHashMap<>();
    /** Every JSON body received, oldest first, with its path under "path". */
    public static final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /** The marketing timestamp /ts answers; 0 answers the request's time. */
    public static volatile long timestamp;

    static {
        GameServerStub.handlers.put("stats.sdk.example/marketing/v2", MarketingBackendStub::answer);
        GameServerStub.handlers.put("stats.linkservice.example/ts", MarketingBackendStub::answer);
        GameServerStub.handlers.put("stats.linkservice.example/dp/event", MarketingBackendStub::answer);
        GameServerStub.handlers.put("stats.sdk.example/share.png", MarketingBackendStub::image);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        request = request == null ? new JSONObject() : request;
        String path = exchange.getRequestURI().getPath();
        request.put("path", path);
        received.add(request);
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        if (path.endsWith("/marketing/v2")) {
            JSONArray campaign = new JSONArray();
            for (Map.Entry<String, JSONObject> entry : links.entrySet()) {
                JSONObject link = (JSONObject) entry.getValue().clone();
                link.put("title", entry.getKey());
                link.put("key", entry.getKey());
                campaign.add(entry.getKey().equals(request.getString("k")) ? 0 : campaign.size(), link);
            }
            answer.put("links", campaign);
        } else if (path.endsWith("/ts")) {
            answer.put("timestamp", new JSONObject().fluentPut("time", timestamp != 0 ? timestamp : System.currentTimeMillis()));
        }
        send(exchange, "application/json;charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** A black 150×150 PNG. */
    private static void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
