/*
 * Abstract OkHttp callback that reads the response body into a string and maps it with Gson onto
 * SignInResultEntity. The body can be read only once, so this parse consumes it.
 */
package com.velvevex.yyz.callback;

import com.google.gson.Gson;
import com.velvevex.yyz.bean.SignInResultEntity;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SignInResultCallback extends Callback<SignInResultEntity> {

    @Override
    public SignInResultEntity parseNetworkResponse(Response response, int id) throws Exception {
        return new Gson().fromJson(response.body().string(), SignInResultEntity.class);
    }
}
