/*
 * On click, stops the current speech recognition on a new thread and shows a waiting message in
 * the recognition text. Clicks within 500 ms of the last click or cancel are ignored, because both
 * listeners share lastClickTime.
 */
package app.listener2;

import android.view.View;

import com.tencent.aai.AAIClient;
import com.evteria.todo.ui.MainActivity;

/**
 * 识别界面
 * <p>1.结束语音识别</p>
 */
public final class RecognizeClickListener implements View.OnClickListener {

    public final MainActivity activity;

    /**
     * 构造函数
     */
    public RecognizeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        MainActivity mainActivity = activity;
        if (currentTime - mainActivity.lastClickTime > 500) {
            mainActivity.lastClickTime = currentTime;
            // The stop call runs off the click thread, and the waiting text below is set straight
            // away without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AAIClient aaiClient = activity.aaiClient;
                    if (aaiClient != null) {
                        aaiClient.stopAudioRecognize();
                    }
                }
            }).start();

            mainActivity.recognizeText.setText("正在识别，\n请稍等...");
        }
    }

}
