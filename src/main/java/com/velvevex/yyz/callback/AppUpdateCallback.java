/*
 * Parses an update-check response into AppUpdateEntity and opens the update dialog only when the
 * server reports a newer version. Subclasses supply onShowUpdateDialog; errors are ignored, so a
 * failed check shows nothing.
 */
package com.velvevex.yyz.callback;

import com.google.gson.Gson;
import com.velvevex.yyz.base.MyApplication;
import com.velvevex.yyz.bean.AppUpdateEntity;
import com.velvevex.yyz.utils.SystemUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AppUpdateCallback extends Callback<AppUpdateEntity> {

    @Override
    public AppUpdateEntity parseNetworkResponse(Response response, int id) throws Exception {
        // The body string can be read only once, so it goes straight to Gson.
        return new Gson().fromJson(response.body().string(),AppUpdateEntity.class);
    }

    @Override
    public void onResponse(AppUpdateEntity response, int id) {
        // Compares the installed version code with the server's: installed 5 and server 6 shows
        // the dialog, while an equal or higher installed code does nothing.
        if(SystemUtils.getVersionCode(MyApplication.getInstance()) < response.getVersionCode()){
            onShowUpdateDialog(response);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    public abstract void onShowUpdateDialog(AppUpdateEntity response);
}
