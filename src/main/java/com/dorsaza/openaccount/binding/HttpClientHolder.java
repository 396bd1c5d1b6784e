/*
 * Lazily builds one shared HttpClient on first call; synchronization makes concurrent first
 * callers get the same configured instance.
 */
package com.dorsaza.openaccount.binding;

import network.http.client.HttpClient;

public class HttpClientHolder {

    private static HttpClient client;

    public static synchronized HttpClient getClient() {
        if (client == null) {
            client = new HttpClient(60000);
            client.setCacheExpiry(1000L);
            client.setCharset("UTF-8");
        }
        return client;
    }
}
