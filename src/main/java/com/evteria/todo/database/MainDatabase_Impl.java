/*
 * Implements MainDatabase on top of Room. It supplies the open helper that creates, drops and
 * checks 28 SQLite tables at schema version 6, the invalidation tracker that watches those same 28
 * tables, and 28 getters that each build one DAO on first use. Room calls createOpenHelper and
 * createInvalidationTracker while setting up the database. The RoomOpenHelper built there then
 * calls back into the anonymous delegate: to create tables in a new file, to drop them on a
 * destructive rebuild, and to compare the live schema with the expected one. The table list is
 * repeated in createAllTables, dropAllTables, onValidateSchema and createInvalidationTracker, so a
 * table added to one of these must be added to all four.
 */
package com.evteria.todo.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.todo.dao.EventDao;
import app.todo.dao.AlarmRecordDaoImpl;
import app.todo.dao.AppLogDao;
import app.todo.dao.AppLogDaoImpl;
import app.todo.dao.TaskDao3;
import app.todo.dao.ConcentrationRecordDaoImpl;
import app.todo.dao.ExampleGroupDao;
import app.todo.dao.ExampleGroupDaoImpl;
import app.todo.dao.TaskDao5;
import app.todo.dao.ExampleRecordDao;
import app.todo.dao.ExampleTaskDao;
import app.todo.dao.TaskDaoImpl3;
import app.todo.dao.NoteDao;
import app.todo.dao.FeedbackDao;
import app.todo.dao.AlarmRecordDao;
import app.todo.dao.FriendDaoImpl;
import app.todo.dao.TaskDao;
import app.todo.dao.GroupShareDao;
import app.todo.dao.GroupTaskDao;
import app.todo.dao.GroupTaskDaoImpl;
import app.todo.dao.HolidayDao;
import app.todo.dao.HolidayDaoImpl;
import app.todo.dao.LocationDao;
import app.todo.dao.OptionDaoImpl;
import app.todo.dao.RepeatCycleDao;
import app.todo.dao.RepeatCycleDaoImpl;
import app.todo.dao.TaskDao6;
import app.todo.dao.RepeatDaoImpl;
import app.todo.dao.TaskLabelDao;
import app.todo.dao.RepeatTempDaoImpl;
import app.todo.dao.ReminderDao;
import app.todo.dao.SendRemindDaoImpl;
import app.todo.dao.TaskDao2;
import app.todo.dao.TaskDaoImpl;
import app.todo.dao.VirtualCallRecordDao;
import app.todo.dao.TaskLabelDaoImpl;
import app.todo.dao.SyncRecordDao;
import app.todo.dao.TaskLabelRelateDaoImpl;
import app.todo.dao.ReminderDao2;
import app.todo.dao.TaskLocationDaoImpl;
import app.todo.dao.TaskLogDao;
import app.todo.dao.TaskLogDao2;
import app.todo.dao.RepeatCycleDao2;
import app.todo.dao.TaskDaoImpl2;
import app.todo.dao.ExampleTaskDao2;
import app.todo.dao.TaskShareDaoImpl;
import app.todo.dao.RecordDao;
import app.todo.dao.TraceLocationDao;
import app.todo.dao.TaskRecordDao;
import app.todo.dao.UserDaoImpl;
import app.todo.dao.PlanDao;
import app.todo.dao.VirtualCallRecordDaoImpl;
import app.todo.dao.ItemDao;
import app.todo.dao.VlogRecordDaoImpl;
import app.todo.dao.TaskDao4;
import app.todo.dao.VlogTaskDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The concrete MainDatabase that Room's builder locates through the _Impl suffix. It stores no
 * rows itself. Its own state is the 28 DAO cache fields below, and its behaviour is the set of
 * open-helper callbacks that create, drop and verify the SQLite file.
 */
public final class MainDatabase_Impl extends MainDatabase {
    /**
     * Each DAO field starts null and is filled by its getter the first time the getter is called.
     * It is volatile so that a thread reading it outside the lock sees either null or a fully
     * constructed object. This one holds the SendRemindDaoImpl created by getSendRemindDao, which
     * returns it typed as ReminderDao.
     */
    public volatile SendRemindDaoImpl sendRemindDao;
    /**
     * Filled by getTaskRecordDao with a TaskDaoImpl2 and returned through the RepeatCycleDao2
     * type. The field name and the interface name differ, so search by getter when tracing
     * callers.
     */
    public volatile TaskDaoImpl2 taskRecordDao;
    /**
     * Holds the TaskLogDao2 instance built by getTaskLogDao, which hands it out as TaskLogDao. It
     * stays null until the first call.
     */
    public volatile TaskLogDao2 taskLogDao;
    /**
     * Cache for getRepeatCycleDao: a RepeatCycleDaoImpl exposed as RepeatCycleDao. It is created
     * once under the database monitor.
     */
    public volatile RepeatCycleDaoImpl repeatCycleDao;
    /**
     * Cache for getFriendDao. It holds a FriendDaoImpl, but callers receive it typed as
     * AlarmRecordDao.
     */
    public volatile FriendDaoImpl friendDao;
    /**
     * Cache for getConcentrationRecordDao: a ConcentrationRecordDaoImpl returned as TaskDao3.
     */
    public volatile ConcentrationRecordDaoImpl concentrationRecordDao;
    /**
     * Cache for getHolidayDao: a HolidayDaoImpl returned as HolidayDao. It is null until that
     * getter runs.
     */
    public volatile HolidayDaoImpl holidayDao;
    /**
     * Cache for getExampleGroupDao: an ExampleGroupDaoImpl returned as ExampleGroupDao.
     */
    public volatile ExampleGroupDaoImpl exampleGroupDao;
    /**
     * Although the field is named exampleTaskDao, it holds a TaskDaoImpl3. getExampleTaskDao
     * creates it and returns it as ExampleTaskDao.
     */
    public volatile TaskDaoImpl3 exampleTaskDao;
    /**
     * Cache for getExampleRecordDao. The field type is the concrete ExampleRecordDao, and the
     * getter returns it as TaskDao5.
     */
    public volatile ExampleRecordDao exampleRecordDao;
    /**
     * Cache for getFeedbackDao. It holds a FeedbackDao instance that the getter returns typed as
     * NoteDao.
     */
    public volatile FeedbackDao feedbackDao;
    /**
     * Cache for getRepeatTempDao: a RepeatTempDaoImpl handed out as TaskLabelDao.
     */
    public volatile RepeatTempDaoImpl repeatTempDao;
    /**
     * Cache for getUserDao: a UserDaoImpl handed out as TaskRecordDao.
     */
    public volatile UserDaoImpl userDao;
    /**
     * Cache for getTraceLocationDao. The concrete TraceLocationDao object is returned typed as
     * RecordDao.
     */
    public volatile TraceLocationDao traceLocationDao;
    /**
     * Cache for getTaskLocationDao: a TaskLocationDaoImpl returned as ReminderDao2.
     */
    public volatile TaskLocationDaoImpl taskLocationDao;
    /**
     * Cache for getVlogRecordDao: a VlogRecordDaoImpl returned as ItemDao.
     */
    public volatile VlogRecordDaoImpl vlogRecordDao;
    /**
     * Cache for getVlogTaskDao: a VlogTaskDaoImpl returned as TaskDao4.
     */
    public volatile VlogTaskDaoImpl vlogTaskDao;
    /**
     * Cache for getTaskLabelDao: a TaskLabelDaoImpl returned typed as VirtualCallRecordDao.
     */
    public volatile TaskLabelDaoImpl taskLabelDao;
    /**
     * Cache for getTaskLabelRelateDao: a TaskLabelRelateDaoImpl returned typed as SyncRecordDao.
     */
    public volatile TaskLabelRelateDaoImpl taskLabelRelateDao;
    /**
     * Cache for getOptionDao: an OptionDaoImpl that callers receive as LocationDao.
     */
    public volatile OptionDaoImpl optionDao;
    /**
     * Cache for getAppLogDao: an AppLogDaoImpl returned as AppLogDao.
     */
    public volatile AppLogDaoImpl appLogDao;
    /**
     * Cache for getAlarmRecordDao: an AlarmRecordDaoImpl returned as EventDao.
     */
    public volatile AlarmRecordDaoImpl alarmRecordDao;
    /**
     * Cache for getGroupShareDao. The concrete GroupShareDao object is returned typed as TaskDao.
     */
    public volatile GroupShareDao groupShareDao;
    /**
     * Cache for getGroupTaskDao: a GroupTaskDaoImpl returned as GroupTaskDao.
     */
    public volatile GroupTaskDaoImpl groupTaskDao;
    /**
     * Cache for getRepeatDao: a RepeatDaoImpl returned as TaskDao6.
     */
    public volatile RepeatDaoImpl repeatDao;
    /**
     * Cache for getVirtualCallRecordDao: a VirtualCallRecordDaoImpl returned typed as PlanDao.
     */
    public volatile VirtualCallRecordDaoImpl virtualCallRecordDao;
    /**
     * Cache for getTaskDao. It holds a TaskDaoImpl, returned typed as TaskDao2.
     */
    public volatile TaskDaoImpl taskDao;
    /**
     * Cache for getTaskShareDao: a TaskShareDaoImpl returned typed as ExampleTaskDao2.
     */
    public volatile TaskShareDaoImpl taskShareDao;

