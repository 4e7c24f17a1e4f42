// Stand-in for xUtils 2's HttpUtils: send (String result) and download (File result) over okhttp3.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        Request.Builder request = new Request.Builder().url(url);
        if (method == HttpRequest.HttpMethod.POST) {
            // A POST here always carries an empty body, and send takes no request parameters;
            // xUtils 2 also has send overloads that pass RequestParams.
            request.post(RequestBody.create(null, new byte[0]));
        }
        return new HttpHandler<String>(CLIENT.newCall(request.build()), callBack) {
            @Override
            protected String read(ResponseBody body) throws IOException {
                return body.string();
            }
        }.start();
    }

    public HttpHandler<File> download(String url, final String target, RequestCallBack<File> callBack) {
        return new HttpHandler<File>(CLIENT.newCall(new Request.Builder().url(url).build()), callBack) {
            @Override
            protected File read(ResponseBody body) throws IOException {
                File file = new File(target);
                file.getParentFile().mkdirs();
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        current += len;
                        loading(total, current);
                    }
                }
                return file;
            }
        }.start();
    }
}
