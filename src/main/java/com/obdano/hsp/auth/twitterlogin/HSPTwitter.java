/*
 * Runs a PIN-based OAuth 1 login against Twitter with the consumer key, secret and token URLs
 * taken from LncInfoManager. A background task fetches a request token, then opens a web view on
 * the authorize page. A close-view listener waits for that view to close and reads the PIN left in
 * the uri's pinCode parameter. On another background task it trades the PIN for an access token,
 * which is sent to the login server. Each failure, and a missing PIN, ends in
 * HSPSilosService.setLoginResult with an error result.
 */
package com.obdano.hsp.auth.twitterlogin;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.OAuthProvider;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPLoginUtil;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;
import com.obdano.hsp.auth.twitterlogin.view.TwitterOAuthWebView;

import java.util.Map;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/** PIN-based Twitter OAuth 1 login whose access token goes to the login server's tokenLogin.nhn. */
public class HSPTwitter {
    private static final String TAG = HSPTwitter.class.getSimpleName();
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final HSPTwitter sInstance = new HSPTwitter();

    public static HSPTwitter getInstance() {
        return sInstance;
    }

    public void login() {
        final LncIdpInfo idp = LncInfoManager.getIdpInfo(OAuthProvider.TWITTER);
        final Map<String, String> urls = LncInfoManager.getLoginUrlMap();
        final Twitter twitter = new TwitterFactory(new ConfigurationBuilder()
                .setOAuthConsumerKey(idp.getId()).setOAuthConsumerSecret(idp.getSecret())
                .setOAuthRequestTokenURL(urls.get("twitterRequestTokenUrl"))
                .setOAuthAccessTokenURL(urls.get("twitterAccessTokenUrl")).build()).getInstance();
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                final RequestToken requestToken;
                try {
                    // "oob" asks for the out-of-band flow, in which the user reads a PIN off the
                    // page instead of being redirected.
                    requestToken = twitter.getOAuthRequestToken("oob");
                } catch (TwitterException e) {
                    Log.e(TAG, "request token failed", e);
                    // A failed request token ends the login with code 16385 and puts the exception
                    // message in the detail.
                    HSPSilosService.setLoginResult(HSPResult.getResult("LOGINSERVICE", 16385, "ERROR_TWITTER_LOGIN::" + e.getMessage()));
                    return;
                }
                // Registers the view class under this name on every login, before the lookup on
                // the next line.
                HSPUiFactory.registerUiUri("twitter.oauth", TwitterOAuthWebView.class.getName());
                final HSPUiUri uri = HSPUiFactory.getUiUri("twitter.oauth");
                // RequestToken.getAuthorizationURL() reads twitter4j's global configuration, not ours
                uri.setParameter("url", urls.get("twitterAuthorizeUrl") + "?oauth_token=" + requestToken.getToken());
                // The listener is added before the launch, so a view that closes at once still
                // reaches it.
                ViewEventManager.addCloseViewEventListener(new ViewEventManager.CloseViewEventListener() {
                    @Override
                    public void onCloseView(HSPUiUri closed) {
                        // Compares by reference, so the close of any other uri object is ignored.
                        if (closed != uri) {
                            return;
                        }
                        // Removes itself on its own close, so it acts at most once.
                        ViewEventManager.removeCloseViewEventListener(this);
                        final String pin = uri.getParameter("pinCode");
                        // A null or empty PIN ends the login with code 16389 and no token
                        // exchange.
                        if (pin == null || pin.isEmpty()) {
                            HSPSilosService.setLoginResult(HSPResult.getResult("LOGINSERVICE", 16389, "ERROR_CODE_USER_CANCELED_TWITTER_LOGIN"));
                            return;
                        }
                        // The token exchange is network work, so it runs on the pool instead of on
                        // the caller of onCloseView.
                        HSPThreadPoolManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AccessToken token = twitter.getOAuthAccessToken(requestToken, pin);
                                    // Token and secret are URL-encoded because they go into a
                                    // query string, where a "+" or "&" in them would otherwise
                                    // change the parameters.
                                    HSPLoginUtil.loginByOAuthWithTokenUrl(urls.get("toastLoginUrl")
                                            + "tokenLogin.nhn?agreeYn=N&returnType=JSON&snsCd=twitter&clientId=" + idp.getClientId()
                                            + "&snsClientId=" + idp.getId()
                                            + "&snsToken=" + StringUtil.getUrlEncodedString(token.getToken())
                                            + "&snsTokenSecret=" + StringUtil.getUrlEncodedString(token.getTokenSecret()),
                                            HSPLoginUtil.LoginType.LOGIN);
                                } catch (TwitterException e) {
                                    Log.e(TAG, "access token failed", e);
                                    HSPSilosService.setLoginResult(HSPResult.getResult("LOGINSERVICE", 16385, "ERROR_TWITTER_LOGIN::" + e.getMessage()));
                                }
                            }
                        });
                    }
                });
                HSPUiLauncher.getInstance().launch(uri);
            }
        });
    }
}
