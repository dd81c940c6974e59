package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TodoRange;
import org.joda.time.LocalDate;
import app.todo.dao.RepeatCycleDao;
import app.util.SharedPreUtil;

public final class RepeatCycleRepository {
    public final RepeatCycleDao repository;

    public RepeatCycleRepository(Context context) {
        MainDatabase appDatabase = MainDatabase.getInstance(context.getApplicationContext());
        repository = appDatabase.getRepeatCycleDao();
    }

    public void markRepeatCycle(int userId, long startTime) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "RepeatCycle", true);
        // userId is widened to long because the task takes Long arguments. MarkRepeatCycleTask
        // narrows it back through its text, so 42 becomes 42L, then "42", then 42.
        new MarkRepeatCycleTask(repository).execute((long) userId, startTime);
    }

    public List<TodoRange> getRepeatCycles(int userId, long modified, LocalDate startDate) {
        List<TodoRange> state = new ArrayList<>();
        try {
            // LocalDate.toString gives the ISO form yyyy-MM-dd, which the task passes to the DAO
            // unchanged. On interruption or failure, the empty list created above is returned.
            state = new QueryRepeatCycleByNameTask(repository).execute(userId + "", modified + "", startDate.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return state;
    }

    public TodoRange getRepeatCycle(int userId, long modified, String startDate, String endDate) {
        TodoRange state = null;
        try {
            // Blocks until the lookup ends. modified is sent as text and parsed back with
            // Long.parseLong. On interruption or failure, null is returned.
            state = new QueryRepeatCycleByKeysTask(repository).execute(userId + "", modified + "", startDate, endDate).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return state;
    }

    public void saveRepeatCycles(TodoRange... allRules) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "RepeatCycle", true);
        new SaveRepeatCyclesTask(repository).execute(allRules);
    }

    public static final class QueryRepeatCycleByIdTask extends AsyncTask<Integer, Void, Long> {
        public final RepeatCycleDao repository;
        public QueryRepeatCycleByIdTask(RepeatCycleDao repository) {
            this.repository = repository;
        }
        @Override
        public Long doInBackground(Integer... integer) {
            int userId = integer[0];
            // Only the first argument is read, as the user id.
            return repository.getLastServerModified(userId);
        }
    }

    public static final class QueryRepeatCycleRangeTask extends AsyncTask<Integer, Void, List<TodoRange>> {
        public final RepeatCycleDao repository;
        public QueryRepeatCycleRangeTask(RepeatCycleDao repository) {
            this.repository = repository;
        }
        @Override
        public List<TodoRange> doInBackground(Integer... longs) {
            int userId = longs[0];
            // Expects three Integer arguments in the order user, startTime, startCalendar. Each
            // one is unboxed, so a null element throws NullPointerException on the worker.
            int startTime = longs[1];
            int startCalendar = longs[2];
            return repository.listDirty(userId, startTime, startCalendar);
        }
    }

    public static final class QueryRepeatCycleByKeysTask extends AsyncTask<String, Void, TodoRange> {
        public final RepeatCycleDao repository;
        public QueryRepeatCycleByKeysTask(RepeatCycleDao repository) {
            this.repository = repository;
        }
        @Override
        public TodoRange doInBackground(String... strings) {
            // The arguments are user id, modified time, start date and end date, all as text. A
            // non-numeric first or second value throws NumberFormatException, which a blocking
            // get() reports as an ExecutionException.
            int userId = Integer.parseInt(strings[0]);
            long startTime = Long.parseLong(strings[1]);
            String startCalendar = strings[2];
            String endCalendar = strings[3];
            return repository.getByRange(userId, startTime, startCalendar, endCalendar);
        }
    }

    public static final class QueryRepeatCycleByNameTask extends AsyncTask<String, Void, List<TodoRange>> {
        public final RepeatCycleDao repository;
        public QueryRepeatCycleByNameTask(RepeatCycleDao repository) {
            this.repository = repository;
        }
        @Override
        public List<TodoRange> doInBackground(String... strings) {
            int userId = Integer.parseInt(strings[0]);
            long startTime = Long.parseLong(strings[1]);
            String startCalendar = strings[2];
            return repository.listByStartDate(userId, startTime, startCalendar);
        }
    }

    public static final class QueryRepeatCycleByTimeTask extends AsyncTask<Long, Void, List<TodoRange>> {
        public final RepeatCycleDao repository;
        public QueryRepeatCycleByTimeTask(RepeatCycleDao repository) {
            this.repository = repository;
        }
        @Override
        public List<TodoRange> doInBackground(Long... longs) {
            // The user id arrives as a Long and goes through its decimal text. A value outside the
            // int range therefore makes Integer.parseInt throw instead of wrapping.
            int userId = Integer.parseInt(longs[0].toString());
            long startTime = longs[1];
            return repository.listByTask(userId, startTime);
        }
    }

    public static final class UpdateRepeatCycleStateTask extends AsyncTask<Integer, Void, Void> {
        public final RepeatCycleDao repository;
        public UpdateRepeatCycleStateTask(RepeatCycleDao repository) {
            this.repository = repository;
        }
        @Override
        public Void doInBackground(Integer... integer) {
            int userId = integer[0];
            // Only the first argument is read, as the user id passed to the DAO.
            repository.deleteByUser(userId);
            return null;
        }
    }

    public static final class ClearRepeatCyclesTask extends AsyncTask<Void, Void, Void> {
        public final RepeatCycleDao repository;
        public ClearRepeatCyclesTask(RepeatCycleDao repository) {
            this.repository = repository;
        }
        @Override
        public Void doInBackground(Void... voids) {
            repository.deleteStale();
            return null;
        }
    }

    public static final class MarkRepeatCycleTask extends AsyncTask<Long, Void, Void> {
        public final RepeatCycleDao repository;
        public MarkRepeatCycleTask(RepeatCycleDao repository) {
            this.repository = repository;
        }
        @Override
        public Void doInBackground(Long... taskTime) {
            int user_id = Integer.parseInt(taskTime[0].toString());
            long TASK_ID = taskTime[1];
            // The deletion time is read on the worker, so it records when the task runs, not when
            // markRepeatCycle was called.
            repository.markDeletedByTask(user_id, TASK_ID, System.currentTimeMillis());
            return null;
        }
    }

    // Gives each saved cycle a start time after the latest stored one, one millisecond apart.
    public static final class SaveRepeatCyclesTask extends AsyncTask<TodoRange, Void, Void> {
        public final RepeatCycleDao repository;
        public SaveRepeatCyclesTask(RepeatCycleDao repository) {
            this.repository = repository;
        }
        @Override
        public Void doInBackground(TodoRange... allRules) {
            long now = System.currentTimeMillis();
            // Start times begin at the current time unless the stored maximum has already reached
            // it.
            long taskID = now;
            // allRules must not be empty. The whole batch uses the first rule's level as the user
            // for the largest-rowId lookup.
            int user_id = allRules[0].level;
            // Checking for null first avoids unboxing a null Long when the DAO has nothing for the
            // user. In that case the batch simply starts at now.
            if (repository.getMaxRowId(user_id) != null) {
                long last = repository.getMaxRowId(allRules[0].level);
                // With now 1000 and a stored maximum of 1005, three rules get start times 1006,
                // 1007 and 1008. With a maximum of 900 they get 1000, 1001 and 1002. endTime is
                // the plain now, 1000, in both cases.
                if (now <= last) taskID = last + 1;
            }
            for (TodoRange allRule : allRules) {
                allRule.startTime = taskID;
                allRule.endTime = now;
                allRule.pinned = true;
                taskID++;
            }
            // The whole batch goes to the DAO in one insert call, after every rule has been
            // stamped.
            repository.insert(allRules);
            return null;
        }
    }
}
