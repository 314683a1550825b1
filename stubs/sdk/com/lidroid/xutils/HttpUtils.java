package com.lidroid.xutils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for xUtils 2's HttpUtils: a blocking request over java.net.HttpURLConnection (http and
 * https). The params go as the body: a url-encoded form, or multipart/form-data when a file is in.
 */
public class HttpUtils {
    private static final int TIMEOUT = 15 * 1000;

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod(method.name());
        if (params != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", params.getContentType());
            OutputStream out = conn.getOutputStream();
            try {
                params.writeTo(out);
            } finally {
                out.close();
            }
        }
        // 非2xx不抛异常，状态码交给调用方判断
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        return new ResponseStream(status, in);
    }
}
