package com.ixrorio.hsp.ui;

import com.ixrorio.hsp.HSPCore;

/**
 * Reads device settings of the game.
 */
public class DeviceController {
    public static int getOrientation() {
        // Returns the game activity's requested orientation, not the current one.
        // HSPCore.initialize must have run first.
        return HSPCore.getInstance().getGameActivity().getRequestedOrientation();
    }
}
