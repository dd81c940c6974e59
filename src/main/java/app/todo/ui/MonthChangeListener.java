package app.todo.ui;

import android.widget.TextView;

import app.callback.OnPairSelectListener;
import org.joda.time.LocalDate;
import toast.ToastUtils;

public final class MonthChangeListener implements OnPairSelectListener {

    public final TaskDelayController owner;
    public final TextView titleView;

    public MonthChangeListener(TaskDelayController owner, TextView titleView) {
        this.owner = owner;
        this.titleView = titleView;
    }

    @Override
    public void onSelected(int year, int month, LocalDate date) {
        String title = year + "年" + month + "月";
        titleView.setText(title);

        // The title updates on every pick. Picking nothing or the current end date stops here.
        if (date == null) return;
        if (date.equals(owner.endDate)) return;

        if (date.isBefore(owner.selectedDate)) {
            ToastUtils.showToast(owner.context, "延迟日期不能早于今日！");
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Picks within 500 ms of the last accepted one are ignored, so a double tap delays once.
        if (currentTime - owner.prevClickTime > 500) {
            owner.prevClickTime = currentTime;
            TaskDelayController.delayTask(owner, date);
            if (owner.callback != null) owner.callback.onDelayed();
            // Both dialogs close only after an accepted delay.
            owner.calendarDialog.dismiss();
            owner.dialog.dismiss();
        }
    }
}
