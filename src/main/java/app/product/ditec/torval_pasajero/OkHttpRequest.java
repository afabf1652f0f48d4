package app.product.ditec.torval_pasajero;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

/**
 * One asynchronous call to the company's server. The callback runs on OkHttp's own thread.
 */
public class OkHttpRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private final String url;

    public OkHttpRequest(String url) {
        this.url = url;
    }

    public void post(String json, Callback callback) throws IOException {
        client.newCall(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build()).enqueue(callback);
    }

    public void getNotParams(Callback callback) throws IOException {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
