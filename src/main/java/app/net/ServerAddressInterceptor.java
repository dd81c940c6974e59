package app.net;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the server address of the setting todo_Options/serverUrl (else the
 * server_url string) as it stands when the request is made, so a changed setting takes effect
 * without rebuilding the static clients.
 */
public final class ServerAddressInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        HttpUrl server = HttpUrl.get(MyApplication.instance.getSharedPreferences("todo_Options", 0).getString("serverUrl", MyApplication.instance.getString(R.string.server_url)));
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
