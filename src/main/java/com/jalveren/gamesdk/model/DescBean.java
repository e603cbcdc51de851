package com.jalveren.gamesdk.model;

import java.util.List;

/**
 * One game in the install-tracking cache (fastjson bean): the source ids and versions installed.
 */
public class DescBean {
    private String gameId;
    /**
     * Both lists stay null when their key is absent from the parsed JSON.
     */
    private List<String> sourceId;
    private List<String> version;

    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public List<String> getSourceId() { return sourceId; }
    public void setSourceId(List<String> sourceId) { this.sourceId = sourceId; }
    public List<String> getVersion() { return version; }
    public void setVersion(List<String> version) { this.version = version; }
}