    /**
     * Room calls this once while initializing the database, passing the builder's configuration.
     * It wraps the schema delegate in a RoomOpenHelper and asks the configured factory for a
     * SupportSQLiteOpenHelper. The returned helper opens the file on first access, and that is
     * when the delegate callbacks below start to run.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 6 passed to Delegate is the schema version this code expects. The two strings passed
        // after the delegate are the identity hash and the legacy hash. RoomOpenHelper compares
        // them against the value stored in room_master_table when a file is opened.
        // createAllTables writes the same first string, so if the two copies differed, a file
        // created here would fail the identity check on its next open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
            // Called by RoomOpenHelper when the file is new, and again after dropAllTables during
            // a destructive rebuild. Every statement uses IF NOT EXISTS, so running it over tables
            // that already exist leaves them untouched rather than failing.
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Primary key (userId, name): each user has at most one row per name. Inserting a
                // second row with the same pair violates the key unless the DAO uses a replace
                // strategy. value is the only nullable column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Option` (`userId` INTEGER NOT NULL, `name` TEXT NOT NULL, `value` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `name`))");
                // A composite primary key does not make any column an alias of SQLite's internal
                // rowid. Because this table declares a column called rowId, and SQLite column
                // names are case-insensitive, queries that say rowid read this declared column,
                // not the internal row number. The same holds for every table below that declares
                // rowId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppLog` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `tag` INTEGER NOT NULL, `message` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Key (userId, rowId). alarmDay and taskIds are free TEXT that may be NULL, while
                // alarmMinute and targetMinute must be present. taskIds is kept as a single text
                // value, with no type converter involved.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmRecord` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `alarmDay` TEXT, `alarmMinute` INTEGER NOT NULL, `state` INTEGER NOT NULL, `taskIds` TEXT, `targetMinute` INTEGER NOT NULL, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // The three-part key (shareCreateUserId, shareGoalUserId, rowId) lets the same
                // rowId appear once for each creator/goal pair. For example, (1, 2, 5) and (1, 3,
                // 5) can both exist. The table has no userId column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `GroupShare` (`shareCreateUserId` INTEGER NOT NULL, `shareGoalUserId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `name` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`shareCreateUserId`, `shareGoalUserId`, `rowId`))");
                // Same column shape as GroupShare, but keyed by (userId, rowId) only. parentId and
                // sort are required integers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `GroupTask` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `name` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Key (userId, rowId). targetDay, cycleStartDate and cycleEndDate are nullable
                // TEXT dates, so any range logic in the DAOs has to handle NULL bounds.
                // calendarSort is required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Repeat` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `tag` INTEGER NOT NULL, `state` INTEGER NOT NULL, `targetDay` TEXT, `cycleTimeType` INTEGER NOT NULL, `cycleStartDate` TEXT, `cycleEndDate` TEXT, `calendarSort` INTEGER NOT NULL, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Same column layout as AlarmRecord, with incomeDay and incomeMinute in place of
                // alarmDay and alarmMinute. Its validation block must mirror that layout column
                // for column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `VirtualCallRecord` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `incomeDay` TEXT, `incomeMinute` INTEGER NOT NULL, `state` INTEGER NOT NULL, `taskIds` TEXT, `targetMinute` INTEGER NOT NULL, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // The widest table, with 32 columns. Among the sw* columns, swFold is the only one
                // without NOT NULL, so it alone can hold NULL. The date columns are TEXT and
                // nullable. Any column change here must also be made in the 32-entry map in
                // onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Task` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `swFold` INTEGER, `level` INTEGER NOT NULL, `swAlarm` INTEGER NOT NULL, `swPhone` INTEGER NOT NULL, `swAI` INTEGER NOT NULL, `timeType` INTEGER NOT NULL, `startDate` TEXT, `endDate` TEXT, `currentStartDate` TEXT, `currentEndDate` TEXT, `nextStartDate` TEXT, `aheadDays` TEXT, `repeatRule` INTEGER NOT NULL, `repeatParam` INTEGER NOT NULL, `jumpHoliday` INTEGER NOT NULL, `jumpWeekend` INTEGER NOT NULL, `repeatDays` TEXT, `repeatEndRule` INTEGER NOT NULL, `repeatEndDay` TEXT, `shareState` INTEGER NOT NULL, `swRemind` INTEGER NOT NULL, `isolate` INTEGER NOT NULL, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // The key is (createUserId, createTaskRowId, taskGoalUserId). taskGoalRowId and
                // the taskOwner* columns are not part of it, so only one row can exist per created
                // task and goal user, whatever goal row it points at.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TaskShare` (`createUserId` INTEGER NOT NULL, `createTaskRowId` INTEGER NOT NULL, `taskGoalUserId` INTEGER NOT NULL, `taskGoalRowId` INTEGER NOT NULL, `taskOwnerUserId` INTEGER NOT NULL, `taskOwnerRowId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `enableModified` INTEGER NOT NULL, `remindModified` INTEGER NOT NULL, `isAdmin` INTEGER NOT NULL, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`createUserId`, `createTaskRowId`, `taskGoalUserId`))");
                // The key is (taskOwnerUserId, taskGoalUserId, targetDay), and targetDay is TEXT
                // NOT NULL. The two *TaskId columns are outside the key, so a second row for the
                // same owner, goal user and day collides even if it names different tasks.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SendRemind` (`taskOwnerUserId` INTEGER NOT NULL, `taskOwnerTaskId` INTEGER NOT NULL, `taskGoalUserId` INTEGER NOT NULL, `taskGoalTaskId` INTEGER NOT NULL, `targetDay` TEXT NOT NULL, `incomeMinute` INTEGER NOT NULL, `state` INTEGER NOT NULL, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`taskOwnerUserId`, `taskGoalUserId`, `targetDay`))");
                // Key (userId, rowId). It shares the cycle* columns with Repeat and the submit*
                // columns with ExampleRecord. Only cycleTimeType, state, star and submitUserId are
                // required among the non-key fields.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TaskRecord` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `targetDay` TEXT, `cycleTimeType` INTEGER NOT NULL, `cycleStartDate` TEXT, `cycleEndDate` TEXT, `state` INTEGER NOT NULL, `star` INTEGER NOT NULL, `submitDate` TEXT, `submitUserId` INTEGER NOT NULL, `submitNickName` TEXT, `content` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Key (userId, rowId). content_old and content_new are separate nullable TEXT
                // columns, and the validation map must use these exact underscore names.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TaskLog` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `recordId` INTEGER NOT NULL, `tag` INTEGER NOT NULL, `title` TEXT, `content_old` TEXT, `content_new` TEXT, `submitUserId` INTEGER NOT NULL, `submitNickName` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Key (userId, rowId). It holds only a taskId and a nullable TEXT start/end date
                // pair besides the four trailing integer columns that most tables here share.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RepeatCycle` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `startDate` TEXT, `endDate` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Key (userId, rowId). self is a nullable INTEGER while state and sort1–sort3 are
                // required. otherUserId and otherRowId sit outside the key, so nothing here stops
                // two rows from pointing at the same other user.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Friend` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `otherUserId` INTEGER NOT NULL, `otherRowId` INTEGER NOT NULL, `notes` TEXT, `self` INTEGER, `state` INTEGER NOT NULL, `sort1` INTEGER NOT NULL, `sort2` INTEGER NOT NULL, `sort3` INTEGER NOT NULL, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Key (userId, rowId). duration and tomato are required integers, and startDate,
                // endDate and content may be NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ConcentrationRecord` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `startDate` TEXT, `endDate` TEXT, `duration` INTEGER NOT NULL, `tomato` INTEGER NOT NULL, `content` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Single TEXT primary key targetDay. SQLite allows NULL in a non-INTEGER primary
                // key unless NOT NULL is declared, and here it is declared. Unlike most tables
                // here, this one has neither appModified nor dirty.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Holiday` (`targetDay` TEXT NOT NULL, `work` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`targetDay`))");
                // PRIMARY KEY(`rowId`) on a lone INTEGER column does make rowId an alias of
                // SQLite's internal rowid, unlike the composite-key tables. Here the column and
                // the row number are the same value. The table carries only serverModified and
                // deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ExampleGroup` (`rowId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `name` TEXT, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`rowId`))");
                // Mirrors most of Task's scheduling columns, but with a single rowId key and no
                // userId, swFold, swAI, nextStartDate, shareState, swRemind, isolate, appModified
                // or dirty.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ExampleTask` (`rowId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `level` INTEGER NOT NULL, `swAlarm` INTEGER NOT NULL, `swPhone` INTEGER NOT NULL, `timeType` INTEGER NOT NULL, `startDate` TEXT, `endDate` TEXT, `currentStartDate` TEXT, `currentEndDate` TEXT, `aheadDays` TEXT, `repeatRule` INTEGER NOT NULL, `repeatParam` INTEGER NOT NULL, `jumpHoliday` INTEGER NOT NULL, `jumpWeekend` INTEGER NOT NULL, `repeatDays` TEXT, `repeatEndRule` INTEGER NOT NULL, `repeatEndDay` TEXT, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`rowId`))");
                // Same record columns as TaskRecord, minus userId, appModified and dirty. rowId
                // alone is the key and, being a lone INTEGER primary key, aliases the internal
                // rowid.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ExampleRecord` (`rowId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `targetDay` TEXT, `cycleTimeType` INTEGER NOT NULL, `cycleStartDate` TEXT, `cycleEndDate` TEXT, `state` INTEGER NOT NULL, `star` INTEGER NOT NULL, `submitDate` TEXT, `submitUserId` INTEGER NOT NULL, `submitNickName` TEXT, `content` TEXT, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`rowId`))");
                // Key (userId, rowId). The five att columns are independent nullable TEXT slots.
                // isReply is a nullable INTEGER, while target and type must be set.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Feedback` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `target` INTEGER NOT NULL, `content` TEXT, `att1` TEXT, `att2` TEXT, `att3` TEXT, `att4` TEXT, `att5` TEXT, `type` INTEGER NOT NULL, `isReply` INTEGER, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // The only table whose key is declared inline with AUTOINCREMENT. SQLite hands out
                // ids larger than any id ever used in the table and tracks this in
                // sqlite_sequence, so an id freed by a delete is not reused.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RepeatTemp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `repeatDay` TEXT, `first` INTEGER NOT NULL, `cycleStartDate` TEXT, `cycleEndDate` TEXT)");
                // Keyed by the pair (userId_self, userId_other), so one row exists per viewing
                // user and other user. It has serverModified but no appModified, deleted or dirty
                // columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`userId_self` INTEGER NOT NULL, `userId_other` INTEGER NOT NULL, `nickname` TEXT, `avatar` TEXT, `tagline` TEXT, `phoneFriend` INTEGER, `phoneNumber` TEXT, `notes` TEXT, `serverModified` INTEGER NOT NULL, PRIMARY KEY(`userId_self`, `userId_other`))");
                // radius, direction, longitude and latitude are REAL NOT NULL, so a missing fix
                // cannot be stored as NULL. ssaid is nullable TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TraceLocation` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `radius` REAL NOT NULL, `direction` REAL NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `ssaid` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Here radius is INTEGER, while TraceLocation's radius is REAL. The validation map
                // for each table must use its own type, because the check compares declared types.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TaskLocation` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `taskId` INTEGER NOT NULL, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `radius` INTEGER NOT NULL, `name` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `VlogRecord` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `showId` INTEGER NOT NULL, `title` TEXT, `startDate` TEXT, `type` INTEGER NOT NULL, `filenameProto` TEXT, `filenameTreated` TEXT, `duration` INTEGER NOT NULL, `cover` TEXT, `contentProto` TEXT, `contentTreated` TEXT, `longitude` REAL NOT NULL, `latitude` REAL NOT NULL, `location` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Key (userId, rowId). vlogId, taskId_ai, taskId_match and recordId_match are
                // plain required integers with no foreign-key constraint, so the database does not
                // check that they point at existing rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `VlogTask` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `vlogId` INTEGER NOT NULL, `taskId_ai` INTEGER NOT NULL, `taskId_match` INTEGER NOT NULL, `recordId_match` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `timeType` INTEGER NOT NULL, `startDate` TEXT, `endDate` TEXT, `aheadDays` TEXT, `repeatRule` INTEGER NOT NULL, `repeatParam` INTEGER NOT NULL, `jumpHoliday` INTEGER NOT NULL, `jumpWeekend` INTEGER NOT NULL, `repeatDays` TEXT, `repeatEndRule` INTEGER NOT NULL, `repeatEndDay` TEXT, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Key (userId, rowId). parentId and sort are required, as in GroupTask, and color
                // is stored as a required INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TaskLabel` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `sort` INTEGER NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Key (userId, rowId). targetType, targetRowId and labelId are plain integers, and
                // nothing here prevents two rows that link the same label to the same target.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TaskLabelRelate` (`userId` INTEGER NOT NULL, `rowId` INTEGER NOT NULL, `targetType` INTEGER NOT NULL, `targetRowId` INTEGER NOT NULL, `labelId` INTEGER NOT NULL, `appModified` INTEGER NOT NULL, `serverModified` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`userId`, `rowId`))");
                // Created last, in the same pass as the data tables, so a fresh file gets its
                // identity row in the same createAllTables call.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // dropAllTables does not drop room_master_table, so after a destructive rebuild
                // the identity row still exists. INSERT OR REPLACE overwrites it instead of
                // failing on the primary key. The value written must equal the identity hash
                // passed to RoomOpenHelper.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f0ed5e2e3e52ee4371f07942f994241e')");
            }

            // RoomOpenHelper calls this on a destructive rebuild, then calls createAllTables. No
            // foreign keys are declared, so the drop order does not matter.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // IF EXISTS keeps each drop from failing when a table is already missing, for
                // example in an older file that never had it.
                db.execSQL("DROP TABLE IF EXISTS `Option`");
                db.execSQL("DROP TABLE IF EXISTS `AppLog`");
                db.execSQL("DROP TABLE IF EXISTS `AlarmRecord`");
                db.execSQL("DROP TABLE IF EXISTS `GroupShare`");
                db.execSQL("DROP TABLE IF EXISTS `GroupTask`");
                db.execSQL("DROP TABLE IF EXISTS `Repeat`");
                db.execSQL("DROP TABLE IF EXISTS `VirtualCallRecord`");
                db.execSQL("DROP TABLE IF EXISTS `Task`");
                db.execSQL("DROP TABLE IF EXISTS `TaskShare`");
                db.execSQL("DROP TABLE IF EXISTS `SendRemind`");
                db.execSQL("DROP TABLE IF EXISTS `TaskRecord`");
                db.execSQL("DROP TABLE IF EXISTS `TaskLog`");
                db.execSQL("DROP TABLE IF EXISTS `RepeatCycle`");
                db.execSQL("DROP TABLE IF EXISTS `Friend`");
                db.execSQL("DROP TABLE IF EXISTS `ConcentrationRecord`");
                db.execSQL("DROP TABLE IF EXISTS `Holiday`");
                db.execSQL("DROP TABLE IF EXISTS `ExampleGroup`");
                db.execSQL("DROP TABLE IF EXISTS `ExampleTask`");
                db.execSQL("DROP TABLE IF EXISTS `ExampleRecord`");
                db.execSQL("DROP TABLE IF EXISTS `Feedback`");
                db.execSQL("DROP TABLE IF EXISTS `RepeatTemp`");
                db.execSQL("DROP TABLE IF EXISTS `User`");
                db.execSQL("DROP TABLE IF EXISTS `TraceLocation`");
                db.execSQL("DROP TABLE IF EXISTS `TaskLocation`");
                db.execSQL("DROP TABLE IF EXISTS `VlogRecord`");
                db.execSQL("DROP TABLE IF EXISTS `VlogTask`");
                db.execSQL("DROP TABLE IF EXISTS `TaskLabel`");
                db.execSQL("DROP TABLE IF EXISTS `TaskLabelRelate`");
                // RoomDatabase's callback list is read once into a local, and the null check
                // covers a database built with no callbacks.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        // Each callback is told of the destructive migration after all 28 drops
                        // and before RoomOpenHelper recreates the tables. At this point the file
                        // holds no data tables.
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables for a brand-new file, so callbacks that seed rows find
            // every table already present.
            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            // Runs each time the file is opened, after RoomOpenHelper has checked the identity
            // hash.
            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // The connection is stored first, because the invalidation tracker and any onOpen
                // callback may issue queries through this database.
                mDatabase = db;
                // Sets up the tracker on this connection before user callbacks run, so changes a
                // callback makes can already be seen by observers.
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            // Runs before any migration step.
            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Removes the sync triggers on full-text tables, if there are any, so a migration
                // can alter tables without those triggers getting in the way.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Left empty: no triggers or other objects are rebuilt after a migration.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            // RoomOpenHelper calls this after migrations run, and when an opened file has no
            // room_master_table. It checks the 28 tables in creation order and returns at the
            // first one whose live shape differs from the expected one, so a single pass reports
            // at most one broken table.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    final SupportSQLiteDatabase db) {
                // Each Column gives the name, declared type, NOT NULL flag, position in the
                // primary key (0 means not in the key), no default value, and the entity origin.
                // For Option, userId is key position 1 and name is position 2, matching PRIMARY
                // KEY(`userId`, `name`). The 7 is only the map's initial capacity, not a limit.
                final HashMap<String, TableInfo.Column> _columnsOption = new HashMap<String, TableInfo.Column>(7);
                _columnsOption.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOption.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                // false here matches `value` TEXT having no NOT NULL. If this flag disagreed with
                // the CREATE statement, every file would fail validation.
                _columnsOption.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOption.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOption.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOption.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOption.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The empty foreign-key and index sets say the expected table has neither.
                // TableInfo.equals compares these sets too, so an index or foreign key added to
                // the live table through raw SQL makes the check fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysOption = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOption = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOption = new TableInfo("Option", _columnsOption, _foreignKeysOption, _indicesOption);
                final TableInfo _existingOption = TableInfo.read(db, "Option");
                // equals compares table name, columns, foreign keys and indices. A missing table
                // reads back with no columns and so also fails here.
                if (!_infoOption.equals(_existingOption)) {
                    // An invalid result makes RoomOpenHelper stop opening the database and raise
                    // an error with this text. The text holds the expected and found descriptions
                    // for a side-by-side diff.
                    return new RoomOpenHelper.ValidationResult(false, "Option(com.evteria.todo.database.model.Option).\n"
                            + " Expected:\n" + _infoOption + "\n"
                            + " Found:\n" + _existingOption);
                }
                // AppLog expects 9 columns. userId is key position 1 and rowId is position 2, and
                // message is the only nullable one. The remaining integer columns are all NOT NULL
                // with key position 0.
                final HashMap<String, TableInfo.Column> _columnsAppLog = new HashMap<String, TableInfo.Column>(9);
                _columnsAppLog.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppLog.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppLog.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppLog.put("tag", new TableInfo.Column("tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppLog.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppLog.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppLog.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppLog.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAppLog.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAppLog = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAppLog = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAppLog = new TableInfo("AppLog", _columnsAppLog, _foreignKeysAppLog, _indicesAppLog);
                final TableInfo _existingAppLog = TableInfo.read(db, "AppLog");
                if (!_infoAppLog.equals(_existingAppLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "AppLog(com.evteria.todo.database.model.AppLog).\n"
                            + " Expected:\n" + _infoAppLog + "\n"
                            + " Found:\n" + _existingAppLog);
                }
                // AlarmRecord expects 11 columns. alarmDay and taskIds are the nullable TEXT ones,
                // matching their CREATE clauses without NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsAlarmRecord = new HashMap<String, TableInfo.Column>(11);
                _columnsAlarmRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlarmRecord.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlarmRecord.put("alarmDay", new TableInfo.Column("alarmDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlarmRecord.put("alarmMinute", new TableInfo.Column("alarmMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlarmRecord.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlarmRecord.put("taskIds", new TableInfo.Column("taskIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlarmRecord.put("targetMinute", new TableInfo.Column("targetMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlarmRecord.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlarmRecord.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlarmRecord.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlarmRecord.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAlarmRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAlarmRecord = new TableInfo("AlarmRecord", _columnsAlarmRecord, _foreignKeysAlarmRecord, _indicesAlarmRecord);
                final TableInfo _existingAlarmRecord = TableInfo.read(db, "AlarmRecord");
                if (!_infoAlarmRecord.equals(_existingAlarmRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "AlarmRecord(com.evteria.todo.database.model.AlarmRecord).\n"
                            + " Expected:\n" + _infoAlarmRecord + "\n"
                            + " Found:\n" + _existingAlarmRecord);
                }
                // GroupShare is the only table here whose rowId sits at key position 3, after
                // shareCreateUserId (1) and shareGoalUserId (2). The numbers must follow the order
                // of the PRIMARY KEY clause, not the column order.
                final HashMap<String, TableInfo.Column> _columnsGroupShare = new HashMap<String, TableInfo.Column>(10);
                _columnsGroupShare.put("shareCreateUserId", new TableInfo.Column("shareCreateUserId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupShare.put("shareGoalUserId", new TableInfo.Column("shareGoalUserId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupShare.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupShare.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupShare.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupShare.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupShare.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupShare.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupShare.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupShare.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupShare = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupShare = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGroupShare = new TableInfo("GroupShare", _columnsGroupShare, _foreignKeysGroupShare, _indicesGroupShare);
                final TableInfo _existingGroupShare = TableInfo.read(db, "GroupShare");
                if (!_infoGroupShare.equals(_existingGroupShare)) {
                    return new RoomOpenHelper.ValidationResult(false, "GroupShare(com.evteria.todo.database.model.GroupShare).\n"
                            + " Expected:\n" + _infoGroupShare + "\n"
                            + " Found:\n" + _existingGroupShare);
                }
                // GroupTask has 9 expected columns. Its key positions are 1 and 2 for userId and
                // rowId, and name is its only nullable column.
                final HashMap<String, TableInfo.Column> _columnsGroupTask = new HashMap<String, TableInfo.Column>(9);
                _columnsGroupTask.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupTask.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupTask.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupTask.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupTask.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupTask.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupTask.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupTask.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupTask.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupTask = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGroupTask = new TableInfo("GroupTask", _columnsGroupTask, _foreignKeysGroupTask, _indicesGroupTask);
                final TableInfo _existingGroupTask = TableInfo.read(db, "GroupTask");
                if (!_infoGroupTask.equals(_existingGroupTask)) {
                    return new RoomOpenHelper.ValidationResult(false, "GroupTask(com.evteria.todo.database.model.GroupTask).\n"
                            + " Expected:\n" + _infoGroupTask + "\n"
                            + " Found:\n" + _existingGroupTask);
                }
                // Repeat expects 14 columns. The nullable ones are targetDay, cycleStartDate and
                // cycleEndDate, all TEXT.
                final HashMap<String, TableInfo.Column> _columnsRepeat = new HashMap<String, TableInfo.Column>(14);
                _columnsRepeat.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("tag", new TableInfo.Column("tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("targetDay", new TableInfo.Column("targetDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("cycleTimeType", new TableInfo.Column("cycleTimeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("cycleStartDate", new TableInfo.Column("cycleStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("cycleEndDate", new TableInfo.Column("cycleEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("calendarSort", new TableInfo.Column("calendarSort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeat.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRepeat = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRepeat = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRepeat = new TableInfo("Repeat", _columnsRepeat, _foreignKeysRepeat, _indicesRepeat);
                final TableInfo _existingRepeat = TableInfo.read(db, "Repeat");
                if (!_infoRepeat.equals(_existingRepeat)) {
                    return new RoomOpenHelper.ValidationResult(false, "Repeat(com.evteria.todo.database.model.Repeat).\n"
                            + " Expected:\n" + _infoRepeat + "\n"
                            + " Found:\n" + _existingRepeat);
                }
                // VirtualCallRecord repeats the AlarmRecord checks under the
                // incomeDay/incomeMinute names. Renaming a column in only one of the CREATE
                // statement or this map would fail validation.
                final HashMap<String, TableInfo.Column> _columnsVirtualCallRecord = new HashMap<String, TableInfo.Column>(11);
                _columnsVirtualCallRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVirtualCallRecord.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVirtualCallRecord.put("incomeDay", new TableInfo.Column("incomeDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVirtualCallRecord.put("incomeMinute", new TableInfo.Column("incomeMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVirtualCallRecord.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVirtualCallRecord.put("taskIds", new TableInfo.Column("taskIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVirtualCallRecord.put("targetMinute", new TableInfo.Column("targetMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVirtualCallRecord.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVirtualCallRecord.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVirtualCallRecord.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVirtualCallRecord.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVirtualCallRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVirtualCallRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVirtualCallRecord = new TableInfo("VirtualCallRecord", _columnsVirtualCallRecord, _foreignKeysVirtualCallRecord, _indicesVirtualCallRecord);
                final TableInfo _existingVirtualCallRecord = TableInfo.read(db, "VirtualCallRecord");
                if (!_infoVirtualCallRecord.equals(_existingVirtualCallRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "VirtualCallRecord(com.evteria.todo.database.model.VirtualCallRecord).\n"
                            + " Expected:\n" + _infoVirtualCallRecord + "\n"
                            + " Found:\n" + _existingVirtualCallRecord);
                }
                // Task is checked against all 32 columns. HashMap resizes past 24 entries at this
                // capacity, but that only affects speed, not the result of the comparison.
                final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(32);
                _columnsTask.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // swFold is expected nullable (false). Every other sw* column in this map is
                // expected NOT NULL, in step with the CREATE statement.
                _columnsTask.put("swFold", new TableInfo.Column("swFold", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("swAlarm", new TableInfo.Column("swAlarm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("swPhone", new TableInfo.Column("swPhone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("swAI", new TableInfo.Column("swAI", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("timeType", new TableInfo.Column("timeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("currentStartDate", new TableInfo.Column("currentStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("currentEndDate", new TableInfo.Column("currentEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("nextStartDate", new TableInfo.Column("nextStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("aheadDays", new TableInfo.Column("aheadDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("repeatRule", new TableInfo.Column("repeatRule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("repeatParam", new TableInfo.Column("repeatParam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("jumpHoliday", new TableInfo.Column("jumpHoliday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("jumpWeekend", new TableInfo.Column("jumpWeekend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("repeatDays", new TableInfo.Column("repeatDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("repeatEndRule", new TableInfo.Column("repeatEndRule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("repeatEndDay", new TableInfo.Column("repeatEndDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("shareState", new TableInfo.Column("shareState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("swRemind", new TableInfo.Column("swRemind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("isolate", new TableInfo.Column("isolate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTask.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTask = new TableInfo("Task", _columnsTask, _foreignKeysTask, _indicesTask);
                final TableInfo _existingTask = TableInfo.read(db, "Task");
                if (!_infoTask.equals(_existingTask)) {
                    return new RoomOpenHelper.ValidationResult(false, "Task(com.evteria.todo.database.model.Task).\n"
                            + " Expected:\n" + _infoTask + "\n"
                            + " Found:\n" + _existingTask);
                }
                // TaskShare gives key positions 1, 2 and 3 to createUserId, createTaskRowId and
                // taskGoalUserId.
                final HashMap<String, TableInfo.Column> _columnsTaskShare = new HashMap<String, TableInfo.Column>(15);
                _columnsTaskShare.put("createUserId", new TableInfo.Column("createUserId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("createTaskRowId", new TableInfo.Column("createTaskRowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("taskGoalUserId", new TableInfo.Column("taskGoalUserId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                // Position 0 marks taskGoalRowId as outside the primary key, even though it is NOT
                // NULL.
                _columnsTaskShare.put("taskGoalRowId", new TableInfo.Column("taskGoalRowId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("taskOwnerUserId", new TableInfo.Column("taskOwnerUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("taskOwnerRowId", new TableInfo.Column("taskOwnerRowId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("enableModified", new TableInfo.Column("enableModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("remindModified", new TableInfo.Column("remindModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("isAdmin", new TableInfo.Column("isAdmin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskShare.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTaskShare = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTaskShare = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTaskShare = new TableInfo("TaskShare", _columnsTaskShare, _foreignKeysTaskShare, _indicesTaskShare);
                final TableInfo _existingTaskShare = TableInfo.read(db, "TaskShare");
                if (!_infoTaskShare.equals(_existingTaskShare)) {
                    return new RoomOpenHelper.ValidationResult(false, "TaskShare(com.evteria.todo.database.model.TaskShare).\n"
                            + " Expected:\n" + _infoTaskShare + "\n"
                            + " Found:\n" + _existingTaskShare);
                }
                // In SendRemind the key positions skip over the non-key columns: taskOwnerUserId
                // is 1, taskGoalUserId is 2 and targetDay is 3, while taskOwnerTaskId and
                // taskGoalTaskId, declared between them, are 0.
                final HashMap<String, TableInfo.Column> _columnsSendRemind = new HashMap<String, TableInfo.Column>(11);
                _columnsSendRemind.put("taskOwnerUserId", new TableInfo.Column("taskOwnerUserId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSendRemind.put("taskOwnerTaskId", new TableInfo.Column("taskOwnerTaskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSendRemind.put("taskGoalUserId", new TableInfo.Column("taskGoalUserId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSendRemind.put("taskGoalTaskId", new TableInfo.Column("taskGoalTaskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // targetDay is the only TEXT column here that is both NOT NULL and part of a key.
                // true with position 3 reflects both facts.
                _columnsSendRemind.put("targetDay", new TableInfo.Column("targetDay", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSendRemind.put("incomeMinute", new TableInfo.Column("incomeMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSendRemind.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSendRemind.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSendRemind.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSendRemind.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSendRemind.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSendRemind = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSendRemind = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSendRemind = new TableInfo("SendRemind", _columnsSendRemind, _foreignKeysSendRemind, _indicesSendRemind);
                final TableInfo _existingSendRemind = TableInfo.read(db, "SendRemind");
                if (!_infoSendRemind.equals(_existingSendRemind)) {
                    return new RoomOpenHelper.ValidationResult(false, "SendRemind(com.evteria.todo.database.model.SendRemind).\n"
                            + " Expected:\n" + _infoSendRemind + "\n"
                            + " Found:\n" + _existingSendRemind);
                }
                // TaskRecord expects 17 columns. Its nullable TEXT columns are targetDay,
                // cycleStartDate, cycleEndDate, submitDate, submitNickName and content.
                final HashMap<String, TableInfo.Column> _columnsTaskRecord = new HashMap<String, TableInfo.Column>(17);
                _columnsTaskRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("targetDay", new TableInfo.Column("targetDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("cycleTimeType", new TableInfo.Column("cycleTimeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("cycleStartDate", new TableInfo.Column("cycleStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("cycleEndDate", new TableInfo.Column("cycleEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("star", new TableInfo.Column("star", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("submitDate", new TableInfo.Column("submitDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("submitUserId", new TableInfo.Column("submitUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("submitNickName", new TableInfo.Column("submitNickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskRecord.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTaskRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTaskRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTaskRecord = new TableInfo("TaskRecord", _columnsTaskRecord, _foreignKeysTaskRecord, _indicesTaskRecord);
                final TableInfo _existingTaskRecord = TableInfo.read(db, "TaskRecord");
                if (!_infoTaskRecord.equals(_existingTaskRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "TaskRecord(com.evteria.todo.database.model.TaskRecord).\n"
                            + " Expected:\n" + _infoTaskRecord + "\n"
                            + " Found:\n" + _existingTaskRecord);
                }
                // TaskLog expects 14 columns, including the underscored content_old and
                // content_new, both nullable TEXT.
                final HashMap<String, TableInfo.Column> _columnsTaskLog = new HashMap<String, TableInfo.Column>(14);
                _columnsTaskLog.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("tag", new TableInfo.Column("tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("content_old", new TableInfo.Column("content_old", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("content_new", new TableInfo.Column("content_new", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("submitUserId", new TableInfo.Column("submitUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("submitNickName", new TableInfo.Column("submitNickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLog.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTaskLog = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTaskLog = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTaskLog = new TableInfo("TaskLog", _columnsTaskLog, _foreignKeysTaskLog, _indicesTaskLog);
                final TableInfo _existingTaskLog = TableInfo.read(db, "TaskLog");
                if (!_infoTaskLog.equals(_existingTaskLog)) {
                    return new RoomOpenHelper.ValidationResult(false, "TaskLog(com.evteria.todo.database.model.TaskLog).\n"
                            + " Expected:\n" + _infoTaskLog + "\n"
                            + " Found:\n" + _existingTaskLog);
                }
                // RepeatCycle is the smallest composite-key check with a date range: 9 columns,
                // with only startDate and endDate nullable.
                final HashMap<String, TableInfo.Column> _columnsRepeatCycle = new HashMap<String, TableInfo.Column>(9);
                _columnsRepeatCycle.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatCycle.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatCycle.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatCycle.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatCycle.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatCycle.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatCycle.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatCycle.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatCycle.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRepeatCycle = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRepeatCycle = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRepeatCycle = new TableInfo("RepeatCycle", _columnsRepeatCycle, _foreignKeysRepeatCycle, _indicesRepeatCycle);
                final TableInfo _existingRepeatCycle = TableInfo.read(db, "RepeatCycle");
                if (!_infoRepeatCycle.equals(_existingRepeatCycle)) {
                    return new RoomOpenHelper.ValidationResult(false, "RepeatCycle(com.evteria.todo.database.model.RepeatCycle).\n"
                            + " Expected:\n" + _infoRepeatCycle + "\n"
                            + " Found:\n" + _existingRepeatCycle);
                }
                // Friend expects 14 columns. self is the only INTEGER column here expected to
                // allow NULL.
                final HashMap<String, TableInfo.Column> _columnsFriend = new HashMap<String, TableInfo.Column>(14);
                _columnsFriend.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("otherUserId", new TableInfo.Column("otherUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("otherRowId", new TableInfo.Column("otherRowId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("self", new TableInfo.Column("self", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("sort1", new TableInfo.Column("sort1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("sort2", new TableInfo.Column("sort2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("sort3", new TableInfo.Column("sort3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFriend = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFriend = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFriend = new TableInfo("Friend", _columnsFriend, _foreignKeysFriend, _indicesFriend);
                final TableInfo _existingFriend = TableInfo.read(db, "Friend");
                if (!_infoFriend.equals(_existingFriend)) {
                    return new RoomOpenHelper.ValidationResult(false, "Friend(com.evteria.todo.database.model.Friend).\n"
                            + " Expected:\n" + _infoFriend + "\n"
                            + " Found:\n" + _existingFriend);
                }
                // ConcentrationRecord expects 13 columns. duration and tomato must be NOT NULL
                // INTEGER.
                final HashMap<String, TableInfo.Column> _columnsConcentrationRecord = new HashMap<String, TableInfo.Column>(13);
                _columnsConcentrationRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("tomato", new TableInfo.Column("tomato", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConcentrationRecord.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConcentrationRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConcentrationRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConcentrationRecord = new TableInfo("ConcentrationRecord", _columnsConcentrationRecord, _foreignKeysConcentrationRecord, _indicesConcentrationRecord);
                final TableInfo _existingConcentrationRecord = TableInfo.read(db, "ConcentrationRecord");
                if (!_infoConcentrationRecord.equals(_existingConcentrationRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConcentrationRecord(com.evteria.todo.database.model.ConcentrationRecord).\n"
                            + " Expected:\n" + _infoConcentrationRecord + "\n"
                            + " Found:\n" + _existingConcentrationRecord);
                }
                // Holiday has a single-column key, so targetDay alone gets position 1. With 4
                // columns, it is the narrowest table checked.
                final HashMap<String, TableInfo.Column> _columnsHoliday = new HashMap<String, TableInfo.Column>(4);
                _columnsHoliday.put("targetDay", new TableInfo.Column("targetDay", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHoliday.put("work", new TableInfo.Column("work", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHoliday.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHoliday.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHoliday = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHoliday = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHoliday = new TableInfo("Holiday", _columnsHoliday, _foreignKeysHoliday, _indicesHoliday);
                final TableInfo _existingHoliday = TableInfo.read(db, "Holiday");
                if (!_infoHoliday.equals(_existingHoliday)) {
                    return new RoomOpenHelper.ValidationResult(false, "Holiday(com.evteria.todo.database.model.Holiday).\n"
                            + " Expected:\n" + _infoHoliday + "\n"
                            + " Found:\n" + _existingHoliday);
                }
                // ExampleGroup has one key column, rowId, at position 1, and 6 columns in all. It
                // has no userId, appModified or dirty.
                final HashMap<String, TableInfo.Column> _columnsExampleGroup = new HashMap<String, TableInfo.Column>(6);
                _columnsExampleGroup.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleGroup.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleGroup.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleGroup.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleGroup.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExampleGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesExampleGroup = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoExampleGroup = new TableInfo("ExampleGroup", _columnsExampleGroup, _foreignKeysExampleGroup, _indicesExampleGroup);
                final TableInfo _existingExampleGroup = TableInfo.read(db, "ExampleGroup");
                if (!_infoExampleGroup.equals(_existingExampleGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "ExampleGroup(com.evteria.todo.database.model.ExampleGroup).\n"
                            + " Expected:\n" + _infoExampleGroup + "\n"
                            + " Found:\n" + _existingExampleGroup);
                }
                // ExampleTask expects 23 columns. This is 9 fewer than Task, because the user,
                // sync and several task-only columns are absent.
                final HashMap<String, TableInfo.Column> _columnsExampleTask = new HashMap<String, TableInfo.Column>(23);
                _columnsExampleTask.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("swAlarm", new TableInfo.Column("swAlarm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("swPhone", new TableInfo.Column("swPhone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("timeType", new TableInfo.Column("timeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("currentStartDate", new TableInfo.Column("currentStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("currentEndDate", new TableInfo.Column("currentEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("aheadDays", new TableInfo.Column("aheadDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("repeatRule", new TableInfo.Column("repeatRule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("repeatParam", new TableInfo.Column("repeatParam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("jumpHoliday", new TableInfo.Column("jumpHoliday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("jumpWeekend", new TableInfo.Column("jumpWeekend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("repeatDays", new TableInfo.Column("repeatDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("repeatEndRule", new TableInfo.Column("repeatEndRule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("repeatEndDay", new TableInfo.Column("repeatEndDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleTask.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExampleTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesExampleTask = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoExampleTask = new TableInfo("ExampleTask", _columnsExampleTask, _foreignKeysExampleTask, _indicesExampleTask);
                final TableInfo _existingExampleTask = TableInfo.read(db, "ExampleTask");
                if (!_infoExampleTask.equals(_existingExampleTask)) {
                    return new RoomOpenHelper.ValidationResult(false, "ExampleTask(com.evteria.todo.database.model.ExampleTask).\n"
                            + " Expected:\n" + _infoExampleTask + "\n"
                            + " Found:\n" + _existingExampleTask);
                }
                // ExampleRecord expects 14 columns. rowId alone holds key position 1.
                final HashMap<String, TableInfo.Column> _columnsExampleRecord = new HashMap<String, TableInfo.Column>(14);
                _columnsExampleRecord.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("targetDay", new TableInfo.Column("targetDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("cycleTimeType", new TableInfo.Column("cycleTimeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("cycleStartDate", new TableInfo.Column("cycleStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("cycleEndDate", new TableInfo.Column("cycleEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("star", new TableInfo.Column("star", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("submitDate", new TableInfo.Column("submitDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("submitUserId", new TableInfo.Column("submitUserId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("submitNickName", new TableInfo.Column("submitNickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExampleRecord.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExampleRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesExampleRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoExampleRecord = new TableInfo("ExampleRecord", _columnsExampleRecord, _foreignKeysExampleRecord, _indicesExampleRecord);
                final TableInfo _existingExampleRecord = TableInfo.read(db, "ExampleRecord");
                if (!_infoExampleRecord.equals(_existingExampleRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "ExampleRecord(com.evteria.todo.database.model.ExampleRecord).\n"
                            + " Expected:\n" + _infoExampleRecord + "\n"
                            + " Found:\n" + _existingExampleRecord);
                }
                // Feedback expects 15 columns. att1 through att5 and content are nullable TEXT,
                // and isReply is a nullable INTEGER.
                final HashMap<String, TableInfo.Column> _columnsFeedback = new HashMap<String, TableInfo.Column>(15);
                _columnsFeedback.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("target", new TableInfo.Column("target", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("att1", new TableInfo.Column("att1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("att2", new TableInfo.Column("att2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("att3", new TableInfo.Column("att3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("att4", new TableInfo.Column("att4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("att5", new TableInfo.Column("att5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("isReply", new TableInfo.Column("isReply", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFeedback.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeedback = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFeedback = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFeedback = new TableInfo("Feedback", _columnsFeedback, _foreignKeysFeedback, _indicesFeedback);
                final TableInfo _existingFeedback = TableInfo.read(db, "Feedback");
                if (!_infoFeedback.equals(_existingFeedback)) {
                    return new RoomOpenHelper.ValidationResult(false, "Feedback(com.evteria.todo.database.model.Feedback).\n"
                            + " Expected:\n" + _infoFeedback + "\n"
                            + " Found:\n" + _existingFeedback);
                }
                // RepeatTemp's id is expected NOT NULL at key position 1, matching the inline
                // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL. AUTOINCREMENT itself is not part of
                // what TableInfo compares.
                final HashMap<String, TableInfo.Column> _columnsRepeatTemp = new HashMap<String, TableInfo.Column>(5);
                _columnsRepeatTemp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatTemp.put("repeatDay", new TableInfo.Column("repeatDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatTemp.put("first", new TableInfo.Column("first", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatTemp.put("cycleStartDate", new TableInfo.Column("cycleStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRepeatTemp.put("cycleEndDate", new TableInfo.Column("cycleEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRepeatTemp = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRepeatTemp = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRepeatTemp = new TableInfo("RepeatTemp", _columnsRepeatTemp, _foreignKeysRepeatTemp, _indicesRepeatTemp);
                final TableInfo _existingRepeatTemp = TableInfo.read(db, "RepeatTemp");
                if (!_infoRepeatTemp.equals(_existingRepeatTemp)) {
                    return new RoomOpenHelper.ValidationResult(false, "RepeatTemp(com.evteria.todo.database.model.RepeatTemp).\n"
                            + " Expected:\n" + _infoRepeatTemp + "\n"
                            + " Found:\n" + _existingRepeatTemp);
                }
                // User is keyed by userId_self (1) and userId_other (2). serverModified is its
                // only required column outside the key.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(9);
                _columnsUser.put("userId_self", new TableInfo.Column("userId_self", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("userId_other", new TableInfo.Column("userId_other", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("tagline", new TableInfo.Column("tagline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("phoneFriend", new TableInfo.Column("phoneFriend", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(db, "User");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "User(com.evteria.todo.database.model.User).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // TraceLocation expects four REAL NOT NULL columns. Declaring one of them INTEGER
                // here would fail against the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsTraceLocation = new HashMap<String, TableInfo.Column>(12);
                _columnsTraceLocation.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("radius", new TableInfo.Column("radius", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("direction", new TableInfo.Column("direction", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("ssaid", new TableInfo.Column("ssaid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTraceLocation.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTraceLocation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTraceLocation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTraceLocation = new TableInfo("TraceLocation", _columnsTraceLocation, _foreignKeysTraceLocation, _indicesTraceLocation);
                final TableInfo _existingTraceLocation = TableInfo.read(db, "TraceLocation");
                if (!_infoTraceLocation.equals(_existingTraceLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "TraceLocation(com.evteria.todo.database.model.TraceLocation).\n"
                            + " Expected:\n" + _infoTraceLocation + "\n"
                            + " Found:\n" + _existingTraceLocation);
                }
                // TaskLocation expects longitude and latitude as REAL but radius as INTEGER,
                // matching its own CREATE clause rather than TraceLocation's.
                final HashMap<String, TableInfo.Column> _columnsTaskLocation = new HashMap<String, TableInfo.Column>(11);
                _columnsTaskLocation.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLocation.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLocation.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLocation.put("radius", new TableInfo.Column("radius", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLocation.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLocation.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLocation.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLocation.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTaskLocation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTaskLocation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTaskLocation = new TableInfo("TaskLocation", _columnsTaskLocation, _foreignKeysTaskLocation, _indicesTaskLocation);
                final TableInfo _existingTaskLocation = TableInfo.read(db, "TaskLocation");
                if (!_infoTaskLocation.equals(_existingTaskLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "TaskLocation(com.evteria.todo.database.model.TaskLocation).\n"
                            + " Expected:\n" + _infoTaskLocation + "\n"
                            + " Found:\n" + _existingTaskLocation);
                }
                // VlogRecord expects 19 columns. duration is the required INTEGER among them, and
                // longitude and latitude are the required REAL ones.
                final HashMap<String, TableInfo.Column> _columnsVlogRecord = new HashMap<String, TableInfo.Column>(19);
                _columnsVlogRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("showId", new TableInfo.Column("showId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("filenameProto", new TableInfo.Column("filenameProto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("filenameTreated", new TableInfo.Column("filenameTreated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("cover", new TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("contentProto", new TableInfo.Column("contentProto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("contentTreated", new TableInfo.Column("contentTreated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogRecord.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVlogRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVlogRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVlogRecord = new TableInfo("VlogRecord", _columnsVlogRecord, _foreignKeysVlogRecord, _indicesVlogRecord);
                final TableInfo _existingVlogRecord = TableInfo.read(db, "VlogRecord");
                if (!_infoVlogRecord.equals(_existingVlogRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "VlogRecord(com.evteria.todo.database.model.VlogRecord).\n"
                            + " Expected:\n" + _infoVlogRecord + "\n"
                            + " Found:\n" + _existingVlogRecord);
                }
                // VlogTask is checked against 24 columns. Its four linking integers (vlogId,
                // taskId_ai, taskId_match, recordId_match) are all NOT NULL with key position 0.
                final HashMap<String, TableInfo.Column> _columnsVlogTask = new HashMap<String, TableInfo.Column>(24);
                _columnsVlogTask.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("vlogId", new TableInfo.Column("vlogId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("taskId_ai", new TableInfo.Column("taskId_ai", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("taskId_match", new TableInfo.Column("taskId_match", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("recordId_match", new TableInfo.Column("recordId_match", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("timeType", new TableInfo.Column("timeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("aheadDays", new TableInfo.Column("aheadDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("repeatRule", new TableInfo.Column("repeatRule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("repeatParam", new TableInfo.Column("repeatParam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("jumpHoliday", new TableInfo.Column("jumpHoliday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("jumpWeekend", new TableInfo.Column("jumpWeekend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("repeatDays", new TableInfo.Column("repeatDays", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("repeatEndRule", new TableInfo.Column("repeatEndRule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("repeatEndDay", new TableInfo.Column("repeatEndDay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVlogTask.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVlogTask = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVlogTask = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVlogTask = new TableInfo("VlogTask", _columnsVlogTask, _foreignKeysVlogTask, _indicesVlogTask);
                final TableInfo _existingVlogTask = TableInfo.read(db, "VlogTask");
                if (!_infoVlogTask.equals(_existingVlogTask)) {
                    return new RoomOpenHelper.ValidationResult(false, "VlogTask(com.evteria.todo.database.model.VlogTask).\n"
                            + " Expected:\n" + _infoVlogTask + "\n"
                            + " Found:\n" + _existingVlogTask);
                }
                // TaskLabel expects 10 columns, including color as a required INTEGER.
                final HashMap<String, TableInfo.Column> _columnsTaskLabel = new HashMap<String, TableInfo.Column>(10);
                _columnsTaskLabel.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabel.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabel.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabel.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabel.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabel.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabel.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabel.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabel.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTaskLabel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTaskLabel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTaskLabel = new TableInfo("TaskLabel", _columnsTaskLabel, _foreignKeysTaskLabel, _indicesTaskLabel);
                final TableInfo _existingTaskLabel = TableInfo.read(db, "TaskLabel");
                if (!_infoTaskLabel.equals(_existingTaskLabel)) {
                    return new RoomOpenHelper.ValidationResult(false, "TaskLabel(com.evteria.todo.database.model.TaskLabel).\n"
                            + " Expected:\n" + _infoTaskLabel + "\n"
                            + " Found:\n" + _existingTaskLabel);
                }
                // TaskLabelRelate is the last table checked. Once it passes, validation moves on
                // to the success result.
                final HashMap<String, TableInfo.Column> _columnsTaskLabelRelate = new HashMap<String, TableInfo.Column>(9);
                _columnsTaskLabelRelate.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabelRelate.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabelRelate.put("targetType", new TableInfo.Column("targetType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabelRelate.put("targetRowId", new TableInfo.Column("targetRowId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabelRelate.put("labelId", new TableInfo.Column("labelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabelRelate.put("appModified", new TableInfo.Column("appModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabelRelate.put("serverModified", new TableInfo.Column("serverModified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabelRelate.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTaskLabelRelate.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTaskLabelRelate = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTaskLabelRelate = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTaskLabelRelate = new TableInfo("TaskLabelRelate", _columnsTaskLabelRelate, _foreignKeysTaskLabelRelate, _indicesTaskLabelRelate);
                final TableInfo _existingTaskLabelRelate = TableInfo.read(db, "TaskLabelRelate");
                if (!_infoTaskLabelRelate.equals(_existingTaskLabelRelate)) {
                    return new RoomOpenHelper.ValidationResult(false, "TaskLabelRelate(com.evteria.todo.database.model.TaskLabelRelate).\n"
                            + " Expected:\n" + _infoTaskLabelRelate + "\n"
                            + " Found:\n" + _existingTaskLabelRelate);
                }
                // Reached only when all 28 tables matched. A null message goes with a valid
                // result.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f0ed5e2e3e52ee4371f07942f994241e", "6b1231ab8ece30b48136108aacd702e4");
        // The name comes from the builder. A null name gives an in-memory database, following
        // SupportSQLiteOpenHelper's convention. The callback wired in here is the RoomOpenHelper
        // built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory is the one chosen in the builder. The returned helper is not opened here;
        // the first read or write access opens it.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Room calls this while initializing. The tracker can only report changes to the table names
     * passed in, so a table left off this list is never reported to observers.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Empty, because none of the 28 tables has a full-text shadow table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        // Empty, because no database views are declared, so no view depends on an underlying
        // table.
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The 28 names must match the CREATE TABLE names exactly, because observers subscribe by
        // these names.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Option","AppLog","AlarmRecord","GroupShare","GroupTask","Repeat","VirtualCallRecord","Task","TaskShare","SendRemind","TaskRecord","TaskLog","RepeatCycle","Friend","ConcentrationRecord","Holiday","ExampleGroup","ExampleTask","ExampleRecord","Feedback","RepeatTemp","User","TraceLocation","TaskLocation","VlogRecord","VlogTask","TaskLabel","TaskLabelRelate");
    }

    /**
     * Room uses this map to match type-converter classes to DAOs. Each of the 28 entries is keyed
     * by one getter's return type and maps to an empty list, so no DAO here needs a converter
     * instance.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // A fresh map is built on each call, so callers cannot change a shared copy.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LocationDao.class, Collections.emptyList());
        _typeConvertersMap.put(AppLogDao.class, Collections.emptyList());
        _typeConvertersMap.put(EventDao.class, Collections.emptyList());
        _typeConvertersMap.put(TaskDao.class, Collections.emptyList());
        _typeConvertersMap.put(GroupTaskDao.class, Collections.emptyList());
        _typeConvertersMap.put(TaskDao6.class, Collections.emptyList());
        _typeConvertersMap.put(PlanDao.class, Collections.emptyList());
        _typeConvertersMap.put(TaskDao2.class, Collections.emptyList());
        _typeConvertersMap.put(ExampleTaskDao2.class, Collections.emptyList());
        _typeConvertersMap.put(ReminderDao.class, Collections.emptyList());
        _typeConvertersMap.put(RepeatCycleDao2.class, Collections.emptyList());
        _typeConvertersMap.put(TaskLogDao.class, Collections.emptyList());
        _typeConvertersMap.put(RepeatCycleDao.class, Collections.emptyList());
        _typeConvertersMap.put(AlarmRecordDao.class, Collections.emptyList());
        _typeConvertersMap.put(TaskDao3.class, Collections.emptyList());
        _typeConvertersMap.put(HolidayDao.class, Collections.emptyList());
        _typeConvertersMap.put(ExampleGroupDao.class, Collections.emptyList());
        _typeConvertersMap.put(ExampleTaskDao.class, Collections.emptyList());
        _typeConvertersMap.put(TaskDao5.class, Collections.emptyList());
        _typeConvertersMap.put(NoteDao.class, Collections.emptyList());
        _typeConvertersMap.put(TaskLabelDao.class, Collections.emptyList());
        _typeConvertersMap.put(TaskRecordDao.class, Collections.emptyList());
        _typeConvertersMap.put(RecordDao.class, Collections.emptyList());
        _typeConvertersMap.put(ReminderDao2.class, Collections.emptyList());
        _typeConvertersMap.put(ItemDao.class, Collections.emptyList());
        _typeConvertersMap.put(TaskDao4.class, Collections.emptyList());
        _typeConvertersMap.put(VirtualCallRecordDao.class, Collections.emptyList());
        _typeConvertersMap.put(SyncRecordDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Returns an empty set: no AutoMigrationSpec classes have to be supplied when the database is
     * built.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Returns an empty list, so no automatic migrations are run. Any step up to version 6 has to
     * come from migrations registered in the configuration, or from its fallback settings.
     */
    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    /**
     * Double-checked creation. The volatile read outside the lock skips synchronization once the
     * DAO exists. The second check inside synchronized(this) stops two threads that both saw null
     * from building two instances. The lock is the database object itself, so it is shared by all
     * 28 getters. Returns the OptionDaoImpl typed as LocationDao.
     */
    @Override
    public LocationDao getOptionDao() {
        if (optionDao != null) {
            return optionDao;
        } else {
            synchronized(this) {
               // Re-checked under the lock because another thread may have created the instance
               // between the first read and acquiring the monitor.
               if(optionDao == null) {
                   optionDao = new OptionDaoImpl(this);
               }
               return optionDao;
            }
        }
    }

