/*
 * Saves the friend profile list from a finished response on whatever thread runs it; FriendSync
 * starts it on a new thread. Each entry is matched by the current user id and the entry's id_user.
 * A match gets the nickname, avatar, tagline, phone flag and phone number; an entry with no match
 * is inserted with those ids. Both batches are then written with one call each.
 */
package app.sync;

import app.repository.ItemRepository;
import app.model2.TodoSummary;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.UserListResult;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public final class UserListSaveTask implements Runnable {
    /**
     * Held until run; only its body is read.
     */
    public final Response response;

    public UserListSaveTask(Response response) {
        this.response = response;
    }

    @Override
    public void run() {
        // The response is typed only as Response, so the body is cast.
        UserListResult userListResult = (UserListResult) response.body();
        // Saved before the list check, so an empty list still updates the server time.
        SharedPreUtil.setServerTimestampLast(MyApplication.instance, userListResult.getTime());
        List<UserListResult.DataBean> userList = userListResult.getData();
        if (userList != null && userList.size() > 0) {
            if (FriendSync.userRepository == null)
                FriendSync.userRepository = new ItemRepository(MyApplication.instance);
            List<TodoSummary> insertList = new ArrayList<>();
            List<TodoSummary> updateList = new ArrayList<>();
            for (UserListResult.DataBean item : userList) {
                TodoSummary old = FriendSync.userRepository.dao.getTask(MyApplication.userId, item.getId_user());
                if (old != null) {
                    old.title = (item.getNickname());
                    old.note = (item.getAvatar());
                    old.label = (item.getTagline());
                    old.archived = (item.getPhoneFriend() != 0);
                    old.ruleText = (item.getPhoneNumber());
                    updateList.add(old);
                } else {
                    // Every entry with no local match is inserted; this loop applies no deleted
                    // filter.
                    TodoSummary newUser = new TodoSummary();
                    newUser.priority = (MyApplication.userId);
                    newUser.level = (item.getId_user());
                    newUser.title = (item.getNickname());
                    newUser.note = (item.getAvatar());
                    newUser.label = (item.getTagline());
                    newUser.archived = (item.getPhoneFriend() != 0);
                    newUser.ruleText = (item.getPhoneNumber());

                    insertList.add(newUser);
                }
            }
            if (updateList.size() > 0)
                FriendSync.userRepository.dao.update(updateList.toArray(new TodoSummary[updateList.size()]));
            if (insertList.size() > 0)
                FriendSync.userRepository.dao.insert(insertList.toArray(new TodoSummary[insertList.size()]));
        }
    }
}
