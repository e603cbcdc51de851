package com.jalveren.gamesdk.model;

/**
 * Parameters of FYSDK.record, which does nothing with them.
 */
public class RecordParams {
}
