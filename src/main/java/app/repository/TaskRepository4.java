package app.repository;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import app.todo.dao.AlarmRecordDao;
import app.todo.dao.ExampleTaskDao2;
import app.todo.dao.TaskDao2;
import app.util.DateFormatter;
import app.model2.TodoDisplay;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.util.LogUtil;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class TaskRepository4 {
	/**
	 * Each DAO is fixed at construction and handed to every task this repository starts.
	 */
	public final TaskDao2 taskDao;
	public final ExampleTaskDao2 labelDao;
	public final AlarmRecordDao sectionDao;

	public TaskRepository4(Context context) {
		// The DAOs come from the database built with the application context, not the context
		// passed in.
		MainDatabase database = MainDatabase.getInstance(context.getApplicationContext());
		taskDao = database.getTaskDao();
		labelDao = database.getTaskShareDao();
		sectionDao = database.getFriendDao();
	}

	/**
	 * localPid and updateTime are packed into one Long array because the task takes a single
	 * parameter type; GetTaskTask converts the first element back to int. Returns null when no row
	 * is found or when get() throws.
	 */
	public final TodoItem2 getTask(int localPid, long updateTime) {
		TodoItem2 result = null;
		try {
			result = (TodoItem2) new GetTaskTask(taskDao).execute(new Long[]{(long) localPid, updateTime}).get();
		} catch (ExecutionException | InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns whatever listByState gives for the pair, or null if get() throws.
	 */
	public final List<TodoItem2> getTasksByState(int localPid, long updateTime) {
		List<TodoItem2> result = null;
		try {
			result = (List<TodoItem2>) new GetTasksListTask(taskDao).execute(new Long[]{(long) localPid, updateTime}).get();
		} catch (ExecutionException | InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unboxes the Integer from countByParent; if get() throws, the result stays 0.
	 */
	public final int getTaskCount(int localPid, long updateTime) {
		int result = 0;
		try {
			result = (Integer) new GetTaskCountTask(taskDao).execute(new Long[]{(long) localPid, updateTime}).get();
		} catch (ExecutionException | InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The owner id travels as a string next to the keyword, since the task takes String
	 * parameters. The starting empty list is what callers receive if get() throws.
	 */
	public final List<TodoDisplay> searchTasks(int localOwnerId, String taskKey) {

		List<TodoDisplay> result = new ArrayList(0);
		try {
			result = (List<TodoDisplay>) new SearchTasksTask(taskDao, labelDao, sectionDao).execute(new String[]{String.valueOf(localOwnerId), taskKey}).get();
		} catch (ExecutionException | InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the result of listByParentId for the pair, or null if get() throws.
	 */
	public final List<TodoItem2> getTasksByParentId(int localPid, long updateTime) {
		List<TodoItem2> todoItemList = null;
		try {
			todoItemList = (List<TodoItem2>) new GetTaskListTask(taskDao).execute(new Long[]{(long) localPid, updateTime}).get();
		} catch (ExecutionException | InterruptedException e) {
			e.printStackTrace();
		}
		return todoItemList;
	}

	/**
	 * The flags are set before the insert runs, so they stay set even if the insert fails. Returns
	 * the updateTime values assigned by InsertTasksTask, in input order.
	 */
	public final List<Long> insertTasks(TodoItem2... taskItemArray) {
		SharedPreUtil.setTableDirty(MyApplication.instance, "Task", true);
		SharedPreUtil.setRemindAlarmDirty(MyApplication.instance, true);
		SharedPreUtil.setRemindCallDirty(MyApplication.instance, true);
		SharedPreUtil.setRemindLocationDirty(MyApplication.instance, true);

		List<Long> updateTimeList = new ArrayList<>();
		try {
			updateTimeList = (List<Long>) new InsertTasksTask(taskDao).execute(taskItemArray).get();
		} catch (ExecutionException | InterruptedException e) {
			e.printStackTrace();
		}
		return updateTimeList;
	}

	/**
	 * Waits for the insert to finish but discards the list of inserted updateTime values, and sets
	 * none of the dirty flags that insertTasks sets.
	 */
	public final void insertMissingTasks(TodoItem2... missingTasks) {
		List<Long> updateTimeList = new ArrayList<>();
		try {
			updateTimeList = (List<Long>) new InsertMissingTasksTask(taskDao).execute(missingTasks).get();
		} catch (ExecutionException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns right after starting the task, so the rows may not be written yet. The items'
	 * lastModified and isFinished fields are also changed later, on the background thread.
	 */
	public final void updateTasks(TodoItem2... taskItems) {
		SharedPreUtil.setTableDirty(MyApplication.instance, "Task", true);
		SharedPreUtil.setRemindAlarmDirty(MyApplication.instance, true);
		SharedPreUtil.setRemindCallDirty(MyApplication.instance, true);
		SharedPreUtil.setRemindLocationDirty(MyApplication.instance, true);
		new UpdateTasksTask(taskDao).execute(taskItems);
	}


	/**
	 * Inserts only the items that have no stored row matching their localId and updateTime, and
	 * keeps each item's own updateTime.
	 */
	public static final class InsertMissingTasksTask extends AsyncTask {
		public final TaskDao2 dao;

		public InsertMissingTasksTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			TodoItem2[] taskItems = (TodoItem2[]) params;
			List<Long> updateTimeMillisList = new ArrayList<>(0);
			long serverTimeMillis = System.currentTimeMillis();
			List<TodoItem2> missingTasks = new ArrayList<>(0);
			TodoItem2[] tasks = taskItems;
			int i = 0;
			for (int length = taskItems.length; i < length; ++i) {
				TodoItem2 item = tasks[i];
				// Costs one lookup per item; items that already exist are left untouched.
				if (this.dao.findByRowId(item.localId, item.updateTime) == null) {
					item.lastModified = serverTimeMillis;
					item.isFinished = true;
					missingTasks.add(item);
					updateTimeMillisList.add(item.updateTime);
				}
			}
			// Skips the DAO call entirely when nothing is missing.
			if (missingTasks.size() > 0) {
				this.dao.insertAll((TodoItem2[]) missingTasks.toArray(new TodoItem2[missingTasks.size()]));
			}
			// Holds the updateTime of each inserted item, in input order.
			return updateTimeMillisList;
		}
	}


	public static final class InsertTasksTask extends AsyncTask {
		public final TaskDao2 dao;

		public InsertTasksTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			TodoItem2[] transferArray = (TodoItem2[]) params;
			List<Long> updateTimeList = new ArrayList<>(0);
			long serverTimeMillis = System.currentTimeMillis();
			// New rows continue after the latest stored row id, or start at the current time
			long updateTime;
			// transferArray[0] is read, so at least one item is required, and only the first
			// item's localId decides the starting row id for the whole batch. Example: with now at
			// 1000 and a latest row id of 1500, three items get 1501, 1502 and 1503; with a latest
			// row id of 900 they get 1000, 1001 and 1002.
			if (this.dao.getLatestRowId(transferArray[0].localId) != null) {
				long latestRowId = this.dao.getLatestRowId(transferArray[0].localId);
				updateTime = serverTimeMillis > latestRowId ? serverTimeMillis : latestRowId + 1;
			} else {
				updateTime = serverTimeMillis;
			}
			// Any updateTime the caller set is overwritten, so the returned list is the only
			// record of the assigned values. Incrementing after each item keeps the ids in one
			// batch distinct.
			for (TodoItem2 task : transferArray) {
				task.updateTime = updateTime;
				task.lastModified = serverTimeMillis;
				task.isFinished = true;
				updateTimeList.add(task.updateTime);
				updateTime++;
			}
			this.dao.insertAll(transferArray);
			return updateTimeList;
		}
	}


	/**
	 * Stamps every item with one shared time and sets isFinished to true, then writes them all
	 * with a single updateAll; updateTasks never reads the null result.
	 */
	public static final class UpdateTasksTask extends AsyncTask {
		public final TaskDao2 dao;

		public UpdateTasksTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			TodoItem2[] todoItems = (TodoItem2[]) params;
			long now = System.currentTimeMillis();
			TodoItem2[] effect = todoItems;
			int i = 0;

			for (int length = todoItems.length; i < length; ++i) {
				TodoItem2 todoItem = effect[i];
				todoItem.lastModified = now;
				todoItem.isFinished = true;
			}
			this.dao.updateAll(todoItems);
			return null;
		}
	}

	/**
	 * Expects an Integer array and uses only its first element.
	 */
	public static final class  GetTaskByIdTask extends AsyncTask {

		public final TaskDao2 dao;

		public GetTaskByIdTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			int id = ((Integer[]) params)[0];
			return this.dao.getLatestServerModified(id);
		}
	}

	/**
	 * Expects at least three Integer values and passes them to listDirty in order.
	 */
	public static final class  ThreeIntQueryTask extends AsyncTask {

		public final TaskDao2 dao;

		public ThreeIntQueryTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			Integer[] args = (Integer[]) params;
			int first = args[0];
			int second = args[1];
			int third = args[2];
			return this.dao.listDirty(first, second, third);
		}
	}

	/**
	 * The first Long is parsed back to int through its string form, so a value outside the int
	 * range would throw NumberFormatException.
	 */
	public static final class GetTaskTask extends AsyncTask {

		public final TaskDao2 dao;

		public GetTaskTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			Long[] args = (Long[]) params;
			int localId = Integer.parseInt(args[0].toString());
			long rowId = args[1];
			return this.dao.findByRowId(localId, rowId);
		}
	}

	/**
	 * Same parameter layout as GetTaskTask; returns the boxed count from countByParent.
	 */
	public static final class GetTaskCountTask extends AsyncTask {

		public final TaskDao2 dao;

		public GetTaskCountTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			Long[] args = (Long[]) params;
			int localId = Integer.parseInt(args[0].toString());
			long rowId = args[1];
			return this.dao.countByParent(localId, rowId);
		}
	}

	/**
	 * Same parameter layout as GetTaskTask; returns the listByParentId result.
	 */
	public static final class GetTaskListTask extends AsyncTask {

		public final TaskDao2 dao;

		public GetTaskListTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			Long[] args = (Long[]) params;
			int localId = Integer.parseInt(args[0].toString());
			long rowId = args[1];
			return this.dao.listByParentId(localId, rowId);
		}
	}

	/**
	 * Same parameter layout as GetTaskTask; returns the listByState result.
	 */
	public static final class  GetTasksListTask extends AsyncTask {

		public final TaskDao2 dao;

		public GetTasksListTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			Long[] args = (Long[]) params;
			int localId = Integer.parseInt(args[0].toString());
			long rowId = args[1];
			return this.dao.listByState(localId, rowId);
		}
	}

	/**
	 * Expects an Integer array and passes its first element to listByParent.
	 */
	public static final class  LoadTasksTask extends AsyncTask {

		public final TaskDao2 dao;

		public LoadTasksTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			int ownerId = ((Integer[]) params)[0];
			return this.dao.listByParent(ownerId);
		}
	}

	/**
	 * Expects an Integer array and passes its first element to listAll.
	 */
	public static final class  LoadTasksByIdTask extends AsyncTask {

		public final TaskDao2 dao;

		public LoadTasksByIdTask(TaskDao2 dao) {
			this.dao = dao;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			int id = ((Integer[]) params)[0];
			return this.dao.listAll(id);
		}
	}

	public static final class SearchTasksTask extends AsyncTask {
		public final TaskDao2 dao;
		public final ExampleTaskDao2 labelDao;
		public final AlarmRecordDao sectionDao;


		public SearchTasksTask(TaskDao2 dao, ExampleTaskDao2 labelDao, AlarmRecordDao sectionDao) {
			this.dao = dao;
			this.labelDao = labelDao;
			this.sectionDao = sectionDao;
		}

		@Override
		public final Object doInBackground(Object[] params) {

			String[] parameters = (String[]) params;
			int localOwnerId = Integer.parseInt(parameters[0]);
			String rawKeyword = parameters[1];
			// The keyword is wrapped in % on both sides only for listByOwner; later title and
			// content matching uses the raw keyword with case-sensitive indexOf.
			String query = "%" + rawKeyword + "%";
			List<TodoItem2> taskList = this.dao.listByOwner(localOwnerId, query);
			List<TodoDisplay> recordList = new ArrayList(0);
			if (taskList != null && taskList.size() > 0) {
				// Sections are read once per search, and only when some task matched; their
				// colorIndex values decide which sortOrder 3 tasks are kept.
				List<TodoRecurrence> sections = this.sectionDao.getDeletedByUser(localOwnerId);
				List<Integer> sectionColors = new ArrayList(0);
				if (sections != null && sections.size() > 0) {
					for (TodoRecurrence section : sections) {
						sectionColors.add(section.colorIndex);
					}
				}
				for (TodoItem2 task : taskList) {
					TodoProgress progress = task.sortOrder == 3 ? this.labelDao.getTask(localOwnerId, task.updateTime) : null;
					if (task.sortOrder != 3 || (progress != null && (!progress.pinned && sectionColors.contains(progress.startTime)))) {
						TodoDisplay record = new TodoDisplay();
						record.startTime = task.updateTime;
						record.endTime = 0L;
						record.level = task.status;
						boolean countDown = false;

						// countDown defaults to false, and a missing flag map or missing entry is
						// logged instead of failing.
						if (MyApplication.flags!=null) {
							if(MyApplication.flags.get("showTaskDateCountDown")!=null){
								countDown = MyApplication.flags.get("showTaskDateCountDown");
							}else{
								LogUtil.log(1,"TaskRepository","MyApplication.flags.get(\"showTaskDateCountDown\") ---> on a null object");
							}
						}else{
							LogUtil.log(1,"TaskRepository","MyApplication.flags ---> on a null object");
						}
						record.label = countDown ? DateFormatter.formatCountDown(task.remindStartCalendar, task.remindEndCalendar) : DateFormatter.formatRange(task.colorIndex, task.remindStartCalendar, task.remindEndCalendar);
						record.colorIndex = task.sortOrder;
						record.dueText = task.title;
						// When the keyword is not found in the title, the else branch shows the
						// whole title unhighlighted and sets archived to true.
						int mTitleIndex = record.dueText.indexOf(rawKeyword);
						if (mTitleIndex > -1) {

							String mTitle = task.title;
							boolean mTitleExist = false;
							// Snippet windows. For example, a 3-char keyword at index 10 gives 13
							// < 18, so the head of the title is kept. A 50-char title with the
							// keyword at 40 gives 50 - 40 = 10 < 19, so it is cut to substring(20,
							// 50). A 4-char keyword at 20 in a 60-char title gives "..." +
							// substring(15, 44). Only the tail case leaves archived false.
							if (rawKeyword.length() + mTitleIndex < 18) { // eg: 00000 ... KEY ... 0000
								if (task.title.length() > 30) {
									mTitle = task.title.substring(0, 29);
								}
								mTitleExist = true;
							} else if (task.title.length() - mTitleIndex < 19) { // eg: 0000 ... KEY ... 00000
								if (task.title.length() - 30 > 0) {
									mTitle = task.title.substring(task.title.length() - 30, task.title.length());
								}
								mTitleExist = false;
							} else {
								if (rawKeyword.length() < 12) {
									if (mTitleIndex > 5) { // eg: 000 ... 0000 KEY 0000 ... 000
										if (mTitleIndex + 24 < task.title.length()) { // eg: "000 ... 0000 KEY 0000 ..." before: ...
											mTitle = "..." + task.title.substring(mTitleIndex - 5, mTitleIndex + 24);
										} else {
											mTitle = "..." + task.title.substring(mTitleIndex - 5, task.title.length() - 1);
										}
									} else { // eg: 000 KEY ... 0000
										if (task.title.length() > 29) {
											mTitle = task.title.substring(0, 29);
										} else {
											mTitle = task.title.substring(0, task.title.length() - 1);
										}
									}


								} else {
									if (mTitleIndex > 2) { // eg: 000 KEY 0000
										mTitle = "..." + task.title.substring(mTitleIndex - 2, Math.min(mTitleIndex + 27, task.title.length()));
									} else {
										if (task.title.length() > 29) {
											mTitle = task.title.substring(0, 29);
										} else {
											mTitle = task.title.substring(0, task.title.length() - 1);
										}
									}
								}
								mTitleExist = true;
							}

							// archived ends up false only when the snippet is taken from the end
							// of the title.
							record.archived = mTitleExist;

							SpannableString colorString = new SpannableString(mTitle);

							// The snippet is searched again because the "..." prefix and the cut
							// start shift positions away from mTitleIndex; an occurrence cut by
							// the snippet edge is not highlighted.
							int  index = mTitle.indexOf(rawKeyword);
							// The isEmpty check prevents an endless loop: indexOf of an empty
							// string returns the start index, so the search would never advance.
							while (index != -1 && !rawKeyword.isEmpty())
							{
								colorString.setSpan(new ForegroundColorSpan(Color.RED),index,index + rawKeyword.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								index = mTitle.indexOf(rawKeyword, index + rawKeyword.length());
							}
							record.titleText = colorString;

						} else {
							record.titleText = new SpannableString(task.title);
							record.archived = true;

						}
						// <n> markers become spaces, then whatever matches the content_att_regexp
						// pattern is replaced with a space before searching.
						String content = task.content.replace("<n>", " ");
						content = content.replaceAll(MyApplication.regexps.get("content_att_regexp"), " ");
						int mContentIndex = content.indexOf(rawKeyword);
						if (mContentIndex > -1) {
							String mContent = content;
							boolean mContentExist = false;
							// Uses the same windows as the title, with the outcome stored in
							// pinned. Example: a 12-character keyword at index 20 in 80 characters
							// of content passes neither edge test and, being 12 or longer, gives
							// "..." + substring(18, 47).
							if (rawKeyword.length() + mContentIndex < 18) { // eg: 00000 ... KEY ... 0000
								if (content.length() > 30) {
									mContent = content.substring(0, 29);
								}
								mContentExist = true;
							} else if (content.length() - mContentIndex < 19) { // eg: 0000 ... KEY ... 00000
								if (content.length() - 30 > 0) {
									mContent = content.substring(content.length() - 30, content.length());
								}
								mContentExist = false;
							} else {
								if (rawKeyword.length() < 12) {
									if (mContentIndex > 5) { // eg: 000 ... 0000 KEY 0000 ... 000
										if (mContentIndex + 24 < content.length()) { // eg: "000 ... 0000 KEY 0000 ..." before: ...
											mContent = "..." + content.substring(mContentIndex - 5, mContentIndex + 24);
										} else {
											mContent = "..." + content.substring(mContentIndex - 5, content.length() - 1);
										}
									} else { // eg: 000 KEY ... 0000
										if (content.length() > 29) {
											mContent = content.substring(0, 29);
										} else {
											mContent = content.substring(0, content.length() - 1);
										}
									}


								} else {
									if (mContentIndex > 2) { // eg: 000 KEY 0000
										mContent = "..." + content.substring(mContentIndex - 2, Math.min(mContentIndex + 27, content.length()));
									} else {
										if (content.length() > 29) {
											mContent = content.substring(0, 29);
										} else {
											mContent = content.substring(0, content.length() - 1);
										}
									}
								}
								mContentExist = true;
							}
							record.pinned = mContentExist;

							SpannableString colorString = new SpannableString(mContent);

							// Offsets are taken from the snippet itself, for the same reason as
							// the title highlighting above.
							int index = mContent.indexOf(rawKeyword);
							while (index != -1 && !rawKeyword.isEmpty())
							{
								colorString.setSpan(new ForegroundColorSpan(Color.RED), index, index + rawKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								index = mContent.indexOf(rawKeyword, index + rawKeyword.length());
							}
							record.noteText = colorString;
						} else {
							// With no match in the content, the cleaned content is shown whole and
							// pinned is set to true.
							record.noteText = new SpannableString(content);
							record.pinned = true;
						}
						recordList.add(record);
					}
				}
			}
			// Empty when the owner query found nothing or when no task passed the sortOrder 3
			// filter.
			return recordList;
		}
	}

}
