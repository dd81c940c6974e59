package app.sync;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import androidx.fragment.app.ListTextOutlines;
import logging.Logger;
import app.util.FileUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.StringListResult;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PactFetchCallback implements Callback<StringListResult> {
    /**
     * Only used to reach the shared preferences. The constructor takes any ContextWrapper, such as
     * an Activity or Service.
     */
    public final Context context;

    public PactFetchCallback(ContextWrapper context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<StringListResult> call, Response<StringListResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getPact ---> onResponse "),
                response.raw().code(), 3, "______UtilUpgrade");
        if (response.raw().code() == 200) {
            StringListResult stringListResult = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, stringListResult.getTime());
            if (stringListResult.getData() != null) {
                if (stringListResult.getData().size() == 2) {
                    String pactUser = (String) stringListResult.getData().get(0);
                    Context context = this.context;
                    // Mode 0 is Context.MODE_PRIVATE. apply() writes to disk in the background, so
                    // later reads in this process see the value at once, but the write may not be
                    // finished when this method returns.
                    SharedPreferences.Editor editor = context.getSharedPreferences("todo_Options", 0).edit();
                    editor.putString("pactUser", pactUser);
                    editor.apply();
                    String pactPrivacy = (String) stringListResult.getData().get(1);
                    SharedPreferences.Editor editor2 = context.getSharedPreferences("todo_Options", 0).edit();
                    editor2.putString("pactPrivacy", pactPrivacy);
                    editor2.apply();
                    // The file name is built from the "pact_user." prefix, the first value and
                    // ".html". The same name is checked for below and passed to the downloader.
                    String userFileName = ListTextOutlines.appendTwo(new StringBuilder("pact_user."),
                            (String) stringListResult.getData().get(0), ".html");
                    HashMap userInfo = MyApplication.userInfo;
                    if (!FileUtil.fileExists((String) userInfo.get("externalResDir") + "/" + userFileName)) {
                        ResourceDownloader.downloadResource(userFileName);
                    }
                    String privacyFileName = ListTextOutlines.appendTwo(new StringBuilder("pact_privacy."),
                            (String) stringListResult.getData().get(1), ".html");
                    if (!FileUtil.fileExists((String) userInfo.get("externalResDir") + "/" + privacyFileName)) {
                        ResourceDownloader.downloadResource(privacyFileName);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<StringListResult> call, Throwable t) {
        androidx.activity.Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getPact ---> onFailure "),
                3, "______UtilUpgrade");
    }
}