    /**
     * Same pattern as getOptionDao. It returns the RepeatCycleDaoImpl stored in repeatCycleDao,
     * creating it with this database on the first call.
     */
    @Override
    public RepeatCycleDao getRepeatCycleDao() {
        if (repeatCycleDao != null) {
            return repeatCycleDao;
        } else {
            synchronized(this) {
               if(repeatCycleDao == null) {
                   repeatCycleDao = new RepeatCycleDaoImpl(this);
               }
               return repeatCycleDao;
            }
        }
    }

    /**
     * Returns the RepeatDaoImpl cached in repeatDao, typed as TaskDao6. A first call from several
     * threads at once still produces a single instance.
     */
    @Override
    public TaskDao6 getRepeatDao() {
        if (repeatDao != null) {
            return repeatDao;
        } else {
            synchronized(this) {
               if(repeatDao == null) {
                   repeatDao = new RepeatDaoImpl(this);
               }
               return repeatDao;
            }
        }
    }

    /**
     * Returns the RepeatTempDaoImpl cached in repeatTempDao, through the TaskLabelDao type. The
     * instance is built with this database on the first call.
     */
    @Override
    public TaskLabelDao getRepeatTempDao() {
        if (repeatTempDao != null) {
            return repeatTempDao;
        } else {
            synchronized(this) {
               if(repeatTempDao == null) {
                   repeatTempDao = new RepeatTempDaoImpl(this);
               }
               return repeatTempDao;
            }
        }
    }

