/*
 * Runs a search screen that, before a query, shows category tiles, a recent-search list and a find
 * section chosen by stored switches, and after a query shows up to three hits from each of four
 * view models, each in its own list. onCreate binds the views, loads the comma-separated history
 * and ends in showInitialState; from then on search and showInitialState swap the two sets of
 * views back and forth. The static needsRefresh flag is set by search and cleared by
 * showInitialState, and it lets onResume rerun the query still in the edit box after a pause.
 * Every click registered with this activity goes through one onClick, which hides the keyboard
 * first when keyboardShown is set and debounces most buttons at 500 ms. Each search also puts its
 * query at the front of the history and saves it through SharedPreUtil.
 */
package com.evteria.todo.ui.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.TextOutlines;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import app.model2.TodoDisplay;
import com.evteria.todo.view.FlowLayout;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import base.BaseActivity;

import app.search.SearchCancelListener;
import app.search.SearchDismissClickListener;
import app.search.SearchEditorActionListener;
import app.search.SearchKeyboardLayoutListener;
import app.search.SearchOption1Listener;
import app.search.SearchOption2Listener;
import app.search.SearchOption3Listener;
import app.search.SearchRefreshListener;
import app.search.SearchTextWatcher;
import app.search.SearchTouchListener;

import app.repo.ProgressViewModel;
import app.repo.SearchViewModel;
import app.repo.TagViewModel;
import app.repo.TodoViewModel;

import app.util.SharedPreUtil;

/**
 * Keeps every view, view model and result list in public fields; the listener objects created in
 * onCreate and onClick are each handed this activity.
 */
public class SearchAct extends BaseActivity implements View.OnClickListener {

    /**
     * Same object as this, assigned in onCreate and used wherever a Context is needed.
     */
    public SearchAct activity;
    public ProgressViewModel taskViewModel;
    public TodoViewModel recordViewModel;
    public SearchViewModel exampleViewModel;
    public TagViewModel vlogViewModel;

    /**
     * Set true by onPause, and nothing in this class sets it back to false, so after the first
     * pause every onResume with needsRefresh set reruns the search.
     */
    public boolean paused;
    public View rootView;
    public EditText searchEdit;
    public ImageView clearButton;
    public Layer categoryLayer, findLayer;
    public ConstraintLayout recentLayer;
    public FlowLayout recentFlow;
    public TextView recentNullText, recentText1, recentText2, recentText3, recentText4, recentText5;
    public TextView recentText6, recentText7, recentText8, recentText9, recentText10, settingText;

    public SwipeRefreshLayout refreshLayout;
    public ConstraintLayout taskResultLayout, recordResultLayout, exampleResultLayout, vlogResultLayout;
    public TextView resultNullText;
    public RecyclerView taskRecycler, recordRecycler, exampleRecycler, vlogRecycler;
    public SearchResultAdapter taskAdapter, recordAdapter, exampleAdapter, vlogAdapter;
    public TextView taskMoreText, recordMoreText, exampleMoreText, vlogMoreText;

    /**
     * Recent queries, newest first. It starts as a LinkedList read from preferences and is
     * replaced by an ArrayList after each search, which is why search can cast it to ArrayList
     * when saving.
     */
    public AbstractList<String> recentSearches;
    /**
     * Static, so the flag is shared by every instance of this screen; it is true while results are
     * on show and false in the initial state.
     */
    public static Boolean needsRefresh = false;
    /**
     * When true, onClick asks the input method manager to hide the soft keyboard before handling
     * the click.
     */
    public Boolean keyboardShown = false;
    /**
     * Built on the first settings tap and then reused, so its switches are loaded from preferences
     * only once.
     */
    public Dialog settingDialog;
    /**
     * The adapters are created around these four lists, so search must clear and refill them in
     * place; final keeps them the same objects the adapters hold.
     */
    public final ArrayList<TodoDisplay> taskResults = new ArrayList<>();
    public final ArrayList<TodoDisplay> recordResults = new ArrayList<>();
    public final ArrayList<TodoDisplay> exampleResults = new ArrayList<>();
    public final ArrayList<TodoDisplay> vlogResults = new ArrayList<>();

    /**
     * Last accepted click time in milliseconds for each button group; a click counts only if more
     * than 500 ms have passed since that group's last accepted click, so taps at 1000 and 1300 ms
     * keep only the first.
     */
    public long lastBackClickTime = 0, lastCategoryClickTime = 0, lastRecentClickTime = 0, lastSettingClickTime = 0, lastMoreClickTime = 0;

