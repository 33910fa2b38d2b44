// Replacement for the unserved RxHttp request builder (the files call it i.f.i.p): starts a form
// POST or a GET over OkHttp; relative paths are resolved against the base URL given to init.
package i.f.i;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class p {
    static final OkHttpClient client = new OkHttpClient();
    static final Gson gson = new Gson();
    private static String baseUrl;

    private p() {
    }

    /**
     * Called once by AppConfig.init(). The URL should end with '/'.
     */
    public static void init(String baseUrl) {
        p.baseUrl = baseUrl;
    }

    /**
     * A form POST to path.
     */
    public static r p(String path) {
        return new r(false, resolve(path));
    }

    /**
     * A GET of url; fields added with s() become query parameters.
     */
    public static r k(String url) {
        return new r(true, resolve(url));
    }

    private static HttpUrl resolve(String url) {
        return url.startsWith("http") ? HttpUrl.get(url) : HttpUrl.get(baseUrl).resolve(url);
    }
}
