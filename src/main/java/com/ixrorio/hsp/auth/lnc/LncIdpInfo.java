package com.ixrorio.hsp.auth.lnc;

/**
 * An identity provider's entry of the launching info.
 */
public final class LncIdpInfo {
    private final String mId;
    private final String mClientId;
    private final String mSecret;

    /**
     * Package-private: only LncInfoManager builds these. The secret is null when the entry has
     * none.
     */
    LncIdpInfo(String id, String clientId, String secret) {
        mId = id;
        mClientId = clientId;
        mSecret = secret;
    }

    /** The IdP's own client id (for Twitter, the consumer key). */
    public String getId() {
        return mId;
    }

    /** The login server's client id for this IdP. */
    public String getClientId() {
        return mClientId;
    }

    /** The IdP's client secret (for Twitter, the consumer secret). */
    public String getSecret() {
        return mSecret;
    }
}