    /**
     * Returns the SendRemindDaoImpl held in sendRemindDao, as ReminderDao. The lock is taken only
     * while the field is still null.
     */
    @Override
    public ReminderDao getSendRemindDao() {
        if (sendRemindDao != null) {
            return sendRemindDao;
        } else {
            synchronized(this) {
               if(sendRemindDao == null) {
                   sendRemindDao = new SendRemindDaoImpl(this);
               }
               return sendRemindDao;
            }
        }
    }

    /**
     * Returns the TaskDaoImpl cached in taskDao, typed as TaskDao2. Later calls return the already
     * cached object without locking.
     */
    @Override
    public TaskDao2 getTaskDao() {
        if (taskDao != null) {
            return taskDao;
        } else {
            synchronized(this) {
               if(taskDao == null) {
                   taskDao = new TaskDaoImpl(this);
               }
               return taskDao;
            }
        }
    }

    /**
     * Returns the TaskLabelDaoImpl held in taskLabelDao, through the VirtualCallRecordDao type. It
     * is created on the first call.
     */
    @Override
    public VirtualCallRecordDao getTaskLabelDao() {
        if (taskLabelDao != null) {
            return taskLabelDao;
        } else {
            synchronized(this) {
               if(taskLabelDao == null) {
                   taskLabelDao = new TaskLabelDaoImpl(this);
               }
               return taskLabelDao;
            }
        }
    }

