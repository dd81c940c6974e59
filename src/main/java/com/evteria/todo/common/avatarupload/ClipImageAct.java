package com.evteria.todo.common.avatarupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.util.LogUtil;
import base.BaseActivity;
import toast.ToastUtils;

/**
 * Crops the picture given as the intent data. Type 1 (avatar) takes the largest centred square,
 * scaled to at most 400 px, and writes it as a JPEG into the user's externalFilesDir; the result
 * intent carries the file uri.
 */
public class ClipImageAct extends BaseActivity implements View.OnClickListener {
    public ClipImageAct activity;
    public int type;
    public Bitmap source;
    public ImageView imageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clip_image);
        activity = this;
        type = getIntent().getIntExtra("type", 1);
        imageView = findViewById(R.id.act_clip_image_iv);
        findViewById(R.id.act_clip_image_btn_cancel).setOnClickListener(this);
        findViewById(R.id.act_clip_image_btn_ok).setOnClickListener(this);

        Uri uri = getIntent().getData();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.log(11, "ClipImageAct", "onCreate ---> " + e);
        }
        if (source == null) {
            ToastUtils.showToast(activity, "图片无法读取");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        imageView.setImageBitmap(source);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.act_clip_image_btn_ok) {
            Uri clipped = saveClip();
            if (clipped == null) {
                ToastUtils.showToast(activity, "裁剪失败");
                return;
            }
            setResult(Activity.RESULT_OK, new Intent().setData(clipped));
            finish();
        } else if (id == R.id.act_clip_image_btn_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Writes the centred square as "avatar_<time>.jpg" into externalFilesDir, or returns null.
     */
    public final Uri saveClip() {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        if (side > 400) {
            square = Bitmap.createScaledBitmap(square, 400, 400, true);
        }
        File dir = new File((String) MyApplication.userInfo.get("externalFilesDir"));
        dir.mkdirs();
        File file = new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogUtil.log(11, "ClipImageAct", "saveClip ---> " + e);
            return null;
        }
        return Uri.fromFile(file);
    }
}
