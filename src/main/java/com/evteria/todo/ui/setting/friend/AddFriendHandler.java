/*
 * Handles messages on the main looper for the friend screen's add-user flow. When what is 0, obj
 * carries a user id as text; the id is checked against the current user and the saved friend list
 * before FriendAct.addFriend is called. When what is 1, obj carries reply text for a toast, with a
 * network-error text used when it is empty. Every message, whatever its what, ends by dismissing
 * the host's progress dialog if it is showing.
 */
package com.evteria.todo.ui.setting.friend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import toast.ToastUtils;
import app.repository.FriendRepository;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class AddFriendHandler extends Handler {
    public final FriendAct hostActivity;

    public AddFriendHandler(FriendAct _activity, Looper looper) {
        super(looper);
        hostActivity = _activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    // obj must be decimal digits: "42" becomes 42, and any other text makes
                    // parseInt throw.
                    int userId = Integer.parseInt(msg.obj.toString());
                    int myUserId = MyApplication.userId;

                    FriendRepository repository = hostActivity.friendViewModel.repository;
                    List<Integer> list = new ArrayList<>();
                    try {
                        // get() blocks until the count task returns the ids for the current user,
                        // so the duplicate check below sees the full list. If the wait fails, the
                        // list stays empty and every id passes that check.
                        list = (List) new FriendRepository.CountFriendsTask(repository.dao).execute(new Integer[]{myUserId}).get();
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The user's own id and ids of 0 or less get the not-found toast before the
                    // duplicate check runs, so neither ever reaches addFriend.
                    if (userId == MyApplication.userId || userId <= 0) {
                        ToastUtils.show(hostActivity.hostActivity, "未找到用户！");
                    } else if (list.contains(userId)) {
                        ToastUtils.show(hostActivity.hostActivity, "已添加此用户！");
                    } else {
                        FriendAct.addFriend(hostActivity, userId);
                    }
                }
                break;
            case 1:
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    ToastUtils.show(hostActivity.hostActivity, msg.obj.toString());
                } else {
                    ToastUtils.show(hostActivity.hostActivity, "网络异常！");
                }
                // Leaves addStartTime at 0, the same value addFriend leaves after a save.
                hostActivity.addStartTime = 0;
                break;
            default:
                break;
        }
        if (null != hostActivity.progressDialog && hostActivity.progressDialog.isShowing()) {
            hostActivity.progressDialog.dismiss();
        }
    }
}
