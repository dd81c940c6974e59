/*
 * Shows the example task groups in a two-column grid with pull-to-refresh. When its view is
 * created, it resets three shared sync flags, starts downloads for the group, task and record
 * tables plus an attachment check, and then fills the grid from the view model's categories. The
 * adapter reports selections through an ExampleFragmentGroupBridge that holds this fragment, and
 * onViewCreated registers the fragment as the host ExampleAct's callback. onCreate has to run
 * before onCreateView, because onCreateView reads activity and viewModel.
 */
package com.evteria.todo.ui.setting.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.example.handlers.RefreshListener;
import app.init.SyncState;
import app.model2.ReminderEntry;
import app.repo.CategoryViewModel;
import app.sync.DownloadOnlyTableUtil;
import app.sync.FileUtils;

import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;

/**示例任务仓库页面Fragment*/
public class ExampleFragment extends Fragment implements ExampleAct.FragmentCallback {
    public View rootView;
    public RecyclerView groupRecyclerView;
    public ExampleGroupAdapter groupAdapter;
    /**
     * Starts empty and is replaced in onCreateView. The adapter keeps the list it was built with,
     * so reassigning this field later does not change what the grid shows.
     */
    public List<ReminderEntry> groups = new ArrayList<>();
    public FragmentActivity activity;
    public SwipeRefreshLayout refreshLayout;
    public CategoryViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        activity = getActivity();
        viewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_example_warehouse, container, false);
        int[] iArr = SyncState.syncFlags;
        iArr[3] = 0;//重置三个子表的同步标识
        iArr[4] = 0;
        iArr[5] = 0;
        DownloadOnlyTableUtil.downloadExampleGroup(5, false);
        DownloadOnlyTableUtil.downloadExampleTask(5, false);
        DownloadOnlyTableUtil.downloadExampleRecord(5, false);
        FileUtils.checkAndDownloadAttachments(activity);
        groupRecyclerView = rootView.findViewById(R.id.fm_example_warehouse_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        groupRecyclerView.setLayoutManager(layoutManager);
        groups = viewModel.getAllCategories();
        groupAdapter = new ExampleGroupAdapter(groups);
        groupRecyclerView.setAdapter(groupAdapter);
        groupAdapter.groupSelectListener = new ExampleFragmentGroupBridge(this);
        refreshLayout = rootView.findViewById(R.id.fm_example_warehouse_swipeRefresh);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be an ExampleAct or the cast throws. When the fragment has no host, the
        // callback registration is skipped.
        ExampleAct activity = (ExampleAct) getActivity();
        if (activity != null) {
            activity.callback = this;
        }
    }
}
