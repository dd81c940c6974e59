/*
 * Fragment that lists other users' friend entries for MyApplication.userId with OtherFriendAdapter
 * and a swipe-refresh layout. onCreate gets the FriendViewModel, onCreateView loads the list via
 * getOtherFriends and links the adapter back to this fragment, and onViewCreated registers this
 * fragment as the activity's empty-list listener. reloadFriends refills the same list in place and
 * stops the refresh spinner.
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

import friend.listeners.PullRefreshListener;
import app.model2.TodoRecurrence;
import app.repo.FriendViewModel;
import app.userinfo.UserInfoDialog;

public class OtherFriendFragment extends Fragment implements FriendAct.EmptyListListener {

    public static final int initialTab = 0;
    /**
     * Holds the hosting activity from getActivity(), which the listeners use as the context for
     * dialogs.
     */
    public FragmentActivity fragmentManager;

    public View rootView;
    public FriendViewModel friendViewModel;
    public RecyclerView recyclerView;
    public OtherFriendAdapter adapter;
    public List<TodoRecurrence> friends;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created on the first row tap and reused afterwards.
     */
    public UserInfoDialog itemDialog;

    public OtherFriendFragment() {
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
        fragmentManager = this.getActivity();
        ViewModelProvider provider = new ViewModelProvider(this);
        friendViewModel = provider.get(FriendViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_friend_other, container, false);
        recyclerView = rootView.findViewById(R.id.fm_friend_other_rv);
        TextOutlines.setLinearLayoutManager(1, recyclerView);
        friends = friendViewModel.getOtherFriends(MyApplication.userId);
        adapter = new OtherFriendAdapter(friends);
        recyclerView.setAdapter(adapter);
        // The row and switch listeners do nothing until this is set.
        adapter.listener = new OtherFragmentListener(this);
        swipeRefreshLayout = rootView.findViewById(R.id.fm_friend_other_swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshListener());
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FriendAct activity = (FriendAct) this.getActivity();
        if (activity != null) {
            // Replaces whichever fragment registered before; FriendActRefreshRunnable calls only
            // the registered one.
            activity.emptyListener = this;
        }
    }

    public final void reloadFriends() {
        // The list is refilled in place because the adapter holds this same list object.
        friends.clear();
        List<TodoRecurrence> list = friendViewModel.getOtherFriends(MyApplication.userId);
        friends.addAll(list);
        adapter.notifyDataSetChanged();
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Unlike the own-friends fragment, this reloads unconditionally, since these rows have no
     * slide state to protect.
     */
    @Override
    public final void onEmpty() {
        this.reloadFriends();
    }
}
