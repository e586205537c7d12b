package com.cynebex.hsp.auth.login;

import com.google.example.games.basegameutils.GameHelper;

/** Holds the one GameHelper for Google sign-in and where the Google login stands. */
public class OneBuildLoginService {
    private static GameHelper sGameHelper;
    /**
     * Volatile so a state set on one thread is seen by readers on another. It starts at INIT.
     */
    private static volatile GGLoginResultType sLoginResultType = GGLoginResultType.INIT;

    /** Where the Google login stands: not started, Google sign-in running, HSP login running. */
    public enum GGLoginResultType {
        INIT(0), NOT_GOOGLE_SIGN(1), NOT_HSP_LOGIN(2);

        private final int value;

        GGLoginResultType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Creates the one GameHelper on first use. It is synchronized so two threads asking at the
     * same time cannot each create one.
     */
    public static synchronized GameHelper getGameHelper() {
        if (sGameHelper == null) {
            sGameHelper = new GameHelper();
        }
        return sGameHelper;
    }

    /**
     * Signs out through the shared GameHelper, creating it first if nothing has asked for it yet.
     */
    public static void googleLogout() {
        getGameHelper().signOut();
    }

    public static void setGGLoginResultType(GGLoginResultType type) {
        sLoginResultType = type;
    }

    public static GGLoginResultType getLoginResultType() {
        return sLoginResultType;
    }
}
