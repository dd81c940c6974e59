package app.net;

import cg.e0_2;

import com.evteria.todo.MyApplication;

import util.DateFormatter;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import k6.j_2;
import k6.k_2;

import ne.w_2;

import xd.h_2;

public final class ApiClient {
    public static final TodoApi api;

    static {
        TokenAuthenticator authenticator = new TokenAuthenticator();
        TrustManager[] trustManagers = DateFormatter.getTrustManagers(MyApplication.instance);
        w_2.a_2 clientBuilder = new w_2.a_2();
        clientBuilder.b(DateFormatter.createSslSocketFactory(trustManagers), (X509TrustManager) trustManagers[0]);
        clientBuilder.a(new TrustAllHostnameVerifier());
        TimeUnit timeUnit = TimeUnit.SECONDS;
        h_2.e(timeUnit, "unit");
        clientBuilder.x = oe.b_2.b(60L, timeUnit);
        clientBuilder.y = oe.b_2.b(120L, timeUnit);
        clientBuilder.z = oe.b_2.b(120L, timeUnit);
        clientBuilder.g = authenticator;
        w_2 okHttpClient = new w_2(clientBuilder);
        k_2 gsonBuilder = new k_2();
        gsonBuilder.k = 1;
        j_2 gson = gsonBuilder.a();
        e0_2.a_2 retrofitBuilder = new e0_2.a_2();
        retrofitBuilder.a();
        retrofitBuilder.a = okHttpClient;
        dg.a_2 converterFactory = new dg.a_2(gson);
        retrofitBuilder.c.add(converterFactory);
        api = (TodoApi) retrofitBuilder.b().b();
    }
}
