// Replacement for the unserved RxHttp library's RxHttpFormParam: collects the fields of one
// request and runs it as an RxJava Observable whose item is the JSON body parsed with Gson.
package rxhttp.wrapper.param;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public final class RxHttpFormParam {
    private final boolean get;
    private final HttpUrl url;
    private final List<String> keys = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RxHttpFormParam(boolean get, HttpUrl url) {
        this.get = get;
        this.url = url;
    }

    /**
     * Adds a form field (a query parameter for a GET); the value is sent as String.valueOf(value).
     */
    public RxHttpFormParam add(String key, Object value) {
        keys.add(key);
        values.add(String.valueOf(value));
        return this;
    }

    /**
     * Each subscription sends the request on Schedulers.io(). A non-2xx status is an IOException.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        Request request = build();
        return Observable.fromCallable(() -> {
            try (Response response = RxHttp.client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " from " + request.url());
                }
                return RxHttp.gson.fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Request build() {
        if (get) {
            HttpUrl.Builder builder = url.newBuilder();
            for (int i = 0; i < keys.size(); i++) {
                builder.addQueryParameter(keys.get(i), values.get(i));
            }
            return new Request.Builder().url(builder.build()).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keys.size(); i++) {
            form.add(keys.get(i), values.get(i));
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }
}
