/*
 * Syncs the feedback table with the server in pages of 1000 rows. uploadDirty checks the table's
 * dirty flag, and uploadDirtyPage reads one page of the current user's rows from the local
 * database and posts them. When there is nothing to upload, control falls through to
 * downloadFeedback, which starts at page 1 from a stored modification cursor;
 * FeedbackDownloadCallback handles each downloaded page. In the nothing-to-upload branches, a user
 * id of 0 ends the step with SyncState.markDone instead of downloading. The static repository is
 * built when the class loads and rebuilt if it is found null.
 */
package app.sync;

import androidx.activity.TextOutlines;
import app.init.SyncState;
import app.model2.FeedbackEntity;
import app.net.ApiClient;
import app.repository.SortRepository;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.model.Feedback;
import app.view.ViewInflater;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class FeedbackSyncUtil {

    public static SortRepository feedbackDao;

    static {
        feedbackDao = new SortRepository(MyApplication.instance);
    }

    public static void downloadFeedback(int entrance, boolean repaired, boolean tableSync) {
        // When tableSync is true the cursor is 0 instead of the stored table time, so the download
        // is not limited by the last saved modification time.
        long modified = tableSync ? 0L : SharedPreUtil.getTableModified(MyApplication.instance, "Feedback");
        downloadPage(1, entrance, modified, repaired);
    }

    public static void downloadPage(int pageIndex, int entrance, Long modified, boolean repaired) {
        TextOutlines.logWithNumber("正在下载第", pageIndex, "页", 3, "______TbAFeedbackUtil");
        // The page size is fixed at 1000, matching the upload page size. The callback receives the
        // same cursor, so it travels with every page of this download.
        ApiClient.api.getFeedbackPage(MyApplication.headers, modified, 1000, pageIndex)
                .enqueue(new FeedbackDownloadCallback(pageIndex, entrance, modified, repaired));
    }

    public static void uploadDirty(int entrance, boolean repaired, boolean tableSync) {
        if (SharedPreUtil.isTableDirty(MyApplication.instance, "Feedback")) {
            uploadDirtyPage(entrance, 1, repaired, tableSync);
        } else {
            LogUtil.log(3, "______TbAFeedbackUtil", "uploadDirty ---> (未查询数据库)跳过");
            // A visitor (user id 0) gets no download; sync step 1 is reported done here.
            if (MyApplication.userId == 0) {
                SyncState.markDone(entrance, 1, repaired);
            } else {
                downloadFeedback(entrance, repaired, tableSync);
            }
        }
    }

    public static void uploadDirtyPage(int entrance, int pageIndex, boolean repaired, boolean tableSync) {
        if (feedbackDao == null) {
            feedbackDao = new SortRepository(MyApplication.instance);
        }

        // Page numbers start at 1, so page 1 reads from offset 0 and page 3 from offset 2000.
        int offset = (pageIndex - 1) * 1000;
        List<FeedbackEntity> entities = new ArrayList<>();
        // get() blocks until the background query ends. If it fails or is interrupted, entities
        // stays the empty list and the skip branch below runs.
        try {
            entities = (List) new SortRepository.InsertSortTask(feedbackDao.dao)
                    .execute(new Integer[]{Integer.valueOf(MyApplication.userId), Integer.valueOf(1000), Integer.valueOf(offset)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        // logSize logs the list and returns its size, so this is the non-empty test.
        if (logging.Logger.logSize(entities, TextOutlines.textWithNumber("正在上传第", pageIndex, "页 查询数据库结果:"), 3, "______TbAFeedbackUtil") > 0) {
            // Visitors (user id 0) post to a separate endpoint. The callback is given the queried
            // rows, the flags and the page index.
            ArrayList<Feedback> payload = new ArrayList<>();
            for (FeedbackEntity e : entities) {
                payload.add(new Feedback(e));
            }
            (MyApplication.userId == 0
                    ? ApiClient.api.uploadDirtyVisitorFeedback(MyApplication.headers, payload)
                    : ApiClient.api.submitUserFeedbackDirty(MyApplication.headers, payload))
                    .enqueue(new FeedbackUploadCallback(entities, entrance, repaired, tableSync, pageIndex));
        } else {
            // An empty page ends uploading the same way a clean table does.
            LogUtil.log(3, "______TbAFeedbackUtil", "uploadDirty ---> (查询数据库)跳过");
            if (MyApplication.userId == 0) {
                SyncState.markDone(entrance, 1, repaired);
            } else {
                downloadFeedback(entrance, repaired, tableSync);
            }
        }
    }

}
