// Stand-in for xUtils 2's BitmapUtils: display(view, uri) for a local file path or an http URL.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Unlike xUtils, which loads through memory and disk caches on a background task, this stub
     * caches nothing and decodes a local path at once on the calling thread.
     */
    public void display(final View view, final String uri) {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try (InputStream in = new URL(uri).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    main.post(() -> show(view, bitmap));
                } catch (IOException e) {
                    LogUtils.e(uri, e);
                }
            }).start();
        } else {
            try (InputStream in = new FileInputStream(uri)) {
                show(view, BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                LogUtils.e(uri, e);
            }
        }
    }

    // an ImageView shows the picture, any other view gets it as background
    private void show(View view, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }
}
