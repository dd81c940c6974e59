/*
 * Plays a stored vlog record looked up by the "recordId" intent extra, choosing between the
 * original file and a denoised copy kept in the user's external vlog directory. onCreate loads the
 * record through the TagViewModel repository and sets isDenoised only when the treated file
 * exists. It fills the information overlay for records of type 1 and then calls playVlog. playVlog
 * derives the path, the save name and the state label from isDenoised, so it can be run again
 * after that flag changes. A missing id, record, original file name or playable file ends in a
 * failure toast and finish.
 */
package com.evteria.todo.common.videoplayer;

import toast.ToastUtils;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.lifecycle.ViewModelProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.model2.VlogRecord2;

import app.repo.TagViewModel;

import app.sync.FileUtils;

import app.todo.group.GroupTaskUtil;

import app.util.FileUtil;

import app.vlog.VlogDeleteListener;

import app.util.DateUtil;
import app.vlog.VlogPlayToggleListener;

import app.repeat.TwoButtonDialog;

import base.BaseActivity;

// vlog播放

public class PlayVlogAct extends BaseActivity {

    public PlayVlogAct activity;
    public VideoView videoView;

    public TagViewModel viewModel;
    public long recordId;
    public VlogRecord2 record;

    public Layer jumpLayer;
    public TextView stateView;
    public ImageView deleteView;

    /**
     * True only when filenameTreated is non-blank and that file exists on disk; playVlog reads it
     * to pick the file, the label and whether the overlay is shown.
     */
    public boolean isDenoised;            // 是否已降噪
    /**
     * Wall-clock milliseconds taken from the record's calendar; the ticker adds the playback
     * offset to this value.
     */
    public long startTime;                 // 播放进度的起始时间

    public String filePath;
    public String fileName;

    public Layer infoLayer;
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView taglineView;
    public TextView userIdView;
    public TextView vlogIdView;
    public TextView locationView;
    public TextView dateView;
    public TextView timeView;

