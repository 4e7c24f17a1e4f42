/*
 * Circular image view that can load its picture from a URL. setImageUrl ignores null or empty URLs
 * and otherwise creates an xUtils BitmapUtils, which fetches the image and displays it in this
 * view.
 */
package com.velvevex.yyz.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lidroid.xutils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 圆形网络图片
 */
public class CircleSmartImageView extends CircleImageView {

    public CircleSmartImageView(Context context) {
        super(context);
    }

    public CircleSmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            new BitmapUtils(getContext()).display(this, url);
        }
    }
}
