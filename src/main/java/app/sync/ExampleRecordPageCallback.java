/*
 * Applies one downloaded page of example-record rows to the local database, then either asks for
 * the next page or closes out the table's sync. On a 200, a new thread records the server time,
 * updates rows that already exist by row id, inserts the rest unless they are marked deleted, and
 * then compares page * 1000 with the server total. Later pages go through
 * DownloadOnlyTableUtil.downloadExampleRecordPage with the same syncId and userId. The chain
 * reports to SyncState once, either after its last page or at the first page that fails.
 */
package app.sync;

import androidx.activity.Outlines;
import app.init.SyncState;
import logging.Logger;
import app.model2.ExampleRecordEntity;
import app.repository.ReminderRepository;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.ExampleRecordResult;
import v2.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class ExampleRecordPageCallback implements Callback<ExampleRecordResult> {
	/**
	 * The page this callback handles; the finish test multiplies it by 1000 to decide whether rows
	 * remain.
	 */
	public final int page;
	public final Long userId;
	/**
	 * Given to SyncState on success or failure and forwarded to each next page, so every page of
	 * one run reports under the same id.
	 */
	public final int syncId;

	public ExampleRecordPageCallback(int page, int syncId, Long userId) {
		this.page = page;
		this.userId = userId;
		this.syncId = syncId;
	}

	@Override
	public void onResponse(Call<ExampleRecordResult> call, final Response<ExampleRecordResult> response) {
		Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> downloadExampleRecordNewData_page_2 ---> onResponse "), response.code(), 3, "______TbOnlyDownloadTableUtil");
		// Any code other than 200 asks for no further page and reports the table failed, as
		// onFailure does.
		if (response.code() == 200) {
			// 更新到表
			new Thread(new Runnable() {
				// Runs on its own thread so the per-row lookups, batch writes and the blocking
				// get() below stay off the thread that delivered the callback.
				@Override
				public void run() {
					ExampleRecordResult body = response.body();
					// The server time is stored for every successful page before its rows are
					// applied, even when the page holds no data.
					SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
					if (body.getData() != null && body.getData().size() > 0) {
						// The shared repository is created lazily, and the finishing branch
						// repeats this check because an empty page skips this block.
						if (DownloadOnlyTableUtil.shareDao == null) {
							DownloadOnlyTableUtil.shareDao = new ReminderRepository(MyApplication.instance);
						}
						List<ExampleRecordEntity> listUpdate = new ArrayList<>();
						List<ExampleRecordEntity> listInsert = new ArrayList<>();
						// Each server row is matched by row id: a match is updated in place and a
						// miss becomes an insert, so rows 7 (local) and 9 (not local) give one
						// update and one insert.
						for (ExampleRecordResult.DataBean itemJson : body.getData()) {
							ExampleRecordEntity record = DownloadOnlyTableUtil.shareDao.dao.getByRowId(itemJson.getId_row());
							if (record != null) {
								record.taskId = itemJson.getId_task();
								record.setTargetDay(itemJson.getDay_target());
								record.cycleTimeType = itemJson.getType_time_cycle();
								record.cycleStartDate = itemJson.getDate_start_cycle();
								DateUtils.parseDate(itemJson.getDate_start_cycle());
								record.cycleEndDate = itemJson.getDate_end_cycle();
								DateUtils.parseDate(itemJson.getDate_end_cycle());
								record.state = itemJson.getState();
								record.star = itemJson.getStar();
								record.submitDate = itemJson.getDate_submit();
								record.submitTime = DateUtils.parseCalendar(itemJson.getDate_submit());
								record.submitUserId = itemJson.getId_user_submit();
								record.submitNickName = itemJson.getNickname_submit();
								record.content = itemJson.getContent();
								record.serverModified = itemJson.getModified_server();
								// An existing row takes the server's deleted flag, so a delete on
								// the server marks the local row deleted rather than removing it.
								record.deleted = itemJson.getDeleted() != 0;
								listUpdate.add(record);
							} else {
								// A row that is missing locally and already deleted on the server
								// is skipped, so it is never created only to be marked deleted.
								if (itemJson.getDeleted() != 0) continue;
								ExampleRecordEntity recordNew = new ExampleRecordEntity();
								recordNew.rowId = itemJson.getId_row();
								recordNew.taskId = itemJson.getId_task();
								recordNew.setTargetDay(itemJson.getDay_target());
								recordNew.cycleTimeType = itemJson.getType_time_cycle();
								recordNew.cycleStartDate = itemJson.getDate_start_cycle();
								DateUtils.parseDate(itemJson.getDate_start_cycle());
								recordNew.cycleEndDate = itemJson.getDate_end_cycle();
								DateUtils.parseDate(itemJson.getDate_end_cycle());
								recordNew.state = itemJson.getState();
								recordNew.star = itemJson.getStar();
								recordNew.submitDate = itemJson.getDate_submit();
								recordNew.submitTime = DateUtils.parseCalendar(itemJson.getDate_submit());
								recordNew.submitUserId = itemJson.getId_user_submit();
								recordNew.submitNickName = itemJson.getNickname_submit();
								recordNew.content = itemJson.getContent();
								recordNew.serverModified = itemJson.getModified_server();
								recordNew.deleted = false;
								listInsert.add(recordNew);
							}
						}
						if (listUpdate.size() > 0) {
							// Writes one update batch per page; Logger.logSize logs the list and
							// supplies the length passed to toArray.
							ExampleRecordEntity[] array = listUpdate.toArray(new ExampleRecordEntity[Logger.logSize(listUpdate, new StringBuilder("————————————————————————————— ---> downloadExampleRecordNewData_page_2 ---> onResponse update行"), 3, "______TbOnlyDownloadTableUtil")]);
							DownloadOnlyTableUtil.shareDao.dao.update(array);
						}
						if (listInsert.size() > 0) {
							ExampleRecordEntity[] array = listInsert.toArray(new ExampleRecordEntity[Logger.logSize(listInsert, new StringBuilder("————————————————————————————— ---> downloadExampleRecordNewData_page_2 ---> onResponse insert行"), 3, "______TbOnlyDownloadTableUtil")]);
							DownloadOnlyTableUtil.shareDao.dao.insert(array);
						}
					}
					// 下一整页
					if (page * 1000 < body.getTotal()) {
						int p = page + 1;
						DownloadOnlyTableUtil.downloadExampleRecordPage(p, syncId, userId);
					} else {
						// 记录表已同步状态
						if (DownloadOnlyTableUtil.shareDao == null) {
							DownloadOnlyTableUtil.shareDao = new ReminderRepository(MyApplication.instance);
						}
						Long defaultModified = 0L;
						Long maxModified;
						try {
							// get() blocks this worker thread until the task returns; an exception
							// or a null result stores 0 instead.
							maxModified = new ReminderRepository.LoadAllRemindersTask(DownloadOnlyTableUtil.shareDao.dao).execute().get();
						} catch (ExecutionException | InterruptedException e) {
							e.printStackTrace();
							maxModified = defaultModified;
						}
						SharedPreUtil.setTableModified(MyApplication.instance, "ExampleRecord", maxModified != null ? maxModified : defaultModified);

						// 汇总完成同步
						SyncState.markDone(syncId, 5, true);
					}
				}
			}).start();
		} else {
			SyncState.markFailed(syncId, 5);
		}
	}

	@Override
	public void onFailure(Call<ExampleRecordResult> call, Throwable t) {
		Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> downloadExampleRecordNewData_page_2 ---> onFailure "), 3, "______TbOnlyDownloadTableUtil");
		SyncState.markFailed(syncId, 5);
	}
}
