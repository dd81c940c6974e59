/*
 * When the recognition dialog is cancelled, it cancels the running speech recognition on a new
 * background thread and dismisses the dialog. The whole handler is debounced against the
 * activity's lastClickTime.
 */
package app.listener2;

import android.content.DialogInterface;

import com.tencent.aai.AAIClient;
import com.evteria.todo.ui.MainActivity;

/**
 * 取消识别
 * <p>1.取消语音识别</p>
 */
public final class RecognizeCancelListener implements DialogInterface.OnCancelListener {

    public final MainActivity activity;

    /**
     * 构造函数
     */
    public RecognizeCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        long currentTime = System.currentTimeMillis();
        MainActivity mainActivity = activity;
        // lastClickTime is shared with RecognizeClickListener, so a cancel within 500 ms of a stop
        // click is ignored and the dialog stays open.
        if (currentTime - mainActivity.lastClickTime > 500) {
            mainActivity.lastClickTime = currentTime;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The client is read on the worker thread at run time, and the call is skipped
                    // while it is null.
                    AAIClient aaiClient = activity.aaiClient;
                    if (aaiClient != null) {
                        aaiClient.cancelAudioRecognize();
                    }
                }
            }).start();
            mainActivity.recognizeDialog.dismiss();
        }
    }

}
