package app.repo;

import android.app.Application;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TodoRecurrence;
import app.model2.TodoSummary;
import app.repository.FriendRepository;
import app.util.SharedPreUtil;

public final class FriendViewModel extends androidx.lifecycle.AndroidViewModel {
    public final FriendRepository repository;

    public FriendViewModel(Application application) {
        super(application);
        repository = new FriendRepository(application);
    }

    public final List<TodoRecurrence> getFriends(int taskType) {
        List<TodoRecurrence> friends = new ArrayList<>();
        try {
            friends = (List) new FriendRepository.ListFriendsTask(repository.dao).execute(new Integer[]{Integer.valueOf(taskType)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // Rows whose summary lookup returns null keep their own title, note and ruleText; a null
        // list from the task is returned as is.
        if (friends != null && friends.size() > 0) {
            for (TodoRecurrence next : friends) {
                int colorIndex = next.colorIndex;
                TodoSummary summary = repository.helper.findItem(taskType, colorIndex);
                if (summary != null) {
                    next.title = summary.title;
                    next.note = summary.note;
                    next.ruleText = summary.label;
                }
            }
        }
        return friends;
    }

    /**
     * Requests other users sent to userId (self=0), with their nickname, avatar and tagline.
     */
    public final List<TodoRecurrence> getOtherFriends(int userId) {
        List<TodoRecurrence> friends = new ArrayList<>();
        try {
            // An anonymous AsyncTask runs getAllByUserId off the calling thread, while get()
            // blocks the caller until it ends.
            friends = new android.os.AsyncTask<Integer, Void, List<TodoRecurrence>>() {
                @Override
                protected List<TodoRecurrence> doInBackground(Integer... params) {
                    return (List<TodoRecurrence>) repository.dao.getAllByUserId(params[0]);
                }
            }.execute(userId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (friends != null) {
            for (TodoRecurrence next : friends) {
                // Unlike getFriends, the lookup key here is userId rather than a task type.
                TodoSummary summary = repository.helper.findItem(userId, next.colorIndex);
                if (summary != null) {
                    next.title = summary.title;
                    next.note = summary.note;
                    next.ruleText = summary.label;
                }
            }
        }
        return friends;
    }

    public final TodoRecurrence getFriend(int inc, int rowId, Boolean flag) {
        TodoRecurrence friend;
        try {
            // The Boolean is packed as 1 for true and 0 for false so all three values fit one
            // Integer[]; a null flag throws NullPointerException on unboxing.
            friend = (TodoRecurrence) new FriendRepository.UpdateFriendDetailTask(repository.dao)
                    .execute(new Integer[]{Integer.valueOf(inc), Integer.valueOf(rowId),
                    Integer.valueOf(flag.booleanValue() ? 1 : 0)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            friend = null;
        }
        return friend;
    }

    public final void deleteFriends(TodoRecurrence... friends) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "Friend", true);
        new FriendRepository.UpdateFriendTimeTask(repository.dao).execute(friends);
    }

}
