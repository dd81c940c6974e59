/*
 * Fragment that lists the friends of MyApplication.userId in a RecyclerView through
 * MineFriendAdapter. onCreate gets the friend and history view models, onCreateView loads the list
 * and links the adapter back to this fragment, and onViewCreated registers this fragment as the
 * activity's empty-list listener. Reloads refill the same list object in place and stop the
 * swipe-refresh spinner.
 */
package com.evteria.todo.ui.setting.friend;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.TextOutlines;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.List;

import app.repeat.TwoButtonDialog;
import friend.listeners.SwipeRefreshListener;
import app.model2.TodoRecurrence;
import app.repo.FriendViewModel;
import app.repo.HistoryViewModel;
import app.userinfo.UserInfoDialog;

public class MineFriendFragment extends Fragment implements FriendAct.EmptyListListener {

    public static final int initialTab = 0;
    /**
     * Holds the hosting activity from getActivity(), which the listeners use as the context for
     * dialogs, intents and toasts.
     */
    public FragmentActivity fragmentManager;

    public View rootView;
    public FriendViewModel friendViewModel;
    public HistoryViewModel taskViewModel;
    public RecyclerView recyclerView;
    public MineFriendAdapter adapter;
    public List<TodoRecurrence> friends;
    public SwipeRefreshLayout swipeRefreshLayout;
    public UserInfoDialog itemDialog;
    /**
     * Created by the relieve or delete listener on first use and reused afterwards; each tap
     * replaces its listener.
     */
    public TwoButtonDialog confirmDialog;

    public MineFriendFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = this.getArguments();
        if (args != null) {
            args.getString("param1");
            this.getArguments().getString("param2");
        }
        // Read once in onCreate, so this keeps the activity that was attached at that moment.
        fragmentManager = this.getActivity();
        ViewModelProvider provider = new ViewModelProvider(this);
        friendViewModel = provider.get(FriendViewModel.class);
        taskViewModel = provider.get(HistoryViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_friend_mine, container, false);
        recyclerView = rootView.findViewById(R.id.fm_friend_mine_rv);
        TextOutlines.setLinearLayoutManager(1, recyclerView);
        friends = friendViewModel.getFriends(MyApplication.userId);
        adapter = new MineFriendAdapter(friends);
        recyclerView.setAdapter(adapter);
        // Assigned after setAdapter; the row listeners return early until it is set.
        adapter.listener = new MineFragmentListener(this);
        swipeRefreshLayout = rootView.findViewById(R.id.fm_friend_mine_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener());
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FriendAct activity = (FriendAct) this.getActivity();
        if (activity != null) {
            // Each fragment that reaches this line replaces the previous registration, so only the
            // last one is called back.
            activity.emptyListener = this;
        }
    }

    public final void reloadFriends() {
        // The list is cleared and refilled instead of replaced because the adapter keeps its own
        // reference to this same list.
        friends.clear();
        List<TodoRecurrence> list = friendViewModel.getFriends(MyApplication.userId);
        friends.addAll(list);
        adapter.notifyDataSetChanged();
        // Stops the spinner started by a pull-to-refresh; a reload from another source skips this
        // step.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A reload would call notifyDataSetChanged, and rebinding closes every slide, so an open menu
     * would be shut under the user's finger.
     */
    @Override
    public final void onEmpty() {
        // no reload while a slide item is open
        if (MineFriendAdapter.openItems != null && MineFriendAdapter.openItems.size() > 0) {
            return;
        }
        reloadFriends();
    }
}
