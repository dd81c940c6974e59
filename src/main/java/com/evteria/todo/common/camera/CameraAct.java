/*
 * Sets up a CustomCameraView when the activity is created and turns both ways out of the screen,
 * the view's left button and the system back key, into a RESULT_CANCELED result for the caller.
 * The view is bound to this activity's lifecycle and given a capture mode, a maximum recording
 * time of 10 and an empty FlowCameraListener, so this class hands no capture result back.
 */
package com.evteria.todo.common.camera;

import android.os.Bundle;

import com.evteria.flowcamera.CustomCameraView;
import com.evteria.todo.R;

import app.util.LogUtil;

import base.BaseActivity;

import app.camera.FlowCameraListener;

import app.camera.LeftClickListener;

// 录像机摄像头工具界面
public class CameraAct extends BaseActivity {

    public CustomCameraView cameraView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LogUtil.log(1, "CameraAct", "onCreate ---> start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_camera);
        cameraView = findViewById(R.id.act_camera_flowCamera);
        LogUtil.log(1, "CameraAct", "onCreate ---> 111");
        cameraView.setBindToLifecycle(this);//允许CameraXView内部监听Activity生命周期
        LogUtil.log(1, "CameraAct", "onCreate ---> 222");
        cameraView.setCaptureMode(259);//拍摄模式
        LogUtil.log(1, "CameraAct", "onCreate ---> 333");
        cameraView.setRecordVideoMaxTime(10);//最长录制时间
        LogUtil.log(1, "CameraAct", "onCreate ---> 444");
        cameraView.setFlowCameraListener(new FlowCameraListener() {});
        LogUtil.log(1, "CameraAct", "onCreate ---> 555");
        cameraView.setLeftClickListener(new LeftClickListener() {
            @Override
            public void onLeftClick() {
                // The result is set before finish so that it is already in place when the calling
                // screen is resumed.
                CameraAct.this.setResult(RESULT_CANCELED);
                CameraAct.this.finish();
            }
        });
        LogUtil.log(1, "CameraAct", "onCreate ---> end");
    }

    // 按系统返回键即取消，返回上级
    @Override
    public final void onBackPressed() {
        setResult(RESULT_CANCELED);
        this.finish();
        super.onBackPressed();
    }

}
