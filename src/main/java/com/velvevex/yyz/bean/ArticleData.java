package com.velvevex.yyz.bean;

public class ArticleData {
    private String title;
    private String pic;
    private String share_data;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getShare_data() {
        return share_data;
    }
}
