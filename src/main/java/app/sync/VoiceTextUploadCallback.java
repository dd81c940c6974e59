/*
 * Handles the reply to a voice-text upload. On status 200 it saves the server time and, if the
 * reply lists names, schedules audio copies in the externalAudioDir folder 30 seconds later. The
 * i-th returned name is paired with the i-th fileInfo value in an AudioCopier.copyAudio call with
 * <name>.mp3 and <value>.mp3. Other statuses and failures are only logged.
 */
package app.sync;

import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.StringListResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class VoiceTextUploadCallback implements Callback<StringListResult> {
    /**
     * Read by index in step with the returned names, so it must hold at least as many entries as
     * the reply has names. It is kept by reference and read 30 seconds later, so changes made to
     * it before then are seen.
     */
    public final List<Long> fileInfo;

    public VoiceTextUploadCallback(final ArrayList<Long> fileInfo)
    {
        this.fileInfo = fileInfo;
    }

    public void onResponse(final Call<StringListResult> call, final Response<StringListResult> response) {
        Logger.appendAndLog(new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadText ---> onResponse "), response.raw().code(), 3, "______UtilVoice");
        if (response.raw().code() == 200) {
            final StringListResult result = response.body();
            SharedPreUtil.setServerTimestampLast(MyApplication.instance, result.getTime());
            if (result.getData() != null && result.getData().size() > 0) {
                final List<String> texts = result.getData();

                // A new single-thread executor is made for each reply. Calling shutdown right
                // after schedule still lets the delayed task run, since scheduled executors keep
                // delayed tasks after shutdown by default; the thread then ends.
                final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
                service.schedule(new Runnable() {
                    public void run() {
                        // Names [a, b] with fileInfo [5, 9] give the calls (a.mp3, 5.mp3) and
                        // (b.mp3, 9.mp3).
                        for (int i = 0; i < texts.size(); ++i) {
                            AudioCopier.copyAudio((String) MyApplication.userInfo.get("externalAudioDir"), texts.get(i) + ".mp3", VoiceTextUploadCallback.this.fileInfo.get(i) + ".mp3");
                        }
                    }
                }, 30L, TimeUnit.SECONDS);
                service.shutdown();
            }
        }
    }

    public void onFailure(final Call<StringListResult> call, final Throwable t) {
        androidx.activity.Outlines.logThrowable(t, new StringBuilder("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 ---> uploadText ---> onFailure "), 3, "______UtilVoice");
    }
}
