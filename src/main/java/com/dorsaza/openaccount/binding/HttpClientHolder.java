package com.dorsaza.openaccount.binding;

import b.g.a.d_2;

public class HttpClientHolder {

    private static d_2 client;

    /**
     * Synchronized so that concurrent first calls build only one client. Every later call returns
     * that same shared instance, already configured.
     */
    public static synchronized d_2 getClient() {
        if (client == null) {
            client = new d_2(60000);
            client.a(1000L);
            client.a("UTF-8");
        }
        return client;
    }
}
