package com.evteria.todo.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.todo.dao.AlarmRecordDao;
import app.todo.dao.AppLogDao;
import app.todo.dao.EventDao;
import app.todo.dao.ExampleGroupDao;
import app.todo.dao.ExampleTaskDao;
import app.todo.dao.ExampleTaskDao2;
import app.todo.dao.GroupTaskDao;
import app.todo.dao.HolidayDao;
import app.todo.dao.ItemDao;
import app.todo.dao.LocationDao;
import app.todo.dao.NoteDao;
import app.todo.dao.PlanDao;
import app.todo.dao.RecordDao;
import app.todo.dao.ReminderDao;
import app.todo.dao.ReminderDao2;
import app.todo.dao.RepeatCycleDao;
import app.todo.dao.RepeatCycleDao2;
import app.todo.dao.SyncRecordDao;
import app.todo.dao.TaskDao;
import app.todo.dao.TaskDao2;
import app.todo.dao.TaskDao3;
import app.todo.dao.TaskDao4;
import app.todo.dao.TaskDao5;
import app.todo.dao.TaskDao6;
import app.todo.dao.TaskLabelDao;
import app.todo.dao.TaskLogDao;
import app.todo.dao.TaskRecordDao;
import app.todo.dao.VirtualCallRecordDao;

/**
 * The one local database of the app. MainDatabase_Impl holds the schema (28 tables, version 6) and
 * builds the DAOs; Room finds it by the "_Impl" suffix. Every repository opens it through
 * getInstance with the application context and runs its queries off the main thread.
 */
public abstract class MainDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "main.db";

    private static volatile MainDatabase instance;

    public static MainDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MainDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), MainDatabase.class, DATABASE_NAME)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract LocationDao getOptionDao();

    public abstract AppLogDao getAppLogDao();

    public abstract EventDao getAlarmRecordDao();

    public abstract TaskDao getGroupShareDao();

    public abstract GroupTaskDao getGroupTaskDao();

    public abstract TaskDao6 getRepeatDao();

    public abstract PlanDao getVirtualCallRecordDao();

    public abstract TaskDao2 getTaskDao();

    public abstract ExampleTaskDao2 getTaskShareDao();

    public abstract ReminderDao getSendRemindDao();

    public abstract RepeatCycleDao2 getTaskRecordDao();

    public abstract TaskLogDao getTaskLogDao();

    public abstract RepeatCycleDao getRepeatCycleDao();

    public abstract AlarmRecordDao getFriendDao();

    public abstract TaskDao3 getConcentrationRecordDao();

    public abstract HolidayDao getHolidayDao();

    public abstract ExampleGroupDao getExampleGroupDao();

    public abstract ExampleTaskDao getExampleTaskDao();

    public abstract TaskDao5 getExampleRecordDao();

    public abstract NoteDao getFeedbackDao();

    public abstract TaskLabelDao getRepeatTempDao();

    public abstract TaskRecordDao getUserDao();

    public abstract RecordDao getTraceLocationDao();

    public abstract ReminderDao2 getTaskLocationDao();

    public abstract ItemDao getVlogRecordDao();

    public abstract TaskDao4 getVlogTaskDao();

    public abstract VirtualCallRecordDao getTaskLabelDao();

    public abstract SyncRecordDao getTaskLabelRelateDao();

    /** Empties every table in one transaction, as Room's generated clearAllTables does. */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String table : new String[] {"Option", "AppLog", "AlarmRecord", "GroupShare", "GroupTask", "Repeat",
                    "VirtualCallRecord", "Task", "TaskShare", "SendRemind", "TaskRecord", "TaskLog", "RepeatCycle",
                    "Friend", "ConcentrationRecord", "Holiday", "ExampleGroup", "ExampleTask", "ExampleRecord",
                    "Feedback", "RepeatTemp", "User", "TraceLocation", "TaskLocation", "VlogRecord", "VlogTask",
                    "TaskLabel", "TaskLabelRelate"}) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
