package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPResult;

/**
 * Receives the result of an HSP request with the raw answer body, when there is one.
 */
public interface HSPResHandler {
    /**
     * The shown callers pass a null context. body is null when there is no answer.
     */
    void onReceive(Object context, HSPResult res, byte[] body);
}
