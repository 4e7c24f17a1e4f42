package com.velvevex.yyz.bean;

import java.io.Serializable;

public class ShareInviteData {
    private WeixinBean weixin;
    private WeixinBean qq;
    private WeixinBean qzone;
    private WeixinBean copy;

    public WeixinBean getWeixin() {
        return weixin;
    }

    public WeixinBean getQq() {
        return qq;
    }

    public WeixinBean getQzone() {
        return qzone;
    }

    public WeixinBean getCopy() {
        return copy;
    }

    public static class WeixinBean implements Serializable {
        private String title;
        private String url;
        private String text;
        private String pic;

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
    }
}
