/*
 * Stand-in for the Baidu "duoku" single-player platform SDK (com.duoku.platform.single), a
 * third-party billing service that is not available here: the pay-channel data holder, of which
 * the game only sets the card-game flag before opening the pay centre.
 */
package com.duoku.platform.single.item;

public class DKCMMdoData {

    private static boolean cardgameFlag;

    public static void setCardgameFlag(boolean flag) {
        cardgameFlag = flag;
    }
}
