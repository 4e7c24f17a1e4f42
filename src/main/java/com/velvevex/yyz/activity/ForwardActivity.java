package com.velvevex.yyz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvevex.yyz.MyBaseActivity;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.bean.ArticleData;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发赚钱：文章列表
 */
public class ForwardActivity extends MyBaseActivity {

    private List<ArticleData> mArticleDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArticleDatas = MyApplication.sArticleDatas != null ? MyApplication.sArticleDatas : new ArrayList<ArticleData>();
        List<String> titles = new ArrayList<>();
        for (ArticleData data : mArticleDatas) {
            titles.add(data.getTitle());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ForwardActivity.this, ShareActivity.class);
                intent.putExtra("data", mArticleDatas.get(position).getShare_data());
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