    /**
     * Returns the TaskLabelRelateDaoImpl cached in taskLabelRelateDao, typed as SyncRecordDao.
     */
    @Override
    public SyncRecordDao getTaskLabelRelateDao() {
        if (taskLabelRelateDao != null) {
            return taskLabelRelateDao;
        } else {
            synchronized(this) {
               if(taskLabelRelateDao == null) {
                   taskLabelRelateDao = new TaskLabelRelateDaoImpl(this);
               }
               return taskLabelRelateDao;
            }
        }
    }

    /**
     * Returns the TaskLocationDaoImpl held in taskLocationDao, typed as ReminderDao2. The instance
     * is built under the database monitor.
     */
    @Override
    public ReminderDao2 getTaskLocationDao() {
        if (taskLocationDao != null) {
            return taskLocationDao;
        } else {
            synchronized(this) {
               if(taskLocationDao == null) {
                   taskLocationDao = new TaskLocationDaoImpl(this);
               }
               return taskLocationDao;
            }
        }
    }

    /**
     * Returns the TaskLogDao2 cached in taskLogDao, exposed through the TaskLogDao type.
     */
    @Override
    public TaskLogDao getTaskLogDao() {
        if (taskLogDao != null) {
            return taskLogDao;
        } else {
            synchronized(this) {
               if(taskLogDao == null) {
                   taskLogDao = new TaskLogDao2(this);
               }
               return taskLogDao;
            }
        }
    }

