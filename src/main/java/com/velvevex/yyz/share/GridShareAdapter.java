/*
 * Feeds the share dialog's grid: position i shows label listStr[i] with icon listId[i]. getView
 * reuses recycled cells by keeping their two child views in a ViewHolder stored as the cell's tag.
 */
package com.velvevex.yyz.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.yyz.R;

/**
 * 分享对话框适配器
 */
public class GridShareAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	public GridShareAdapter(Context mAppContext){
		inflater=LayoutInflater.from(mAppContext);
	}
	
	/**
	 * Parallel to listId, and getCount uses this length, so both arrays must keep the same length
	 * and order or getView will pair the wrong icon or index past listId.
	 */
	private String[] listStr={"微信好友","微信朋友圈","新浪微博"
			,"QQ好友","QQ空间","复制链接"};
	private int[] listId={R.drawable.wechat,R.drawable.wechatmoments,R.drawable.sina
			,R.drawable.qq,R.drawable.qzone,R.drawable.copy};
	
	@Override
	public int getCount() {
		return listStr.length;
	}

	@Override
	public Object getItem(int position) {
		return listStr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;  
        // A cell is inflated only when no recycled view is offered, and its findViewById lookups
        // are done once and kept in the tag.
        if (convertView == null) {  
            convertView = inflater.inflate(R.layout.layout_share_item, null);  
            holder = new ViewHolder();  
            holder.textView = (TextView) convertView  
                    .findViewById(R.id.share_type);  
            holder.imageView = (ImageView) convertView  
                    .findViewById(R.id.share_icon);  
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }  
          
        holder.textView.setText(listStr[position]);  
        holder.imageView
                .setImageResource(listId[position]);  
          
        return convertView;  
	}

	public final class ViewHolder {  
        public TextView textView;  
        public ImageView imageView;  
    }  
}
