package com.velvevex.yyz.bean;

public class ShareData {
    private String title;
    private String url;
    private String text;
    private String pic;
    private String appid;
    private String appkey;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getPic() {
        return pic;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }
}
