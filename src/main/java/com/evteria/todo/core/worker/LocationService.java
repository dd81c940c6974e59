package com.evteria.todo.core.worker;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.evteria.todo.MyApplication;

import app.init.RegularRemindChecker;
import app.model2.GoalMetrics;
import app.repository.RecordRepository;
import app.util.LogUtil;

import json.JsonConverter;

/**
 * Takes one location fix from the device, stores it as the latest trace location (preferences
 * todo_TraceLocation<userId>, read by LocationCheckTask, and a TraceLocation row for the sync),
 * runs the location reminders and stops. Started by LocationCheckTask, WorkerRegular and the trace
 * alarm.
 */
public class LocationService extends Service {

    public RecordRepository recordRepository;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Location location = getLastLocation(context);
                if (location != null) {
                    saveLocation(context, location);
                    RegularRemindChecker.checkLocationTasks(context);
                } else {
                    LogUtil.log(2, "###LocationService", "没有获取到坐标");
                }
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * The newest last-known fix of the GPS and network providers; null without the location
     * permission or when no provider has a fix.
     */
    public static Location getLastLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public final void saveLocation(Context context, Location location) {
        // Trace fields: priority the user, endTime the fix time, progressRatio the accuracy radius,
        // completionRatio the bearing, weight the longitude, score the latitude.
        GoalMetrics record = new GoalMetrics();
        record.priority = MyApplication.userId;
        record.endTime = System.currentTimeMillis();
        record.progressRatio = location.getAccuracy();
        record.completionRatio = location.getBearing();
        record.weight = location.getLongitude();
        record.score = location.getLatitude();
        record.archived = false;

        SharedPreferences sp = context.getSharedPreferences("todo_TraceLocation" + MyApplication.userId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(record.endTime + "", new JsonConverter().toJson(record));
        editor.putString("lastKey", record.endTime + "");
        editor.apply();

        if (recordRepository == null) {
            recordRepository = new RecordRepository(context);
        }
        new RecordRepository.UpdateTimestampsTask(recordRepository.dao).execute(record);
    }
}
