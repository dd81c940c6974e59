/*
 * Shows a concentration report: today's count and duration compared with yesterday, all-time
 * totals, and a list of past records. onCreate binds the views, fills the numbers through
 * updateStats and hands the record list to ConcentrationRecordAdapter. Tapping the add view opens
 * ConcentrationRecordAct. onPause sets the paused flag, and onResume uses it to recompute the
 * stats and reload the list only when coming back from another screen, so the first resume after
 * creation repeats no work. Every query is keyed by MyApplication.userId.
 */
package com.evteria.todo.ui.concentration;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import org.joda.time.LocalDate;
import app.model2.DateRangeDraft;
import app.repo.ConcentrationRecordViewModel;
import app.repository.ItemSyncRepository;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ConcentrationReportAct extends base.BaseActivity implements View.OnClickListener {


    /**
     * Obtained through ViewModelProvider in onCreate, so it is scoped to this activity; all
     * per-day queries and the record list go through it.
     */
    public ConcentrationRecordViewModel viewModel;
    /**
     * Holds this activity for use as the Context of the Intent built in onClick.
     */
    public ConcentrationReportAct activity;
    public ConcentrationRecordAdapter adapter;
    public TextView todayCountText;
    public TextView countCompareText;
    public TextView todayHourText;
    public TextView todayMinuteText;
    public TextView durationCompareText;
    public TextView totalCountText;
    public TextView totalHourText;
    public TextView totalMinuteText;
    public RecyclerView reportList;
    /**
     * Time in milliseconds of the last accepted add click; starting at 0 lets the first click
     * always pass the 500 ms check.
     */
    public long lastClickTime = 0;


    /**
     * Blocks on get() for both background totals, so all views are filled in one pass on the
     * calling thread; the view fields must already be bound.
     */
    public final void updateStats() {                                  //重新计算今日完成数和时间，以及总数和时间
        int todayCount = viewModel.countRecordsByDate(MyApplication.userId, new LocalDate());
        // This value is split by 60 into hours and minutes below, so it is treated as minutes: 135
        // shows as 2 and 15.
        int todayDuration = viewModel.countRecords(MyApplication.userId, new LocalDate());
        int yesterdayCount = viewModel.countRecordsByDate(MyApplication.userId, new LocalDate().minusDays(1));
        int yesterdayDuration = viewModel.countRecords(MyApplication.userId, new LocalDate().minusDays(1));
        int totalCount;                                                //后台任务统计总完成个数，失败时为0
        try {
            // get() waits for the background task to finish before the code goes on.
            totalCount = new ItemSyncRepository.LoadByKeyTask(viewModel.repository.dao).execute(MyApplication.userId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            totalCount = 0;
        }
        int totalDuration = 0;                                         //后台任务统计总完成时间，失败时为0
        try {
            totalDuration = new ItemSyncRepository.LoadByIntTask(viewModel.repository.dao).execute(MyApplication.userId).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }

        todayCountText.setText("" + todayCount);                 //今日完成个数比较
        // A non-negative diff takes the 少 branch, so equal counts read as 比昨天少0个; yesterday 3 and
        // today 5 give diff -2 and the text 比昨天多2个.
        int diff = yesterdayCount - todayCount;
        countCompareText.setText((diff >= 0 ? "比昨天少" : "比昨天多") + (diff >= 0 ? diff : -diff) + "个");
        todayHourText.setText("" + (todayDuration / 60));        //今日完成时间比较
        todayMinuteText.setText("" + (todayDuration % 60));
        // Same sign rule for duration, with the size split into hours and minutes: diff 130 shows
        // as 比昨天少2h10m.
        diff = yesterdayDuration - todayDuration;
        if (diff >= 0)
            durationCompareText.setText("比昨天少" + (diff / 60) + "h" + (diff % 60) + "m");
        else
            durationCompareText.setText("比昨天多" + ((-diff) / 60) + "h" + ((-diff) % 60) + "m");
        totalCountText.setText("" + totalCount);                 //总共完成任务个数
        totalHourText.setText("" + (totalDuration / 60));        //总共完成时间
        totalMinuteText.setText("" + (totalDuration % 60));
    }


    /**
     * Set in onPause and read in onResume; false after onCreate, so the resume that follows
     * creation skips the reload.
     */
    public boolean paused;
    /**
     * The same list object given to the adapter; onResume refills it in place instead of assigning
     * a new list to this field.
     */
    public List<DateRangeDraft> records;


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.act_concentration_report_5_tv_add:
                // Ignores taps within 500 ms of the last accepted one, so a double tap does not
                // open the record screen twice.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    startActivity(new Intent(activity, ConcentrationRecordAct.class));
                }
                break;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_concentration_report);
        activity = this;
        viewModel = new ViewModelProvider(this).get(ConcentrationRecordViewModel.class);

        Toolbar mToolbar = findViewById(R.id.act_concentration_report_toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("专注统计");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.countCompareText = findViewById(R.id.act_concentration_report_1_tv_compare);
        this.todayCountText = findViewById(R.id.act_concentration_report_1_tv_today);
        this.durationCompareText = findViewById(R.id.act_concentration_report_2_tv_compare);
        this.todayHourText = findViewById(R.id.act_concentration_report_2_tv_today_hour);
        this.todayMinuteText = findViewById(R.id.act_concentration_report_2_tv_today_minute);
        this.totalCountText = findViewById(R.id.act_concentration_report_3_tv_total);
        this.totalHourText = findViewById(R.id.act_concentration_report_4_tv_total_hour);
        this.totalMinuteText = findViewById(R.id.act_concentration_report_4_tv_total_minute);
        // Must come after the findViewById calls above, because updateStats writes into these
        // views.
        updateStats();

        findViewById(R.id.act_concentration_report_5_tv_add).setOnClickListener(this);

        this.reportList = findViewById(R.id.act_concentration_report_5_rv_report);
        this.reportList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        List<DateRangeDraft> records = viewModel.getRecordsByType(MyApplication.userId);
        this.records = records;
        this.adapter = new ConcentrationRecordAdapter(records);
        this.reportList.setAdapter(adapter);
        adapter.listener = new ReportRecordListener(this);

        this.paused = false;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled on the action bar closes the screen; super still runs afterwards.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (paused) {
            updateStats();

            List<DateRangeDraft> record = new ArrayList<>();
            record = viewModel.getRecordsByType(MyApplication.userId);
            // Clears and refills the list the adapter was built with, then notifyDataSetChanged
            // makes it redraw from the new contents.
            records.clear();
            records.addAll(record);
            adapter.notifyDataSetChanged();
        }
    }
}
