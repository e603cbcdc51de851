/*
 * Stand-in for Unity's player view (com.unity3d.player.UnityPlayer), which the Unity engine
 * ships and which is not rebuilt here. It is a plain FrameLayout; UnitySendMessage prints
 * each message and keeps it so that a caller can read what Unity would have received.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    /** Every message sent so far, as "obj.method msg". */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    /**
     * Only an empty view; Unity's starts the engine.
     */
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + "." + method + " " + msg;
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
