/*
 * Name and ID number for a real-name check, as two plain strings with no format checks; both start
 * as null.
 */
package com.jalveren.gamesdk.model;

/**
 * Real-name (NCIIC) check request fields.
 */
public class NciicParams {
    private String name;
    private String idNo;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIdNo() { return idNo; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
}
