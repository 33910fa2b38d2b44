// Replacement for the unserved RxHttp library's RxHttp: starts a form POST or a GET over OkHttp;
// relative paths are resolved against the base URL given to init.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class RxHttp {
    static final OkHttpClient client = new OkHttpClient();
    static final Gson gson = new Gson();
    private static String baseUrl;

    private RxHttp() {
    }

    /**
     * Called once by AppConfig.init(). The URL should end with '/'.
     */
    public static void init(String baseUrl) {
        RxHttp.baseUrl = baseUrl;
    }

    /**
     * A form POST to path.
     */
    public static RxHttpFormParam postForm(String path) {
        return new RxHttpFormParam(false, resolve(path));
    }

    /**
     * A GET of url; fields added with add() become query parameters.
     */
    public static RxHttpFormParam get(String url) {
        return new RxHttpFormParam(true, resolve(url));
    }

    private static HttpUrl resolve(String url) {
        return url.startsWith("http") ? HttpUrl.get(url) : HttpUrl.get(baseUrl).resolve(url);
    }
}
