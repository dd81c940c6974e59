package app.net;

import com.evteria.todo.R;

import com.evteria.todo.MyApplication;

import util.DateFormatter;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    public static final TodoApi api;

    static {
        TokenAuthenticator authenticator = new TokenAuthenticator();
        TrustManager[] trustManagers = DateFormatter.getTrustManagers(MyApplication.instance);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The cast needs the first trust manager to be an X509TrustManager; an empty array or
        // another type throws during class initialization and leaves ApiClient unusable.
        clientBuilder.sslSocketFactory(DateFormatter.createSslSocketFactory(trustManagers), (X509TrustManager) trustManagers[0]);
        clientBuilder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        TimeUnit timeUnit = TimeUnit.SECONDS;
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        // callTimeout bounds the whole call, so a 100 s read is cut off at 60 s even though the
        // read limit is 120 s.
        clientBuilder.callTimeout(60L, timeUnit);
        clientBuilder.connectTimeout(120L, timeUnit);
        clientBuilder.readTimeout(120L, timeUnit);
        clientBuilder.authenticator(authenticator);
        clientBuilder.addInterceptor(new ServerAddressInterceptor());
        OkHttpClient okHttpClient = new OkHttpClient(clientBuilder);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.enableComplexMapKeySerialization();
        Gson gson = gsonBuilder.create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The server address is a setting: todo_Options/serverUrl, else the server_url string.
        retrofitBuilder.baseUrl(MyApplication.instance.getSharedPreferences("todo_Options", 0).getString("serverUrl", MyApplication.instance.getString(R.string.server_url)));
        retrofitBuilder.client(okHttpClient);
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        retrofitBuilder.addConverterFactory(converterFactory);
        api = (TodoApi) retrofitBuilder.build().create(TodoApi.class);
    }
}
