/*
 * Parses a JSON response into RPEntity, but turns a status of 0 into a null result. Subclasses
 * implement onResponse and must handle that null.
 */
package com.velvevex.yyz.callback;

import com.google.gson.Gson;
import com.velvevex.yyz.bean.RPEntity;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class RPCallback extends Callback<RPEntity>{
    @Override
    public RPEntity parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read once into a string so it can be parsed twice, first as a JSONObject and
        // then by Gson.
        String string = response.body().string();
        JSONObject jsonObject = new JSONObject(string);
        // getInt throws when "status" is missing or not numeric, and that exception propagates out
        // of this method.
        if(jsonObject.getInt("status")==0){
            return null;
        }
        return new Gson().fromJson(string,RPEntity.class);
    }
}
