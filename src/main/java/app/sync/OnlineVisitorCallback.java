/*
 * Handles the reply to the online-visitor request. A 200 reply stores the server time from the
 * body, then runs SyncState.syncOnlineVisitor on a new thread with the stored context and flags.
 * Any other status, or a failed call, is only logged. The page sent on is fixed by the
 * constructor.
 */
package app.sync;

import android.content.Context;
import android.util.Log;

import androidx.activity.Outlines;

import app.init.SyncState;
import logging.Logger;
import app.util.SharedPreUtil;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.LongResult;

public final class OnlineVisitorCallback implements Callback<LongResult> {

    public final boolean fromScreen;
    public final Boolean forceSync;
    public final int page;
    public final Context context;

    public OnlineVisitorCallback(Context _context, Boolean _forceSync, boolean _fromScreen) {
        context = _context;
        forceSync = _forceSync;
        fromScreen = _fromScreen;
        // No caller can choose the page: every instance passes page 1 on to syncOnlineVisitor.
        page = 1;
    }

    @Override
    public void onResponse(Call<LongResult> call, Response<LongResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getOnlineVisitor ---> onResponse "),
                response.raw().code(), Log.DEBUG, "______UtilOnline");
        if (response.raw().code() == 200) {
            LongResult longResult = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, longResult.getTime());
            // 子线程执行
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This runs on the new thread. Nothing waits for it, and no result comes back
                    // to this callback.
                    SyncState.syncOnlineVisitor(context, forceSync, fromScreen, page);
                }
            }).start();
        }
    }

    @Override
    public void onFailure(Call<LongResult> call, Throwable t) {
        // A failed call ends here: nothing is retried and no sync state is marked.
        Outlines.logThrowable(t,
                new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> getOnlineVisitor ---> onFailure "),
                Log.DEBUG, "______UtilOnline");
    }
}
