// Plain stand-in for the Otaku channel SDK, reached by name through Reflection.
package com.obdano.hsp.otakuchannel;

/** Keeps the quit callback so that a test can fire it as the channel would. */
public class HSPOtakuChannel {
    /** The channel's quit popup callback. */
    public interface QuitCB {
        void onQuit(boolean quit);
    }

    public static QuitCB quitCB;

    public static void showQuitPopup(QuitCB cb) {
        quitCB = cb;
    }
}
