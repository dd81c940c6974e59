/*
 * Shows either the terms of use or the privacy policy, chosen by the type_pact extra, as HTML
 * loaded from a file under the externalResDir path in MyApplication.userInfo. The file name joins
 * a prefix with a stored preference value, so the file looked up changes when that value changes.
 * If the file exists it is shown at once. Otherwise a main-thread Runnable checks every 5 seconds,
 * asks the server through getUpgradePact while the file is missing and loads it once it appears;
 * onDestroy removes any pending check.
 */
package com.evteria.todo.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.net.ApiClient;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.sync.PactFetchCallback;
import app.sync.ResourceDownloader;

import app.util.FileUtil;
import app.util.LogUtil;
import app.util.SharedPreUtil;

/**
 *
 * 使用条款与隐私政策
 *
 */
public class PactAct extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_pact);
        activity = this;
        // A missing extra gives 0, the terms; every other value is treated as the privacy policy.
        pactType = this.getIntent().getIntExtra("type_pact", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.act_pact_toolbar);
        String fileName;
        if (pactType == 0) {
            // 使用条款
            this.setSupportActionBar(toolbar);
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("《使用条款》");
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            ArrayList<String> keys = SharedPreUtil.COUNT_TIME_KEYS;
            // The variable part of the file name comes from the pactUser preference, with a fixed
            // default when none is stored.
            fileName = "pact_user." + activity.getSharedPreferences("todo_Options", 0).getString("pactUser", "20240101") + ".html";
        }
        else {
            // 隐私政策
            this.setSupportActionBar(toolbar);
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("《隐私政策》");
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            ArrayList<String> keys = SharedPreUtil.COUNT_TIME_KEYS;
            fileName = "pact_privacy." + activity.getSharedPreferences("todo_Options", 0).getString("pactPrivacy", "20240101") + ".html";
        }

        webView = (WebView)this.findViewById(R.id.act_pact_web_view);
        // A missing externalResDir entry becomes the text "null" in the path.
        pactFilePath = (String)MyApplication.userInfo.get("externalResDir") + "/" + fileName;
        if (FileUtil.fileExists(pactFilePath)) {
            // 读取已存在的文件
            loadPactFile();
        } else {
            // 如果文件不存在，5秒后检查，仍不存在则从服务器拉取并继续等待
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Each run while the file is still missing sends another request and schedules
                    // itself again. So requests repeat every 5 seconds until the file appears or
                    // the activity is destroyed.
                    if (!FileUtil.fileExists(pactFilePath)) {
                        LogUtil.log(1, "PactAct", "未找到指定文件");
                        ArrayList list = ResourceDownloader.resourceFileNames;
                        ApiClient.api.getUpgradePact(MyApplication.headers).enqueue(new PactFetchCallback(activity));
                        handler.postDelayed(this, 5000);
                    }
                    else {
                        LogUtil.log(1, "PactAct", "找到指定文件");
                        loadPactFile();
                        handler.removeCallbacks(this);
                    }
                }
            }, 5000);

        }
    }

    /**
     * Reads the whole file as text one line at a time, appending a newline after each line, then
     * passes it to the WebView as UTF-8 HTML with no base URL. If reading fails, the stack trace
     * is printed and whatever was read so far, possibly nothing, is shown.
     */
    public final void loadPactFile() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            File file = new File(pactFilePath);
            InputStream inputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String tempString;
            while ((tempString = bufferedReader.readLine()) != null) {
                stringBuilder.append(tempString);
                stringBuilder.append("\n");
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String content = stringBuilder.toString();
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",null);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending Runnable, which ends the polling loop so it cannot
        // touch the WebView after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound to the main looper, so the polling Runnable runs on the UI thread, where the WebView
     * may be used.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());



    public String pactFilePath;

    public int pactType;

    public PactAct activity;

    public WebView webView;
}
