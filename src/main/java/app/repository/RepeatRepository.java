package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.model2.TodoView;
import app.sort.ItemNameComparator;
import app.todo.dao.AlarmRecordDao;
import app.todo.dao.ExampleTaskDao2;
import app.todo.dao.LocationDao;
import app.todo.dao.TaskDao2;
import app.todo.dao.TaskDao6;
import app.util.LogUtil;

import logging.Logger;

import org.joda.time.DateTimeField;
import org.joda.time.LocalDate;

import v2.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only DAO references and keeps no results between calls, so every method goes back to the
 * database on each call. The two static AsyncTask subclasses at the end repeat parts of the same
 * merge and filter logic with DAOs handed to their constructors.
 */
public final class RepeatRepository {
    /**
     * Not final, so getCalendarPoints can fetch it again from the database singleton if it is
     * found null. The same holds for itemDao and memberDao.
     */
    public TaskDao6 pointDao;
    public TaskDao2 itemDao;
    public ExampleTaskDao2 memberDao;
    /**
     * Final and never fetched again. Only getDeletedByUser and getByUserId are called on it, and
     * their results feed the sortOrder checks.
     */
    public final AlarmRecordDao tagDao;
    /**
     * Set once here; none of the methods shown read it.
     */
    public final LocationDao settingDao;

    /**
     * The DAOs are taken from the instance that MainDatabase.getInstance returns for the
     * application context, not for the context passed in.
     */
    public RepeatRepository(Context context) {
        MainDatabase instance = MainDatabase.getInstance(context.getApplicationContext());
        pointDao = instance.getRepeatDao();
        itemDao = instance.getTaskDao();
        memberDao = instance.getTaskShareDao();
        tagDao = instance.getFriendDao();
        settingDao = instance.getOptionDao();
    }

    public final ArrayList loadItemsForDate(int i, LocalDate localDate) {
        List searchTasks = pointDao.searchTasks(localDate.toString(), i, 2);
        // Both queries use the same ISO yyyy-MM-dd string from LocalDate.toString and the same
        // user id; only the trailing code differs.
        List searchTasks2 = pointDao.searchTasks(localDate.toString(), i, 7);
        // 同一 createdTime 且起止时间相同的记录合并为一条，保留较大的 colorIndex
        if (searchTasks != null && searchTasks.size() > 0 && searchTasks2 != null && searchTasks2.size() > 0) {
            // This key list mirrors searchTasks index for index. It stays aligned through the loop
            // because searchTasks only has colorIndex changed, while searchTasks2 is the list that
            // shrinks.
            ArrayList arrayList = new ArrayList();
            Iterator it = searchTasks.iterator();
            while (it.hasNext()) {
                arrayList.add(Long.valueOf(((TodoItem) it.next()).createdTime));
            }
            for (int i2 = 0; i2 < searchTasks2.size(); i2++) {
                // Worked case: a code-2 entry has createdTime 100 and colorIndex 1, and a code-7
                // entry has createdTime 100 and colorIndex 3, with the same start and end days.
                // The code-2 entry ends with colorIndex 3 and the code-7 entry is dropped. If
                // either day differs, both entries stay and both are returned.
                if (arrayList.contains(Long.valueOf(((TodoItem) searchTasks2.get(i2)).createdTime))) {
                    // indexOf gives only the first code-2 entry with that createdTime. When code 2
                    // holds several entries with one createdTime, only the first is compared and
                    // raised.
                    int indexOf = arrayList.indexOf(Long.valueOf(((TodoItem) searchTasks2.get(i2)).createdTime));
                    // compareDays has to return 0 for both the start pair and the end pair; equal
                    // createdTime alone does not fold two entries.
                    if (DateUtils.compareDays(((TodoItem) searchTasks2.get(i2)).startCalendar,
                            ((TodoItem) searchTasks.get(indexOf)).startCalendar) == 0
                            && DateUtils.compareDays(((TodoItem) searchTasks2.get(i2)).endCalendar,
                            ((TodoItem) searchTasks.get(indexOf)).endCalendar) == 0) {
                        // Only a larger colorIndex is copied across. When the two are equal, or
                        // the code-7 value is smaller, the code-2 entry keeps its own value, but
                        // the code-7 entry is still removed.
                        if (((TodoItem) searchTasks2.get(i2)).colorIndex > ((TodoItem) searchTasks.get(indexOf)).colorIndex) {
                            ((TodoItem) searchTasks.get(indexOf)).colorIndex = ((TodoItem) searchTasks2.get(i2)).colorIndex;
                        }
                        // After remove(i2) the next entry moves into slot i2, so i2 is stepped
                        // back to read that slot on the next pass. Without the step, the entry
                        // after each removed one would be skipped.
                        searchTasks2.remove(i2);
                        i2--;
                    }
                }
            }
        }
        // Code-7 entries that found no match are appended after all code-2 entries, so code-2
        // entries come first in the result.
        if (searchTasks2 != null && searchTasks2.size() > 0) {
            searchTasks.addAll(searchTasks2);
        }
        ArrayList arrayList2 = new ArrayList();
        if (searchTasks != null && searchTasks.size() > 0) {
            List deletedByUser = tagDao.getDeletedByUser(i);
            ArrayList arrayList3 = new ArrayList();
            if (deletedByUser != null && deletedByUser.size() > 0) {
                Iterator it2 = deletedByUser.iterator();
                while (it2.hasNext()) {
                    arrayList3.add(Integer.valueOf(((TodoRecurrence) it2.next()).colorIndex));
                }
            }
            Iterator it3 = searchTasks.iterator();
            while (it3.hasNext()) {
                TodoItem item = (TodoItem) it3.next();
                // The entry's createdTime is used as the row key with the user id. If findByRowId
                // finds no row, the entry is dropped without error.
                TodoItem2 byRowId = itemDao.findByRowId(i, item.createdTime);
                if (byRowId == null) {
                    continue;
                }
                if (byRowId.sortOrder == 3) {
                    TodoProgress task = memberDao.getTask(i, byRowId.updateTime);
                    if (task == null || task.pinned || !arrayList3.contains(task.startTime)) {
                        continue;
                    }
                }
                // The view is built from the dated entry and then updateFrom is applied with its
                // task row, so both sources feed the result.
                TodoView todoView = new TodoView(item);
                todoView.updateFrom(byRowId);
                arrayList2.add(todoView);
            }
        }
        return arrayList2;
    }

