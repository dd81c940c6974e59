package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.database.MainDatabase;

import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.NoteRecord;
import app.todo.dao.ReminderDao;

/*
 * NoteStore gives access to the reminder DAO.  Each nested AsyncTask runs a
 * single DAO call off the calling thread.
 */
public final class NoteStore {

    public final ReminderDao noteDao;

    public NoteStore(Context context) {
        // The application context is handed to the database singleton so it is not tied to the
        // caller's own context.
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        noteDao = db.getSendRemindDao();
    }

    /*
     * Runs LoadPageTask and waits for its result.  Returns null on failure.
     */
    public final NoteRecord load(String day, int page, int size) {
        // rows stays null when the task fails or is interrupted. Callers must check for null.
        NoteRecord rows = null;
        try {
            // The arguments go as strings in the order page, size, day, which matches indices 0, 1
            // and 2 in LoadPageTask. get() blocks the calling thread until doInBackground
            // finishes.
            rows = new LoadPageTask(noteDao).execute("" + page, "" + size, day).get();
        } catch (ExecutionException | InterruptedException e1) {
            e1.printStackTrace();
        }
        return rows;
    }

    /*
     * Takes the two numbers and the text as strings, parses the numbers and
     * loads the matching row.
     */
    public static final class LoadPageTask extends AsyncTask<String, Integer, NoteRecord> {
        public final ReminderDao noteDao;

        public LoadPageTask(ReminderDao dao) {
            this.noteDao = dao;
        }

        @Override
        public final NoteRecord doInBackground(String... values) {
            // Integer.parseInt throws NumberFormatException for text that is not a whole int, such
            // as "abc" or "2.5". That fails the task, and load then returns null.
            int page = Integer.parseInt(values[0]);
            int size = Integer.parseInt(values[1]);
            String day = values[2];
            return noteDao.getByUsersAndDay(day, page, size);
        }
    }

    /*
     * Loads the rows selected by three integer arguments.
     */
    public static final class QueryTask extends AsyncTask<Integer, Integer, List<NoteRecord>> {
        public final ReminderDao noteDao;

        public QueryTask(ReminderDao noteDao) {
            this.noteDao = noteDao;
        }

        @Override
        public final List<NoteRecord> doInBackground(Integer... params) {
            // Unboxing throws NullPointerException if any argument is null. Fewer than three
            // arguments throws ArrayIndexOutOfBoundsException.
            int calendarId = params[0];
            int limitStart = params[1];
            int limitCount = params[2];
            return noteDao.getDirtyPage(calendarId, limitStart, limitCount);
        }
    }

    /*
     * Looks up a row by an id passed as a string and a text value.
     */
    public static final class FindByNameTask extends AsyncTask<String, Integer, List<NoteRecord>> {
        public final ReminderDao noteDao;

        public FindByNameTask(ReminderDao noteDao) {
            this.noteDao = noteDao;
        }

        @Override
        public final List<NoteRecord> doInBackground(String... params) {
            int calendarId = Integer.parseInt(params[0]);
            String hint = params[1];
            return noteDao.getByDay(calendarId, hint);
        }
    }

    /*
     * Stamps every row with the current time and the dirty flag, then passes
     * them to insertAll.
     */
    public static final class StampAndSaveTask extends AsyncTask<NoteRecord, Integer, Void> {
        public final ReminderDao noteDao;

        public StampAndSaveTask(ReminderDao dao) {
            this.noteDao = dao;
        }

        @Override
        public final Void doInBackground(NoteRecord... notes) {
            // The time is read once so every row in the batch gets the same appModified. The rows
            // are changed in place before the DAO call.
            long now = System.currentTimeMillis();
            for (NoteRecord note : notes) {
                note.appModified = now;
                note.dirty = true;
            }
            noteDao.insertAll(notes);
            return null;
        }
    }

    /*
     * Stamps every row with the current time and the dirty flag, then passes
     * them to updateAll.
     */
    public static final class StampAndRemoveTask extends AsyncTask<NoteRecord, Integer, Void> {
        public final ReminderDao noteDao;

        public StampAndRemoveTask(ReminderDao dao) {
            this.noteDao = dao;
        }

        @Override
        public final Void doInBackground(NoteRecord... notes) {
            // The stamping is the same as in StampAndSaveTask; only the DAO call that receives the
            // rows differs.
            long now = System.currentTimeMillis();
            for (NoteRecord note : notes) {
                note.appModified = now;
                note.dirty = true;
            }
            noteDao.updateAll(notes);
            return null;
        }
    }

    /*
     * Loads the latest modification timestamp for the given id.
     */
    public static final class GetByIdTask extends AsyncTask<Integer, Integer, Long> {
        public final ReminderDao noteDao;

        public GetByIdTask(ReminderDao noteDao) {
            this.noteDao = noteDao;
        }

        @Override
        public final Long doInBackground(Integer... params) {
            int noteId = params[0];
            return noteDao.getMaxModified(noteId);
        }
    }
}
