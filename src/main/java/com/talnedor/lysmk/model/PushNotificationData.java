/*
 * Models a notification push with type, time and a MessageContent payload, and parses a message's
 * JSON "data" object into MessageContent. parseJpushMessage copies only the keys present under
 * "data" and leaves the rest null. It does not fill the outer class, whose fields are set only
 * through its setters. @Keep protects these classes from code shrinking.
 */
package com.talnedor.lysmk.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.opensdk.util.JsonUtils;

import java.io.Serializable;

@Keep
public class PushNotificationData {

    private String type = "";
    private String time = "";
    private MessageContent data;

    /**
     * A missing "data" key or a null data object returns an empty MessageContent. For
     * {"data":{"title":"T","remind":"1"}} only title and remind are set, so needRemind() is true
     * and the other getters return null.
     */
    public static MessageContent parseJpushMessage(String msg) {
        JSONObject jo = JsonUtils.getJsonObject(msg);
        MessageContent content = new MessageContent();
        if (jo.containsKey("data")) {
            JSONObject dataObject = jo.getJSONObject("data");
            if (dataObject !=null) {
                if (dataObject.containsKey("actions")) {
                    // actions keeps the fastjson JSONArray as given; its elements are not looked
                    // at here.
                    content.setActions(dataObject.getJSONArray("actions"));
                }
                if (dataObject.containsKey("content")) {
                    content.setContent(dataObject.getString("content"));
                }
                if (dataObject.containsKey("title")) {
                    content.setTitle(dataObject.getString("title"));
                }
                if (dataObject.containsKey("msgId")) {
                    content.setMsgId(dataObject.getString("msgId"));
                }
                if (dataObject.containsKey("msgTypeId")) {
                    content.setMsgTypeId(dataObject.getString("msgTypeId"));
                }
                if (dataObject.containsKey("remind")) {
                    content.setRemind(dataObject.getString("remind"));
                }
            }
        }
        return content;
    }

    @Keep
    public static class MessageContent implements Serializable{

        private String remind;
        private JSONArray actions;
        private String content;
        private String title;
        private String msgTypeId;
        private String msgId;

        public JSONArray getActions() {
            return actions;
        }

        public String getContent() {
            return content;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getMsgTypeId() {
            return msgTypeId;
        }

        public String getRemind() {
            return remind;
        }

        public String getTitle() {
            return title;
        }

        public boolean needRemind(){
            // True only for the exact string "1"; null, "0" or any other value gives false.
            return remind !=null && remind.equals("1");
        }

        public void setActions(JSONArray actions) {
            this.actions = actions;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setMsgTypeId(String msgTypeId) {
            this.msgTypeId = msgTypeId;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    public MessageContent getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setData(MessageContent data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

}