    /**
     * Gives the entries for one user id on one date, chosen by how the date compares with today in
     * the default time zone. Today uses codes 3 to 7 plus entries for the findByKey rows; earlier
     * dates use codes 2 to 7; later dates go to loadItemsForDate. In the first two cases the lists
     * are merged pairwise in a fixed order, joined onto code 3, and filtered as in
     * loadItemsForDate.
     */
    public final ArrayList getByDate(int i, LocalDate localDate) {
        ArrayList arrayList6;
        // The tag and message serve only the log; the date is printed as its ISO string.
        LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                "getByDate ---> 耗时查询 repeatDate=" + localDate.toString());
        // new LocalDate() is today in the default time zone; it decides which branch runs.
        LocalDate localDate2 = new LocalDate();
        ArrayList arrayList7;
        if (localDate.equals(localDate2)) {
            // Code 3 is never a merge source or target in this branch. It is only the base list
            // that every other list is appended to at the end.
            List searchTasks = pointDao.searchTasks(localDate.toString(), i, 3);
            ArrayList arrayList8 = new ArrayList();
            List searchTasks2 = pointDao.searchTasks(localDate.toString(), i, 4);
            List searchTasks3 = pointDao.searchTasks(localDate.toString(), i, 5);
            List searchTasks4 = pointDao.searchTasks(localDate.toString(), i, 6);
            List searchTasks5 = pointDao.searchTasks(localDate.toString(), i, 7);
            List findByKey = itemDao.findByKey(i, MyApplication.defaultDateTime);
            if (findByKey != null && findByKey.size() > 0) {
                // A second "today" value, read inside the branch that already found the date equal
                // to today.
                LocalDate localDate3 = new LocalDate();
                for (TodoItem2 todoItem2 : (List<TodoItem2>) findByKey) {
                    TodoItem todoItem;
                    TaskDao6 taskDao6 = pointDao;
                    int j = todoItem2.localId;
                    long j2 = todoItem2.updateTime;
                    String localDate4 = localDate3.toString();
                    String str = MyApplication.defaultDateTime;
                    // Arguments are the row's localId, its updateTime, today's ISO string, and
                    // MyApplication.defaultDateTime twice.
                    List tasksByDates = taskDao6.getTasksByDates(j, j2, localDate4, str, str);
                    // A null result and an empty list are treated the same: a new entry is built.
                    if (tasksByDates == null || tasksByDates.size() == 0) {
                        TodoItem todoItem3 = new TodoItem(todoItem2.localId, todoItem2.updateTime, 0, localDate3, MyApplication.calendar, MyApplication.calendar, 0);
                        todoItem = todoItem3;
                    } else {
                        // Only the first match is used; any further entries from getTasksByDates
                        // are ignored.
                        TodoItem todoItem4 = (TodoItem) tasksByDates.get(0);
                        // The matched entry's priority is forced to 0 before it is added; the
                        // object changed is the one the DAO returned.
                        todoItem4.priority = 0;
                        todoItem = (TodoItem) tasksByDates.get(0);
                    }
                    arrayList8.add(todoItem);
                }
            }
            // Merge order matters. First the findByKey entries absorb matches from codes 4, 5, 6
            // and 7. Then code 4 absorbs from 5, 6 and 7, code 5 from 6 and 7, and code 6 from 7.
            // An entry removed in an earlier pass cannot match again, so each duplicate folds into
            // the first list in this order that holds a match.
            if (arrayList8.size() > 0) {
                // Built once from arrayList8. arrayList8 keeps its size in the four passes below
                // (only colorIndex changes), so indexes from this list stay valid.
                ArrayList arrayList9 = new ArrayList();
                Iterator it = arrayList8.iterator();
                while (it.hasNext()) {
                    arrayList9.add(Long.valueOf(((TodoItem) it.next()).createdTime));
                }
                // 同一 createdTime 且起止时间相同的记录合并为一条，保留较大的 colorIndex
                if (searchTasks2 != null && searchTasks2.size() > 0) {
                    // Same fold as in loadItemsForDate, with code 4 as the source and the
                    // findByKey entries as the target.
                    for (int i2 = 0; i2 < searchTasks2.size(); i2++) {
                        if (arrayList9.contains(Long.valueOf(((TodoItem) searchTasks2.get(i2)).createdTime))) {
                            int indexOf = arrayList9.indexOf(Long.valueOf(((TodoItem) searchTasks2.get(i2)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks2.get(i2)).startCalendar, ((TodoItem) arrayList8.get(indexOf)).startCalendar) == 0
                                    && DateUtils.compareDays(((TodoItem) searchTasks2.get(i2)).endCalendar, ((TodoItem) arrayList8.get(indexOf)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks2.get(i2)).colorIndex > ((TodoItem) arrayList8.get(indexOf)).colorIndex) {
                                    ((TodoItem) arrayList8.get(indexOf)).colorIndex = ((TodoItem) searchTasks2.get(i2)).colorIndex;
                                }
                                // Removing here shrinks the code-4 list before it becomes a target
                                // itself further down, so an entry already folded here cannot also
                                // absorb later matches.
                                searchTasks2.remove(i2);
                                i2--;
                            }
                        }
                    }
                }
                // Same fold with code 5 as the source and the findByKey entries as the target.
                if (searchTasks3 != null && searchTasks3.size() > 0) {
                    for (int i3 = 0; i3 < searchTasks3.size(); i3++) {
                        if (arrayList9.contains(Long.valueOf(((TodoItem) searchTasks3.get(i3)).createdTime))) {
                            int indexOf2 = arrayList9.indexOf(Long.valueOf(((TodoItem) searchTasks3.get(i3)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks3.get(i3)).startCalendar, ((TodoItem) arrayList8.get(indexOf2)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks3.get(i3)).endCalendar, ((TodoItem) arrayList8.get(indexOf2)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks3.get(i3)).colorIndex > ((TodoItem) arrayList8.get(indexOf2)).colorIndex) {
                                    ((TodoItem) arrayList8.get(indexOf2)).colorIndex = ((TodoItem) searchTasks3.get(i3)).colorIndex;
                                }
                                searchTasks3.remove(i3);
                                i3--;
                            }
                        }
                    }
                }
                // Same fold with code 6 as the source and the findByKey entries as the target.
                if (searchTasks4 != null && searchTasks4.size() > 0) {
                    for (int i4 = 0; i4 < searchTasks4.size(); i4++) {
                        if (arrayList9.contains(Long.valueOf(((TodoItem) searchTasks4.get(i4)).createdTime))) {
                            int indexOf3 = arrayList9.indexOf(Long.valueOf(((TodoItem) searchTasks4.get(i4)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks4.get(i4)).startCalendar, ((TodoItem) arrayList8.get(indexOf3)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks4.get(i4)).endCalendar, ((TodoItem) arrayList8.get(indexOf3)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks4.get(i4)).colorIndex > ((TodoItem) arrayList8.get(indexOf3)).colorIndex) {
                                    ((TodoItem) arrayList8.get(indexOf3)).colorIndex = ((TodoItem) searchTasks4.get(i4)).colorIndex;
                                }
                                searchTasks4.remove(i4);
                                i4--;
                            }
                        }
                    }
                }
                // Same fold with code 7 as the source and the findByKey entries as the target.
                if (searchTasks5 != null && searchTasks5.size() > 0) {
                    for (int i5 = 0; i5 < searchTasks5.size(); i5++) {
                        if (arrayList9.contains(Long.valueOf(((TodoItem) searchTasks5.get(i5)).createdTime))) {
                            int indexOf4 = arrayList9.indexOf(Long.valueOf(((TodoItem) searchTasks5.get(i5)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks5.get(i5)).startCalendar, ((TodoItem) arrayList8.get(indexOf4)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks5.get(i5)).endCalendar, ((TodoItem) arrayList8.get(indexOf4)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks5.get(i5)).colorIndex > ((TodoItem) arrayList8.get(indexOf4)).colorIndex) {
                                    ((TodoItem) arrayList8.get(indexOf4)).colorIndex = ((TodoItem) searchTasks5.get(i5)).colorIndex;
                                }
                                searchTasks5.remove(i5);
                                i5--;
                            }
                        }
                    }
                }
            }

            // Runs even when there were no findByKey entries. Code 4 entries that survived the
            // pass above now act as the target for codes 5, 6 and 7.
            if (searchTasks2 != null && searchTasks2.size() > 0) {
                // Built after the findByKey pass removed entries from the code-4 list, so it lists
                // only the entries left.
                ArrayList arrayList10 = new ArrayList();
                Iterator it2 = searchTasks2.iterator();
                while (it2.hasNext()) {
                    arrayList10.add(Long.valueOf(((TodoItem) it2.next()).createdTime));
                }
                // Code 5 entries already removed by the findByKey pass are no longer here, so each
                // one is folded at most once.
                if (searchTasks3 != null && searchTasks3.size() > 0) {
                    for (int i6 = 0; i6 < searchTasks3.size(); i6++) {
                        if (arrayList10.contains(Long.valueOf(((TodoItem) searchTasks3.get(i6)).createdTime))) {
                            int indexOf5 = arrayList10.indexOf(Long.valueOf(((TodoItem) searchTasks3.get(i6)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks3.get(i6)).startCalendar, ((TodoItem) searchTasks2.get(indexOf5)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks3.get(i6)).endCalendar, ((TodoItem) searchTasks2.get(indexOf5)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks3.get(i6)).colorIndex > ((TodoItem) searchTasks2.get(indexOf5)).colorIndex) {
                                    ((TodoItem) searchTasks2.get(indexOf5)).colorIndex = ((TodoItem) searchTasks3.get(i6)).colorIndex;
                                }
                                searchTasks3.remove(i6);
                                i6--;
                            }
                        }
                    }
                }
                // Code 6 entries folded into code 4.
                if (searchTasks4 != null && searchTasks4.size() > 0) {
                    for (int i7 = 0; i7 < searchTasks4.size(); i7++) {
                        if (arrayList10.contains(Long.valueOf(((TodoItem) searchTasks4.get(i7)).createdTime))) {
                            int indexOf6 = arrayList10.indexOf(Long.valueOf(((TodoItem) searchTasks4.get(i7)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks4.get(i7)).startCalendar, ((TodoItem) searchTasks2.get(indexOf6)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks4.get(i7)).endCalendar, ((TodoItem) searchTasks2.get(indexOf6)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks4.get(i7)).colorIndex > ((TodoItem) searchTasks2.get(indexOf6)).colorIndex) {
                                    ((TodoItem) searchTasks2.get(indexOf6)).colorIndex = ((TodoItem) searchTasks4.get(i7)).colorIndex;
                                }
                                searchTasks4.remove(i7);
                                i7--;
                            }
                        }
                    }
                }
                // Code 7 entries folded into code 4.
                if (searchTasks5 != null && searchTasks5.size() > 0) {
                    for (int i8 = 0; i8 < searchTasks5.size(); i8++) {
                        if (arrayList10.contains(Long.valueOf(((TodoItem) searchTasks5.get(i8)).createdTime))) {
                            int indexOf7 = arrayList10.indexOf(Long.valueOf(((TodoItem) searchTasks5.get(i8)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks5.get(i8)).startCalendar, ((TodoItem) searchTasks2.get(indexOf7)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks5.get(i8)).endCalendar, ((TodoItem) searchTasks2.get(indexOf7)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks5.get(i8)).colorIndex > ((TodoItem) searchTasks2.get(indexOf7)).colorIndex) {
                                    ((TodoItem) searchTasks2.get(indexOf7)).colorIndex = ((TodoItem) searchTasks5.get(i8)).colorIndex;
                                }
                                searchTasks5.remove(i8);
                                i8--;
                            }
                        }
                    }
                }
            }

            // Code 5 now acts as the target for codes 6 and 7, with whatever the two earlier pass
            // groups left in each list.
            if (searchTasks3 != null && searchTasks3.size() > 0) {
                // Key list for the code-5 list as it is after earlier removals; it stays aligned
                // because code 5 only has colorIndex raised from here on.
                ArrayList arrayList11 = new ArrayList();
                Iterator it3 = searchTasks3.iterator();
                while (it3.hasNext()) {
                    arrayList11.add(Long.valueOf(((TodoItem) it3.next()).createdTime));
                }
                // Code 6 entries folded into code 5.
                if (searchTasks4 != null && searchTasks4.size() > 0) {
                    for (int i9 = 0; i9 < searchTasks4.size(); i9++) {
                        if (arrayList11.contains(Long.valueOf(((TodoItem) searchTasks4.get(i9)).createdTime))) {
                            int indexOf8 = arrayList11.indexOf(Long.valueOf(((TodoItem) searchTasks4.get(i9)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks4.get(i9)).startCalendar, ((TodoItem) searchTasks3.get(indexOf8)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks4.get(i9)).endCalendar, ((TodoItem) searchTasks3.get(indexOf8)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks4.get(i9)).colorIndex > ((TodoItem) searchTasks3.get(indexOf8)).colorIndex) {
                                    ((TodoItem) searchTasks3.get(indexOf8)).colorIndex = ((TodoItem) searchTasks4.get(i9)).colorIndex;
                                }
                                searchTasks4.remove(i9);
                                i9--;
                            }
                        }
                    }
                }
                // Code 7 entries folded into code 5.
                if (searchTasks5 != null && searchTasks5.size() > 0) {
                    for (int i10 = 0; i10 < searchTasks5.size(); i10++) {
                        if (arrayList11.contains(Long.valueOf(((TodoItem) searchTasks5.get(i10)).createdTime))) {
                            int indexOf9 = arrayList11.indexOf(Long.valueOf(((TodoItem) searchTasks5.get(i10)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks5.get(i10)).startCalendar, ((TodoItem) searchTasks3.get(indexOf9)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks5.get(i10)).endCalendar, ((TodoItem) searchTasks3.get(indexOf9)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks5.get(i10)).colorIndex > ((TodoItem) searchTasks3.get(indexOf9)).colorIndex) {
                                    ((TodoItem) searchTasks3.get(indexOf9)).colorIndex = ((TodoItem) searchTasks5.get(i10)).colorIndex;
                                }
                                searchTasks5.remove(i10);
                                i10--;
                            }
                        }
                    }
                }
            }
            // Last pair: code 6 absorbs matches from code 7. This is skipped unless both lists are
            // non-null and non-empty.
            if (!(searchTasks4 == null || searchTasks4.size() <= 0 || searchTasks5 == null || searchTasks5.size() <= 0)) {
                ArrayList arrayList12 = new ArrayList();
                Iterator it4 = searchTasks4.iterator();
                while (it4.hasNext()) {
                    arrayList12.add(Long.valueOf(((TodoItem) it4.next()).createdTime));
                }
                // No inner size check is needed here because the outer condition already required
                // a non-empty code-7 list.
                for (int i11 = 0; i11 < searchTasks5.size(); i11++) {
                    if (arrayList12.contains(Long.valueOf(((TodoItem) searchTasks5.get(i11)).createdTime))) {
                        int indexOf10 = arrayList12.indexOf(Long.valueOf(((TodoItem) searchTasks5.get(i11)).createdTime));
                        if (DateUtils.compareDays(((TodoItem) searchTasks5.get(i11)).startCalendar, ((TodoItem) searchTasks4.get(indexOf10)).startCalendar) == 0 &&
                                DateUtils.compareDays(((TodoItem) searchTasks5.get(i11)).endCalendar, ((TodoItem) searchTasks4.get(indexOf10)).endCalendar) == 0) {
                            if (((TodoItem) searchTasks5.get(i11)).colorIndex > ((TodoItem) searchTasks4.get(indexOf10)).colorIndex) {
                                ((TodoItem) searchTasks4.get(indexOf10)).colorIndex = ((TodoItem) searchTasks5.get(i11)).colorIndex;
                            }
                            searchTasks5.remove(i11);
                            i11--;
                        }
                    }
                }
            }
            // The append order fixes the output order: code 3, then the findByKey entries, then
            // codes 4, 5, 6 and 7.
            if (arrayList8.size() > 0) {
                searchTasks.addAll(arrayList8);
            }
            if (searchTasks2 != null && searchTasks2.size() > 0) {
                searchTasks.addAll(searchTasks2);
            }
            if (searchTasks3 != null && searchTasks3.size() > 0) {
                searchTasks.addAll(searchTasks3);
            }
            if (searchTasks4 != null && searchTasks4.size() > 0) {
                searchTasks.addAll(searchTasks4);
            }
            if (searchTasks5 != null && searchTasks5.size() > 0) {
                searchTasks.addAll(searchTasks5);
            }
            arrayList7 = new ArrayList();
            if (searchTasks != null && searchTasks.size() > 0) {
                // Read once per call and reused for every entry below.
                List deletedByUser2 = tagDao.getDeletedByUser(i);
                ArrayList arrayList13 = new ArrayList();
                if (deletedByUser2 != null && deletedByUser2.size() > 0) {
                    Iterator it5 = deletedByUser2.iterator();
                    while (it5.hasNext()) {
                        arrayList13.add(Integer.valueOf(((TodoRecurrence) it5.next()).colorIndex));
                    }
                }
                Iterator it6 = searchTasks.iterator();
                while (it6.hasNext()) {
                    TodoItem item2 = (TodoItem) it6.next();
                    // An entry whose createdTime finds no task row is dropped.
                    TodoItem2 byRowId2 = this.itemDao.findByRowId(i, item2.createdTime);
                    if (byRowId2 == null) {
                        continue;
                    }
                    if (byRowId2.sortOrder == 3) {
                        TodoProgress task = this.memberDao.getTask(i, byRowId2.updateTime);
                        if (task == null || task.pinned || !arrayList13.contains(task.startTime)) {
                            continue;
                        }
                    }
                    // The view starts from the dated entry and is then updated from its row.
                    TodoView todoView2 = new TodoView(item2);
                    todoView2.updateFrom(byRowId2);
                    arrayList7.add(todoView2);
                }
            }
            // Result for today; it is empty, not null, when no entry passes.
            arrayList6 = arrayList7;
        } else if (localDate.isBefore(localDate2)) {
            // Past dates use the same codes 3 to 7 plus code 2, but no findByKey rows.
            List searchTasks6 = pointDao.searchTasks(localDate.toString(), i, 3);
            List searchTasks7 = pointDao.searchTasks(localDate.toString(), i, 4);
            List searchTasks8 = pointDao.searchTasks(localDate.toString(), i, 5);
            List searchTasks9 = pointDao.searchTasks(localDate.toString(), i, 6);
            List searchTasks10 = pointDao.searchTasks(localDate.toString(), i, 7);
            List searchTasks11 = pointDao.searchTasks(localDate.toString(), i, 2);
            // Here code 7 is the target and code 2 the source, the reverse of loadItemsForDate. On
            // a match the code-7 entry survives with the larger colorIndex and the code-2 entry is
            // removed.
            if (searchTasks10 != null && searchTasks10.size() > 0 &&
                    searchTasks11 != null && searchTasks11.size() > 0) {
                // Key list for code 7; code 7 keeps its size during this pass, so indexOf
                // positions stay valid.
                ArrayList arrayList14 = new ArrayList();
                Iterator it7 = searchTasks10.iterator();
                while (it7.hasNext()) {
                    arrayList14.add(Long.valueOf(((TodoItem) it7.next()).createdTime));
                }
                for (int i12 = 0; i12 < searchTasks11.size(); i12++) {
                    if (arrayList14.contains(Long.valueOf(((TodoItem) searchTasks11.get(i12)).createdTime))) {
                        int indexOf11 = arrayList14.indexOf(Long.valueOf(((TodoItem) searchTasks11.get(i12)).createdTime));
                        if (DateUtils.compareDays(((TodoItem) searchTasks11.get(i12)).startCalendar, ((TodoItem) searchTasks10.get(indexOf11)).startCalendar) == 0 &&
                                DateUtils.compareDays(((TodoItem) searchTasks11.get(i12)).endCalendar, ((TodoItem) searchTasks10.get(indexOf11)).endCalendar) == 0) {
                            if (((TodoItem) searchTasks11.get(i12)).colorIndex > ((TodoItem) searchTasks10.get(indexOf11)).colorIndex) {
                                ((TodoItem) searchTasks10.get(indexOf11)).colorIndex = ((TodoItem) searchTasks11.get(i12)).colorIndex;
                            }
                            // A code-2 entry is removed only when both start and end days match
                            // its code-7 partner; the step back revisits the slot it leaves.
                            searchTasks11.remove(i12);
                            i12--;
                        }
                    }
                }
            }
            // Code-2 entries that found no match move into the code-7 list, and code 2 is cleared.
            // From here on they take part in the code-7 folds below as if they were code 7.
            if (!(searchTasks11 == null || searchTasks11.size() <= 0)) {
                searchTasks10.addAll(searchTasks11);
                searchTasks11.clear();
            }
            // The rest follows the today branch, with code 4 taking the place of the findByKey
            // entries: 4 absorbs 5, 6 and 7, then 5 absorbs 6 and 7, then 6 absorbs 7.
            if (searchTasks7 != null && searchTasks7.size() > 0) {
                // Key list for code 4, built once. Code 4 is only a target in this block, so its
                // indexes stay aligned.
                ArrayList arrayList15 = new ArrayList();
                Iterator it8 = searchTasks7.iterator();
                while (it8.hasNext()) {
                    arrayList15.add(Long.valueOf(((TodoItem) it8.next()).createdTime));
                }
                // Code 5 entries folded into code 4.
                if (searchTasks8 != null && searchTasks8.size() > 0) {
                    for (int i13 = 0; i13 < searchTasks8.size(); i13++) {
                        if (arrayList15.contains(Long.valueOf(((TodoItem) searchTasks8.get(i13)).createdTime))) {
                            int indexOf12 = arrayList15.indexOf(Long.valueOf(((TodoItem) searchTasks8.get(i13)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks8.get(i13)).startCalendar, ((TodoItem) searchTasks7.get(indexOf12)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks8.get(i13)).endCalendar, ((TodoItem) searchTasks7.get(indexOf12)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks8.get(i13)).colorIndex > ((TodoItem) searchTasks7.get(indexOf12)).colorIndex) {
                                    ((TodoItem) searchTasks7.get(indexOf12)).colorIndex = ((TodoItem) searchTasks8.get(i13)).colorIndex;
                                }
                                searchTasks8.remove(i13);
                                i13--;
                            }
                        }
                    }
                }
                // Code 6 entries folded into code 4.
                if (searchTasks9 != null && searchTasks9.size() > 0) {
                    for (int i14 = 0; i14 < searchTasks9.size(); i14++) {
                        if (arrayList15.contains(Long.valueOf(((TodoItem) searchTasks9.get(i14)).createdTime))) {
                            int indexOf13 = arrayList15.indexOf(Long.valueOf(((TodoItem) searchTasks9.get(i14)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks9.get(i14)).startCalendar, ((TodoItem) searchTasks7.get(indexOf13)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks9.get(i14)).endCalendar, ((TodoItem) searchTasks7.get(indexOf13)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks9.get(i14)).colorIndex > ((TodoItem) searchTasks7.get(indexOf13)).colorIndex) {
                                    ((TodoItem) searchTasks7.get(indexOf13)).colorIndex = ((TodoItem) searchTasks9.get(i14)).colorIndex;
                                }
                                searchTasks9.remove(i14);
                                i14--;
                            }
                        }
                    }
                }
                // Code 7 entries folded into code 4. This list now also holds the leftover code-2
                // entries, so they can fold into code 4 here.
                if (searchTasks10 != null && searchTasks10.size() > 0) {
                    for (int i15 = 0; i15 < searchTasks10.size(); i15++) {
                        if (arrayList15.contains(Long.valueOf(((TodoItem) searchTasks10.get(i15)).createdTime))) {
                            int indexOf14 = arrayList15.indexOf(Long.valueOf(((TodoItem) searchTasks10.get(i15)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks10.get(i15)).startCalendar, ((TodoItem) searchTasks7.get(indexOf14)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks10.get(i15)).endCalendar, ((TodoItem) searchTasks7.get(indexOf14)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks10.get(i15)).colorIndex > ((TodoItem) searchTasks7.get(indexOf14)).colorIndex) {
                                    ((TodoItem) searchTasks7.get(indexOf14)).colorIndex = ((TodoItem) searchTasks10.get(i15)).colorIndex;
                                }
                                searchTasks10.remove(i15);
                                i15--;
                            }
                        }
                    }
                }
            }
            // Code 5 becomes the target for what remains of codes 6 and 7.
            if (searchTasks8 != null && searchTasks8.size() > 0) {
                ArrayList arrayList16 = new ArrayList();
                Iterator it9 = searchTasks8.iterator();
                while (it9.hasNext()) {
                    arrayList16.add(Long.valueOf(((TodoItem) it9.next()).createdTime));
                }
                // Code 6 entries folded into code 5.
                if (searchTasks9 != null && searchTasks9.size() > 0) {
                    for (int i16 = 0; i16 < searchTasks9.size(); i16++) {
                        if (arrayList16.contains(Long.valueOf(((TodoItem) searchTasks9.get(i16)).createdTime))) {
                            int indexOf15 = arrayList16.indexOf(Long.valueOf(((TodoItem) searchTasks9.get(i16)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks9.get(i16)).startCalendar, ((TodoItem) searchTasks8.get(indexOf15)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks9.get(i16)).endCalendar, ((TodoItem) searchTasks8.get(indexOf15)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks9.get(i16)).colorIndex > ((TodoItem) searchTasks8.get(indexOf15)).colorIndex) {
                                    ((TodoItem) searchTasks8.get(indexOf15)).colorIndex = ((TodoItem) searchTasks9.get(i16)).colorIndex;
                                }
                                searchTasks9.remove(i16);
                                i16--;
                            }
                        }
                    }
                }
                // Code 7 entries, including moved code-2 entries, folded into code 5.
                if (searchTasks10 != null && searchTasks10.size() > 0) {
                    for (int i17 = 0; i17 < searchTasks10.size(); i17++) {
                        if (arrayList16.contains(Long.valueOf(((TodoItem) searchTasks10.get(i17)).createdTime))) {
                            int indexOf16 = arrayList16.indexOf(Long.valueOf(((TodoItem) searchTasks10.get(i17)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks10.get(i17)).startCalendar, ((TodoItem) searchTasks8.get(indexOf16)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks10.get(i17)).endCalendar, ((TodoItem) searchTasks8.get(indexOf16)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks10.get(i17)).colorIndex > ((TodoItem) searchTasks8.get(indexOf16)).colorIndex) {
                                    ((TodoItem) searchTasks8.get(indexOf16)).colorIndex = ((TodoItem) searchTasks10.get(i17)).colorIndex;
                                }
                                searchTasks10.remove(i17);
                                i17--;
                            }
                        }
                    }
                }
            }
            // Last pair: code 6 absorbs matches from code 7, only when both lists are non-null and
            // non-empty.
            if (!(searchTasks9 == null || searchTasks9.size() <= 0 || searchTasks10 == null || searchTasks10.size() <= 0)) {
                ArrayList arrayList17 = new ArrayList();
                Iterator it10 = searchTasks9.iterator();
                while (it10.hasNext()) {
                    arrayList17.add(Long.valueOf(((TodoItem) it10.next()).createdTime));
                }
                for (int i18 = 0; i18 < searchTasks10.size(); i18++) {
                    if (arrayList17.contains(Long.valueOf(((TodoItem) searchTasks10.get(i18)).createdTime))) {
                        int indexOf17 = arrayList17.indexOf(Long.valueOf(((TodoItem) searchTasks10.get(i18)).createdTime));
                        if (DateUtils.compareDays(((TodoItem) searchTasks10.get(i18)).startCalendar, ((TodoItem) searchTasks9.get(indexOf17)).startCalendar) == 0 &&
                                DateUtils.compareDays(((TodoItem) searchTasks10.get(i18)).endCalendar, ((TodoItem) searchTasks9.get(indexOf17)).endCalendar) == 0) {
                            if (((TodoItem) searchTasks10.get(i18)).colorIndex > ((TodoItem) searchTasks9.get(indexOf17)).colorIndex) {
                                ((TodoItem) searchTasks9.get(indexOf17)).colorIndex = ((TodoItem) searchTasks10.get(i18)).colorIndex;
                            }
                            searchTasks10.remove(i18);
                            i18--;
                        }
                    }
                }
            }
            // Output order: code 3, then codes 4, 5, 6 and 7, where the code-7 part also carries
            // the leftover code-2 entries.
            if (searchTasks7 != null && searchTasks7.size() > 0) {
                searchTasks6.addAll(searchTasks7);
            }
            if (searchTasks8 != null && searchTasks8.size() > 0) {
                searchTasks6.addAll(searchTasks8);
            }
            if (searchTasks9 != null && searchTasks9.size() > 0) {
                searchTasks6.addAll(searchTasks9);
            }
            if (searchTasks10 != null && searchTasks10.size() > 0) {
                searchTasks6.addAll(searchTasks10);
            }
            // The filter below is the same as in the today branch and in loadItemsForDate.
            arrayList7 = new ArrayList();
            if (searchTasks6 != null && searchTasks6.size() > 0) {
                // Queried only when at least one entry exists, so an empty day makes no extra
                // call.
                List deletedByUser3 = tagDao.getDeletedByUser(i);
                ArrayList arrayList18 = new ArrayList();
                if (deletedByUser3 != null && deletedByUser3.size() > 0) {
                    Iterator it11 = deletedByUser3.iterator();
                    while (it11.hasNext()) {
                        arrayList18.add(Integer.valueOf(((TodoRecurrence) it11.next()).colorIndex));
                    }
                }
                Iterator it12 = searchTasks6.iterator();
                while (it12.hasNext()) {
                    TodoItem item3 = (TodoItem) it12.next();
                    TodoItem2 byRowId3 = this.itemDao.findByRowId(i, item3.createdTime);
                    if (byRowId3 == null) {
                        continue;
                    }
                    if (byRowId3.sortOrder == 3) {
                        TodoProgress task2 = this.memberDao.getTask(i, byRowId3.updateTime);
                        if (task2 == null || task2.pinned || !arrayList18.contains(task2.startTime)) {
                            continue;
                        }
                    }
                    // The view is built from the dated entry, then updated from the row found by
                    // createdTime.
                    TodoView todoView3 = new TodoView(item3);
                    todoView3.updateFrom(byRowId3);
                    arrayList7.add(todoView3);
                }
            }
            // Result for a past date; it is empty, not null, when nothing passes.
            arrayList6 = arrayList7;
        } else {
            // 今天之后的日期
            return loadItemsForDate(i, localDate);
        }
        // Both dated branches assign arrayList6 before reaching here; the later-date branch has
        // already returned.
        return arrayList6;
    }

    /**
     * 计算日历上有任务的日期：
     * 1.计算范围：按月份偏移后所在月的第一天往前推14天 ~ localDate 加2个月后所在月的最后一天往后推14天
     * 2.今天的日期还会检查 findByKey 查到的任务
     * 3.sortOrder 不为3的任务直接计入；sortOrder 为3的任务只有关联项存在、未置顶且在 getByUserId 的列表中时才计入
     */
    public final ArrayList getCalendarPoints(int i, LocalDate localDate) {
        // The start time is kept to log the elapsed milliseconds at the end.
        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                "GetCalendarPointAsyncTask ---> 耗时查询 ---> start:" +
                currentTimeMillis);

        // Today in the default time zone; only this day also checks the findByKey rows.
        LocalDate localDate2 = new LocalDate();
        List deletedByUser = tagDao.getByUserId(i);
        ArrayList arrayList = new ArrayList();
        // shiftedDate is localDate moved back by two months. The range start is derived from the
        // month this lands in.
        LocalDate shiftedDate = localDate.minusMonths(2);
        // The day-of-month property of shiftedDate; getLocalDate gives shiftedDate back, and
        // getField gives the day-of-month field, whose minimum value is 1.
        LocalDate.Property dateSpan = shiftedDate.dayOfMonth();
        LocalDate spanDate = dateSpan.getLocalDate();
        DateTimeField field = dateSpan.getField();
        // Start of the range: setting day-of-month to its minimum on spanDate gives the first of
        // that month, and 14 days are then taken off.
        LocalDate plusMonths = spanDate.dayOfMonth().setCopy(field.getMinimumValue()).minusDays(14);
        // End of the range: the last day of the month two months after localDate, plus 14 days.
        LocalDate endMonthDate = localDate.plusMonths(2);
        // Worked example: for a date in month 5, the loop starts 14 days before the 1st of month 3
        // and stops just before 14 days after the last day of month 7. That is roughly 150 days
        // plus 28, and each day makes its own DAO queries.
        LocalDate plusMonths2 = endMonthDate.dayOfMonth().withMaximumValue().plusDays(14);
        while (true) {
            // isBefore is strict, so plusMonths2 itself is never examined; the last day checked is
            // 13 days after that month's end.
            if (plusMonths.isBefore(plusMonths2)) {
                // The instance is looked up on every day of the loop. The three mutable DAO fields
                // are filled from it only when null; tagDao is never refilled.
                MainDatabase instance = MainDatabase.getInstance(MyApplication.instance.getApplicationContext());
                if (itemDao == null) {
                    itemDao = instance.getTaskDao();
                }
                if (memberDao == null) {
                    memberDao = instance.getTaskShareDao();
                }
                if (pointDao == null) {
                    pointDao = instance.getRepeatDao();
                }
                // Starts false for each day and becomes true at the first qualifying row; the
                // break ends that day's scan there.
                Boolean bool = Boolean.FALSE;
                // Only the day equal to today checks findByKey rows, and a hit there skips the
                // per-day query below.
                if (plusMonths.equals(localDate2)) {
                    List findByKey = itemDao.findByKey(i, MyApplication.defaultDateTime);
                    if (findByKey != null && findByKey.size() > 0) {
                        Iterator it = findByKey.iterator();
                        while (it.hasNext()) {
                            TodoItem2 todoItem2 = (TodoItem2) it.next();
                            // Any findByKey row with sortOrder other than 3 marks today at once.
                            if (todoItem2.sortOrder != 3) {
                                bool = Boolean.TRUE;
                                break;
                            }
                            TodoProgress task = memberDao.getTask(i, todoItem2.updateTime);
                            if (task != null && !task.pinned && deletedByUser.contains(task.startTime)) {
                                bool = Boolean.TRUE;
                                break;
                            }
                        }
                    }
                }
                if (!bool.booleanValue()) {
                    // Runs for every day not already marked. getTasksByUserAndDate returns row
                    // keys, cast to Long, which are looked up one by one with findByRowId.
                    List tasksByUserAndDate = pointDao.getTasksByUserAndDate(i, plusMonths.toString());
                    if (tasksByUserAndDate != null && tasksByUserAndDate.size() > 0) {
                        Iterator it2 = tasksByUserAndDate.iterator();
                        while (it2.hasNext()) {
                            TodoItem2 byRowId = itemDao.findByRowId(i, ((Long) it2.next()).longValue());
                            // A key with no task row is skipped without marking the day, and the
                            // scan moves on to the next key.
                            if (byRowId == null) {
                                continue;
                            }
                            if (byRowId.sortOrder != 3) {
                                bool = Boolean.TRUE;
                                break;
                            }
                            TodoProgress task2 = memberDao.getTask(i, byRowId.updateTime);
                            if (task2 != null && !task2.pinned && deletedByUser.contains(task2.startTime)) {
                                bool = Boolean.TRUE;
                                break;
                            }
                        }
                    }
                }
                if (bool.booleanValue()) {
                    // Days are stored as ISO yyyy-MM-dd strings in ascending order, since the loop
                    // moves forward one day at a time.
                    arrayList.add(plusMonths.toString());
                }
                // The only step that moves the loop forward; the else branch below is the only way
                // out.
                plusMonths = plusMonths.plusDays(1);
            } else {
                // The elapsed milliseconds since the start are appended to the log line.
                long currentTimeMillis2 = System.currentTimeMillis();
                LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                        Logger.formatWithTime("GetCalendarPointAsyncTask ---> 耗时查询 ---> end:",
                        currentTimeMillis2, " 耗时：").append(currentTimeMillis2 - currentTimeMillis).toString());
                // Returns an empty list, never null, when no day in the range qualifies.
                return arrayList;
            }
        }
    }

    /**
     * 第一象限：今天的任务（endTime 为4或5）加上 Quadrant_Rule11_Day 范围内 status 为3 的任务，
     * 以及 Quadrant_Rule12_Day 范围内 status 为2 的任务，按 createdTime 去重后排序。
     */
    public final ArrayList getQuadrant1(int i) {
        // Start time for the elapsed-time log at the end.
        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                "GetQuadrant1AsyncTask ---> 耗时查询 ---> start:" + currentTimeMillis);

        // Collects the result: status-3 entries first, then status-2 entries, before the final
        // dedup and sort.
        ArrayList arrayList = new ArrayList();
        // Today in the default time zone; all ranges below are offsets from it.
        LocalDate localDate = new LocalDate();
        // Today's items are kept only with priority (tag) 4 or 5. They seed both the status-3 pass and
        // the status-2 pass.
        ArrayList collectItems = collectItems(i, localDate);
        // 只保留 priority 为 4 或 5 的项
        for (int i2 = 0; i2 < collectItems.size(); i2++) {
            // Keeps priority 4 and 5 only; an entry with priority 3 or 6, for example, is removed.
            // i2 steps back after each removal so the entry that moved into its slot is checked
            // too.
            if (((TodoView) collectItems.get(i2)).priority < 4 || ((TodoView) collectItems.get(i2)).priority > 5) {
                collectItems.remove(i2);
                i2--;
            }
        }

        ArrayList arrayList2 = new ArrayList();
        arrayList2.addAll(collectItems);

        // The key must be present in MyApplication.intMap, or intValue throws
        // NullPointerException. The range runs from tomorrow to today plus (value − 1), inclusive:
        // a value of 3 walks days +1 and +2, and a value of 1 or less walks no day at all.
        LocalDate plusDays = localDate.plusDays(MyApplication.intMap.get("Quadrant_Rule11_Day").intValue() - 1);
        LocalDate plusDays2 = localDate.plusDays(1);
        // Using isBefore together with isEqual makes the end day inclusive.
        while (plusDays2.isBefore(plusDays) || plusDays2.isEqual(plusDays)) {
            // One loadItemsForDate call per day, each with its own set of DAO queries.
            ArrayList loadItemsForDate = loadItemsForDate(i, plusDays2);
            if (loadItemsForDate.size() > 0) {
                collectItems.addAll(loadItemsForDate);
            }
            plusDays2 = plusDays2.plusDays(1);
        }
        // Duplicates are removed from the back. For each i3, every earlier entry i4 with equal
        // createdTime, label and note is removed, and i3 steps back because its entry moved one
        // slot left. The last occurrence survives: [A, B, A'] with A equal to A' becomes [B, A'].
        if (collectItems.size() > 1) {
            for (int i3 = collectItems.size() - 1; i3 >= 0; i3--) {
                for (int i4 = i3 - 1; i4 >= 0; i4--) {
                    if (((TodoView) collectItems.get(i4)).createdTime == ((TodoView) collectItems.get(i3)).createdTime &&
                            ((TodoView) collectItems.get(i4)).label.equals(((TodoView) collectItems.get(i3)).label) &&
                            ((TodoView) collectItems.get(i4)).note.equals(((TodoView) collectItems.get(i3)).note)) {
                        collectItems.remove(i4);
                        i3--;
                    }
                }
            }
        }
        if (collectItems.size() > 0) {
            for (int i5 = 0; i5 < collectItems.size(); i5++) {
                // Entries with repeatCount above 2 are dropped; 0, 1 and 2 stay.
                if (((TodoView) collectItems.get(i5)).repeatCount > 2) {
                    collectItems.remove(i5);
                    i5--;
                }
            }
        }
        if (collectItems.size() > 0) {
            for (int i6 = 0; i6 < collectItems.size(); i6++) {
                // Each remaining entry's row is read again by createdTime. Only status 3 passes,
                // and passing entries are copied into the result while also staying in
                // collectItems.
                if (itemDao.findByRowId(i, ((TodoView) collectItems.get(i6)).createdTime).status != 3) {
                    collectItems.remove(i6);
                    i6--;
                } else {
                    arrayList.add((TodoView) collectItems.get(i6));
                }
            }
        }
        // Status-2 pass over tomorrow to today plus (Quadrant_Rule12_Day − 1), inclusive. It is
        // added onto arrayList2, which already holds the priority-4-or-5 seed.
        LocalDate plusDays3 = localDate.plusDays(MyApplication.intMap.get("Quadrant_Rule12_Day").intValue() - 1);
        LocalDate plusDays4 = localDate.plusDays(1);
        while (plusDays4.isBefore(plusDays3) || plusDays4.isEqual(plusDays3)) {
            ArrayList loadItemsForDate2 = loadItemsForDate(i, plusDays4);
            if (loadItemsForDate2.size() > 0) {
                arrayList2.addAll(loadItemsForDate2);
            }
            plusDays4 = plusDays4.plusDays(1);
        }
        // Same back-to-front dedup on createdTime, label and note, keeping the last occurrence.
        if (arrayList2.size() > 1) {
            for (int i7 = arrayList2.size() - 1; i7 >= 0; i7--) {
                for (int i8 = i7 - 1; i8 >= 0; i8--) {
                    if (((TodoView) arrayList2.get(i8)).createdTime == ((TodoView) arrayList2.get(i7)).createdTime &&
                            ((TodoView) arrayList2.get(i8)).label.equals(((TodoView) arrayList2.get(i7)).label) &&
                            ((TodoView) arrayList2.get(i8)).note.equals(((TodoView) arrayList2.get(i7)).note)) {
                        arrayList2.remove(i8);
                        i7--;
                    }
                }
            }
        }
        if (arrayList2.size() > 0) {
            for (int i9 = 0; i9 < arrayList2.size(); i9++) {
                // Same repeatCount cut: above 2 is removed.
                if (((TodoView) arrayList2.get(i9)).repeatCount > 2) {
                    arrayList2.remove(i9);
                    i9--;
                }
            }
        }
        if (arrayList2.size() > 0) {
            for (int i10 = 0; i10 < arrayList2.size(); i10++) {
                // Only rows with status 2 pass; they are appended after the status-3 entries
                // already in the result.
                if (itemDao.findByRowId(i, ((TodoView) arrayList2.get(i10)).createdTime).status != 2) {
                    arrayList2.remove(i10);
                    i10--;
                } else {
                    arrayList.add((TodoView) arrayList2.get(i10));
                }
            }
        }
        // The final dedup keeps the first entry for each createdTime, whatever its label or note.
        // So when createdTime 100 shows up once from each pass, only the status-3 entry stays.
        ArrayList arrayList4 = new ArrayList();
        for (int i11 = 0; i11 < arrayList.size(); i11++) {
            if (arrayList4.contains(Long.valueOf(((TodoView) arrayList.get(i11)).createdTime))) {
                arrayList.remove(i11);
                i11--;
            } else {
                arrayList4.add(Long.valueOf(((TodoView) arrayList.get(i11)).createdTime));
            }
        }
        // The final order comes from ItemNameComparator. Collections.sort is stable, so entries
        // that compare equal keep their pass order.
        Collections.sort(arrayList, new ItemNameComparator());
        long currentTimeMillis2 = System.currentTimeMillis();
        LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                Logger.formatWithTime("GetQuadrant1AsyncTask ---> 耗时查询 ---> end:",
                currentTimeMillis2, " 耗时：").append(currentTimeMillis2 - currentTimeMillis).toString());
        // Returns a new list each call, empty when nothing passes.
        return arrayList;
    }

    // 第二象限：Quadrant_Rule11_Day ~ Quadrant_Rule21_Day 范围内 status 为3 的任务和
    // Quadrant_Rule12_Day ~ Quadrant_Rule22_Day 范围内 status 为2 的任务，去掉已在第一象限中的项，再加入 findByName 查到的任务
    public final ArrayList getQuadrant2(int i) {
        // Start time for the elapsed-time log at the end.
        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                "GetQuadrant2AsyncTask ---> 耗时查询 ---> start:" + currentTimeMillis);

        // Collects status-3 range entries, then status-2 range entries, then findByName rows.
        ArrayList arrayList = new ArrayList();
        LocalDate localDate = new LocalDate();
        // The status-3 range starts the day after getQuadrant1's status-3 range ends. With
        // Quadrant_Rule11_Day 3 and Quadrant_Rule21_Day 8 it covers days +3 to +7, where
        // getQuadrant1 covered +1 and +2.
        LocalDate plusDays = localDate.plusDays(MyApplication.intMap.get("Quadrant_Rule11_Day").intValue());
        LocalDate plusDays2 = localDate.plusDays(MyApplication.intMap.get("Quadrant_Rule21_Day").intValue() - 1);
        // There is no seed from collectItems here, unlike getQuadrant1; only future days are
        // walked.
        ArrayList arrayList2 = new ArrayList();
        // The end day is inclusive; if the start is after the end, no day is walked and the list
        // stays empty.
        while (plusDays.isBefore(plusDays2) || plusDays.isEqual(plusDays2)) {
            ArrayList loadItemsForDate = loadItemsForDate(i, plusDays);
            if (loadItemsForDate.size() > 0) {
                arrayList2.addAll(loadItemsForDate);
            }
            plusDays = plusDays.plusDays(1);
        }
        // 去掉 createdTime、label、note 都相同的重复项
        if (arrayList2.size() > 1) {
            // Back-to-front dedup on createdTime, label and note; the last occurrence of each
            // duplicate is kept.
            for (int i2 = arrayList2.size() - 1; i2 >= 0; i2--) {
                for (int i3 = i2 - 1; i3 >= 0; i3--) {
                    if (((TodoView) arrayList2.get(i3)).createdTime == ((TodoView) arrayList2.get(i2)).createdTime &&
                            ((TodoView) arrayList2.get(i3)).label.equals(((TodoView) arrayList2.get(i2)).label) &&
                            ((TodoView) arrayList2.get(i3)).note.equals(((TodoView) arrayList2.get(i2)).note)) {
                        arrayList2.remove(i3);
                        i2--;
                    }
                }
            }
        }
        if (arrayList2.size() > 0) {
            for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                // repeatCount above 2 removes the entry.
                if (((TodoView) arrayList2.get(i4)).repeatCount > 2) {
                    arrayList2.remove(i4);
                    i4--;
                }
            }
        }
        if (arrayList2.size() > 0) {
            for (int i5 = 0; i5 < arrayList2.size(); i5++) {
                // Only rows with status 3 pass into the result.
                if (itemDao.findByRowId(i, ((TodoView) arrayList2.get(i5)).createdTime).status != 3) {
                    arrayList2.remove(i5);
                    i5--;
                } else {
                    arrayList.add((TodoView) arrayList2.get(i5));
                }
            }
        }

        // The status-2 range mirrors the rule above: from today plus Quadrant_Rule12_Day to today
        // plus (Quadrant_Rule22_Day − 1), inclusive.
        LocalDate plusDays3 = localDate.plusDays(MyApplication.intMap.get("Quadrant_Rule12_Day").intValue());
        LocalDate plusDays4 = localDate.plusDays(MyApplication.intMap.get("Quadrant_Rule22_Day").intValue() - 1);
        // Kept apart from arrayList2 so the status-2 dedup and filter see only this range.
        ArrayList arrayList4 = new ArrayList();
        while (plusDays3.isBefore(plusDays4) || plusDays3.isEqual(plusDays4)) {
            ArrayList loadItemsForDate2 = loadItemsForDate(i, plusDays3);
            if (loadItemsForDate2.size() > 0) {
                arrayList4.addAll(loadItemsForDate2);
            }
            plusDays3 = plusDays3.plusDays(1);
        }
        // Same back-to-front dedup as the status-3 range.
        if (arrayList4.size() > 1) {
            for (int i6 = arrayList4.size() - 1; i6 >= 0; i6--) {
                for (int i7 = i6 - 1; i7 >= 0; i7--) {
                    if (((TodoView) arrayList4.get(i7)).createdTime == ((TodoView) arrayList4.get(i6)).createdTime &&
                            ((TodoView) arrayList4.get(i7)).label.equals(((TodoView) arrayList4.get(i6)).label) &&
                            ((TodoView) arrayList4.get(i7)).note.equals(((TodoView) arrayList4.get(i6)).note)) {
                        arrayList4.remove(i7);
                        i6--;
                    }
                }
            }
        }
        if (arrayList4.size() > 0) {
            for (int i8 = 0; i8 < arrayList4.size(); i8++) {
                if (((TodoView) arrayList4.get(i8)).repeatCount > 2) {
                    arrayList4.remove(i8);
                    i8--;
                }
            }
        }
        if (arrayList4.size() > 0) {
            for (int i9 = 0; i9 < arrayList4.size(); i9++) {
                // Only rows with status 2 pass; they are appended after the status-3 entries.
                if (itemDao.findByRowId(i, ((TodoView) arrayList4.get(i9)).createdTime).status != 2) {
                    arrayList4.remove(i9);
                    i9--;
                } else {
                    arrayList.add((TodoView) arrayList4.get(i9));
                }
            }
        }
        // 去掉已经出现在第一象限中的项
        if (arrayList.size() > 0) {
            // getQuadrant1 is recomputed in full here, with all its queries and day walks. It runs
            // only when this list already has entries.
            ArrayList quadrant1 = getQuadrant1(i);
            if (quadrant1.size() > 0) {
                // Nested scan; i10 steps back after a removal so the entry that moved into its
                // slot is checked next.
                for (int i10 = 0; i10 < arrayList.size(); i10++) {
                    for (int i11 = 0; i11 < quadrant1.size(); i11++) {
                        // A match needs equal createdTime, label and note, the same test as the
                        // dedup steps.
                        if (((TodoView) arrayList.get(i10)).createdTime == ((TodoView) quadrant1.get(i11)).createdTime &&
                                ((TodoView) arrayList.get(i10)).label.equals(((TodoView) quadrant1.get(i11)).label) &&
                                ((TodoView) arrayList.get(i10)).note.equals(((TodoView) quadrant1.get(i11)).note)) {
                            arrayList.remove(i10);
                            // The matched getQuadrant1 entry is also removed and the inner loop
                            // breaks, so one getQuadrant1 entry cancels at most one entry here.
                            quadrant1.remove(i11);
                            i10--;
                            break;
                        }
                    }
                }
            }
        }
        List byName = itemDao.findByName(i, MyApplication.defaultDateTime);
        if (byName != null && byName.size() > 0) {
            // The colorIndex list is built only when findByName returns rows.
            List deletedByUser = tagDao.getDeletedByUser(i);
            ArrayList arrayList5 = new ArrayList();
            if (deletedByUser != null && deletedByUser.size() > 0) {
                Iterator it2 = deletedByUser.iterator();
                while (it2.hasNext()) {
                    arrayList5.add(Integer.valueOf(((TodoRecurrence) it2.next()).colorIndex));
                }
            }
            Iterator it3 = byName.iterator();
            while (it3.hasNext()) {
                TodoItem2 todoItem2 = (TodoItem2) it3.next();
                // Here the extra check applies to sortOrder above 2, not only to 3 as in the dated
                // filters.
                if (todoItem2.sortOrder > 2) {
                    TodoProgress task = memberDao.getTask(i, todoItem2.updateTime);
                    if (task != null && !task.pinned && arrayList5.contains(task.startTime)) {
                        TodoItem todoItem = new TodoItem(todoItem2.localId, todoItem2.updateTime, 0, localDate, MyApplication.calendar, MyApplication.calendar, 0);
                        TodoView todoView = new TodoView(todoItem);
                        todoView.updateFrom(todoItem2);
                        arrayList.add(todoView);
                    }
                } else {
                    TodoItem todoItem3 = new TodoItem(todoItem2.localId, todoItem2.updateTime, 0, localDate, MyApplication.calendar, MyApplication.calendar, 0);
                    TodoView todoView2 = new TodoView(todoItem3);
                    todoView2.updateFrom(todoItem2);
                    arrayList.add(todoView2);
                }
            }
        }
        // The dedup keeps the first entry per createdTime. A findByName row whose createdTime
        // already came from a date range is therefore dropped.
        ArrayList arrayList7 = new ArrayList();
        for (int i12 = 0; i12 < arrayList.size(); i12++) {
            if (arrayList7.contains(Long.valueOf(((TodoView) arrayList.get(i12)).createdTime))) {
                arrayList.remove(i12);
                i12--;
            } else {
                arrayList7.add(Long.valueOf(((TodoView) arrayList.get(i12)).createdTime));
            }
        }
        // Sorted with ItemNameComparator after dedup, as in getQuadrant1.
        Collections.sort(arrayList, new ItemNameComparator());
        long currentTimeMillis2 = System.currentTimeMillis();
        LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                Logger.formatWithTime("GetQuadrant2AsyncTask ---> 耗时查询 ---> end:",
                        currentTimeMillis2, " 耗时：").append(currentTimeMillis2 - currentTimeMillis).toString());
        // Returns a new list each call, empty when nothing passes.
        return arrayList;
    }

    /**
     * 第三象限：今天的任务（endTime 为4或5）加上 Quadrant_Rule31_Day 范围内的任务，
     * 只保留 status 为1 的项，按 createdTime 去重后排序。
     */
    public final ArrayList getQuadrant3(int i) {
        // Start time for the elapsed-time log.
        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                "GetQuadrant3AsyncTask ---> 耗时查询 ---> start:" + currentTimeMillis);

        // Only status-1 entries reach this list.
        ArrayList arrayList = new ArrayList();
        LocalDate localDate = new LocalDate();
        // Same seed as getQuadrant1: today's items with priority (tag) 4 or 5.
        ArrayList collectItems = collectItems(i, localDate);
        // 只保留 priority 为 4 或 5 的项
        for (int i2 = 0; i2 < collectItems.size(); i2++) {
            // Priority outside 4 to 5 is removed from the seed, with the same step back after each
            // removal.
            if (((TodoView) collectItems.get(i2)).priority < 4 || ((TodoView) collectItems.get(i2)).priority > 5) {
                collectItems.remove(i2);
                i2--;
            }
        }
        // The range runs from tomorrow to today plus (Quadrant_Rule31_Day − 1), inclusive. A value
        // of 1 or less walks no day, leaving only the seed.
        LocalDate plusDays = localDate.plusDays(MyApplication.intMap.get("Quadrant_Rule31_Day").intValue() - 1);
        LocalDate plusDays2 = localDate.plusDays(1);
        // One loadItemsForDate call per day, and the results are appended to the seed.
        while (plusDays2.isBefore(plusDays) || plusDays2.isEqual(plusDays)) {
            ArrayList loadItemsForDate = loadItemsForDate(i, plusDays2);
            if (loadItemsForDate.size() > 0) {
                collectItems.addAll(loadItemsForDate);
            }
            plusDays2 = plusDays2.plusDays(1);
        }
        // Back-to-front dedup on createdTime, label and note, keeping the last occurrence.
        if (collectItems.size() > 1) {
            for (int i3 = collectItems.size() - 1; i3 >= 0; i3--) {
                for (int i4 = i3 - 1; i4 >= 0; i4--) {
                    if (((TodoView) collectItems.get(i4)).createdTime == ((TodoView) collectItems.get(i3)).createdTime &&
                            ((TodoView) collectItems.get(i4)).label.equals(((TodoView) collectItems.get(i3)).label) &&
                            ((TodoView) collectItems.get(i4)).note.equals(((TodoView) collectItems.get(i3)).note)) {
                        collectItems.remove(i4);
                        i3--;
                    }
                }
            }
        }
        if (collectItems.size() > 0) {
            for (int i5 = 0; i5 < collectItems.size(); i5++) {
                // repeatCount above 2 removes the entry.
                if (((TodoView) collectItems.get(i5)).repeatCount > 2) {
                    collectItems.remove(i5);
                    i5--;
                }
            }
        }
        if (collectItems.size() > 0) {
            for (int i6 = 0; i6 < collectItems.size(); i6++) {
                // There is a single filter pass, so the seed and the range share this status-1
                // test, unlike getQuadrant1's two passes.
                if (itemDao.findByRowId(i, ((TodoView) collectItems.get(i6)).createdTime).status != 1) {
                    collectItems.remove(i6);
                    i6--;
                } else {
                    arrayList.add((TodoView) collectItems.get(i6));
                }
            }
        }
        // Keeps the first entry per createdTime.
        ArrayList arrayList2 = new ArrayList();
        for (int i7 = 0; i7 < arrayList.size(); i7++) {
            if (arrayList2.contains(Long.valueOf(((TodoView) arrayList.get(i7)).createdTime))) {
                arrayList.remove(i7);
                i7--;
            } else {
                arrayList2.add(Long.valueOf(((TodoView) arrayList.get(i7)).createdTime));
            }
        }
        // Sorted with ItemNameComparator.
        Collections.sort(arrayList, new ItemNameComparator());
        long currentTimeMillis2 = System.currentTimeMillis();
        LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                Logger.formatWithTime("GetQuadrant3AsyncTask ---> 耗时查询 "
                + "---> end:", currentTimeMillis2, " 耗时：").append(currentTimeMillis2 - currentTimeMillis).toString());
        return arrayList;
    }

    // 第四象限：Quadrant_Rule31_Day ~ Quadrant_Rule41_Day 范围内 status 为1 的任务，去掉已在第三象限中的项，再加入 listByPath 查到的任务
    public final ArrayList getQuadrant4(int i) {
        // Start time for the elapsed-time log.
        long currentTimeMillis = System.currentTimeMillis();
        LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                "GetQuadrant4AsyncTask ---> 耗时查询 ---> start:" + currentTimeMillis);

        ArrayList arrayList = new ArrayList();
        LocalDate localDate = new LocalDate();
        // The range starts the day after getQuadrant3's range ends and runs to today plus
        // (Quadrant_Rule41_Day − 1), inclusive. With 3 and 10 that is days +3 to +9.
        LocalDate plusDays = localDate.plusDays(MyApplication.intMap.get("Quadrant_Rule31_Day").intValue());
        LocalDate plusDays2 = localDate.plusDays(MyApplication.intMap.get("Quadrant_Rule41_Day").intValue() - 1);
        ArrayList arrayList2 = new ArrayList();
        // No seed from collectItems; only these future days are walked.
        while (plusDays.isBefore(plusDays2) || plusDays.isEqual(plusDays2)) {
            ArrayList loadItemsForDate = loadItemsForDate(i, plusDays);
            if (loadItemsForDate.size() > 0) {
                arrayList2.addAll(loadItemsForDate);
            }
            plusDays = plusDays.plusDays(1);
        }
        // Back-to-front dedup on createdTime, label and note.
        if (arrayList2.size() > 1) {
            for (int i2 = arrayList2.size() - 1; i2 >= 0; i2--) {
                for (int i3 = i2 - 1; i3 >= 0; i3--) {
                    if (((TodoView) arrayList2.get(i3)).createdTime == ((TodoView) arrayList2.get(i2)).createdTime &&
                            ((TodoView) arrayList2.get(i3)).label.equals(((TodoView) arrayList2.get(i2)).label) &&
                            ((TodoView) arrayList2.get(i3)).note.equals(((TodoView) arrayList2.get(i2)).note)) {
                        arrayList2.remove(i3);
                        i2--;
                    }
                }
            }
        }
        if (arrayList2.size() > 0) {
            for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                // repeatCount above 2 removes the entry.
                if (((TodoView) arrayList2.get(i4)).repeatCount > 2) {
                    arrayList2.remove(i4);
                    i4--;
                }
            }
        }
        if (arrayList2.size() > 0) {
            for (int i5 = 0; i5 < arrayList2.size(); i5++) {
                // Only rows with status 1 pass into the result.
                if (itemDao.findByRowId(i, ((TodoView) arrayList2.get(i5)).createdTime).status != 1) {
                    arrayList2.remove(i5);
                    i5--;
                } else {
                    arrayList.add((TodoView) arrayList2.get(i5));
                }
            }
        }
        // 去掉已经出现在第三象限中的项
        if (arrayList.size() > 0) {
            // getQuadrant3 is recomputed in full, and only when this list has entries.
            ArrayList quadrant3 = getQuadrant3(i);
            if (quadrant3.size() > 0) {
                for (int i6 = 0; i6 < arrayList.size(); i6++) {
                    for (int i7 = 0; i7 < quadrant3.size(); i7++) {
                        // When all three fields match, both entries are removed and the inner loop
                        // breaks, so each getQuadrant3 entry cancels at most one entry here.
                        if (((TodoView) arrayList.get(i6)).createdTime == ((TodoView) quadrant3.get(i7)).createdTime &&
                                ((TodoView) arrayList.get(i6)).label.equals(((TodoView) quadrant3.get(i7)).label) &&
                                ((TodoView) arrayList.get(i6)).note.equals(((TodoView) quadrant3.get(i7)).note)) {
                            arrayList.remove(i6);
                            quadrant3.remove(i7);
                            i6--;
                            break;
                        }
                    }
                }
            }
        }
        // listByPath rows are added after the subtraction, so they are not removed even if
        // getQuadrant3 also holds them.
        List listByPath = itemDao.listByPath(i, MyApplication.defaultDateTime);
        if (listByPath != null && listByPath.size() > 0) {
            // The colorIndex list is built only when listByPath returns rows.
            List deletedByUser = tagDao.getDeletedByUser(i);
            ArrayList arrayList4 = new ArrayList();
            if (deletedByUser != null && deletedByUser.size() > 0) {
                Iterator it2 = deletedByUser.iterator();
                while (it2.hasNext()) {
                    arrayList4.add(Integer.valueOf(((TodoRecurrence) it2.next()).colorIndex));
                }
            }
            Iterator it3 = listByPath.iterator();
            while (it3.hasNext()) {
                TodoItem2 todoItem2 = (TodoItem2) it3.next();
                if (todoItem2.sortOrder > 2) {
                    TodoProgress task = memberDao.getTask(i, todoItem2.updateTime);
                    if (task != null && !task.pinned && arrayList4.contains(task.startTime)) {
                        TodoItem todoItem = new TodoItem(todoItem2.localId, todoItem2.updateTime, 0, localDate, MyApplication.calendar, MyApplication.calendar, 0);
                        TodoView todoView = new TodoView(todoItem);
                        todoView.updateFrom(todoItem2);
                        arrayList.add(todoView);
                    }
                } else {
                    TodoItem todoItem3 = new TodoItem(todoItem2.localId, todoItem2.updateTime, 0, localDate, MyApplication.calendar, MyApplication.calendar, 0);
                    TodoView todoView2 = new TodoView(todoItem3);
                    todoView2.updateFrom(todoItem2);
                    arrayList.add(todoView2);
                }
            }
        }
        // Keeps the first entry per createdTime, so a listByPath row whose createdTime came
        // earlier from the date range is dropped.
        ArrayList arrayList6 = new ArrayList();
        for (int i8 = 0; i8 < arrayList.size(); i8++) {
            if (arrayList6.contains(Long.valueOf(((TodoView) arrayList.get(i8)).createdTime))) {
                arrayList.remove(i8);
                i8--;
            } else {
                arrayList6.add(Long.valueOf(((TodoView) arrayList.get(i8)).createdTime));
            }
        }
        // Sorted with ItemNameComparator.
        Collections.sort(arrayList, new ItemNameComparator());
        long currentTimeMillis2 = System.currentTimeMillis();
        LogUtil.log(2, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyRichRepeatRepository",
                Logger.formatWithTime("GetQuadrant4AsyncTask ---> 耗时查询 ---> end:",
                currentTimeMillis2, " 耗时：").append(currentTimeMillis2 - currentTimeMillis).toString());
        return arrayList;
    }

    /**
     * Entries for one date built from searchTasks codes 4 and 5, after folding in matches from
     * codes 6 and 7, then filtered as in loadItemsForDate. Entries in 6 and 7 only raise the
     * colorIndex of matching code-4 or code-5 entries; those that match nothing are not returned.
     * getQuadrant1 and getQuadrant3 use it as their seed.
     */
    public final ArrayList collectItems(int i, LocalDate localDate) {
        // Holds the joined code-4 and code-5 entries before filtering.
        ArrayList arrayList = new ArrayList();
        List searchTasks = pointDao.searchTasks(localDate.toString(), i, 4);
        List searchTasks2 = pointDao.searchTasks(localDate.toString(), i, 5);
        List searchTasks3 = pointDao.searchTasks(localDate.toString(), i, 6);
        // Code 7 is queried here even though only its matches affect the result.
        List searchTasks4 = pointDao.searchTasks(localDate.toString(), i, 7);
        // 同一 createdTime 且起止时间相同的记录合并为一条，保留较大的 colorIndex
        if (searchTasks != null && searchTasks.size() > 0) {
            // Key list for code 4, built once. Code 4 only has colorIndex raised in this block, so
            // its indexes stay aligned.
            ArrayList arrayList2 = new ArrayList();
            Iterator it = searchTasks.iterator();
            while (it.hasNext()) {
                arrayList2.add(Long.valueOf(((TodoItem) it.next()).createdTime));
            }
            if (searchTasks2 != null && searchTasks2.size() > 0) {
                // Code 5 entries that fold into code 4 are removed here, so the code-5 pass below
                // never sees them.
                for (int i2 = 0; i2 < searchTasks2.size(); i2++) {
                    if (arrayList2.contains(Long.valueOf(((TodoItem) searchTasks2.get(i2)).createdTime))) {
                        int indexOf = arrayList2.indexOf(Long.valueOf(((TodoItem) searchTasks2.get(i2)).createdTime));
                        if (DateUtils.compareDays(((TodoItem) searchTasks2.get(i2)).startCalendar, ((TodoItem) searchTasks.get(indexOf)).startCalendar) == 0 &&
                                DateUtils.compareDays(((TodoItem) searchTasks2.get(i2)).endCalendar, ((TodoItem) searchTasks.get(indexOf)).endCalendar) == 0) {
                            if (((TodoItem) searchTasks2.get(i2)).colorIndex > ((TodoItem) searchTasks.get(indexOf)).colorIndex) {
                                ((TodoItem) searchTasks.get(indexOf)).colorIndex = ((TodoItem) searchTasks2.get(i2)).colorIndex;
                            }
                            searchTasks2.remove(i2);
                            i2--;
                        }
                    }
                }
            }
            // Code 6 entries folded into code 4.
            if (searchTasks3 != null && searchTasks3.size() > 0) {
                for (int i3 = 0; i3 < searchTasks3.size(); i3++) {
                    if (arrayList2.contains(Long.valueOf(((TodoItem) searchTasks3.get(i3)).createdTime))) {
                        int indexOf2 = arrayList2.indexOf(Long.valueOf(((TodoItem) searchTasks3.get(i3)).createdTime));
                        if (DateUtils.compareDays(((TodoItem) searchTasks3.get(i3)).startCalendar, ((TodoItem) searchTasks.get(indexOf2)).startCalendar) == 0 &&
                                DateUtils.compareDays(((TodoItem) searchTasks3.get(i3)).endCalendar, ((TodoItem) searchTasks.get(indexOf2)).endCalendar) == 0) {
                            if (((TodoItem) searchTasks3.get(i3)).colorIndex > ((TodoItem) searchTasks.get(indexOf2)).colorIndex) {
                                ((TodoItem) searchTasks.get(indexOf2)).colorIndex = ((TodoItem) searchTasks3.get(i3)).colorIndex;
                            }
                            searchTasks3.remove(i3);
                            i3--;
                        }
                    }
                }
            }
            // Code 7 entries folded into code 4.
            if (searchTasks4 != null && searchTasks4.size() > 0) {
                for (int i4 = 0; i4 < searchTasks4.size(); i4++) {
                    if (arrayList2.contains(Long.valueOf(((TodoItem) searchTasks4.get(i4)).createdTime))) {
                        int indexOf3 = arrayList2.indexOf(Long.valueOf(((TodoItem) searchTasks4.get(i4)).createdTime));
                        if (DateUtils.compareDays(((TodoItem) searchTasks4.get(i4)).startCalendar, ((TodoItem) searchTasks.get(indexOf3)).startCalendar) == 0 &&
                                DateUtils.compareDays(((TodoItem) searchTasks4.get(i4)).endCalendar, ((TodoItem) searchTasks.get(indexOf3)).endCalendar) == 0) {
                            if (((TodoItem) searchTasks4.get(i4)).colorIndex > ((TodoItem) searchTasks.get(indexOf3)).colorIndex) {
                                ((TodoItem) searchTasks.get(indexOf3)).colorIndex = ((TodoItem) searchTasks4.get(i4)).colorIndex;
                            }
                            searchTasks4.remove(i4);
                            i4--;
                        }
                    }
                }
            }
        }
        // Runs even when code 4 was empty. Code 5 then absorbs whatever is left of codes 6 and 7.
        if (searchTasks2 != null && searchTasks2.size() > 0) {
            // Built from code 5 after the code-4 pass removed its matches.
            ArrayList arrayList3 = new ArrayList();
            Iterator it2 = searchTasks2.iterator();
            while (it2.hasNext()) {
                arrayList3.add(Long.valueOf(((TodoItem) it2.next()).createdTime));
            }
            // Code 6 entries folded into code 5.
            if (searchTasks3 != null && searchTasks3.size() > 0) {
                for (int i5 = 0; i5 < searchTasks3.size(); i5++) {
                    if (arrayList3.contains(Long.valueOf(((TodoItem) searchTasks3.get(i5)).createdTime))) {
                        int indexOf4 = arrayList3.indexOf(Long.valueOf(((TodoItem) searchTasks3.get(i5)).createdTime));
                        if (DateUtils.compareDays(((TodoItem) searchTasks3.get(i5)).startCalendar, ((TodoItem) searchTasks2.get(indexOf4)).startCalendar) == 0 &&
                                DateUtils.compareDays(((TodoItem) searchTasks3.get(i5)).endCalendar, ((TodoItem) searchTasks2.get(indexOf4)).endCalendar) == 0) {
                            if (((TodoItem) searchTasks3.get(i5)).colorIndex > ((TodoItem) searchTasks2.get(indexOf4)).colorIndex) {
                                ((TodoItem) searchTasks2.get(indexOf4)).colorIndex = ((TodoItem) searchTasks3.get(i5)).colorIndex;
                            }
                            searchTasks3.remove(i5);
                            i5--;
                        }
                    }
                }
            }
            // Code 7 entries folded into code 5.
            if (searchTasks4 != null && searchTasks4.size() > 0) {
                for (int i6 = 0; i6 < searchTasks4.size(); i6++) {
                    if (arrayList3.contains(Long.valueOf(((TodoItem) searchTasks4.get(i6)).createdTime))) {
                        int indexOf5 = arrayList3.indexOf(Long.valueOf(((TodoItem) searchTasks4.get(i6)).createdTime));
                        if (DateUtils.compareDays(((TodoItem) searchTasks4.get(i6)).startCalendar, ((TodoItem) searchTasks2.get(indexOf5)).startCalendar) == 0 &&
                                DateUtils.compareDays(((TodoItem) searchTasks4.get(i6)).endCalendar, ((TodoItem) searchTasks2.get(indexOf5)).endCalendar) == 0) {
                            if (((TodoItem) searchTasks4.get(i6)).colorIndex > ((TodoItem) searchTasks2.get(indexOf5)).colorIndex) {
                                ((TodoItem) searchTasks2.get(indexOf5)).colorIndex = ((TodoItem) searchTasks4.get(i6)).colorIndex;
                            }
                            searchTasks4.remove(i6);
                            i6--;
                        }
                    }
                }
            }
        }
        // Only codes 4 and 5 are added; leftover code-6 and code-7 entries are not included.
        if (searchTasks != null && searchTasks.size() > 0) {
            arrayList.addAll(searchTasks);
        }
        // Code-5 entries follow code-4 entries in the output.
        if (searchTasks2 != null && searchTasks2.size() > 0) {
            arrayList.addAll(searchTasks2);
        }
        ArrayList arrayList5 = new ArrayList();
        if (arrayList.size() > 0) {
            // Queried only when there is at least one entry to filter.
            List deletedByUser = tagDao.getDeletedByUser(i);
            ArrayList arrayList6 = new ArrayList();
            if (deletedByUser != null && deletedByUser.size() > 0) {
                Iterator it4 = deletedByUser.iterator();
                while (it4.hasNext()) {
                    arrayList6.add(Integer.valueOf(((TodoRecurrence) it4.next()).colorIndex));
                }
            }
            Iterator it5 = arrayList.iterator();
            while (it5.hasNext()) {
                TodoItem todoItem = (TodoItem) it5.next();
                // An entry whose createdTime has no task row is skipped.
                TodoItem2 byRowId = itemDao.findByRowId(i, todoItem.createdTime);
                if (byRowId == null) {
                    continue;
                }
                if (byRowId.sortOrder == 3) {
                    TodoProgress task = memberDao.getTask(i, byRowId.updateTime);
                    if (task == null || task.pinned || !arrayList6.contains(task.startTime)) {
                        continue;
                    }
                }
                // The view is built from the entry and then updated from its row.
                TodoView todoView = new TodoView(todoItem);
                todoView.updateFrom(byRowId);
                arrayList5.add(todoView);
            }
        }
        return arrayList5;
    }

    public static final class DateRangeLoadTask extends AsyncTask {
        /**
         * Final copies of the DAOs passed in; the repository's own fields are not read again after
         * construction.
         */
        public final TaskDao6 pointDao;
        public final TaskDao2 itemDao;
        public final ExampleTaskDao2 memberDao;
        public final AlarmRecordDao tagDao;

        /**
         * Stores the four DAOs; the repository's pointDao, itemDao, memberDao and tagDao fields
         * fit these parameters.
         */
        public DateRangeLoadTask(TaskDao6 pointDao, TaskDao2 itemDao, ExampleTaskDao2 memberDao, AlarmRecordDao tagDao) {
            this.pointDao = pointDao;
            this.itemDao = itemDao;
            this.memberDao = memberDao;
            this.tagDao = tagDao;
        }

        // 参数：[0] 用户 id，[1] 日期字符串
        @Override
        public final Object doInBackground(Object[] objArr) {
            // The parameter array is cast to String[], so it must arrive as one. Integer.parseInt
            // throws NumberFormatException for a non-numeric id.
            int i = Integer.parseInt(((String[]) objArr)[0]);
            // LocalDate.parse reads an ISO date such as yyyy-MM-dd, the same form
            // getCalendarPoints returns.
            LocalDate parse = LocalDate.parse(((String[]) objArr)[1]);
            ArrayList arrayList = new ArrayList();
            // The same four codes as collectItems, queried with the parsed date's ISO string.
            List searchTasks = pointDao.searchTasks(parse.toString(), i, 4);
            List searchTasks2 = pointDao.searchTasks(parse.toString(), i, 5);
            List searchTasks3 = pointDao.searchTasks(parse.toString(), i, 6);
            List searchTasks4 = pointDao.searchTasks(parse.toString(), i, 7);
            // Same fold as collectItems: code 4 absorbs matches from 5, 6 and 7, then code 5
            // absorbs from 6 and 7.
            if (!(searchTasks == null || searchTasks.size() <= 0)) {
                ArrayList arrayList2 = new ArrayList();
                Iterator it = searchTasks.iterator();
                while (it.hasNext()) {
                    arrayList2.add(Long.valueOf(((TodoItem) it.next()).createdTime));
                }
                if (searchTasks2 != null && searchTasks2.size() > 0) {
                    for (int i2 = 0; i2 < searchTasks2.size(); i2++) {
                        if (arrayList2.contains(Long.valueOf(((TodoItem) searchTasks2.get(i2)).createdTime))) {
                            int indexOf = arrayList2.indexOf(Long.valueOf(((TodoItem) searchTasks2.get(i2)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks2.get(i2)).startCalendar, ((TodoItem) searchTasks.get(indexOf)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks2.get(i2)).endCalendar, ((TodoItem) searchTasks.get(indexOf)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks2.get(i2)).colorIndex > ((TodoItem) searchTasks.get(indexOf)).colorIndex) {
                                    ((TodoItem) searchTasks.get(indexOf)).colorIndex = ((TodoItem) searchTasks2.get(i2)).colorIndex;
                                }
                                searchTasks2.remove(i2);
                                i2--;
                            }
                        }
                    }
                }
                if (searchTasks3 != null && searchTasks3.size() > 0) {
                    for (int i3 = 0; i3 < searchTasks3.size(); i3++) {
                        if (arrayList2.contains(Long.valueOf(((TodoItem) searchTasks3.get(i3)).createdTime))) {
                            int indexOf2 = arrayList2.indexOf(Long.valueOf(((TodoItem) searchTasks3.get(i3)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks3.get(i3)).startCalendar, ((TodoItem) searchTasks.get(indexOf2)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks3.get(i3)).endCalendar, ((TodoItem) searchTasks.get(indexOf2)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks3.get(i3)).colorIndex > ((TodoItem) searchTasks.get(indexOf2)).colorIndex) {
                                    ((TodoItem) searchTasks.get(indexOf2)).colorIndex = ((TodoItem) searchTasks3.get(i3)).colorIndex;
                                }
                                searchTasks3.remove(i3);
                                i3--;
                            }
                        }
                    }
                }
                if (searchTasks4 != null && searchTasks4.size() > 0) {
                    for (int i4 = 0; i4 < searchTasks4.size(); i4++) {
                        if (arrayList2.contains(Long.valueOf(((TodoItem) searchTasks4.get(i4)).createdTime))) {
                            int indexOf3 = arrayList2.indexOf(Long.valueOf(((TodoItem) searchTasks4.get(i4)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks4.get(i4)).startCalendar, ((TodoItem) searchTasks.get(indexOf3)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks4.get(i4)).endCalendar, ((TodoItem) searchTasks.get(indexOf3)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks4.get(i4)).colorIndex > ((TodoItem) searchTasks.get(indexOf3)).colorIndex) {
                                    ((TodoItem) searchTasks.get(indexOf3)).colorIndex = ((TodoItem) searchTasks4.get(i4)).colorIndex;
                                }
                                searchTasks4.remove(i4);
                                i4--;
                            }
                        }
                    }
                }
            }
            // Code 5 acts as the target for what remains of codes 6 and 7.
            if (searchTasks2 != null && searchTasks2.size() > 0) {
                ArrayList arrayList3 = new ArrayList();
                Iterator it2 = searchTasks2.iterator();
                while (it2.hasNext()) {
                    arrayList3.add(Long.valueOf(((TodoItem) it2.next()).createdTime));
                }
                if (searchTasks3 != null && searchTasks3.size() > 0) {
                    for (int i5 = 0; i5 < searchTasks3.size(); i5++) {
                        if (arrayList3.contains(Long.valueOf(((TodoItem) searchTasks3.get(i5)).createdTime))) {
                            int indexOf4 = arrayList3.indexOf(Long.valueOf(((TodoItem) searchTasks3.get(i5)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks3.get(i5)).startCalendar, ((TodoItem) searchTasks2.get(indexOf4)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks3.get(i5)).endCalendar, ((TodoItem) searchTasks2.get(indexOf4)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks3.get(i5)).colorIndex > ((TodoItem) searchTasks2.get(indexOf4)).colorIndex) {
                                    ((TodoItem) searchTasks2.get(indexOf4)).colorIndex = ((TodoItem) searchTasks3.get(i5)).colorIndex;
                                }
                                searchTasks3.remove(i5);
                                i5--;
                            }
                        }
                    }
                }
                if (searchTasks4 != null && searchTasks4.size() > 0) {
                    for (int i6 = 0; i6 < searchTasks4.size(); i6++) {
                        if (arrayList3.contains(Long.valueOf(((TodoItem) searchTasks4.get(i6)).createdTime))) {
                            int indexOf5 = arrayList3.indexOf(Long.valueOf(((TodoItem) searchTasks4.get(i6)).createdTime));
                            if (DateUtils.compareDays(((TodoItem) searchTasks4.get(i6)).startCalendar, ((TodoItem) searchTasks2.get(indexOf5)).startCalendar) == 0 &&
                                    DateUtils.compareDays(((TodoItem) searchTasks4.get(i6)).endCalendar, ((TodoItem) searchTasks2.get(indexOf5)).endCalendar) == 0) {
                                if (((TodoItem) searchTasks4.get(i6)).colorIndex > ((TodoItem) searchTasks2.get(indexOf5)).colorIndex) {
                                    ((TodoItem) searchTasks2.get(indexOf5)).colorIndex = ((TodoItem) searchTasks4.get(i6)).colorIndex;
                                }
                                searchTasks4.remove(i6);
                                i6--;
                            }
                        }
                    }
                }
            }
            // Only codes 4 and 5 go on to the filter; leftover 6 and 7 entries are left out.
            if (searchTasks != null && searchTasks.size() > 0) {
                arrayList.addAll(searchTasks);
            }
            if (searchTasks2 != null && searchTasks2.size() > 0) {
                arrayList.addAll(searchTasks2);
            }
            ArrayList arrayList5 = new ArrayList();
            if (arrayList.size() > 0) {
                // Read only when there is something to filter.
                List deletedByUser = tagDao.getDeletedByUser(i);
                ArrayList arrayList6 = new ArrayList();
                if (deletedByUser != null && deletedByUser.size() > 0) {
                    Iterator it4 = deletedByUser.iterator();
                    while (it4.hasNext()) {
                        arrayList6.add(Integer.valueOf(((TodoRecurrence) it4.next()).colorIndex));
                    }
                }
                Iterator it5 = arrayList.iterator();
                while (it5.hasNext()) {
                    TodoItem todoItem = (TodoItem) it5.next();
                    // Only entries with colorIndex 3 or less pass. A code-4 entry with colorIndex
                    // 2 that absorbed a code-7 entry with colorIndex 5 now has 5 and is dropped.
                    if (todoItem.colorIndex <= 3) {
                        // The row is looked up only for entries that passed the colorIndex test.
                        TodoItem2 byRowId = itemDao.findByRowId(i, todoItem.createdTime);
                        // The row must exist and have isSynced false; otherwise the entry is
                        // dropped.
                        if (byRowId != null && !byRowId.isSynced) {
                            if (byRowId.sortOrder > 2) {
                                TodoProgress task = memberDao.getTask(i, byRowId.updateTime);
                                if (task != null && !task.pinned && arrayList6.contains(task.startTime)) {
                                    arrayList5.add(todoItem);
                                }
                            } else {
                                arrayList5.add(todoItem);
                            }
                        }
                    }
                }
            }
            return arrayList5;
        }
    }

    /**
     * Background task that returns the findByKey rows for one user id after the sortOrder check.
     * It holds only the three DAOs passed in.
     */
    public static final class ItemLoadTask extends AsyncTask {
        public final TaskDao2 itemDao;
        public final ExampleTaskDao2 memberDao;
        public final AlarmRecordDao tagDao;

        /**
         * Stores the DAOs; no pointDao is needed because no dated entries are queried.
         */
        public ItemLoadTask(TaskDao2 itemDao, ExampleTaskDao2 memberDao, AlarmRecordDao tagDao) {
            this.itemDao = itemDao;
            this.memberDao = memberDao;
            this.tagDao = tagDao;
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            // The parameter array is cast to Integer[], and element 0 is unboxed to int; a null
            // element throws NullPointerException.
            int intValue = ((Integer[]) objArr)[0];
            // The same findByKey call getByDate and getCalendarPoints use for today, with
            // MyApplication.defaultDateTime as the second argument.
            List byKey = itemDao.findByKey(intValue, MyApplication.defaultDateTime);
            ArrayList arrayList = new ArrayList();
            // With no rows, getDeletedByUser is not queried and an empty list is returned.
            if (byKey != null && byKey.size() > 0) {
                List deletedByUser = tagDao.getDeletedByUser(intValue);
                ArrayList arrayList2 = new ArrayList();
                if (deletedByUser != null && deletedByUser.size() > 0) {
                    Iterator it = deletedByUser.iterator();
                    while (it.hasNext()) {
                        arrayList2.add(Integer.valueOf(((TodoRecurrence) it.next()).colorIndex));
                    }
                }
                Iterator it2 = byKey.iterator();
                while (it2.hasNext()) {
                    TodoItem2 todoItem2 = (TodoItem2) it2.next();
                    if (todoItem2.sortOrder > 2) {
                        TodoProgress task = memberDao.getTask(intValue, todoItem2.updateTime);
                        if (task != null && !task.pinned && arrayList2.contains(task.startTime)) {
                            arrayList.add(todoItem2);
                        }
                    } else {
                        arrayList.add(todoItem2);
                    }
                }
            }
            return arrayList;
        }
    }
}
