/*
 * Wraps the client update list as a resource whose code is always CLIENT-UPDATE-LIST. It holds one
 * range made of two version entries: max is the latest version and min is the lowest usable
 * version. DynamicResourceManager builds the range from the max and min fields of
 * ClientUpdateListAction.Response and then wraps it in this pack.
 */
package com.talnedor.opensdk.download.model;

/**
 * 客户端更新列表：最新版本与最低可用版本
 */
public class ClientUpdateListPack extends AbsPack {
    private final ClientUpdateRange range;

    public ClientUpdateListPack(ClientUpdateRange range) {
        // The code is fixed here, and the name inherited from Resource stays unset.
        this.code = "CLIENT-UPDATE-LIST";
        this.range = range;
    }

    public ClientUpdateRange getRange() {
        return range;
    }

    public static class ClientUpdateRange {
        private ClientUpdateInfo max;
        private ClientUpdateInfo min;

        public ClientUpdateRange(ClientUpdateInfo max, ClientUpdateInfo min) {
            this.max = max;
            this.min = min;
        }

        public ClientUpdateInfo getMax() {
            return max;
        }

        public ClientUpdateInfo getMin() {
            return min;
        }
    }

    /**
     * Instances of this class are the values held in ClientUpdateListAction.Response.max and min;
     * the getters return the public fields unchanged.
     */
    public static class ClientUpdateInfo {
        public String clientVersion;
        public String downloadUrl;
        public String description;

        public String getClientVersion() {
            return clientVersion;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDescription() {
            return description;
        }
    }
}
