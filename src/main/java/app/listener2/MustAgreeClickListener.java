/*
 * Click handler that accepts the agreement through MustAgreeAct.acceptAgreement and ignores repeat
 * clicks within 500 ms.
 */
package app.listener2;

import android.view.View;

import com.evteria.todo.ui.MustAgreeAct;

/**
 * 同意协议
 * <p>见:{@link MustAgreeAct#acceptAgreement(MustAgreeAct)}</p>
 */
public final class MustAgreeClickListener implements View.OnClickListener {

    public final MustAgreeAct activity;

    /**
     * 构造函数
     */
    public MustAgreeClickListener(MustAgreeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        MustAgreeAct mustAgreeAct = activity;
        // endTime on the activity holds the last accepted click; a click at 1000 ms after one at
        // 600 ms is only 400 ms later and is dropped.
        if (currentTime - mustAgreeAct.endTime > 500) {
            mustAgreeAct.endTime = currentTime;
            MustAgreeAct.acceptAgreement(mustAgreeAct);
        }
    }

}
