// Stand-in for xUtils 2's HttpHandler: one okhttp3 call, its callbacks on the main thread; cancel() stops both.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class HttpHandler<T> implements Callback {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Call call;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;

    protected HttpHandler(Call call, RequestCallBack<T> callBack) {
        this.call = call;
        this.callBack = callBack;
    }

    /** Reads the result from the body, on the worker thread. */
    protected abstract T read(ResponseBody body) throws IOException;

    public HttpHandler<T> start() {
        Runnable start = () -> {
            callBack.onStart();
            call.enqueue(this);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            post(start);
        }
        return this;
    }

    /**
     * Unlike xUtils 2, where cancel also calls the callback's onCancelled, this only aborts the
     * call and drops every callback still queued.
     */
    public void cancel() {
        cancelled = true;
        call.cancel();
    }

    protected void loading(long total, long current) {
        post(() -> callBack.onLoading(total, current, false));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        post(() -> callBack.onFailure(new HttpException(e.toString()), e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            T result = read(body);
            post(() -> callBack.onSuccess(new ResponseInfo<T>(result)));
        } catch (IOException e) {
            onFailure(call, e);
        }
    }

    private void post(Runnable runnable) {
        main.post(() -> {
            if (!cancelled) {
                runnable.run();
            }
        });
    }
}
