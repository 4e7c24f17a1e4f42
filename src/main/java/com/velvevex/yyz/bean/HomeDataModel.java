package com.velvevex.yyz.bean;

import java.util.List;

public class HomeDataModel {
    private int status;
    private String uid;
    private String avatar;
    private double balance;
    private double history_income;
    private int invate_nums;
    private int notice_red_point;
    private String profile_url;
    private String income_url;
    private String invite_url;
    private BannerBtnsBean banner_btns;
    private NpcGiftBean npc_gift;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getBalance() {
        return balance;
    }

    public double getHistory_income() {
        return history_income;
    }

    public int getInvate_nums() {
        return invate_nums;
    }

    public int getNotice_red_point() {
        return notice_red_point;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public String getIncome_url() {
        return income_url;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public BannerBtnsBean getBanner_btns() {
        return banner_btns;
    }

    public NpcGiftBean getNpc_gift() {
        return npc_gift;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class BannerBtnsBean {
        private BtnBean btn_1;
        private BtnBean btn_2;
        private BtnBean btn_3;

        public BtnBean getBtn_1() {
            return btn_1;
        }

        public BtnBean getBtn_2() {
            return btn_2;
        }

        public BtnBean getBtn_3() {
            return btn_3;
        }
    }

    public static class BtnBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class NpcGiftBean {
        private int has_gift;
        private String sender_nickname;
        private String sender_avatar;

        public int getHas_gift() {
            return has_gift;
        }

        public String getSender_nickname() {
            return sender_nickname;
        }

        public String getSender_avatar() {
            return sender_avatar;
        }
    }

    public static class ListBean {
        private String title;
        private String icon;
        private String action;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getAction() {
            return action;
        }

        public String getUrl() {
            return url;
        }
    }
}
