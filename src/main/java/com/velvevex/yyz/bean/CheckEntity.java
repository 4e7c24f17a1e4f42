package com.velvevex.yyz.bean;

public class CheckEntity {
    private int status;
    private String info;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String gift_amount;

        public String getGift_amount() {
            return gift_amount;
        }
    }
}
