/*
 * Holds the self-pay channels offered for payment, each with an id, name and icon string; with no
 * setters, the values arrive only through reflective JSON mapping such as Gson's.
 */
package com.taltalio.medicare.bean;

import java.util.List;

/**
 * 可用的自付支付渠道
 */
public class Channel {
    private List<OpAppChannelRel> opAppChannelRel;

    public List<OpAppChannelRel> getOpAppChannelRel() {
        return opAppChannelRel;
    }

    public static class OpAppChannelRel {
        private String channelId;
        private String channelName;
        private String channelIcon;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelIcon() {
            return channelIcon;
        }
    }
}
