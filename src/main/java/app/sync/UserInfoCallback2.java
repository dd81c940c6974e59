/*
 * Handles the reply to one user lookup by saving that user as a friend row and signalling a
 * handler. On a 200 it records the server time, then looks up the row for MyApplication.userId and
 * the returned id_user in FriendSync.userRepository. It updates that row, or creates one if none
 * is found, through repository tasks, and then starts an avatar download. The handler gets 0 on
 * success and 2 for a non-200 code or a network failure.
 */
package app.sync;

import android.os.Handler;

import androidx.activity.Outlines;
import logging.Logger;
import app.model2.TodoSummary;
import app.repository.ItemRepository;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.UserInfoResult;
import com.evteria.todo.ui.setting.qrcode.ScanAct;

public final class UserInfoCallback2 implements Callback<UserInfoResult> {
	/**
	 * Stored as a plain Handler and may be null, in which case the outcome is only written and
	 * logged, with no message sent.
	 */
	public final Handler handler;

	public UserInfoCallback2(ScanAct.ScanHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(Call<UserInfoResult> call, final Response<UserInfoResult> response) {
		Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> getUserById ---> onResponse "), response.code(), 3, "______TbAFriendUtil");
		if (response.code() == 200) {
			// 更新到表
			UserInfoResult body = response.body();
			SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
			UserInfoResult.DataBean itemData = body.getData();
			// db更新好友信息
			TodoSummary item = FriendSync.userRepository.findItem(MyApplication.userId, itemData.getId_user());
			if (item != null) {	// item已存在，更新
				item.title = itemData.getNickname();
				item.note = itemData.getAvatar();
				item.label = itemData.getTagline();
				item.archived = itemData.getPhoneFriend() != 0;
				item.ruleText = itemData.getPhoneNumber();
				new ItemRepository.UpdateItemsTask(FriendSync.userRepository.dao).execute(item);
			} else {	// item不存在，插入
				TodoSummary itemNew = new TodoSummary();
				// A new row stores the current user's id in priority and the friend's id in level,
				// the same two ids passed to findItem above.
				itemNew.priority = MyApplication.userId;
				itemNew.level = itemData.getId_user();
				itemNew.title = itemData.getNickname();
				itemNew.note = itemData.getAvatar();
				itemNew.label = itemData.getTagline();
				itemNew.archived = itemData.getPhoneFriend() != 0;
				itemNew.ruleText = itemData.getPhoneNumber();
				new ItemRepository.InsertItemsTask(FriendSync.userRepository.dao).execute(itemNew);
			}

			// 更新头像
			FileUtils.downloadAvatar(itemData.getAvatar(), false);
			// Success is signalled after the write task and avatar download have been started, not
			// after they finish.
			if (handler != null)
				handler.sendEmptyMessage(0);
		} else {
			if (handler != null)
				handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onFailure(Call<UserInfoResult> call, Throwable t) {
		if (handler != null)
			handler.sendEmptyMessage(2);
		Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> getUserById ---> onFailure "), 3, "______TbAFriendUtil");
	}
}
