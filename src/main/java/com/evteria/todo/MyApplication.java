package com.evteria.todo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;

import androidx.activity.TextOutlines;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import app.net.ApiClient;

import app.sync.GetAppVersionCallback;
import app.sync.PactFetchCallback;

import app.util.AppUtils;
import app.util.DateUtil;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import media.MediaLoaderImpl;

import preview.listeners.MediaLoaderHolder;

import richeditor.ImageLoader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.joda.time.LocalDate;

/** 
 * File description 项目的入口类
 * 
 */
public class MyApplication extends Application{

    
    /**
     * Null until onCreate assigns it, so any getInstance-based helper called earlier throws.
     */
    public static MyApplication instance; 

    /**
     * Fixed to 1900-01-01 and 2050-01-01 in onCreate.
     */
    public static LocalDate minDate, maxDate;
    /**
     * Two colors, main then minor, indexed in parallel with the rows of the state arrays below.
     */
    public static int textColors[];
    public static int checkedStates[][], selectedStates[][];
    public static ColorStateList checkedColorList, selectedColorList;
    public static final RegexpMap regexps = new RegexpMap(); //一系列正则
    public static List<String> pendingList = new ArrayList<>();
    public static List<String> otherList = new ArrayList<>();
    /**<p><b>键含义</b></p>
     * mainActMenuIsOpen: 主页面二级菜单是否打开
    */
    public static final HashMap<String, Boolean> flags = new HashMap<>();
    public static final HashMap<String, String> stringMap = new HashMap<>();
    public static final HashMap<String, Integer> intMap = new HashMap<>();
    
    /**
     * Filled once in onCreate and sent with the version and agreement requests there.
     */
    public static final HashMap<String, String> headers = new HashMap<>();
    
