package com.jalveren.gamesdk.model;

/**
 * Photo request: type 1 camera, 2 gallery.
 */
public class PhotoParams {
    /**
     * Values other than 1 or 2 are not rejected here; the default is 0.
     */
    private int type;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
