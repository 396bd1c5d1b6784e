package com.talnedor.lysmk.activity.mine;

/**
 * One button of a message detail: its title, the url it opens and the extras handed on with it.
 */
class NotificationAction {
    private String url;
    private String extras;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
