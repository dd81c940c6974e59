/*
 * Wraps the friend DAO, which MainDatabase hands out as an AlarmRecordDao, in single-query
 * AsyncTask subclasses. Each subclass reads its arguments by position from the varargs array and
 * calls one DAO method on a background thread. listFriends and findFriend start a task and block
 * on get() for its result. addFriend marks the "Friend" table dirty in shared preferences, then
 * starts its task without waiting. listFriends also joins each loaded record with a summary
 * fetched through the ItemRepository in helper, so the constructor must set both dao and helper
 * before any public method runs.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import app.todo.dao.AlarmRecordDao;
import app.model2.TodoRecurrence;
import app.model2.TodoSummary;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class FriendRepository {
    /**
     * Shared by every task this repository starts; each task receives it through its constructor
     * instead of reading it from the repository.
     */
    public final AlarmRecordDao dao;

    public FriendRepository(Context context) {
        // The application context is passed, so the database singleton is never handed a
        // short-lived context such as an activity.
        this.dao = MainDatabase.getInstance(context.getApplicationContext()).getFriendDao();
        // helper supplies the nickname, avatar and tagline used by listFriends.
        this.helper = new ItemRepository(context);
    }
    public final ItemRepository helper;

    public static final class CountFriendsTask extends AsyncTask<Integer, Void, List<Integer>>
    {
        public final AlarmRecordDao dao;

        public CountFriendsTask(AlarmRecordDao dao)
        {
            this.dao = dao;
        }

        @Override
        public List<Integer> doInBackground(Integer[] params)
        {
            // Expects at least one element; an empty array throws ArrayIndexOutOfBoundsException
            // on the worker thread instead of returning a result.
            int pid = params[0];
            List<Integer> friends = this.dao.getAllByState(pid);

            return friends;
        }
    }

    public static final class LoadFriendTask extends AsyncTask<Integer, Void, Long>
    {
        public final AlarmRecordDao dao;

        public LoadFriendTask(AlarmRecordDao dao)
        {
            this.dao = dao;
        }

        @Override
        public Long doInBackground(Integer[] params)
        {
            int groupId = params[0];
            // The boxed result is passed through unchanged, so a caller that unboxes it must
            // handle a null from the DAO.
            Long max = this.dao.getMaxServerModified(groupId);

            return max;
        }
    }

    public static final class ListFriendsTask extends AsyncTask<Integer, Void, List<TodoRecurrence>> {
        public final AlarmRecordDao dao;

        public ListFriendsTask(AlarmRecordDao dao) {
            this.dao = dao;
        }

        @Override
        public List<TodoRecurrence> doInBackground(Integer[] params) {
            Integer pid = params[0];
            List<TodoRecurrence> alarms = this.dao.getAllActive(pid);

            return alarms;
        }
    }

    public static final class InsertFriendTask extends AsyncTask<Integer, Void, List<TodoRecurrence>> {
        public final AlarmRecordDao dao;

        public InsertFriendTask(AlarmRecordDao dao) {
            this.dao = dao;
        }

        @Override
        public List<TodoRecurrence> doInBackground(Integer[] params) {
            Integer pid = params[0];
            Integer dirtySince = params[1];
            Integer state = params[2];
            List<TodoRecurrence> tasks = this.dao.getDirtyPage(pid, dirtySince, state);

            return tasks;
        }
    }

    public static final class DeleteFriendTask extends AsyncTask<Integer, Void, List<TodoRecurrence>> {
        public final AlarmRecordDao dao;

        public DeleteFriendTask(AlarmRecordDao dao) {
            this.dao = dao;
        }

        @Override
        public List<TodoRecurrence> doInBackground(Integer[] params) {
            Integer state = params[0];

            List<TodoRecurrence> friend = this.dao.getAllActive(state);

            return friend;
        }
    }

    public static final class UpdateFriendTask extends AsyncTask<Integer, Void, TodoRecurrence>  {
        public final AlarmRecordDao dao;

        public UpdateFriendTask(AlarmRecordDao dao) {
            this.dao = dao;
        }

        @Override
        public TodoRecurrence doInBackground(Integer[] params) {

            // AsyncTask varargs carry no names, so callers must pass day, minute and state in
            // exactly this order; swapping two of them silently queries a different record.
            Integer keyday = params[0];
            Integer keyminute = params[1];
            Integer state = params[2];


            TodoRecurrence item = this.dao.getByDayAndMinute(keyday, keyminute, state);
            return item;
        }
    }

    public static final class FriendStatusTask extends AsyncTask<Integer, Void, List<TodoRecurrence>>  {
        public final AlarmRecordDao dao;

        public FriendStatusTask(AlarmRecordDao dao) {
            this.dao = dao;
        }

        @Override
        public List<TodoRecurrence> doInBackground(Integer[] params) {

            Integer alarm_id = params[0];

            List<TodoRecurrence> item = this.dao.getAllByState(alarm_id);
            return item;
        }
    }

    public static final class UpdateFriendDetailTask extends AsyncTask<Integer, Void, TodoRecurrence> {
        public final AlarmRecordDao dao;

    public UpdateFriendDetailTask(AlarmRecordDao dao) {
            this.dao = dao;
        }

        @Override
        public TodoRecurrence doInBackground(Integer[] params) {

            Integer keyid = params[0];
            // Multiplying by 1L widens the int to long. The DAO takes this second argument first,
            // so findFriend's ts becomes the row id and its pid the user key.
            long alarm_id =  params[1] * 1L;
            Integer keydirty = params[2];


            TodoRecurrence item = this.dao.getByRowIdAndUser(alarm_id, keyid, keydirty);
            return item;
        }
    }

    public static final class UpdateFriendTimeTask extends AsyncTask<TodoRecurrence, Void, Integer>  {
        public final AlarmRecordDao dao;

        public UpdateFriendTimeTask(AlarmRecordDao dao) {
            this.dao = dao;
        }

        @Override
        public Integer doInBackground(TodoRecurrence[] params) {

            // One timestamp is taken before the loop, so every record in the batch gets the
            // identical remindTime.
            Long time = System.currentTimeMillis();

            for (TodoRecurrence item : params) {
                item.remindTime = time;
                item.hidden = true;
            }

            // All records are written in one DAO call after the loop, and the task returns null,
            // so callers get no count of updated rows.
            dao.updateRecords(params);
            return null;
        }

    }

    /**
     * Works like SortAndSaveTask in SortRepository, but no thread target is filled in. At least
     * one record is required.
     */
    public static final class SaveFriendsTask extends AsyncTask<TodoRecurrence, List<TodoRecurrence>, List<Long>> {

        public final AlarmRecordDao dao;
        public SaveFriendsTask(AlarmRecordDao dao) {
            this.dao = dao;
        }
        @Override
        public List<Long> doInBackground(TodoRecurrence[] params) {
            List<Long> list = new ArrayList<>();
            long time = System.currentTimeMillis();
            long startTime = time;
            // New sort times continue after the owner's current maximum
            if (dao.getMaxRowId(params[0].priority) != null) {
                long maxModify = dao.getMaxRowId(params[0].priority);
                // Example: time 1000 with a stored maximum of 1005 gives startTime 1006, and three
                // records get 1006, 1007 and 1008; with a maximum of 900 the batch starts at 1000.
                if (time <= maxModify) {
                    startTime = maxModify + 1;
                } else {
                    startTime = time;
                }
            }

            for (TodoRecurrence item : params) {
                item.startTime = startTime;
                item.remindTime = time;
                item.hidden = true;
                // The returned list holds each record's startTime in params order, so entry i
                // belongs to params[i].
                list.add(startTime);
                startTime = startTime + 1;

            }

            // The insert runs only after every record is stamped, so the DAO stores the final
            // startTime, remindTime and hidden values.
            dao.insertRecords(params);
            return list;
        }
    }

    public static final class AddFriendTask extends AsyncTask<String, List<Long>, Long> {

        public final AlarmRecordDao dao;
        public AddFriendTask(AlarmRecordDao dao) {
            this.dao = dao;
        }
        @Override
        public Long doInBackground(String[] params) {
            // Both ids arrive as decimal strings; text that is not a valid int makes parseInt
            // throw NumberFormatException before any update runs.
            int userid = Integer.parseInt(params[0]);
            int friendid = Integer.parseInt(params[1]);
            String cellno  = params[2];
            // The current time is read here on the worker thread, so it reflects when the update
            // runs, not when addFriend was called.
            dao.updateNotes(cellno, userid, System.currentTimeMillis(), friendid);

            return null;
        }
    }

    /**
     * Blocks until the list loads and returns an empty list on failure. Each record's nickname, avatar
     * and tagline are copied from the matching summary. Records without a summary keep their
     * existing values.
     */
    public List<TodoRecurrence> listFriends(int uid) {
        List<TodoRecurrence> friends = new ArrayList<>();
        try {
            // get() blocks the calling thread until the query finishes; if it throws, friends
            // stays the empty list created above.
            friends = new ListFriendsTask(this.dao).execute(uid).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        // The null and size checks let an empty result skip the summary lookups entirely.
        if (friends != null && friends.size() > 0) {
            for (TodoRecurrence friend : friends) {
                // The record's colorIndex is passed to helper.findItem as the second key,
                // alongside the caller's uid.
                int fid = friend.colorIndex;
                TodoSummary user = helper.findItem(uid, fid);
                if (user != null) {
                    // The records are changed in place: title, note and ruleText take the
                    // summary's title, note and label, and the list returned is the one the task
                    // produced.
                    friend.title = user.title;

                    friend.note = user.note;

                    friend.ruleText = user.label;

                }
            }
        }
        return friends;
    }

    public TodoRecurrence findFriend(int pid, int ts, Boolean withEmail) {
        TodoRecurrence user;
        try {
            // withEmail is unboxed by the ternary, so it must not be null; true is sent as 1 and
            // false as 0 in the third slot.
            user = new UpdateFriendDetailTask(this.dao).execute(pid, ts, withEmail ? 1 : 0).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            // On interruption or a failed query the method returns null instead of throwing, so
            // callers must check the result.
            user = null;
        }
        return user;
    }

    public void addFriend(String recipient, int uid, int pid) {
        // The dirty flag is set before the task starts, so the table counts as dirty even if the
        // later update fails.
        SharedPreUtil.setTableDirty(MyApplication.instance, "Friend", true);

        // uid and pid become strings by concatenation to fit AddFriendTask's String varargs. The
        // task is not awaited, so this method returns before the row changes.
        new AddFriendTask(this.dao).execute("" + uid, "" + pid, recipient);

    }
}
