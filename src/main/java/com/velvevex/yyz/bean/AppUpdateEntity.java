package com.velvevex.yyz.bean;

public class AppUpdateEntity {
    private int versionCode;
    private String versionName;
    private String title;
    private String message;
    private String url;
    private int autoup;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public int getAutoup() {
        return autoup;
    }
}
