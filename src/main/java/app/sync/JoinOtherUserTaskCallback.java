package app.sync;

import logging.Logger;
import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncAllData;
import com.evteria.todo.network.domain.IntResult;
import app.util.SharedPreUtil;

// 添加对方待办上传成功后, 调度一次数据同步
public final class JoinOtherUserTaskCallback implements retrofit2.Callback<IntResult> {
    @Override
    public final void onFailure(retrofit2.Call<IntResult> call, Throwable throwable) {
        androidx.activity.j_2.i(throwable, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> joinOtherUserTask ---> onFailure "), 3, "______TbAFriendUtil");
    }

    @Override
    public final void onResponse(retrofit2.Call<IntResult> call, retrofit2.Response<IntResult> httpResponse) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> joinOtherUserTask ---> onResponse "), httpResponse.a.d, 3, "______TbAFriendUtil");
        if (httpResponse.a.d == 200) {
            // Stores the server time, then queues WorkerSyncAllData with force=true and
            // downAllData=false.
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, httpResponse.b.getTime());
            MyApplication myApplication = MyApplication.instance;
            androidx.work.c_2.a_2 dataBuilder = new androidx.work.c_2.a_2();
            dataBuilder.c("force", true);
            dataBuilder.c("downAllData", false);
            androidx.work.c_2 inputData = dataBuilder.a();
            u2.q_2.a_2 requestBuilder = new androidx.work.OneTimeWorkRequest.a_2(WorkerSyncAllData.class);
            requestBuilder.b.e = inputData;
            androidx.work.OneTimeWorkRequest request = (androidx.work.OneTimeWorkRequest) requestBuilder.a();
            v2.k0_2.c(myApplication).b(request);
        }
    }
}
