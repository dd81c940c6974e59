package app.listener2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.evteria.todo.core.worker.WorkerSyncAllData;
import com.evteria.todo.ui.MustAgreeAct;

import app.init.InitUserDataUtil;
import app.sync.ResourceDownloader;
import app.util.SharedPreUtil;

/**
 * 启动初始化
 * <p>1.首次启动时写入默认数据: {@link app.init.InitUserDataUtil}</p>
 * <p>2.加载用户数据并发起同步</p>
 */
public final class FirstLaunchInitTask implements Runnable {

    public final MustAgreeAct activity;

    public FirstLaunchInitTask(MustAgreeAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MustAgreeAct mustAgreeAct = activity;
        SharedPreferences sharedPreferences = mustAgreeAct.activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install takes the seeding branch.
        boolean isFirstInit = sharedPreferences.getBoolean("FirstInit", true);
        if (isFirstInit) {
            SharedPreUtil.initCountDownCommentTimes(mustAgreeAct.activity);
            // 第一次初始化用户默认的设置项
            InitUserDataUtil.initSettings(mustAgreeAct.activity, 0);
            // 第一次初始化任务数据
            InitUserDataUtil.initGuideTasks(mustAgreeAct.activity, 0);
            // 将isFirstInit变为false
            SharedPreferences.Editor edit = mustAgreeAct.activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).edit();
            edit.putBoolean("FirstInit", false);
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so later reads in this process already see false.
            edit.apply();
        }
        // 读取用户数据到内存
        InitUserDataUtil.readUserData(mustAgreeAct.activity);
        // 加载任务和清单数据
        InitUserDataUtil.loadLists(mustAgreeAct.activity);

        // 强制同步
        Data.Builder builder = new Data.Builder();
        builder.putBoolean("force", true);
        // 不下载全部数据
        builder.putBoolean("downAllData", false);
        Data data = builder.build();
        WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(WorkerSyncAllData.class);
        requestBuilder.setInputData(data);
        OneTimeWorkRequest request = (OneTimeWorkRequest) requestBuilder.build();
        // The sync worker reads force=true and downAllData=false from this input data.
        WorkManagerImpl.getInstance(mustAgreeAct.activity).enqueue(request);

        ResourceDownloader.downloadMissingResources();
    }

}
