package com.evteria.todo.ui.concentration;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model2.DateRangeDraft;
import app.repo.ConcentrationRecordViewModel;

/**
 * Focus statistics: today's number of focus rounds and minutes come from the ConcentrationRecord
 * table; yesterday's rounds do not count for today but do for the totals.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcentrationReportActTest {

    private static DateRangeDraft record(long rowId, LocalDate day, int minutes) {
        DateRangeDraft record = new DateRangeDraft();
        record.priority = MyApplication.userId;
        record.startTime = rowId;
        record.colorIndex = 1;
        record.setStartDateText(day + " 09:00:00");
        record.setEndDateText(day + " 10:00:00");
        record.repeatCount = minutes;
        record.level = 1;
        record.label = "";
        return record;
    }

    private static String text(ConcentrationReportAct report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsTodayAndTotals() {
        // MainDatabase outlives each test's Application: a user of its own keeps other tests' records out.
        MyApplication.userId = 8301;
        Application app = RuntimeEnvironment.getApplication();
        LocalDate today = new LocalDate();
        new ConcentrationRecordViewModel(app).insertRecords(record(1, today, 25), record(2, today, 50),
                record(3, today.minusDays(1), 30));

        ConcentrationReportAct report = Robolectric.buildActivity(ConcentrationReportAct.class).setup().get();

        assertEquals("2", text(report, R.id.act_concentration_report_1_tv_today));
        assertEquals("比昨天多1个", text(report, R.id.act_concentration_report_1_tv_compare));
        assertEquals("1", text(report, R.id.act_concentration_report_2_tv_today_hour));
        assertEquals("15", text(report, R.id.act_concentration_report_2_tv_today_minute));
        assertEquals("3", text(report, R.id.act_concentration_report_3_tv_total));
        assertEquals("1", text(report, R.id.act_concentration_report_4_tv_total_hour));
        assertEquals("45", text(report, R.id.act_concentration_report_4_tv_total_minute));
    }
}
