/*
 * A count-down that disables a "resend" TextView and shows the seconds left once per second. When
 * time runs out it resets the label and makes the view clickable again.
 */
package app.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public final class ResendCountDownTimer extends CountDownTimer {
    public final TextView textView;
    /**
     * This is static, so the latest remaining count is shared by every instance and readable
     * without a reference to the timer.
     */
    public static long secondsLeft;

    public ResendCountDownTimer(TextView tv, long seconds) {
        // The seconds argument is passed as CountDownTimer's total duration in milliseconds, with
        // a 1000 ms tick interval.
        super(seconds, 1000);
        textView = tv;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59999 ms remaining shows "(59s)".
        secondsLeft = millisUntilFinished / 1000;
        textView.setText("重新发送" + "(" + secondsLeft + "s)");
        int color = Color.parseColor("#FFA3A3A3");
        textView.setTextColor(color);
    }

    @Override
    public final void onFinish() {
        // Zero tells readers of secondsLeft that no count-down is running.
        secondsLeft = 0;
        textView.setText("重新发送");
        textView.setClickable(true);
    }
}
