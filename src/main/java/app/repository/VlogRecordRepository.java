package app.repository;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.model2.TodoDisplay;
import app.model2.VlogRecord2;
import app.todo.dao.ItemDao;
import app.todo.dao.TaskDao4;
import app.util.DateUtil;
import app.util.LogUtil;

/**
 * VlogRecord 数据仓库，封装 VlogRecord 数据库操作
 */
public final class VlogRecordRepository {

    public final ItemDao itemDao;
    /**
     * The repository's own methods never use this TaskDao4; SearchRecordsTask takes one for its
     * per-record counts.
     */
    public final TaskDao4 recordDao;
    /**
     * One scheduler thread per repository instance; delayed ClearFlagRunnable runs execute one at
     * a time on it.
     */
    public final ScheduledExecutorService executor;

    public VlogRecordRepository(Context context) {
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        this.itemDao = db.getVlogRecordDao();
        this.recordDao = db.getVlogTaskDao();
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * 同步加载本地记录实体
     */
    public final VlogRecord2 loadRecord(int userId, long localId) {
        VlogRecord2 record = null;
        try {
            // The user id is widened to long to fit the Long varargs. get() blocks the caller
            // until doInBackground returns, and a failed wait leaves null.
            record = new LoadRecordTask(itemDao).execute(new Long[]{(long) userId, localId}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * 等待同步查询VlogRecord总数
     *
     * @return VlogRecord记录总数
     */
    public final int countRecords(int userId) {
        int rst = 0;
        try {
            // The result comes from LoadRecordByIdTask, which returns getMaxShowId for the user;
            // it stays 0 if the wait fails.
            rst = new LoadRecordByIdTask(itemDao).execute(new Integer[]{userId}).get();
        } catch (ExecutionException | InterruptedException  e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * 插入记录，60秒后标记脏数据并触发同步
     */
    public final List<Long> stampRecords(VlogRecord2... records) {
        List<Long> rst = new ArrayList<>();
        try {
            // Blocks until the insert finishes; on failure the empty list is returned.
            rst = new StampRecordTask(itemDao).execute(records).get();
        } catch (ExecutionException | InterruptedException  e) {
            e.printStackTrace();
        }
        LogUtil.log(1, "VlogRecordRepository","VlogRecord 脏数据标记 ---> true ---> 延迟60秒 ---> start");
        // The run is scheduled even when the insert threw, since the catch falls through. Each
        // call schedules its own run, so three inserts within a minute lead to three runs.
        executor.schedule(new ClearFlagRunnable(), 60, TimeUnit.SECONDS);
        LogUtil.log(1, "VlogRecordRepository","VlogRecord 脏数据标记 ---> true ---> 延迟60秒 ---> end");
        return rst;
    }

    /**
     * 异步加载本地记录总数
     */
    public static final class CountRecordTask extends AsyncTask<Integer, Void, Long> {
        public final ItemDao recordDao;

        public CountRecordTask(ItemDao recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final Long doInBackground(Integer... uRowId) {
            // Returns getMaxServerModified for uRowId[0].
            return recordDao.getMaxServerModified(uRowId[0]);
        }
    }

    /**
     * 异步更新记录
     */
    public static final class MarkRecordSyncedTask extends AsyncTask<VlogRecord2, Void, Void> {
        public final ItemDao recordDao;

        public MarkRecordSyncedTask(ItemDao recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final Void doInBackground(VlogRecord2... entities) {

            // One timestamp per batch, so all entities share the same appModified.
            long non = System.currentTimeMillis();

            for(VlogRecord2 entity:entities) {
                entity.appModified = non;
                entity.dirty = true;
            }
            // Every entity is flagged dirty before this single update.
            recordDao.update(entities);
            return null;
        }
    }

    /**
     * 异步按用户查询本地记录
     */
    public static final class LoadRecordByIntTask extends AsyncTask<Integer, Void, Integer> {
        public final ItemDao recordDao;

        public LoadRecordByIntTask(ItemDao recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final Integer doInBackground(Integer... ids) {
            // The result is countDirty for ids[0].
            return recordDao.countDirty(ids[0]);
        }
    }

    /**
     * 异步加载本地记录实体
     */
    public static final class LoadRecordTask extends AsyncTask<Long, Void, VlogRecord2> {
        public final ItemDao recordDao;

        public LoadRecordTask(ItemDao recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final VlogRecord2 doInBackground(Long... ids) {
            // ids[0] is narrowed to int via parseInt of its string form; ids[1] goes to getByRowId
            // as a long.
            return recordDao.getByRowId(Integer.parseInt(ids[0].toString()), ids[1]);
        }
    }

    /**
     * 异步标记删除本地记录
     */
    public static final class ClearRecordTask extends AsyncTask<Long, Void, Void> {
        public final ItemDao recordDao;

        public ClearRecordTask(ItemDao recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final Void doInBackground(Long... ids) {
            // Arguments are handled as in LoadRecordTask, passed straight to delete, and nothing
            // is returned.
            recordDao.delete(Integer.parseInt(ids[0].toString()), ids[1] );
            return null;
        }
    }

    /**
     * 异步按用户查询本地记录
     */
    public static final class LoadRecordByIdTask extends AsyncTask<Integer, Void, Integer> {
        public final ItemDao recordDao;

        public LoadRecordByIdTask(ItemDao recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final Integer doInBackground(Integer... ids) {
            // Returns getMaxShowId for ids[0], which countRecords reports as its result.
            return recordDao.getMaxShowId(ids[0]);
        }
    }

    /**
     * 异步加载用户的全部本地记录
     */
    public static final class LoadRecordByKeyTask extends AsyncTask<Integer, Void, List<VlogRecord2>> {
        public final ItemDao recordDao;

        public LoadRecordByKeyTask(ItemDao recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final List<VlogRecord2> doInBackground(Integer... ids) {
            // Returns every row that getAll yields for ids[0].
            return recordDao.getAll(ids[0]);
        }
    }

    /**
     * 异步按记录名查询，并统计每条记录的关联任务
     */
    public static final class SearchRecordsTask extends AsyncTask<String, Void, List<VlogRecord2>> {
        public final ItemDao itemDao;
        /**
         * The constructor parameter named recordDao is the ItemDao and lands in itemDao; taskDao
         * lands in recordDao.
         */
        public final TaskDao4 recordDao;
        public SearchRecordsTask(ItemDao recordDao, TaskDao4 taskDao) {
            this.itemDao = recordDao;
            this.recordDao = taskDao;
        }
        @Override
        public final List<VlogRecord2> doInBackground(String... s) {
            // s[0] is parsed to int, and s[1] is passed to getByMonth as is.
            List<VlogRecord2> records = itemDao.getByMonth(Integer.parseInt(s[0]), s[1]);
            if ( records != null && records.size()>0 ) {
                for (VlogRecord2 vlogRecord2:records) {
                    // Two TaskDao4 queries run per record, keyed by the record's userId and rowId,
                    // and their results are written onto the record in place.
                    vlogRecord2.taskCount = recordDao.countByTaskId( vlogRecord2.userId, vlogRecord2.rowId);
                    vlogRecord2.pendingCount = recordDao.countPending( vlogRecord2.userId, vlogRecord2.rowId);
                }
            }
            return records;
        }
    }

    /**
     * 异步按记录正文模糊查询
     */
    public static final class SearchRecordPreviewTask extends AsyncTask<String, Void, List<TodoDisplay>> {
        public final ItemDao itemDao;

        public SearchRecordPreviewTask(ItemDao recordDao) {
            this.itemDao = recordDao;
        }
        @Override
        public final List<TodoDisplay> doInBackground(String... s) {
            // The raw search text is wrapped in % on both sides for getByTitle; the unwrapped s[1]
            // is used later to find and colour matches.
            String key = "%" + s[1] + "%";
            List<VlogRecord2> recordList = itemDao.getByTitle(Integer.parseInt(s[0]), key);
            List<TodoDisplay> preViews = new ArrayList<>();
            if ( recordList != null && recordList.size() > 0 ) {
                // The current year is read once and decides the label format: CN_MONTH_DAY for
                // records from this year, CN_DATE otherwise.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                for (VlogRecord2 record: recordList) {
                    TodoDisplay preView = new TodoDisplay();
                    // startTime carries the record's rowId; endTime and level are fixed at 0.
                    preView.startTime = record.rowId;
                    preView.endTime = 0;
                    preView.level = 0;

                    String dateValue;
                    if (record.calendar.get(Calendar.YEAR) == year) {
                        dateValue = DateUtil.CN_MONTH_DAY.format(record.calendar.getTime());
                    } else {
                        dateValue = DateUtil.CN_DATE.format(record.calendar.getTime());
                    }
                    preView.label = dateValue;
                    preView.colorIndex = (byte) 0;
                    // The title excerpt comes from the title, or from contentTreated when the
                    // title is null or blank, or is an empty string when both are null.
                    String dueDate = record.title;
                    if (dueDate == null || dueDate.trim().length() == 0) {
                        dueDate = record.contentTreated;
                    }
                    if (dueDate == null) {
                        dueDate = "";
                    }
                    preView.dueText = dueDate;
                    // 查询重点
                    int index = dueDate.indexOf(s[1]);
                    // The match is found in the full text; the excerpt windows below depend on
                    // where it falls.
                    if (index > -1) {
                        Boolean archived = true;
                        // When the match ends before character 18, the head of the text is kept,
                        // cut to 29 characters if it is longer than 30. Example: index 3 and a
                        // 4-character query give 7, so a 40-character title becomes substring(0,
                        // 29).
                        if ((s[1].length() + index) < 18) {
                            if (dueDate.length() > 30) {
                                dueDate = dueDate.substring(0, 29);
                            }
                            archived = true;
                        } else {
                            // If fewer than 19 characters run from the match to the end, the
                            // window spans from length minus 30 to the last character.
                            // Example: a length of 50 gives substring(20, 50).
                            if ((dueDate.length() - index) < 19) {
                                if ((dueDate.length() - 30) > 0) {
                                    dueDate = dueDate.substring(dueDate.length() - 30, dueDate.length());
                                }
                                archived = false;
                            } else {
                                // With the match farther in and at least 19 characters after it,
                                // the window opens a few characters before the match and gets an
                                // ellipsis prefix.
                                if (s[1].length() < 12) {
                                    if (index <= 5) {
                                        dueDate = dueDate.substring(0, (dueDate.length() > 29 ? 29 : dueDate.length() - 1));
                                    } else {
                                        // Example: index 20 in a 60-character text gives end 44
                                        // and the excerpt "..." plus substring(15, 44). When end
                                        // would reach the length, the window stops one character
                                        // short of the end.
                                        int end = index + 24;
                                        if (end < dueDate.length()) {
                                            dueDate = "..." + dueDate.substring(index - 5, end);
                                        } else {
                                            dueDate = "..." + dueDate.substring(index - 5, dueDate.length() - 1);
                                        }
                                    }
                                } else {
                                    // For queries of 12 or more characters, the window opens two
                                    // characters before the match. Example: index 10 in a
                                    // 50-character text gives "..." plus substring(8, 37).
                                    if (index <= 2) {
                                        dueDate = dueDate.substring(0, Math.min(29, dueDate.length()));
                                    } else {
                                        dueDate = "..." + dueDate.substring(index - 2, Math.min(index + 27, dueDate.length()));
                                    }
                                }
                                archived = true;
                            }
                        }
                        // archived is false only in the tail-window case; every other match case
                        // sets it true.
                        preView.archived = archived;

                        SpannableString styledString = new SpannableString(dueDate);
                        // The match is searched again in the excerpt, because cutting and the
                        // "..." prefix shift its position.
                        int startIndex = dueDate.indexOf(s[1]);
                        // The empty-query check ends the loop: indexOf of an empty string finds a
                        // match at the same spot every time, so the search would never advance.
                        while (startIndex != -1 && !s[1].isEmpty()) {
                            int endIndex = startIndex + s[1].length();
                            styledString.setSpan(new ForegroundColorSpan(Color.RED), startIndex, endIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The next search starts after this match, so overlapping matches are
                            // not coloured.
                            startIndex = dueDate.indexOf(s[1], endIndex);
                        }
                        preView.titleText = styledString;
                    } else {
                        // With no match, the whole text is shown uncut and unhighlighted, and
                        // archived is true.
                        SpannableString styledString = new SpannableString(dueDate);
                        preView.archived = true;
                        preView.titleText = styledString;
                    }

                    // The body text is contentTreated, or contentProto when that is null or blank.
                    // Before matching, <n> markers and anything matching MyApplication.regexps'
                    // content_att_regexp pattern become spaces.
                    String reminderText = record.contentTreated;
                    if (reminderText == null || reminderText.trim().length() == 0) {
                        reminderText = record.contentProto;
                    }
                    // 附件处理
                    reminderText = reminderText.replace("<n>", " ").replaceAll(MyApplication.regexps.get("content_att_regexp"), " ");
                    // 查询重点
                    index = reminderText.indexOf(s[1]);
                    // The body goes through the same windows and highlighting as the title, but
                    // the resulting flag is written to pinned instead of archived.
                    if (index > -1) {
                        Boolean abled = true;
                        if ((s[1].length() + index) < 18) {
                            if (reminderText.length() > 30) {
                                reminderText = reminderText.substring(0, 29);
                            }
                            abled = true;
                        } else {
                            // Tail case for the body, the only one that sets pinned false.
                            // Example: a 45-character body gives substring(15, 45).
                            if ((reminderText.length() - index) < 19) {
                                if ((reminderText.length() - 30) > 0) {
                                    reminderText = reminderText.substring(reminderText.length() - 30, reminderText.length());
                                }
                                abled = false;
                            } else {
                                if (s[1].length() < 12) {
                                    if (index <= 5) {
                                        reminderText = reminderText.substring(0, (reminderText.length() > 29 ? 29 : reminderText.length() - 1));
                                    } else {
                                        int end = index + 24;
                                        if (end < reminderText.length()) {
                                            reminderText = "..." + reminderText.substring(index - 5, end);
                                        } else {
                                            reminderText = "..." + reminderText.substring(index - 5, reminderText.length() - 1);
                                        }
                                    }
                                } else {
                                    if (index <= 2) {
                                        reminderText = reminderText.substring(0, Math.min(29, reminderText.length()));
                                    } else {
                                        reminderText = "..." + reminderText.substring(index - 2, Math.min(index + 27, reminderText.length()));
                                    }
                                }
                                abled = true;
                            }
                        }
                        preView.pinned = abled;

                        SpannableString styledString = new SpannableString(reminderText);
                        int startIndex = reminderText.indexOf(s[1]);
                        while (startIndex != -1 && !s[1].isEmpty()) {
                            int endIndex = startIndex + s[1].length();
                            styledString.setSpan(new ForegroundColorSpan(Color.RED), startIndex, endIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startIndex = reminderText.indexOf(s[1], endIndex);
                        }
                        preView.noteText = styledString;
                    } else {
                        SpannableString styledString = new SpannableString(reminderText);
                        // No match in the body: full text, no highlight, pinned true.
                        preView.pinned = true;
                        preView.noteText = styledString;
                    }
                    // Each record from getByTitle yields exactly one display row.
                    preViews.add(preView);
                }
            }
            // Returns an empty list, not null, when getByTitle finds nothing.
            return preViews;
        }
    }

    /**
     * 异步加载本地记录，时间阈值为一分钟前
     */
    public static final class QueryRecentTask extends AsyncTask<Integer, Void, List<VlogRecord2>> {
        public final ItemDao itemDao;

        public QueryRecentTask(ItemDao recordDao) {
            this.itemDao = recordDao;
        }
        @Override
        public final List<VlogRecord2> doInBackground(Integer... r) {
            // The threshold is one minute (60000 ms) before now and is passed after the three
            // Integer arguments. Example: now 1,000,000 gives 940,000.
            long threshold = System.currentTimeMillis() - 60000;
            return itemDao.getPage(r[0], r[1], r[2], threshold);
        }
    }

    /**
     * 异步插入记录，分配递增的 rowId
     */
    public static final class StampRecordTask extends AsyncTask<VlogRecord2, Void, List<Long>> {
        public final ItemDao itemDao;

        public StampRecordTask(ItemDao recordDao) {
            this.itemDao = recordDao;
        }
        @Override
        public final List<Long> doInBackground(VlogRecord2... entities) {
            List<Long> rowIds = new ArrayList<>();
            long non = System.currentTimeMillis();
            long next = non;
            // The base comes from the highest row id for entities[0].userId, so all records in one
            // call share it. Example: now 5000 with a max of 5002 starts at 5003; a max of 4000,
            // or no max, starts at 5000.
            if ( itemDao.getMaxRowId(entities[0].userId) != null ) {
                long max = itemDao.getMaxRowId(entities[0].userId);
                if (non <= max) {
                    next = max+1;
                }else{
                    next = non;
                }
            }
            // All records share one appModified and are marked dirty. Ids are consecutive, in
            // argument order.
            for(VlogRecord2 entity: entities) {
                entity.rowId = next;
                entity.appModified = non;
                entity.dirty = true;
                rowIds.add(next);
                next++;
            }
            // One insert call runs after every record has its id and flags.
            itemDao.insert(entities);
            return rowIds;
        }
    }

}
