package com.jalveren.gamesdk.database;

/**
 * The cached user: the JSON that Unity hands to setCacheUser, and when it was saved.
 */
public class UserToken {
    public String userInfo;
    /**
     * Must stay long: DbManager.load fills every non-String column with setLong.
     */
    public long time;
}