    /**
     * Returns the TaskDaoImpl2 cached in taskRecordDao, through the RepeatCycleDao2 type. Each
     * instance is constructed with this database as its argument.
     */
    @Override
    public RepeatCycleDao2 getTaskRecordDao() {
        if (taskRecordDao != null) {
            return taskRecordDao;
        } else {
            synchronized(this) {
               if(taskRecordDao == null) {
                   taskRecordDao = new TaskDaoImpl2(this);
               }
               return taskRecordDao;
            }
        }
    }

    /**
     * Returns the TaskShareDaoImpl held in taskShareDao, typed as ExampleTaskDao2.
     */
    @Override
    public ExampleTaskDao2 getTaskShareDao() {
        if (taskShareDao != null) {
            return taskShareDao;
        } else {
            synchronized(this) {
               if(taskShareDao == null) {
                   taskShareDao = new TaskShareDaoImpl(this);
               }
               return taskShareDao;
            }
        }
    }

    /**
     * Returns the AppLogDaoImpl cached in appLogDao. It is one of the getters whose field name,
     * concrete class and return type share the same stem.
     */
    @Override
    public AppLogDao getAppLogDao() {
        if (appLogDao != null) {
            return appLogDao;
        } else {
            synchronized(this) {
               if(appLogDao == null) {
                   appLogDao = new AppLogDaoImpl(this);
               }
               return appLogDao;
            }
        }
    }

