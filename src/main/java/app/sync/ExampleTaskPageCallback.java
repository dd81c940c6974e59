/*
 * Applies one downloaded page of example tasks to the local database and either requests the next
 * page itself or closes out the table's sync. On a 200, a worker thread records the server time
 * and matches each server row by id. Existing tasks are overwritten field by field, and new ones
 * are inserted unless already deleted on the server; each date string is kept together with a
 * parsed Calendar. After that, page * 1000 is compared with the server total. The next request is
 * enqueued through ApiClient with a new callback that carries the same syncId and userId, so one
 * run reports to SyncState once, after the last page or at the first failure.
 */
package app.sync;

import androidx.activity.Outlines;
import app.init.SyncState;
import logging.Logger;
import app.model2.ExampleTask;
import app.net.ApiClient;
import app.repository.TaskRepository;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.ExampleTaskResult;
import v2.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class ExampleTaskPageCallback implements Callback<ExampleTaskResult> {
	/**
	 * The page this callback handles; it is multiplied by 1000, the page size requested below, to
	 * decide whether more rows remain.
	 */
	public final int page;
	public final Long userId;
	/**
	 * Passed to SyncState.markDone or markFailed and handed to the next page's callback, so every
	 * page in a run reports under one id.
	 */
	public final int syncId;

	public ExampleTaskPageCallback(int page, int syncId, Long userId) {
		this.page = page;
		this.userId = userId;
		this.syncId = syncId;
	}

	@Override
	public void onResponse(Call<ExampleTaskResult> call, final Response<ExampleTaskResult> response) {
		Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> downloadExampleTaskNewData_page_2 ---> onResponse "), response.code(), 3, "______TbOnlyDownloadTableUtil");
		// Only a 200 is applied. Any other code requests no next page and reports the table
		// failed, as onFailure does.
		if (response.code() == 200) {
			// 更新到表
			new Thread(new Runnable() {
				// The body is processed on a new thread so the per-row lookups, batch writes and
				// the blocking get() below do not run on the thread that delivered the callback.
				@Override
				public void run() {
					ExampleTaskResult body = response.body();
					// Recorded for every successful page, before its rows are applied and even
					// when data is empty.
					SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
					if (body.getData() != null && body.getData().size() > 0) {
						// The repository is created lazily in a static field; the finishing branch
						// repeats this check because an empty page never enters this block.
						if (DownloadOnlyTableUtil.exampleTaskDao == null) {
							DownloadOnlyTableUtil.exampleTaskDao = new TaskRepository(MyApplication.instance);
						}
						List<ExampleTask> listUpdate = new ArrayList<>();
						List<ExampleTask> listInsert = new ArrayList<>();
						for (ExampleTaskResult.DataBean itemJson : body.getData()) {
							// The lookup is by id_row: a match is updated in place and a miss
							// becomes an insert, so one page can produce both batches.
							ExampleTask task = DownloadOnlyTableUtil.exampleTaskDao.dao.getTaskById(itemJson.getId_row());
							if (task != null) {
								task.groupId = itemJson.getId_group();
								task.sort = itemJson.getSort();
								task.title = itemJson.getTitle();
								task.content = itemJson.getContent();
								task.level = itemJson.getLevel();
								task.swAlarm = itemJson.getSw_alarm() != 0;
								task.swPhone = itemJson.getSw_phone() != 0;
								task.timeType = itemJson.getType_time();
								task.startDate = itemJson.getDate_start();
								// Each date string is stored alongside a Calendar parsed from it
								// by DateUtils.parseCalendar, so both forms are refreshed
								// together; the same pairing is used for new tasks below.
								task.startDateParsed = DateUtils.parseCalendar(itemJson.getDate_start());
								task.endDate = itemJson.getDate_end();
								task.endDateParsed = DateUtils.parseCalendar(itemJson.getDate_end());
								task.currentStartDate = itemJson.getDate_start_current();
								task.currentStartDateParsed = DateUtils.parseCalendar(itemJson.getDate_start_current());
								task.currentEndDate = itemJson.getDate_end_current();
								task.currentEndDateParsed = DateUtils.parseCalendar(itemJson.getDate_end_current());
								task.setAheadDays(itemJson.getDays_ahead());
								task.repeatRule = itemJson.getRepeat_rule();
								task.repeatParam = itemJson.getRepeat_param();
								task.jumpHoliday = itemJson.getJump_holiday() != 0;
								task.jumpWeekend = itemJson.getJump_weekend() != 0;
								task.setRepeatDays(itemJson.getDays_repeat());
								task.repeatEndRule = itemJson.getRepeat_end_rule();
								task.setRepeatEndDay(itemJson.getDay_repeat_end());
								task.serverModified = itemJson.getModified_server();
								// An existing task takes the server's deleted flag, so a delete on
								// the server marks the local row rather than removing it.
								task.deleted = itemJson.getDeleted() != 0;
								listUpdate.add(task);
							} else {
								// 过滤掉服务器端上已经删除的数据
								if (itemJson.getDeleted() != 0) continue;
								ExampleTask itemNew = new ExampleTask();
								// A new task keeps the server's id_row as its id, so a later page
								// or sync finds it through getTaskById and updates it instead of
								// inserting it again.
								itemNew.id = itemJson.getId_row();
								itemNew.groupId = itemJson.getId_group();
								itemNew.sort = itemJson.getSort();
								itemNew.title = itemJson.getTitle();
								itemNew.content = itemJson.getContent();
								itemNew.level = itemJson.getLevel();
								itemNew.swAlarm = itemJson.getSw_alarm() != 0;
								itemNew.swPhone = itemJson.getSw_phone() != 0;
								itemNew.timeType = itemJson.getType_time();
								itemNew.startDate = itemJson.getDate_start();
								itemNew.startDateParsed = DateUtils.parseCalendar(itemJson.getDate_start());
								itemNew.endDate = itemJson.getDate_end();
								itemNew.endDateParsed = DateUtils.parseCalendar(itemJson.getDate_end());
								itemNew.currentStartDate = itemJson.getDate_start_current();
								itemNew.currentStartDateParsed = DateUtils.parseCalendar(itemJson.getDate_start_current());
								itemNew.currentEndDate = itemJson.getDate_end_current();
								itemNew.currentEndDateParsed = DateUtils.parseCalendar(itemJson.getDate_end_current());
								itemNew.setAheadDays(itemJson.getDays_ahead());
								itemNew.repeatRule = itemJson.getRepeat_rule();
								itemNew.repeatParam = itemJson.getRepeat_param();
								itemNew.jumpHoliday = itemJson.getJump_holiday() != 0;
								itemNew.jumpWeekend = itemJson.getJump_weekend() != 0;
								itemNew.setRepeatDays(itemJson.getDays_repeat());
								itemNew.repeatEndRule = itemJson.getRepeat_end_rule();
								itemNew.setRepeatEndDay(itemJson.getDay_repeat_end());
								itemNew.serverModified = itemJson.getModified_server();
								itemNew.deleted = false;
								listInsert.add(itemNew);
							}
						}
						if (listUpdate.size() > 0) {
							ExampleTask[] array = listUpdate.toArray(new ExampleTask[Logger.logSize(listUpdate, new StringBuilder("————————————————————————————— ---> downloadExampleTaskNewData_page_2 ---> onResponse update行"), 3, "______TbOnlyDownloadTableUtil")]);
							// Rows are written as one update batch and one insert batch per page;
							// Logger.logSize logs each list and supplies the array length given to
							// toArray.
							DownloadOnlyTableUtil.exampleTaskDao.dao.updateTasks(array);
						}
						if (listInsert.size() > 0) {
							ExampleTask[] array = listInsert.toArray(new ExampleTask[Logger.logSize(listInsert, new StringBuilder("————————————————————————————— ---> downloadExampleTaskNewData_page_2 ---> onResponse insert行"), 3, "______TbOnlyDownloadTableUtil")]);
							DownloadOnlyTableUtil.exampleTaskDao.dao.insertTasks(array);
						}
					}
					// 下一整页
					if (page * 1000 < body.getTotal()) {
						int p = page + 1;
						// Asks for 1000 rows of page p with the shared headers and the same user;
						// the new callback is built with p so its own test advances correctly.
						Call<ExampleTaskResult> callPaged = ApiClient.api.getExampleTaskPage(MyApplication.headers, userId, 1000, p);
						callPaged.enqueue(new ExampleTaskPageCallback(p, syncId, userId));
					} else {
						// 记录表已同步状态
						if (DownloadOnlyTableUtil.exampleTaskDao == null) {
							DownloadOnlyTableUtil.exampleTaskDao = new TaskRepository(MyApplication.instance);
						}
						Long defaultModified = 0L;
						Long maxModified;
						try {
							// get() blocks this worker thread until the task yields its Long; an
							// interruption, an execution error or a null result stores 0 under
							// ExampleTask.
							maxModified = new TaskRepository.LoadAllTask(DownloadOnlyTableUtil.exampleTaskDao.dao).execute().get();
						} catch (ExecutionException | InterruptedException e) {
							e.printStackTrace();
							maxModified = defaultModified;
						}
						SharedPreUtil.setTableModified(MyApplication.instance, "ExampleTask", maxModified != null ? maxModified : defaultModified);

						// 汇总完成同步
						SyncState.markDone(syncId, 4, true);
					}
				}
			}).start();
		} else {
			SyncState.markFailed(syncId, 4);
		}
	}

	@Override
	public void onFailure(Call<ExampleTaskResult> call, Throwable t) {
		Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> downloadExampleTaskNewData_page_2 ---> onFailure "), 3, "______TbOnlyDownloadTableUtil");
		SyncState.markFailed(syncId, 4);
	}
}
