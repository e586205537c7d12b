// Stand-in for the servers that can't be had here: the launching server, the Toast token login
// (tokenLogin.nhn), the HSP login server, Twitter's OAuth 1 endpoints and the terms and
// certification web pages. Loopback only; tokens, secrets and PINs are random and only what it
// issued is accepted.
package com.ixrorio.hsp.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** In-process HTTP stand-in for the SDK's launching, login, Twitter OAuth and web page servers. */
public class StandInServer {
    private final HttpServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    /** Access token -> secret, issued by tokenLogin.nhn. */
    private final Map<String, String> mPairs = new ConcurrentHashMap<String, String>();
    /** Twitter request token -> PIN ("" until authorize shows one). */
    private final Map<String, String> mPins = new ConcurrentHashMap<String, String>();
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private StandInServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        mServer.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(Integer.parseInt(args[0]));
        System.out.println("StandInServer listening on http://127.0.0.1:" + s.mServer.getAddress().getPort() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        requests.add(raw == null ? path : path + "?" + raw);
        Map<String, String> q = parse(raw, "&");
        String base = "http://localhost:" + mServer.getAddress().getPort() + "/";
        if (path.equals("/launching")) {
            send(ex, 200, "application/json", "{\"idpInfo\":{"
                    + "\"google\":{\"id\":\"standin-google-id\",\"clientId\":\"standin-client\"},"
                    + "\"toast\":{\"id\":\"standin-toast-channel\",\"clientId\":\"standin-client\"},"
                    + "\"twitter\":{\"id\":\"standin-consumer-key\",\"clientId\":\"standin-client\",\"secret\":\"standin-consumer-secret\"}},"
                    + "\"loginUrl\":{\"toastLoginUrl\":\"" + base + "\",\"hspLoginUrl\":\"" + base + "hsp/login\","
                    + "\"twitterRequestTokenUrl\":\"" + base + "oauth/request_token\","
                    + "\"twitterAuthorizeUrl\":\"" + base + "oauth/authorize\","
                    + "\"twitterAccessTokenUrl\":\"" + base + "oauth/access_token\"},"
                    + "\"webUrl\":{\"supports.terms.ixrorio\":\"" + base + "terms/ixrorio\","
                    + "\"supports.terms.personal.collection\":\"" + base + "terms/collection\","
                    + "\"supports.terms.personal.providing\":\"" + base + "terms/providing\","
                    + "\"certification\":\"" + base + "certification\"}}");
        } else if (path.equals("/tokenLogin.nhn")) {
            String sns = q.get("snsToken");
            if (sns == null || sns.isEmpty()) {
                send(ex, 200, "application/json", "{\"errorType\":\"INVALID_SNS_TOKEN\"}");
                return;
            }
            String token = UUID.randomUUID().toString(), secret = UUID.randomUUID().toString();
            mPairs.put(token, secret);
            send(ex, 200, "application/json", "{\"errorType\":\"success\",\"access_token\":\"" + token
                    + "\",\"access_token_secret\":\"" + secret + "\",\"expires_in\":\"3600\"}");
        } else if (path.equals("/hsp/login")) {
            String secret = mPairs.get(String.valueOf(q.get("accessToken")));
            send(ex, 200, "application/json", secret != null && secret.equals(q.get("accessTokenSecret"))
                    ? "{\"resultCode\":0,\"resultDetail\":\"" + q.get("action") + " ok\"}"
                    : "{\"resultCode\":16385,\"resultDetail\":\"unknown access token\"}");
        } else if (path.equals("/oauth/request_token")) {
            // Issues a request token to any caller without checking a consumer key or OAuth
            // signature, whereas Twitter rejects unsigned request_token calls.
            String token = UUID.randomUUID().toString();
            mPins.put(token, "");
            send(ex, 200, "application/x-www-form-urlencoded", "oauth_token=" + token + "&oauth_token_secret="
                    + UUID.randomUUID() + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/authorize") && mPins.containsKey(String.valueOf(q.get("oauth_token")))) {
            // Shows a fresh seven-digit PIN at once, with none of the sign-in and consent that
            // Twitter's authorize page asks for. Another authorize call for the same token
            // replaces the PIN.
            String pin = String.format("%07d", mRandom.nextInt(10000000));
            mPins.put(q.get("oauth_token"), pin);
            send(ex, 200, "text/html", "<html><body><p>Enter this PIN in the app:</p><code>" + pin + "</code></body></html>");
        } else if (path.equals("/oauth/access_token")) {
            // twitter4j signs oauth_token in the Authorization header and posts oauth_verifier in the body
            Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            Map<String, String> o = parse(body.hasNext() ? body.next() : null, "&");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            o.putAll(parse(auth == null ? null : auth.replaceFirst("^OAuth ", ""), ","));
            String token = String.valueOf(o.get("oauth_token")), pin = mPins.get(token);
            // Only the verifier is compared with the token's PIN; neither the signature nor the
            // token secret is checked, unlike Twitter's access_token endpoint.
            if (pin == null || pin.isEmpty() || !pin.equals(o.get("oauth_verifier"))) {
                send(ex, 401, "text/plain", "invalid or expired token");
                return;
            }
            mPins.remove(token);
            send(ex, 200, "application/x-www-form-urlencoded", "oauth_token=" + UUID.randomUUID()
                    + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=1&screen_name=hsp");
        } else if (path.startsWith("/terms/") || path.equals("/certification")) {
            send(ex, 200, "text/html", "<html><body><h1>" + path.substring(1) + "</h1></body></html>");
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    /** Splits "k=v" items (values URL-encoded, optionally in double quotes) at the separator. */
    private static Map<String, String> parse(String s, String sep) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (s == null) {
            return m;
        }
        for (String item : s.split(sep)) {
            String[] kv = item.trim().split("=", 2);
            if (kv.length == 2) {
                m.put(kv[0], URLDecoder.decode(kv[1].replaceAll("^\"|\"$", ""), "UTF-8"));
            }
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
    }
}
