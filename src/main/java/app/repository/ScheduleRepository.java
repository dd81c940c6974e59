package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import app.model2.TodoHeader;
import app.todo.dao.PlanDao;
import com.evteria.todo.database.MainDatabase;

import java.util.List;
import java.util.concurrent.ExecutionException;
import org.joda.time.LocalDate;

/**
 * Each public method here runs its task and blocks on get(). If the task fails or the wait is
 * interrupted, it returns 0 or null.
 */
public final class ScheduleRepository {

    public final PlanDao dao;

    public ScheduleRepository(Context context) {
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        dao = db.getVirtualCallRecordDao();
    }

    public TodoHeader findByDay(int todoId, LocalDate date) {
        TodoHeader settings = null;
        try {
            settings = new FindByKeyTask(dao).execute(
                    todoId + "", date.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return settings;
    }

    public static final class FindByKeyTask extends AsyncTask<String, Void, TodoHeader> {

        public final PlanDao dao;

        public FindByKeyTask(PlanDao dao) {
            this.dao = dao;
        }

        @Override
        public TodoHeader doInBackground(String... strings) {
            int parentId = Integer.parseInt(strings[0]);
            String date = strings[1];
            return dao.findPlanByDay(parentId, date);
        }
    }

    public int countByItem(int groupId, int mode, LocalDate date) {
        int result = 0;
        try {
            // countByItem runs SearchByNameCountTask, which calls countPlansAnyState. The strings go as
            // id, date, mode.
            result = new SearchByNameCountTask(dao).execute(
                    groupId + "", date.toString(), mode+"").get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final class SearchByNameTask extends AsyncTask<String, Void, Integer> {

        public final PlanDao dao;

        public SearchByNameTask(PlanDao dao) {
            this.dao = dao;
        }

        @Override
        public Integer doInBackground(String... strings) {
            int parentId = Integer.parseInt(strings[0]);

            int status = Integer.parseInt(strings[2]);
            String date = strings[1];
            // The DAO order is date, id, status, while strings[1] is the date and strings[2] the
            // status.
            return dao.countPlans(date, parentId, status);
        }
    }

    public static final class SearchByNameCountTask extends AsyncTask<String, Void, Integer> {

        public final PlanDao dao;

        public SearchByNameCountTask(PlanDao dao) {
            this.dao = dao;
        }

        @Override
        public Integer doInBackground(String... strings) {

            int parentId = Integer.parseInt(strings[0]);

            int status = Integer.parseInt(strings[2]);
            String date = strings[1];
            return dao.countPlansAnyState(date, parentId, status);
        }
    }

    public int countByDay(int parentId, int visible, LocalDate cursor) {
        int r = 0;
        try {
            // countByDay pairs with SearchByNameTask, which ends in countByDate rather than the
            // name count.
            r = new SearchByNameTask(dao).execute(
                    parentId + "", cursor.toString(), visible + "").get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return r;
    }

    public static final class CountTask extends AsyncTask<Integer, Void, List<TodoHeader>> {

        public final PlanDao dao;

        public CountTask(PlanDao dao) {
            this.dao = dao;
        }

        @Override
        public List<TodoHeader> doInBackground(Integer... integers) {
            // Expects three values in the order groupId, status, type.
            int groupId = integers[0];
            int status = integers[1];
            int type = integers[2];
            return dao.findPlans(groupId, status, type);
        }
    }

    public int countByDayRange(int groupId, int checked, long keyword, LocalDate duration) {
        int result = 0;
        try {
            // The layout is id, keyword, date, checked. The task reads the status from index 3 and
            // the date from index 2.
            result = new SearchRangeTask(dao).execute(
                    groupId+"",
                    keyword +"",
                    duration.toString(),
                    checked +"")
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static final class SearchRangeTask extends AsyncTask<String, Void, Integer> {

        public final PlanDao dao;

        public SearchRangeTask(PlanDao dao) {
            this.dao = dao;
        }

        @Override
        public Integer doInBackground(String... strings) {

            int parentId = Integer.parseInt(strings[0]);
            long keyword = Long.parseLong(strings[1]);
            int status = Integer.parseInt(strings[3]);
            // Wraps the keyword in percent signs. For example, 15 gives "%15%".
            String searchQuery = "%" + keyword + "%";
            String date = strings[2];
            return dao.countAfterTargetMinute(searchQuery, parentId, status, date);
        }
    }


    public int countByItemRange(int groupId, int isChecked, long arg, LocalDate duration) {
        int result = 0;
        try {
            // Uses the same layout as countByDayRange, but the task ends in countSince.
            result = new SearchCountTask(dao).execute(
                    groupId+"",
                    arg +"",
                    duration.toString(),
                    isChecked +"")
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final class SearchCountTask extends AsyncTask<String, Void, Integer> {

        public final PlanDao dao;

        public SearchCountTask(PlanDao dao) {
            this.dao = dao;
        }

        @Override
        public Integer doInBackground(String... strings) {
            int parentId = Integer.parseInt(strings[0]);
            long keyword = Long.parseLong(strings[1]);
            int status = Integer.parseInt(strings[3]);
            String searchQuery = "%" + keyword + "%";

            String date = strings[2];
            return dao.countByTaskAndDayAnyState(searchQuery, parentId, status, date);
        }
    }


    /* Stamps the entries with increasing times, then saves them */
    public static final class UpdateTimesTask extends AsyncTask<TodoHeader, Void, Void> {

        public final PlanDao dao;
        public UpdateTimesTask(PlanDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(TodoHeader... details) {

            // Needs at least one entry, and only details[0].priority is looked up.
            long startTime = System.currentTimeMillis();
            long currentTime = startTime;

            Long last = null;
            if (dao.findMaxRowId(details[0].priority) != null) {
                last = dao.findMaxRowId(details[0].priority);
                // Stamps start one past the stored maximum when the clock has not passed it. For
                // example, with now 500 and max 500, two entries get 501 and 502, both with
                // remindTime 500.
                if (currentTime <= last) {
                    currentTime = last + 1;
                }
            }

            for (TodoHeader his : details) {
                his.startTime = currentTime;
                his.remindTime = startTime;
                his.pinned = true;
                currentTime++;
            }
            dao.insert(details);

            return null;
        }
    }


    public static final class FindByIdTask extends AsyncTask<Integer, Void, Long> {

        public final PlanDao dao;

        public FindByIdTask(PlanDao dao) {
            this.dao = dao;
        }

        @Override
        public Long doInBackground(Integer... integers) {
            int todoId = integers[0];
            return dao.findLatestServerModified(todoId);
        }
    }


    public int countBefore(int groupId, int checked, long keyword, LocalDate duration) {
        int result = 0;
        try {
            // Uses the same layout again; this task ends in countBefore.
            result = new SearchTask(dao).execute(
                    groupId+"",
                    keyword +"",
                    duration.toString(),
                    checked +"")
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final class SearchTask extends AsyncTask<String, Void, Integer> {

        public final PlanDao dao;

        public SearchTask(PlanDao dao) {
            this.dao = dao;
        }

        @Override
        public Integer doInBackground(String... strings) {

            int parentId = Integer.parseInt(strings[0]);
            long keyword = Long.parseLong(strings[1]);
            int status = Integer.parseInt(strings[3]);
            String searchQuery = "%" + keyword + "%";
            String date = strings[2];
            return dao.countByTaskAndDay(searchQuery, parentId, status, date);
        }
    }


}