    /**
     * Read from the userId preference, 0 when absent; also the per-user folder name in upload and
     * audio paths.
     */
    public static int userId = 0;
    /**
     * <p><b>userInfo键含义</b></p>
     * nickname: 昵称
     * avatar: 头像
     */
    public static final HashMap userInfo = new HashMap();
    /*常量*/
    public static final String defaultDateTime = "1900-01-01 00:00:00";
    /**
     * Reset in onCreate to 1900-01-01 00:00:00.000, the instant written in defaultDateTime.
     */
    public static final Calendar calendar = Calendar.getInstance();
    /*变量*/
    public static LocalDate cachedMinDate = new LocalDate(), cachedMaxDate = new LocalDate();
    public static int pendingIndex = -1;
    public static Boolean enabledFlag = true, debugFlag = false, loggedOutFlag = false, syncFlag = false, firstRunFlag = false;
    public static long lastSyncTime = 0;
    public static float scale = 0;
    public static String firstText = "", secondText = "";
    public static int tabIndex = 3;
    /**
     * Empty until loaded; the getters treat empty or blank as not yet read.
     */
    public static String accessToken = "", refreshToken = "";
    public static String concentrationStart = "", concentrationNote = "";
    //======================= getter/setter ======================
    public static MyApplication getInstance(){
        return instance;
    }
    /**
     * Returns the cached token, reading the accessToken preference only when the cache is null or
     * blank. A missing stored value keeps it empty, so the preference is reread on every call
     * until a token is set.
     */
    public static String getAccessToken(){
        if(accessToken == null || accessToken.trim().length() == 0)
            MyApplication.accessToken = MyApplication.getInstance().getSharedPreferences( "todo_Options", MODE_PRIVATE).getString( "accessToken", "");
        return accessToken;
    }
    /**
     * The cache updates at once; apply() makes the new value visible to later reads in this
     * process while the disk write finishes in the background.
     */
    public static void setAccessToken(String accessToken){
        MyApplication.accessToken = accessToken;
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences( "todo_Options", MODE_PRIVATE).edit();
        editor.putString("accessToken", accessToken);
        editor.apply();
    }
    /**
     * Same lazy preference fallback as getAccessToken, keyed on refreshToken.
     */
    public static String getRefreshToken(){
        if(refreshToken == null || refreshToken.trim().length() == 0)
            MyApplication.refreshToken = MyApplication.getInstance().getSharedPreferences( "todo_Options", MODE_PRIVATE).getString( "refreshToken", "");
        return refreshToken;
    }
    public static void setRefreshToken(String refreshToken){
        MyApplication.refreshToken = refreshToken;
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences( "todo_Options", MODE_PRIVATE).edit();
        editor.putString("refreshToken", refreshToken);
        editor.apply();
    }
    //=================
    @Override
    public final void onCreate(){
        LogUtil.log( 1, "MyApplication", "onCreate ---> start");
        super.onCreate();
        // Must come before every getInstance-based call below, such as getAccessToken and
        // SharedPreUtil.getUminit(getInstance()).
        this.instance = this;
        //设置 SimpleDateFormat 时区
        TimeZone timeZone = TimeZone.getDefault();
        // Each shared formatter is pinned to the zone that is default at startup; a later zone
        // change is not seen until the process restarts.
        DateUtil.DATE_TIME_SEC.setTimeZone(timeZone);
        DateUtil.DATE.setTimeZone(timeZone);
        DateUtil.SHORT_DATE_TIME.setTimeZone(timeZone);
        DateUtil.SHORT_DATE_WEEK.setTimeZone(timeZone);
        DateUtil.SHORT_DATE.setTimeZone(timeZone);
        DateUtil.SHORT_DATE_DOT.setTimeZone(timeZone);
        DateUtil.CN_DATE.setTimeZone(timeZone);
        DateUtil.CN_DATE_TIME.setTimeZone(timeZone);
        DateUtil.CN_MONTH_DAY.setTimeZone(timeZone);
        DateUtil.CN_MONTH_DAY_TIME.setTimeZone(timeZone);
        DateUtil.MONTH_DAY_TIME.setTimeZone(timeZone);
        DateUtil.SLASH_MONTH_DAY.setTimeZone(timeZone);
        DateUtil.DOT_MONTH_DAY.setTimeZone(timeZone);
        DateUtil.WEEKDAY.setTimeZone(timeZone);
        DateUtil.HOUR_MINUTE.setTimeZone(timeZone);
        DateUtil.TIME_SECOND.setTimeZone(timeZone);
        DateUtil.CN_MONTH_DAY_WEEK.setTimeZone(timeZone);
        headers.put( "version", AppUtils.getVersionName( this ));
        headers.put( "os", "" + Build.VERSION.RELEASE ); //主机操作系统的软件版本
        headers.put( "from", "android" );
        // Width from ScreenUtil and height from display metrics, e.g. "1080 * 2340".
        headers.put( "screen", "" + ScreenUtil.getScreenWidth( this ) + " * " +this.getResources().getDisplayMetrics().heightPixels );
        headers.put( "model", Build.MODEL ); //最终用户可见的设备的名称
        headers.put("channel", "com.wandoujia");
        headers.put("appid", "202301");
        // trim() drops the trailing space when no token is stored, so "Bearer " + "" is sent as
        // "Bearer".
        headers.put( "Authorization", ("Bearer " + getAccessToken()).trim());
        // With the stored flag "1", ssaid is read back from AppUUID, empty if absent. Otherwise a
        // new identifier is made, stored and sent on this launch.
        if( SharedPreUtil.getUminit( MyApplication.getInstance() ).equals("1") ){
            headers.put( "ssaid", MyApplication.getInstance().getSharedPreferences( "todo_Options", MODE_PRIVATE).getString( "AppUUID", "" ) );
        } else {
            String uuid = UUID.randomUUID().toString();
            String md5uuid = null;
            try{
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update( uuid.getBytes() );
                byte[] bytes = messageDigest.digest();

                StringBuilder stringBuilder = new StringBuilder();
                for(byte b : bytes){
                    // Adding 0x100 forces three hex digits so substring(1) keeps exactly two, e.g.
                    // byte 0x0a gives "10a" then "0a", keeping leading zeros.
                    stringBuilder.append( Integer.toString((b & 0xff) + 0x100, 16).substring(1) );
                }
                // MD5 gives 16 bytes, or 32 hex characters; only the first 24 are kept.
                md5uuid = stringBuilder.toString().substring(0, 24);

            }catch(NoSuchAlgorithmException e) {
                // If MD5 is unavailable, md5uuid stays null and that null is what the steps below
                // store and send.
                e.printStackTrace();
            }
            SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences( "todo_Options", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("AppUUID", md5uuid);
            editor.apply();
            headers.put( "ssaid", md5uuid);
            Random random = new Random();
            // nextInt(12) yields 0 to 11, so the stored WriteMinute is a multiple of five from 0
            // to 55.
            int randomMinute = random.nextInt(12) * 5;
            SharedPreferences editor1 = MyApplication.getInstance().getSharedPreferences( "todo_Options", MODE_PRIVATE);
            SharedPreferences.Editor editor2 = editor1.edit();
            editor2.putInt("WriteMinute", randomMinute);
            editor2.apply();
        }
        TextOutlines.logAppended(new StringBuilder("ssaid = "), headers.get("ssaid"), 11, "MyApplication");
        //版本更新检测
        final MyApplication myApplication = this;
        // Sent only after headers is filled, so the version, device, token and ssaid values go
        // with the request.
        ApiClient.api.getUpgradeVersion(headers).enqueue(new GetAppVersionCallback(myApplication, null));
        //协议更新检测
        ApiClient.api.getUpgradePact(headers).enqueue( new PactFetchCallback(this) );
        //初始化
        flags.put("mainActMenuIsOpen", false); //初始化二级菜单是否打开为false
        // Profile fields fall back to 0 or empty strings when nothing has been stored.
        userId = getSharedPreferences( "todo_Options", MODE_PRIVATE).getInt( "userId", 0);
        userInfo.put("nickname", getSharedPreferences( "todo_Options", MODE_PRIVATE).getString( "userNickname", ""));
        userInfo.put("avatar", getSharedPreferences( "todo_Options", MODE_PRIVATE).getString( "userAvatar", ""));
        userInfo.put("tagline", getSharedPreferences( "todo_Options", MODE_PRIVATE).getString( "userTagline", ""));
        userInfo.put("virtualID", getSharedPreferences( "todo_Options", MODE_PRIVATE).getString( "userVirtualId", ""));
        // Index 0 of getExternalMediaDirs and getExternalFilesDirs is the primary external storage
        // volume.
        userInfo.put("externalMediaDir", this.getExternalMediaDirs()[0].toString());
        // Paths end in userId, e.g. userId 42 gives .../upload/42 and .../upload/42/vlog. With no
        // stored user they end in /0, the same folder as externalExampleDir.
        userInfo.put("externalFilesDir", this.getExternalFilesDirs("upload")[0].toString() + '/' + userId );
        userInfo.put("externalVlogDir", this.getExternalFilesDirs("upload")[0].toString() + '/' + userId + "/vlog");
        userInfo.put("externalExampleDir", this.getExternalFilesDirs("upload")[0].toString()+ '/' + 0 );
        userInfo.put("externalAudioDir", this.getExternalFilesDirs("audio")[0].toString() + '/' + userId );
        userInfo.put("externalAvatarDir", this.getExternalFilesDirs("avatar")[0].toString() );
        userInfo.put("externalResDir", this.getExternalFilesDirs("res")[0].toString() );
        userInfo.put("externalQRDir", this.getExternalFilesDirs("qr")[0].toString() );
        userInfo.put("externalLogDir", this.getExternalFilesDirs("log")[0].toString() );
        userInfo.put("downloadDir", this.getExternalFilesDirs(android.os.Environment.DIRECTORY_DOWNLOADS)[0].toString() );
        // Only these four user-scoped paths are passed to makeDirs here.
        FileUtil.makeDirs((String)userInfo.get("externalFilesDir"));
        FileUtil.makeDirs((String)userInfo.get("externalVlogDir"));
        FileUtil.makeDirs((String)userInfo.get("externalExampleDir"));
        FileUtil.makeDirs((String)userInfo.get("externalAudioDir"));
        // Months are zero-based, so 0 is January. With the millisecond reset on the next line,
        // calendar then matches defaultDateTime exactly.
        calendar.set(1900, 0, 1, 0, 0, 0);  //注意：月从0~11
        calendar.set(14, 0); //毫秒
        minDate = LocalDate.parse("1900-01-01");
        maxDate = LocalDate.parse("2050-01-01");
        textColors = new int[]{
                ContextCompat.getColor( this, R.color.user_fore_main ),
                ContextCompat.getColor( this, R.color.user_fore_minor )
        };
        checkedStates = new int[2][];
        checkedStates[0] = new int[]{android.R.attr.state_checked};
        // A negated attribute matches when the state is absent, so row 1 covers every unchecked
        // view. ColorStateList uses the first matching row, so this order matters.
        checkedStates[1] = new int[]{- android.R.attr.state_checked};
        selectedStates = new int[2][];
        selectedStates[0] = new int[]{android.R.attr.state_selected};
        selectedStates[1] = new int[]{- android.R.attr.state_selected};
        // Row i pairs with textColors[i]: checked or selected shows user_fore_main, anything else
        // user_fore_minor.
        checkedColorList = new ColorStateList( checkedStates, textColors );
        selectedColorList = new ColorStateList( selectedStates, textColors );
        //初始化主题
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The application context lives as long as the process, so the image loader holding it
        // keeps no activity alive.
        Context applicationContext = getApplicationContext();
        //1初始化图片加载器
        ImageLoader.getInstance().host = new ContextHolder( applicationContext );
        //2初始化图片选择工具
        MediaLoaderHolder.InstanceHolder.instance.loader = new MediaLoaderImpl();
        //开启log
        UMConfigure.setLogEnabled(true);
        //预初始化
        UMConfigure.preInit(applicationContext,"YOUR_UMENG_APPKEY","Umeng");
        //需要在同意的情况下，才调用init进行初始化
        if(SharedPreUtil.getUminit(this).equals("1")){
            // Full init, process-exit event capture and automatic page collection run only with
            // consent "1"; otherwise only preInit above has run.
            UMConfigure.init(applicationContext,"YOUR_UMENG_APPKEY","Umeng",UMConfigure.DEVICE_TYPE_PHONE,"");
            //打开应用自动采集进程退出事件日志功能
            UMConfigure.setProcessEvent(true);

            //页面自动采集模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
        //友盟+ END==================

        LogUtil.log( 1, "MyApplication", "onCreate ---> end");

    }

}
