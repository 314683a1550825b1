package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest: only its method names, used by HttpUtils.sendSync.
 */
public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