    /**
     * Kept in a field so onPause can remove the same instance that onResume added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Sets up the layout, view models, history, views, adapters and listeners in that order;
     * everything must be bound before showInitialState at the end, because it sets the visibility
     * of most of these views.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        activity = this;

        // ViewModels
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        // Each view model comes from a provider scoped to this activity, so a recreated activity
        // gets the same instances after a configuration change.
        taskViewModel = viewModelProvider.get(ProgressViewModel.class);
        recordViewModel = viewModelProvider.get(TodoViewModel.class);
        exampleViewModel = viewModelProvider.get(SearchViewModel.class);
        vlogViewModel = viewModelProvider.get(TagViewModel.class);

        // Recent searches
        String searchHistory = activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).getString("search_history", "");
        // Splits the stored history on commas and keeps the stored order, so a saved value of
        // "milk,eggs" becomes [milk, eggs]; a missing or empty value leaves the list empty.
        AbstractList<String> storedSearches = new LinkedList<>();
        if (!TextUtils.isEmpty(searchHistory)) {
            String[] arr = searchHistory.split(",");
            for (String s : arr) {
                storedSearches.add(s);
            }
        }
        recentSearches = storedSearches;
        // Starts false so the first onResume does not rerun a search.
        paused = false;

        // Initialize views
        rootView = findViewById(android.R.id.content);
        findViewById(R.id.act_search_cl_root).setOnTouchListener(new SearchTouchListener(this));
        searchEdit = findViewById(R.id.act_search_et);
        clearButton = findViewById(R.id.act_search_iv_clear);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        // The clear icon starts invisible; the clear case in onClick empties the box and restores
        // the initial state.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);

        // These three sections, together with settingText, make up the initial state; search hides
        // them and showInitialState shows each one according to its preference.
        categoryLayer = findViewById(R.id.act_search_layer_category);
        recentLayer = findViewById(R.id.act_search_cl_recent);
        findLayer = findViewById(R.id.act_search_layer_find);
        findViewById(R.id.act_search_iv_back).setOnClickListener(this);
        findViewById(R.id.act_search_tv_category1).setOnClickListener(this);
        findViewById(R.id.act_search_tv_category2).setOnClickListener(this);
        findViewById(R.id.act_search_tv_category3).setOnClickListener(this);
        findViewById(R.id.act_search_tv_category4).setOnClickListener(this);
        findViewById(R.id.act_search_layer_recent_clear).setOnClickListener(this);
        recentFlow = findViewById(R.id.act_search_flow_recent);
        recentNullText = findViewById(R.id.act_search_tv_recent_null);
        // Ten fixed chips show at most ten recent queries, and chip n displays recentSearches
        // index n-1.
        recentText1 = findViewById(R.id.act_search_tv_recent1);
        recentText2 = findViewById(R.id.act_search_tv_recent2);
        recentText3 = findViewById(R.id.act_search_tv_recent3);
        recentText4 = findViewById(R.id.act_search_tv_recent4);
        recentText5 = findViewById(R.id.act_search_tv_recent5);
        recentText6 = findViewById(R.id.act_search_tv_recent6);
        recentText7 = findViewById(R.id.act_search_tv_recent7);
        recentText8 = findViewById(R.id.act_search_tv_recent8);
        recentText9 = findViewById(R.id.act_search_tv_recent9);
        recentText10 = findViewById(R.id.act_search_tv_recent10);
        recentText1.setOnClickListener(this);
        recentText2.setOnClickListener(this);
        recentText3.setOnClickListener(this);
        recentText4.setOnClickListener(this);
        recentText5.setOnClickListener(this);
        recentText6.setOnClickListener(this);
        recentText7.setOnClickListener(this);
        recentText8.setOnClickListener(this);
        recentText9.setOnClickListener(this);
        recentText10.setOnClickListener(this);
        findViewById(R.id.act_search_iv_find_refresh).setOnClickListener(this);
        settingText = findViewById(R.id.act_search_tv_setting);
        settingText.setOnClickListener(this);

        refreshLayout = findViewById(R.id.act_search_swipeRefresh);
        taskResultLayout = findViewById(R.id.act_search_cl_result_task);
        recordResultLayout = findViewById(R.id.act_search_cl_result_record);
        exampleResultLayout = findViewById(R.id.act_search_cl_result_example);
        vlogResultLayout = findViewById(R.id.act_search_cl_result_vlog);
        resultNullText = findViewById(R.id.act_search_tv_result_null);
        taskRecycler = findViewById(R.id.act_search_rv_result_task);
        recordRecycler = findViewById(R.id.act_search_rv_result_record);
        exampleRecycler = findViewById(R.id.act_search_rv_result_example);
        vlogRecycler = findViewById(R.id.act_search_rv_result_vlog);
        TextOutlines.setLinearLayoutManager(1, taskRecycler);
        TextOutlines.setLinearLayoutManager(1, recordRecycler);
        TextOutlines.setLinearLayoutManager(1, exampleRecycler);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        vlogRecycler.setLayoutManager(new LinearLayoutManager(activity, 1, false));

        // Each "more" label shows only when its source returned more than three hits; onClick then
        // opens CategoryAct for that source with the query.
        taskMoreText = findViewById(R.id.act_search_tv_result_task_more);
        recordMoreText = findViewById(R.id.act_search_tv_result_record_more);
        exampleMoreText = findViewById(R.id.act_search_tv_result_example_more);
        vlogMoreText = findViewById(R.id.act_search_tv_result_vlog_more);
        taskMoreText.setOnClickListener(this);
        recordMoreText.setOnClickListener(this);
        exampleMoreText.setOnClickListener(this);
        vlogMoreText.setOnClickListener(this);

        // Each adapter wraps its result list and gets a result listener built with this activity;
        // all four follow this pattern.
        taskAdapter = new SearchResultAdapter(taskResults);
        taskRecycler.setAdapter(taskAdapter);
        taskAdapter.listener = new TaskResultListener(this);

        recordAdapter = new SearchResultAdapter(recordResults);
        recordRecycler.setAdapter(recordAdapter);
        recordAdapter.listener = new TaskRecordListener(this);

        exampleAdapter = new SearchResultAdapter(exampleResults);
        exampleRecycler.setAdapter(exampleAdapter);
        exampleAdapter.listener = new ExampleTaskResultListener(this);

        vlogAdapter = new SearchResultAdapter(vlogResults);
        vlogRecycler.setAdapter(vlogAdapter);
        vlogAdapter.listener = new VlogResultListener(this);

        refreshLayout.setOnRefreshListener(new SearchRefreshListener(this));

        // Ends in the pre-search view, which also draws the recent chips from the list just
        // loaded.
        showInitialState();
    }

    /**
     * Pairs with onResume: removes the layout listener that onResume added.
     */
    @Override
    public final void onPause() {
        super.onPause();

        // Remember the pause so that onResume repeats the current search
        paused = true;

        // Remove the global layout listener
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // ViewTreeObserver methods throw on an observer that is no longer alive, so the isAlive
        // check guards the removal.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    /**
     * Reruns the query only when the screen has been paused before and results were on show; after
     * coming back from a CategoryAct opened by a "more" label, for example, the text still in the
     * box is searched again.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (paused && needsRefresh) {
            search(searchEdit.getText().toString());
        }

        // Set the global layout listener
        keyboardLayoutListener = new SearchKeyboardLayoutListener(this);
        // A fresh listener is attached on each resume and stored in the field, so onPause removes
        // exactly this one and no two are ever registered at once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    /**
     * Dispatches every click registered with this activity by view id. Back, category, recent,
     * setting and "more" clicks are debounced with their own timestamps, while clear and
     * recent-clear act on every tap.
     */
    @Override
    public void onClick(View view) {
        long timeNow = System.currentTimeMillis();
        // Hide the keyboard on any click
        if (keyboardShown) {
            // Uses the search box's window token, which works whichever view was tapped.
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }

        Intent intent;
        switch (view.getId()) {
            case R.id.act_search_iv_back:
                if (timeNow - lastBackClickTime > 500) {
                    lastBackClickTime = timeNow;
                    onBackPressed();
                }
                break;
            // Clearing the text alone would leave the results on screen; showInitialState swaps
            // back to the pre-search view and also clears needsRefresh.
            case R.id.act_search_iv_clear:
                searchEdit.setText("");
                showInitialState();
                break;
            // All four category tiles share lastCategoryClickTime, so a tap on one also blocks the
            // others for 500 ms; the id_category extra is 1 to 4 in tile order.
            case R.id.act_search_tv_category1:
                if (timeNow - lastCategoryClickTime > 500) {
                    lastCategoryClickTime = timeNow;
                    intent = new Intent(activity, CategoryAct.class);
                    intent.putExtra("id_category", 1);
                    startActivity(intent);
                }
                break;
            case R.id.act_search_tv_category2:
                if (timeNow - lastCategoryClickTime > 500) {
                    lastCategoryClickTime = timeNow;
                    intent = new Intent(activity, CategoryAct.class);
                    intent.putExtra("id_category", 2);
                    startActivity(intent);
                }
                break;
            case R.id.act_search_tv_category3:
                if (timeNow - lastCategoryClickTime > 500) {
                    lastCategoryClickTime = timeNow;
                    intent = new Intent(activity, CategoryAct.class);
                    intent.putExtra("id_category", 3);
                    startActivity(intent);
                }
                break;
            case R.id.act_search_tv_category4:
                if (timeNow - lastCategoryClickTime > 500) {
                    lastCategoryClickTime = timeNow;
                    intent = new Intent(activity, CategoryAct.class);
                    intent.putExtra("id_category", 4);
                    startActivity(intent);
                }
                break;
            // Empties the history both in memory and in storage, and switches the section to its
            // empty message without calling updateRecentList.
            case R.id.act_search_layer_recent_clear:
                recentFlow.setVisibility(View.GONE);
                recentNullText.setVisibility(View.VISIBLE);
                recentSearches.clear();
                SharedPreUtil.setSearchHistory(activity, recentSearches);
                break;
            // Fills the box from the history entry at the chip's index and searches the chip's
            // displayed text, which updateRecentList set from that same index; search then moves
            // the query to the front of the history.
            case R.id.act_search_tv_recent1:
                if (timeNow - lastRecentClickTime > 500) {
                    lastRecentClickTime = timeNow;
                    searchEdit.setText(recentSearches.get(0));
                    search(recentText1.getText().toString());
                }
                break;
            case R.id.act_search_tv_recent2:
                if (timeNow - lastRecentClickTime > 500) {
                    lastRecentClickTime = timeNow;
                    searchEdit.setText(recentSearches.get(1));
                    search(recentText2.getText().toString());
                }
                break;
            case R.id.act_search_tv_recent3:
                if (timeNow - lastRecentClickTime > 500) {
                    lastRecentClickTime = timeNow;
                    searchEdit.setText(recentSearches.get(2));
                    search(recentText3.getText().toString());
                }
                break;
            case R.id.act_search_tv_recent4:
                if (timeNow - lastRecentClickTime > 500) {
                    lastRecentClickTime = timeNow;
                    searchEdit.setText(recentSearches.get(3));
                    search(recentText4.getText().toString());
                }
                break;
            case R.id.act_search_tv_recent5:
                if (timeNow - lastRecentClickTime > 500) {
                    lastRecentClickTime = timeNow;
                    searchEdit.setText(recentSearches.get(4));
                    search(recentText5.getText().toString());
                }
                break;
            case R.id.act_search_tv_recent6:
                if (timeNow - lastRecentClickTime > 500) {
                    lastRecentClickTime = timeNow;
                    searchEdit.setText(recentSearches.get(5));
                    search(recentText6.getText().toString());
                }
                break;
            case R.id.act_search_tv_recent7:
                if (timeNow - lastRecentClickTime > 500) {
                    lastRecentClickTime = timeNow;
                    searchEdit.setText(recentSearches.get(6));
                    search(recentText7.getText().toString());
                }
                break;
            case R.id.act_search_tv_recent8:
                if (timeNow - lastRecentClickTime > 500) {
                    lastRecentClickTime = timeNow;
                    searchEdit.setText(recentSearches.get(7));
                    search(recentText8.getText().toString());
                }
                break;
            case R.id.act_search_tv_recent9:
                if (timeNow - lastRecentClickTime > 500) {
                    lastRecentClickTime = timeNow;
                    searchEdit.setText(recentSearches.get(8));
                    search(recentText9.getText().toString());
                }
                break;
            case R.id.act_search_tv_recent10:
                if (timeNow - lastRecentClickTime > 500) {
                    lastRecentClickTime = timeNow;
                    searchEdit.setText(recentSearches.get(9));
                    search(recentText10.getText().toString());
                }
                break;
            case R.id.act_search_tv_setting:
                if (timeNow - lastSettingClickTime > 500) {
                    lastSettingClickTime = timeNow;
                    // The dialog is built only once, opens at the bottom with its own animation
                    // and can be cancelled by back or by a touch outside it, with
                    // SearchCancelListener handling the cancel.
                    if (settingDialog == null) {
                        settingDialog = new Dialog(activity, R.style.dialog_top_corner);
                        settingDialog.setCanceledOnTouchOutside(true);
                        settingDialog.setCancelable(true);
                        settingDialog.setOnCancelListener(new SearchCancelListener(this));

                        Window window = settingDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        window.setWindowAnimations(R.style.dialog_bottom_animation);
                        View dialogView = View.inflate(activity, R.layout.dialog_search_setting, null);

                        SwitchCompat switch1 = dialogView.findViewById(R.id.dialog_search_setting_sw1);
                        SwitchCompat switch2 = dialogView.findViewById(R.id.dialog_search_setting_sw2);
                        SwitchCompat switch3 = dialogView.findViewById(R.id.dialog_search_setting_sw3);
                        switch1.setThumbTintList(MyApplication.checkedColorList);
                        switch2.setThumbTintList(MyApplication.checkedColorList);
                        switch3.setThumbTintList(MyApplication.checkedColorList);

                        // The switch states mirror the preferences that showInitialState reads,
                        // with the same defaults: option 1 on, option 3 off, and option 2 taken
                        // from SharedPreUtil.isSearchDefault.
                        if (activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).getBoolean("search_default_1", true)) {
                            switch1.setChecked(true);
                        } else {
                            switch1.setChecked(false);
                        }

                        if (SharedPreUtil.isSearchDefault(activity)) {
                            switch2.setChecked(true);
                        } else {
                            switch2.setChecked(false);
                        }

                        if (activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).getBoolean("search_default_3", false)) {
                            switch3.setChecked(true);
                        } else {
                            switch3.setChecked(false);
                        }

                        // The listeners are attached after setChecked, so restoring the stored
                        // states does not fire them.
                        switch1.setOnCheckedChangeListener(new SearchOption1Listener(this));
                        switch2.setOnCheckedChangeListener(new SearchOption2Listener(this));
                        switch3.setOnCheckedChangeListener(new SearchOption3Listener(this));

                        dialogView.findViewById(R.id.dialog_search_setting_iv_close).setOnClickListener(new SearchDismissClickListener(this));
                        window.setContentView(dialogView);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the
                        // screen width and is as tall as its content.
                        window.setLayout(-1, -2);
                    }
                    settingDialog.show();
                }
                break;
            // The "more" labels share one timestamp and pass id_category 1 to 4, matching the tile
            // ids, plus the current box text as inputStr.
            case R.id.act_search_tv_result_task_more:
                if (timeNow - lastMoreClickTime > 500) {
                    lastMoreClickTime = timeNow;
                    intent = new Intent(activity, CategoryAct.class);
                    intent.putExtra("id_category", 1);
                    intent.putExtra("inputStr", searchEdit.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.act_search_tv_result_record_more:
                if (timeNow - lastMoreClickTime > 500) {
                    lastMoreClickTime = timeNow;
                    intent = new Intent(activity, CategoryAct.class);
                    intent.putExtra("id_category", 2);
                    intent.putExtra("inputStr", searchEdit.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.act_search_tv_result_example_more:
                if (timeNow - lastMoreClickTime > 500) {
                    lastMoreClickTime = timeNow;
                    intent = new Intent(activity, CategoryAct.class);
                    intent.putExtra("id_category", 3);
                    intent.putExtra("inputStr", searchEdit.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.act_search_tv_result_vlog_more:
                if (timeNow - lastMoreClickTime > 500) {
                    lastMoreClickTime = timeNow;
                    intent = new Intent(activity, CategoryAct.class);
                    intent.putExtra("id_category", 4);
                    intent.putExtra("inputStr", searchEdit.getText().toString());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Runs the query against all four sources and switches to the results view. Each source
     * refills its list, and its section shows only if it has hits, trimmed to three with the
     * "more" label shown when there were more. The query is then put at the front of the history
     * and saved, but the recent chips are not redrawn here.
     */
    public final void search(String inputStr) {
        // Marks results as on show so that onResume after a pause repeats this query.
        needsRefresh = true;

        // Change visibility
        categoryLayer.setVisibility(View.GONE);
        // Hides the whole pre-search view, including the settings label, before any results are
        // placed.
        recentLayer.setVisibility(View.GONE);
        findLayer.setVisibility(View.GONE);
        settingText.setVisibility(View.GONE);

        // Clearing before refilling keeps old hits from mixing in; these are the adapters' own
        // lists, so the fields must not be given new lists.
        taskResults.clear();
        recordResults.clear();
        exampleResults.clear();
        vlogResults.clear();

        refreshLayout.setVisibility(View.VISIBLE);
        boolean isEmpty = true;

        // The four queries run one after another in this call; this first one goes through the
        // progress view model's repository with the current user id.
        taskResults.addAll(taskViewModel.repository.searchTasks(MyApplication.userId, inputStr));
        if (taskResults != null && taskResults.size() > 0) {
            taskResultLayout.setVisibility(View.VISIBLE);
            isEmpty = false;

            // subList(3, size).clear() removes the tail from the backing list: with 5 hits,
            // indices 3 and 4 go, 3 remain and the label shows; with exactly 3 hits the label
            // hides.
            if (taskResults.size() > 3) {
                taskMoreText.setVisibility(View.VISIBLE);
                taskResults.subList(3, taskResults.size()).clear();
            } else {
                taskMoreText.setVisibility(View.GONE);
            }

            taskAdapter.notifyDataSetChanged();
        } else {
            taskResultLayout.setVisibility(View.GONE);
        }

        recordResults.addAll(recordViewModel.getTodoNotes(MyApplication.userId, inputStr));
        if (recordResults != null && recordResults.size() > 0) {
            recordResultLayout.setVisibility(View.VISIBLE);
            isEmpty = false;

            if (recordResults.size() > 3) {
                recordMoreText.setVisibility(View.VISIBLE);
                recordResults.subList(3, recordResults.size()).clear();
            } else {
                recordMoreText.setVisibility(View.GONE);
            }

            recordAdapter.notifyDataSetChanged();
        } else {
            recordResultLayout.setVisibility(View.GONE);
        }

        // The third source is queried with the input string alone, without a user id.
        exampleResults.addAll(exampleViewModel.searchNotes(inputStr));
        if (exampleResults != null && exampleResults.size() > 0) {
            exampleResultLayout.setVisibility(View.VISIBLE);
            isEmpty = false;

            if (exampleResults.size() > 3) {
                exampleMoreText.setVisibility(View.VISIBLE);
                exampleResults.subList(3, exampleResults.size()).clear();
            } else {
                exampleMoreText.setVisibility(View.GONE);
            }

            exampleAdapter.notifyDataSetChanged();
        } else {
            exampleResultLayout.setVisibility(View.GONE);
        }

        // The fourth source follows the same steps through the tag view model.
        vlogResults.addAll(vlogViewModel.getTagNotes(MyApplication.userId, inputStr));
        if (vlogResults != null && vlogResults.size() > 0) {
            vlogResultLayout.setVisibility(View.VISIBLE);
            isEmpty = false;

            if (vlogResults.size() > 3) {
                vlogMoreText.setVisibility(View.VISIBLE);
                vlogResults.subList(3, vlogResults.size()).clear();
            } else {
                vlogMoreText.setVisibility(View.GONE);
            }

            vlogAdapter.notifyDataSetChanged();
        } else {
            vlogResultLayout.setVisibility(View.GONE);
        }

        // isEmpty stays true only if all four sources returned nothing, and then the empty-result
        // text shows.
        if (isEmpty) {
            resultNullText.setVisibility(View.VISIBLE);
        } else {
            resultNullText.setVisibility(View.GONE);
        }

        // Update the recent searches
        if (recentSearches.size() >= 10) {
            // With ten entries, index 9 is dropped, so adding the new query leaves ten again.
            recentSearches.remove(9);
        }
        recentSearches.add(0, inputStr);

        // LinkedHashSet keeps the first occurrence of each entry in order, so a repeated query
        // moves to the front: [b, a, b] becomes [b, a], and the list can end up with fewer than
        // ten entries.
        LinkedHashSet<String> noRepeatedList = new LinkedHashSet<>(recentSearches);
        recentSearches.clear();
        // The new ArrayList replaces the field, which is what makes the cast on the next line
        // hold.
        recentSearches = new ArrayList<>(noRepeatedList);
        SharedPreUtil.setSearchHistory(activity, (ArrayList<String>) recentSearches);
    }

    /**
     * Redraws the ten chips from recentSearches when the option read by
     * SharedPreUtil.isSearchDefault is on; otherwise it hides the whole recent section.
     */
    public final void updateRecentList() {
        if (SharedPreUtil.isSearchDefault(activity)) {
            recentLayer.setVisibility(View.VISIBLE);

            int listSize = recentSearches.size();
            if (listSize > 0) {
                recentNullText.setVisibility(View.GONE);
                // Chips 2 to 10 are hidden first so that a shorter list does not leave chips from
                // an earlier draw; chip 1 always shows in this branch because the list is not
                // empty. With three entries, chips 1 to 3 show.
                recentText2.setVisibility(View.GONE);
                recentText3.setVisibility(View.GONE);
                recentText4.setVisibility(View.GONE);
                recentText5.setVisibility(View.GONE);
                recentText6.setVisibility(View.GONE);
                recentText7.setVisibility(View.GONE);
                recentText8.setVisibility(View.GONE);
                recentText9.setVisibility(View.GONE);
                recentText10.setVisibility(View.GONE);

                recentText1.setText(recentSearches.get(0));
                recentText1.setVisibility(View.VISIBLE);
                if (listSize > 1) {
                    recentText2.setText(recentSearches.get(1));
                    recentText2.setVisibility(View.VISIBLE);
                }
                if (listSize > 2) {
                    recentText3.setText(recentSearches.get(2));
                    recentText3.setVisibility(View.VISIBLE);
                }
                if (listSize > 3) {
                    recentText4.setText(recentSearches.get(3));
                    recentText4.setVisibility(View.VISIBLE);
                }
                if (listSize > 4) {
                    recentText5.setText(recentSearches.get(4));
                    recentText5.setVisibility(View.VISIBLE);
                }
                if (listSize > 5) {
                    recentText6.setText(recentSearches.get(5));
                    recentText6.setVisibility(View.VISIBLE);
                }
                if (listSize > 6) {
                    recentText7.setText(recentSearches.get(6));
                    recentText7.setVisibility(View.VISIBLE);
                }
                if (listSize > 7) {
                    recentText8.setText(recentSearches.get(7));
                    recentText8.setVisibility(View.VISIBLE);
                }
                if (listSize > 8) {
                    recentText9.setText(recentSearches.get(8));
                    recentText9.setVisibility(View.VISIBLE);
                }
                // Entries past index 9 have no chip and are not shown.
                if (listSize > 9) {
                    recentText10.setText(recentSearches.get(9));
                    recentText10.setVisibility(View.VISIBLE);
                }
                recentFlow.setVisibility(View.VISIBLE);
            } else {
                // An empty history shows the empty message in place of the chip flow.
                recentFlow.setVisibility(View.GONE);
                recentNullText.setVisibility(View.VISIBLE);
            }
        } else {
            recentLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the pre-search view: each section's visibility follows its stored switch, the
     * settings label comes back and all result views are hidden. It also clears needsRefresh so
     * that onResume does not rerun a search.
     */
    public final void showInitialState() {
        needsRefresh = false;

        // Change visibility
        if (activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).getBoolean("search_default_1", true)) {
            // getBoolean defaults to true here, so the category tiles show until the option is
            // saved as off.
            categoryLayer.setVisibility(View.VISIBLE);
        } else {
            categoryLayer.setVisibility(View.GONE);
        }

        if (SharedPreUtil.isSearchDefault(activity)) {
            recentLayer.setVisibility(View.VISIBLE);
            // updateRecentList checks the same option again and sets the layer itself before
            // drawing the chips.
            updateRecentList();
        } else {
            recentLayer.setVisibility(View.GONE);
        }

        // Defaults to false, so the find section stays hidden until its option is saved as on.
        if (activity.getSharedPreferences("todo_Options", Context.MODE_PRIVATE).getBoolean("search_default_3", false)) {
            findLayer.setVisibility(View.VISIBLE);
        } else {
            findLayer.setVisibility(View.GONE);
        }
        settingText.setVisibility(View.VISIBLE);

        // Result views are hidden, but the result lists keep their last contents until the next
        // search clears them.
        refreshLayout.setVisibility(View.GONE);
        taskResultLayout.setVisibility(View.GONE);
        recordResultLayout.setVisibility(View.GONE);
        exampleResultLayout.setVisibility(View.GONE);
        vlogResultLayout.setVisibility(View.GONE);
        resultNullText.setVisibility(View.GONE);
    }
}
