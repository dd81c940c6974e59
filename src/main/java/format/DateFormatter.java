package format;

import com.evteria.todo.network.domain.IntResult;

import app.util.LogUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the request to analyse a vlog again (GET /vlog-record/reanalysis): only logged; the
 * screen follows the analysis through the progress query.
 */
public final class DateFormatter implements Callback<IntResult> {

    @Override
    public final void onResponse(Call<IntResult> call, Response<IntResult> response) {
        LogUtil.log(3, "______TbVlogRecordUtil", "reanalyzeVlogRecord ---> onResponse " + response.code());
    }

    @Override
    public final void onFailure(Call<IntResult> call, Throwable e) {
        LogUtil.log(3, "______TbVlogRecordUtil", "reanalyzeVlogRecord ---> onFailure " + e);
    }
}
