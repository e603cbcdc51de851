/*
 * Reads and writes the single cached user row through DbManager, which must be initialised first;
 * an exception here becomes an error string instead of propagating to the caller.
 */
package com.jalveren.gamesdk.controller;

import com.alibaba.fastjson.JSONObject;
import com.jalveren.gamesdk.database.DbManager;
import com.jalveren.gamesdk.database.UserToken;

/**
 * The cached user in usertoken.db. Each call answers a JSON object on success and a String that
 * says what failed otherwise.
 */
public class FYJniCacheCtrl {

    public static Object getCacheUserInfo() {
        try {
            UserToken token = DbManager.getInstance().load(UserToken.class);
            // load returns the newest row or null, and the row's stored text is parsed back into
            // an object.
            return token == null ? "no cache user" : JSONObject.parseObject(token.userInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return "getCacheUser failed";
        }
    }

    public static Object setCacheUserInfo(String json) {
        try {
            JSONObject user = JSONObject.parseObject(json);
            if (user == null) {
                return "setCacheUser json parse error";
            }
            UserToken token = new UserToken();
            // Stores the re-serialised object rather than the raw input, and save replaces any row
            // that was there before.
            token.userInfo = user.toJSONString();
            token.time = System.currentTimeMillis();
            DbManager.getInstance().save(token);
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return "setCacheUser json parse error";
        }
    }
}
