package com.velvevex.yyz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevex.yyz.R;
import com.velvevex.yyz.bean.HomeDataModel;
import com.velvevex.yyz.widget.CircleSmartImageView;

import java.util.List;

/**
 * 首页九宫格
 */
public class MainAdapter extends BaseAdapter {

    private List<HomeDataModel.ListBean> mList;

    public MainAdapter(List<HomeDataModel.ListBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_main_item, viewGroup, false);
        }
        CircleSmartImageView icon = (CircleSmartImageView) convertView.findViewById(R.id.item_icon);
        TextView title = (TextView) convertView.findViewById(R.id.item_title);
        icon.setImageUrl(mList.get(i).getIcon());
        title.setText(mList.get(i).getTitle());
        return convertView;
    }
}