    public TwoButtonDialog extraHolder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_play_vlog);
        activity = this;
        // 0 is the default when the extra is absent, so a missing id skips straight to the failure
        // toast at the end of onCreate.
        recordId = getIntent().getLongExtra("recordId", 0);
        if (recordId != 0) {
            viewModel = new ViewModelProvider(this).get(TagViewModel.class);
            record = viewModel.repository.loadRecord(MyApplication.userId, recordId);
            if (record != null) {
                // A blank original file name counts as unplayable and also falls through to the
                // failure path.
                if (record.filenameProto != null && record.filenameProto.trim().length() != 0) {
                    isDenoised = false;
                    if (record.filenameTreated != null && record.filenameTreated.trim().length() > 0) {
                        // This path serves only the existence check; playVlog rebuilds filePath
                        // itself.
                        filePath = ((String) MyApplication.userInfo.get("externalVlogDir")) + "/" + record.filenameTreated;
                        if (FileUtil.fileExists(filePath)) {
                            isDenoised = true;
                        }
                    }
                    startTime = record.calendar.getTimeInMillis();
                    // 组件
                    videoView = findViewById(R.id.act_play_vlog_view);

                    jumpLayer = findViewById(R.id.act_play_vlog_layer_jump);
                    stateView = findViewById(R.id.act_play_vlog_tv_state);
                    deleteView = findViewById(R.id.act_play_vlog_iv_del);

                    infoLayer = findViewById(R.id.act_play_vlog_layer_info);

                    if (record.type == 1) {            // 带信息浮层的vlog
                        avatarView = findViewById(R.id.act_play_vlog_iv_avatar);
                        nicknameView = findViewById(R.id.act_play_vlog_tv_nickname);
                        taglineView = findViewById(R.id.act_play_vlog_tv_tagline);
                        userIdView = findViewById(R.id.act_play_vlog_tv_userId);
                        vlogIdView = findViewById(R.id.act_play_vlog_tv_vlogId);
                        dateView = findViewById(R.id.act_play_vlog_tv_currentDate);
                        timeView = findViewById(R.id.act_play_vlog_tv_currentTime);
                        locationView = findViewById(R.id.act_play_vlog_tv_location);
                        // A positive userId is treated as logged in, and the overlay then shows
                        // the profile from userInfo; otherwise it shows fixed placeholder texts.
                        if (MyApplication.userId > 0) {
                            // 显示头像
                            String StrAvatarName = (String) MyApplication.userInfo.get("avatar");
                            if (StrAvatarName.trim().length() != 0) {
                                String localAvatarPath = ((String) MyApplication.userInfo.get("externalAvatarDir")) + "/" + StrAvatarName;
                                if (FileUtil.fileExists(localAvatarPath)) {
                                    Bitmap localAvatarBitmap = BitmapFactory.decodeFile(localAvatarPath);
                                    avatarView.setImageBitmap(localAvatarBitmap);
                                } else {
                                    // If the avatar file is not on disk, downloadAvatar is called
                                    // with the avatar name and the default image is shown in the
                                    // meantime.
                                    FileUtils.downloadAvatar((String) MyApplication.userInfo.get("avatar"), true);
                                    avatarView.setImageDrawable(getDrawable(R.drawable.default_avatar));
                                }
                            } else {
                                avatarView.setImageDrawable(getDrawable(R.drawable.default_avatar));
                            }
                            // 显示基本信息
                            nicknameView.setText(((String) MyApplication.userInfo.get("nickname")).trim().length() == 0 ? "未命名" : ((String) MyApplication.userInfo.get("nickname")).trim());
                            // As with the nickname above, a blank tagline is replaced by a
                            // placeholder, and a non-blank one is shown trimmed.
                            taglineView.setText(((String) MyApplication.userInfo.get("tagline")).trim().length() == 0 ? "这个用户暂时没有设置签名" : ((String) MyApplication.userInfo.get("tagline")).trim());
                            // 显示虚拟ID
                            userIdView.setText((CharSequence) MyApplication.userInfo.get("virtualID"));
                        } else {
                            // 显示头像
                            avatarView.setImageDrawable(getDrawable(R.drawable.default_avatar));
                            // 显示基本信息
                            nicknameView.setText("未登录");
                            taglineView.setText("无");
                            // 显示虚拟ID
                            userIdView.setText("未登录");
                        }
                        // 显示record相关信息
                        vlogIdView.setText("" + record.showId);
                        // A null or blank location shows a fixed "unavailable" text instead.
                        locationView.setText((record.location != null && record.location.trim().length() > 0) ? record.location.trim() : "不可用");

                    }
                    // 设置点击监听
                    jumpLayer.setOnClickListener(new VlogPlayToggleListener(this));
                    deleteView.setOnClickListener(new VlogDeleteListener(this));
                    // 准备播放
                    playVlog();
                    // Returning here keeps the success path from reaching the failure toast and
                    // finish below.
                    return;
                }
            }
        }
        ToastUtils.show(this, "播放失败!");
        finish();
    }

    /**
     * Picks the denoised or original file from isDenoised, builds the save name and sets up the
     * VideoView. Every step rereads isDenoised, so calling this again after the flag flips loads
     * the other version.
     */
    public final void playVlog() {
        if (isDenoised) {
            filePath = ((String) MyApplication.userInfo.get("externalVlogDir")) + "/" + record.filenameTreated;
            stateView.setText("降噪后");
        } else {
            filePath = ((String) MyApplication.userInfo.get("externalVlogDir")) + "/" + record.filenameProto;
            stateView.setText("原始");
        }
        if (FileUtil.fileExists(filePath)) {
            // The save name is the title when it is non-blank, otherwise the original file name,
            // followed by a dot and the extension of the file actually played. For example, a
            // title of trip with a reported extension of mp4 gives trip.mp4.
            fileName = record.filenameProto;
            if (record.title != null && record.title.trim().length() > 0) {
                fileName = record.title;
            }
            if (isDenoised) {
                fileName = fileName + "." + FileUtil.getExtension(record.filenameTreated);
            } else {
                fileName = fileName + "." + FileUtil.getExtension(record.filenameProto);
            }
            videoView.loadVideo(filePath, fileName);
            videoView.setOnClickListener(new VideoView.VideoControlListener() {
                @Override
                public void onBack() {
                    finish();
                }
                @Override
                public void onControlsVisibilityChanged(Boolean isVisibleForUser) {
                    // The jump layer, the state label and the delete button appear and hide
                    // together with the player's own controls.
                    if (isVisibleForUser) {
                        jumpLayer.setVisibility(View.VISIBLE);
                        stateView.setVisibility(View.VISIBLE);
                    } else {
                        jumpLayer.setVisibility(View.GONE);
                        stateView.setVisibility(View.GONE);
                    }
                    deleteView.setVisibility(isVisibleForUser ? View.VISIBLE : View.GONE);
                }
                @Override
                public void onSave() {
                    GroupTaskUtil.saveToDownloads(activity, filePath, fileName);
                }
                @Override
                public void onRotate(Boolean isLandscape) {
                    // Landscape now requests portrait, and anything else requests landscape.
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
            // The information overlay and its clock are shown only for the original file of a type
            // 1 record. The denoised copy, or any other type, sets the overlay to INVISIBLE, which
            // still keeps its layout space.
            if (isDenoised || record.type != 1) {
                infoLayer.setVisibility(View.INVISIBLE);
            } else {
                infoLayer.setVisibility(View.VISIBLE);
                videoView.setOnTickerListener(new VideoView.VideoTickerListener() {
                    @Override
                    public void onTicker(long offset) {
                        // Each tick turns the playback offset into a wall-clock moment. A record
                        // started at 10:00:00 and reaching an offset of 5000 ms displays 10:00:05.
                        java.util.Date moment = new java.util.Date(startTime + offset);
                        dateView.setText(DateUtil.DATE.format(moment));
                        timeView.setText(DateUtil.TIME_SECOND.format(moment));
                    }
                });
            }
        } else {
            // Also reached when isDenoised was set but the treated file has since gone, or when
            // the original file is missing.
            ToastUtils.show(this, "播放失败!");
            finish();
        }
    }

}
