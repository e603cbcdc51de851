/*
 * Declares the app's activity, which inherits all of its behavior unchanged from FYActivity.
 */
package com.jalveren.plateform;

import com.jalveren.gamesdk.activity.FYActivity;

public class AppActivity extends FYActivity {
}
