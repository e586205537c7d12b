/*
 * Holds, immutably, the OAuth credentials for a login or account-mapping request, built only
 * through its static factory. HSPLoginService reads the fields directly when it builds the request
 * URL.
 */
package com.ixrorio.hsp.auth;

/**
 * The OAuth credentials that are sent to the login server.
 */
public final class OAuthData {
    public final String channelId;
    public final String userId;
    public final String accessToken;
    public final String accessTokenSecret;
    public final long expiresIn;
    public final String extra;

    private OAuthData(String channelId, String userId, String accessToken, String accessTokenSecret,
            long expiresIn, String extra) {
        this.channelId = channelId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.accessTokenSecret = accessTokenSecret;
        this.expiresIn = expiresIn;
        this.extra = extra;
    }

    /**
     * Passes its six arguments through unchanged, in the constructor's order.
     */
    public static OAuthData createGlobalGameGSquareOAuthData(String channelId, String userId,
            String accessToken, String accessTokenSecret, long expiresIn, String extra) {
        return new OAuthData(channelId, userId, accessToken, accessTokenSecret, expiresIn, extra);
    }
}
