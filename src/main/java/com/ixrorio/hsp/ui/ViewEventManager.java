package com.ixrorio.hsp.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when a view closes.
 */
public class ViewEventManager {
    /** Called with the uri of the closed view. */
    public interface CloseViewEventListener {
        void onCloseView(HSPUiUri uiUri);
    }

    /** Iteration sees a snapshot, so a listener may remove itself inside onCloseView. */
    private static final List<CloseViewEventListener> sListeners = new CopyOnWriteArrayList<CloseViewEventListener>();

    /**
     * Listeners are called in the order added, and one added twice is called twice.
     */
    public static void addCloseViewEventListener(CloseViewEventListener listener) {
        sListeners.add(listener);
    }

    public static void removeCloseViewEventListener(CloseViewEventListener listener) {
        sListeners.remove(listener);
    }

    public static void fireCloseViewEvent(HSPUiUri uiUri) {
        // Listeners run on the caller's thread; one added during this loop first hears the next
        // event.
        for (CloseViewEventListener listener : sListeners) {
            listener.onCloseView(uiUri);
        }
    }
}
