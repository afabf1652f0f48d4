package app.product.ditec.torval_pasajero;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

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

    /**
     * What the company's server answered to a call of toServer, handed over on the main looper.
     */
    public abstract static class Answer {
        public abstract void onAnswer(JSONObject answer) throws JSONException;

        /** The server could not be reached. */
        public abstract void onFailure();

        /** The answer was not the JSON the caller reads; unless told otherwise, a failure. */
        public void onUnreadable() {
            onFailure();
        }
    }

    /**
     * POSTs params to the server path held by the string resource path, after My_URL.
     */
    public static void toServer(int path, JSONObject params, final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            new OkHttpRequest(App.getInstance().getString(R.string.My_URL) + App.getInstance().getString(path)).post(params.toString(), new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    main.post(new Runnable() {
                        public void run() { answer.onFailure(); }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    final String body = response.body().string();
                    main.post(new Runnable() {
                        public void run() {
                            try {
                                answer.onAnswer(new JSONObject(body));
                            } catch (JSONException e) {
                                answer.onUnreadable();
                            }
                        }
                    });
                }
            });
        } catch (IOException e) {
            answer.onFailure();
        }
    }
}
