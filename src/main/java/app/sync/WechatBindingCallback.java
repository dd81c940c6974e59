package app.sync;

import android.content.SharedPreferences;
import android.os.Handler;

import androidx.activity.Outlines;
import logging.Logger;
import app.util.LogUtil;
import app.util.SharedPreUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.evteria.todo.MyApplication;
import com.evteria.todo.network.domain.StringResult;
import com.evteria.todo.ui.setting.remind.WechatBindingAct;

public final class WechatBindingCallback implements Callback<StringResult> {
	/**
	 * Stored as a plain Handler, though the constructor accepts only the binding screen's handler
	 * type.
	 */
	public final Handler handler;

	public WechatBindingCallback(WechatBindingAct.WechatRefreshHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(Call<StringResult> call, final Response<StringResult> response) {
		Logger.appendAndLog(new StringBuilder("————————————————————————————— ---> bindingOfficial ---> onResponse "), response.code(), 3, "______UtilLogin");
		if (response.code() == 200) {
			StringResult body = response.body();
			SharedPreUtil.setServerTimestampLast(MyApplication.instance, body.getTime());
			// 保存更新到新的二维码地址
			String urlQrCode = body.getData();
			LogUtil.log(1, "______UtilLogin", "二维码地址：" + urlQrCode);
			Long timestampLastUserWechatBinding = body.getTime();
			SharedPreferences.Editor editor = MyApplication.instance.getSharedPreferences("todo_Options", 0).edit();
			editor.putLong("userWechatBindingTimestamp", timestampLastUserWechatBinding);
			editor.apply();
			SharedPreferences.Editor editorQrCode = MyApplication.instance.getSharedPreferences("todo_Options", 0).edit();
			editorQrCode.putString("userWechatBindingQrcodeUrl", urlQrCode);
			editorQrCode.apply();
			// Sent after both apply() calls, so code reading these preferences on this message
			// sees the new values in memory.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onFailure(Call<StringResult> call, Throwable t) {
		Outlines.logThrowable(t, new StringBuilder("————————————————————————————— ---> bindingOfficial ---> onFailure "), 3, "______UtilLogin");
	}
}
