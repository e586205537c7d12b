/*
 * Sends one GET through HttpURLConnection with the given headers and reads the whole body. For
 * statuses of 400 and up it reads the error stream, and it unzips the body when the server says
 * gzip. It returns the status with the body as a UTF-8 string. Network failures are logged and
 * give null instead of a result.
 */
package com.ixrorio.hsp.util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Plain HTTP GET over HttpURLConnection.
 */
public final class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * The only kind of body queryRESTUrlWithGET builds is a String.
     */
    public enum ResponseType { STRING }

    /** The status and body of an answer. */
    public static class HttpResult {
        private final int mStatusCode;
        private final Object mContent;

        HttpResult(int statusCode, Object content) {
            mStatusCode = statusCode;
            mContent = content;
        }

        public int getStatusCode() {
            return mStatusCode;
        }

        public Object getContent() {
            return mContent;
        }
    }

    private HttpUtil() {
    }

    /** GETs the URL with the headers; the answer of any status, or null when none came. */
    public static HttpResult queryRESTUrlWithGET(String url, List<NameValuePair> headers, ResponseType type) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each step waits at most 10000 ms, so an unanswering host fails after about ten
            // seconds to connect and ten more to read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (headers != null) {
                for (NameValuePair header : headers) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }
            // Sends the request, so every header must already be set before this call.
            int status = conn.getResponseCode();
            // For example, a 404 reads its body from the error stream, which may be null when
            // there is none; the body then stays empty and the result holds "".
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null && "gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                // Copies 4096 bytes at a time until read reports end of stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            return new HttpResult(status, body.toString("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "GET " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
