package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import app.model2.TodoSummary;
import app.todo.dao.TaskRecordDao;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class ItemRepository {

    public final TaskRecordDao dao;

    public ItemRepository(Context context) {
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        dao = db.getUserDao();
    }


    /**
     * Returns an empty list, never null, when the query fails or the wait is interrupted.
     */
    public List<TodoSummary> findItemsByIds(int groupId, List<Integer> itemIds) {
        List<TodoSummary> itemList = new ArrayList<>();
        try {
            // the group id goes first, followed by the item ids
            Integer[] ids = new Integer[itemIds.size() + 1];
            // For example, groupId 3 with itemIds [7, 9] gives [3, 7, 9]. An empty itemIds gives
            // just [3].
            ids[0] = groupId;
            for (int i = 0; i < itemIds.size(); i++) {
                ids[i + 1] = itemIds.get(i);
            }
            itemList = new FindItemsTask(dao).execute(ids).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return itemList;
    }

    public TodoSummary findItem(int groupId, int itemId) {
        TodoSummary item = null;
        try {
            // Blocks until the lookup finishes and gives null on failure.
            item = new FindItemTask(dao).execute(groupId, itemId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return item;
    }

    public static final class InsertItemsTask extends AsyncTask<TodoSummary, Void, Void> {

        public final TaskRecordDao dao;

        public InsertItemsTask(TaskRecordDao dao) {
            this.dao = dao;
        }


        @Override
        public Void doInBackground(TodoSummary... items) {
            // The whole array goes to the DAO in a single call.
            dao.insert(items);
            return null;
        }
    }

    public static final class UpdateItemsTask extends AsyncTask<TodoSummary, Void, Void> {

        public final TaskRecordDao dao;

        public UpdateItemsTask(TaskRecordDao dao) {
            this.dao = dao;
        }


        @Override
        public Void doInBackground(TodoSummary... items) {
            dao.update(items);
            return null;
        }
    }

    public static final class FindItemTask extends AsyncTask<Integer, Void, TodoSummary> {

        public final TaskRecordDao dao;

        public FindItemTask(TaskRecordDao dao) {
            this.dao = dao;
        }


        @Override
        public TodoSummary doInBackground(Integer... integers) {
            int groupId = integers[0];
            int itemId = integers[1];
            return dao.getTask(groupId, itemId);
        }
    }

    public static final class FindItemsTask extends AsyncTask<Integer, Void, List<TodoSummary>> {

        public final TaskRecordDao dao;

        public FindItemsTask(TaskRecordDao dao) {
            this.dao = dao;
        }


        @Override
        public List<TodoSummary> doInBackground(Integer... integers) {

            int groupId = integers[0];

            ArrayList<Integer> itemIds = new ArrayList<>();

            // Index 0 holds the group id, so item ids start at 1. A lone group id yields an empty
            // id list.
            for (int i = 1; i < integers.length; i++) {
                itemIds.add(integers[i]);
            }

            return dao.getByIds(groupId, itemIds);
        }
    }

}
