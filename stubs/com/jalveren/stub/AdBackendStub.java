/*
 * Stand-in for the cn.veltelio SDK's ad backends, which are not rebuilt here: marketing/v2 on
 * stats.adsdk.example (image ads) and stats.adservice.example (feed ads), and a third-party ad
 * server, ad.partner.example, that serves the ads those links name, their images and the
 * impression and click ping URLs. It joins the stand-in game server (GameServerStub.handlers); the
 * hosts reach it through stubs/hosts.
 * What a key gets is set in ads (an image ad: "g" or "p", a link to the third-party ad fetched by
 * GET or POST; any other value, a plain link with its image and pings) and feeds (one feed link per
 * AdItem type given). marketing/v2 answers {"code":0,"links":[...]} built from the key the request
 * names, or code 1 for an unknown key. The third-party server answers the ad of the key its query or
 * JSON body names, at the dotted paths the link gives; images are small generated PNGs. Every
 * request is kept in received as "METHOD host/path?query", a POST followed by " k=<key>".
 */
package com.jalveren.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class AdBackendStub {

    /** Image ads by key: "g" or "p" for a third-party ad fetched that way, else a plain link. */
    public static final Map<String, String> ads = new ConcurrentHashMap<>();
    /** Feed ads by key: the AdItem type of each link, in order. */
    public static final Map<String, List<Integer>> feeds = new ConcurrentHashMap<>();
    /** Every request received, oldest first. */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    static final String PARTNER = "http://ad.partner.example";
    /** Where the third-party answer keeps its ad; the link's dotted paths start with it. */
    private static final String AD_PATH = "data.ads[0].";

    static {
        GameServerStub.handlers.put("stats.adsdk.example", exchange -> marketing(exchange, false));
        GameServerStub.handlers.put("stats.adservice.example", exchange -> marketing(exchange, true));
        GameServerStub.handlers.put("ad.partner.example", AdBackendStub::partner);
    }

    private static void marketing(HttpExchange exchange, boolean feed) throws IOException {
        String key = key(exchange);
        JSONObject answer = new JSONObject();
        List<Object> links = new ArrayList<>();
        if (feed && feeds.containsKey(key)) {
            for (int type : feeds.get(key)) {
                JSONObject link = link(key, links.size());
                List<String> images = new ArrayList<>();
                for (int i = 0; i < (type == 4 ? 3 : 1); i++) {
                    images.add(PARTNER + "/img/" + key + "-" + links.size() + "-" + i + ".png");
                }
                link.put("type", type);
                link.put("imageUrls", images);
                links.add(link);
            }
        } else if (!feed && ads.containsKey(key)) {
            String method = ads.get(key);
            JSONObject link = link(key, 0);
            if ("g".equals(method) || "p".equals(method)) {
                JSONObject share = new JSONObject();
                share.put("shareTitle", method);
                share.put("shareUrl", PARTNER + "/ad" + ("g".equals(method) ? "?k=" + key : ""));
                share.put("shareImage", URLEncoder.encode("{\"k\":\"" + key + "\"}", StandardCharsets.UTF_8));
                JSONObject paths = new JSONObject();
                for (String[] path : new String[][]{{"messagePath", "img"}, {"adIdPath", "id"}, {"path", "landing"},
                        {"intentPath", "open"}, {"imageUrlsPath", "imp"}, {"trackUrlsPath", "clk"}}) {
                    paths.put(path[0], AD_PATH + path[1]);
                }
                share.put("shareUser", paths);
                link.put("shareInfo", share);
            }
            links.add(link);
        }
        answer.put("code", links.isEmpty() ? 1 : 0);
        answer.put("links", links);
        send(exchange, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** A link for the key's n-th ad: its image, landing page and pings. */
    private static JSONObject link(String key, int n) {
        String query = "?k=" + key + "&n=" + n;
        JSONObject link = new JSONObject();
        link.put("key", key);
        link.put("title", key + " " + n);
        link.put("adId", key + "-" + n);
        link.put("message", PARTNER + "/img/" + key + "-" + n + ".png");
        link.put("url", PARTNER + "/land" + query);
        link.put("webUrl", PARTNER + "/land" + query);
        link.put("clickUrl", PARTNER + "/land" + query);
        JSONObject track = new JSONObject();
        track.put("impressionUrls", Collections.singletonList(PARTNER + "/ping/imp" + query));
        track.put("clickUrls", Collections.singletonList(PARTNER + "/ping/clk" + query));
        link.put("trackUrls", track);
        return link;
    }

    /** The third-party server: its ad (at AD_PATH), images and pings. */
    private static void partner(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, path.hashCode() & 0xffffff);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            received.add("GET ad.partner.example" + path);
            send(exchange, "image/png", png.toByteArray());
        } else if (path.equals("/ad")) {
            String key = key(exchange);
            String query = "?k=" + key;
            JSONObject ad = new JSONObject();
            ad.put("img", PARTNER + "/img/" + key + ".png");
            ad.put("id", key + "-ad");
            ad.put("landing", PARTNER + "/land" + query);
            ad.put("open", PARTNER + "/land" + query);
            ad.put("imp", Collections.singletonList(PARTNER + "/ping/imp" + query));
            ad.put("clk", Collections.singletonList(PARTNER + "/ping/clk" + query));
            JSONObject answer = new JSONObject();
            answer.put("data", Collections.singletonMap("ads", Collections.singletonList(ad)));
            send(exchange, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else {
            received.add("GET ad.partner.example" + exchange.getRequestURI());
            exchange.sendResponseHeaders(path.startsWith("/ping/") || path.equals("/land") ? 200 : 404, -1);
            exchange.close();
        }
    }

    /** The key a request names: "k" of its JSON body (a POST) or of its query; the request is recorded. */
    private static String key(HttpExchange exchange) throws IOException {
        String line = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host").split(":")[0]
                + exchange.getRequestURI();
        if ("POST".equals(exchange.getRequestMethod())) {
            String key = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getString("k");
            received.add(line + " k=" + key);
            return key;
        }
        received.add(line);
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        return query.startsWith("k=") ? query.substring(2).split("&")[0] : null;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
