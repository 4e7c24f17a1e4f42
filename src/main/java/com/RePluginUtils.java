package com;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地分享插件：从服务器读取接收分享的应用包名
 */
public class RePluginUtils {

    /**
     * 为空时不使用本地分享
     */
    public static String PACKAGE_NAME = "";

    public static void startLoadPlugin(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            PACKAGE_NAME = new JSONObject(response).optString("package_name");
                        } catch (JSONException e) {
                        }
                    }
                });
    }
}
