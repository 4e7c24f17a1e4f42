/*
 * Abstract OkHttp callback that reads the whole response body as a string and has Gson turn it
 * into a SignInEntity. Subclasses handle the parsed result and any errors.
 */
package com.velvevex.yyz.callback;

import com.google.gson.Gson;
import com.velvevex.yyz.bean.SignInEntity;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SignInCallback extends Callback<SignInEntity> {

    @Override
    public SignInEntity parseNetworkResponse(Response response, int id) throws Exception {
        return new Gson().fromJson(response.body().string(), SignInEntity.class);
    }
}