    /**
     * Returns the concrete TraceLocationDao cached in traceLocationDao, typed as RecordDao.
     */
    @Override
    public RecordDao getTraceLocationDao() {
        if (traceLocationDao != null) {
            return traceLocationDao;
        } else {
            synchronized(this) {
               if(traceLocationDao == null) {
                   traceLocationDao = new TraceLocationDao(this);
               }
               return traceLocationDao;
            }
        }
    }

    /**
     * Returns the UserDaoImpl held in userDao, typed as TaskRecordDao. It is created on the first
     * call.
     */
    @Override
    public TaskRecordDao getUserDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
               if(userDao == null) {
                   userDao = new UserDaoImpl(this);
               }
               return userDao;
            }
        }
    }

    /**
     * Returns the VirtualCallRecordDaoImpl cached in virtualCallRecordDao, typed as PlanDao.
     */
    @Override
    public PlanDao getVirtualCallRecordDao() {
        if (virtualCallRecordDao != null) {
            return virtualCallRecordDao;
        } else {
            synchronized(this) {
               if(virtualCallRecordDao == null) {
                   virtualCallRecordDao = new VirtualCallRecordDaoImpl(this);
               }
               return virtualCallRecordDao;
            }
        }
    }

    /**
     * Returns the VlogRecordDaoImpl held in vlogRecordDao, typed as ItemDao.
     */
    @Override
    public ItemDao getVlogRecordDao() {
        if (vlogRecordDao != null) {
            return vlogRecordDao;
        } else {
            synchronized(this) {
               if(vlogRecordDao == null) {
                   vlogRecordDao = new VlogRecordDaoImpl(this);
               }
               return vlogRecordDao;
            }
        }
    }

    /**
     * Returns the VlogTaskDaoImpl cached in vlogTaskDao, typed as TaskDao4. The instance is built
     * with this database under the shared monitor.
     */
    @Override
    public TaskDao4 getVlogTaskDao() {
        if (vlogTaskDao != null) {
            return vlogTaskDao;
        } else {
            synchronized(this) {
               if(vlogTaskDao == null) {
                   vlogTaskDao = new VlogTaskDaoImpl(this);
               }
               return vlogTaskDao;
            }
        }
    }

    /**
     * Returns the AlarmRecordDaoImpl held in alarmRecordDao, typed as EventDao.
     */
    @Override
    public EventDao getAlarmRecordDao() {
        if (alarmRecordDao != null) {
            return alarmRecordDao;
        } else {
            synchronized(this) {
               if(alarmRecordDao == null) {
                   alarmRecordDao = new AlarmRecordDaoImpl(this);
               }
               return alarmRecordDao;
            }
        }
    }

    /**
     * Returns the ConcentrationRecordDaoImpl cached in concentrationRecordDao, through the
     * TaskDao3 type.
     */
    @Override
    public TaskDao3 getConcentrationRecordDao() {
        if (concentrationRecordDao != null) {
            return concentrationRecordDao;
        } else {
            synchronized(this) {
               if(concentrationRecordDao == null) {
                   concentrationRecordDao = new ConcentrationRecordDaoImpl(this);
               }
               return concentrationRecordDao;
            }
        }
    }

    /**
     * Returns the ExampleGroupDaoImpl held in exampleGroupDao. It is created with this database
     * the first time it is asked for.
     */
    @Override
    public ExampleGroupDao getExampleGroupDao() {
        if (exampleGroupDao != null) {
            return exampleGroupDao;
        } else {
            synchronized(this) {
               if(exampleGroupDao == null) {
                   exampleGroupDao = new ExampleGroupDaoImpl(this);
               }
               return exampleGroupDao;
            }
        }
    }

    /**
     * Returns the concrete ExampleRecordDao cached in exampleRecordDao, typed as TaskDao5.
     */
    @Override
    public TaskDao5 getExampleRecordDao() {
        if (exampleRecordDao != null) {
            return exampleRecordDao;
        } else {
            synchronized(this) {
               if(exampleRecordDao == null) {
                   exampleRecordDao = new ExampleRecordDao(this);
               }
               return exampleRecordDao;
            }
        }
    }

    /**
     * Returns the TaskDaoImpl3 held in exampleTaskDao, typed as ExampleTaskDao.
     */
    @Override
    public ExampleTaskDao getExampleTaskDao() {
        if (exampleTaskDao != null) {
            return exampleTaskDao;
        } else {
            synchronized(this) {
               if(exampleTaskDao == null) {
                   exampleTaskDao = new TaskDaoImpl3(this);
               }
               return exampleTaskDao;
            }
        }
    }

    /**
     * Returns the concrete FeedbackDao cached in feedbackDao, typed as NoteDao.
     */
    @Override
    public NoteDao getFeedbackDao() {
        if (feedbackDao != null) {
            return feedbackDao;
        } else {
            synchronized(this) {
               if(feedbackDao == null) {
                   feedbackDao = new FeedbackDao(this);
               }
               return feedbackDao;
            }
        }
    }

    /**
     * Returns the FriendDaoImpl held in friendDao, typed as AlarmRecordDao.
     */
    @Override
    public AlarmRecordDao getFriendDao() {
        if (friendDao != null) {
            return friendDao;
        } else {
            synchronized(this) {
               if(friendDao == null) {
                   friendDao = new FriendDaoImpl(this);
               }
               return friendDao;
            }
        }
    }

    /**
     * Returns the concrete GroupShareDao cached in groupShareDao, typed as TaskDao.
     */
    @Override
    public TaskDao getGroupShareDao() {
        if (groupShareDao != null) {
            return groupShareDao;
        } else {
            synchronized(this) {
               if(groupShareDao == null) {
                   groupShareDao = new GroupShareDao(this);
               }
               return groupShareDao;
            }
        }
    }

    /**
     * Returns the GroupTaskDaoImpl held in groupTaskDao. It is created on the first call and
     * reused after that.
     */
    @Override
    public GroupTaskDao getGroupTaskDao() {
        if (groupTaskDao != null) {
            return groupTaskDao;
        } else {
            synchronized(this) {
               if(groupTaskDao == null) {
                   groupTaskDao = new GroupTaskDaoImpl(this);
               }
               return groupTaskDao;
            }
        }
    }

    /**
     * Returns the HolidayDaoImpl cached in holidayDao. It is the last of the 28 lazily built DAOs,
     * and it uses the same double-checked pattern on the database monitor as the others.
     */
    @Override
    public HolidayDao getHolidayDao() {
        if (holidayDao != null) {
            return holidayDao;
        } else {
            synchronized(this) {
               if(holidayDao == null) {
                   holidayDao = new HolidayDaoImpl(this);
               }
               return holidayDao;
            }
        }
    }
}
