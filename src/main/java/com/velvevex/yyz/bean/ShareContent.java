package com.velvevex.yyz.bean;

import java.io.Serializable;

public class ShareContent implements Serializable {
    public String title;
    public String url;
    public String text;
    public String image_url;
    public String app_id;
    public String app_key;
}
