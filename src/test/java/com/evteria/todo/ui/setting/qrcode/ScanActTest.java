package com.evteria.todo.ui.setting.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evteria.todo.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import device.camera.CameraStandIn;

/**
 * My QR code (UserQRCodeAct) as user A, then the scanner (ScanAct) as user B reading that code from
 * the camera: the scan path decrypts it back to user A's add-friend request.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActTest {
    static final int USER_A = 7101;
    static final int USER_B = 7102;

    @Test
    public void codeDrawnByTheAppIsReadBackToTheSameUser() throws Exception {
        MyApplication.userId = USER_A;
        File qrFile = new File((String) MyApplication.userInfo.get("externalQRDir"), "user_" + USER_A + ".png");
        qrFile.delete();
        ActivityController<UserQRCodeAct> my = Robolectric.buildActivity(UserQRCodeAct.class).setup();
        long until = System.currentTimeMillis() + 10000;
        Bitmap code = null;
        // the code is written on a worker thread: read it once the whole file is there
        while (code == null && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            try {
                code = qrFile.length() > 0 ? BitmapFactory.decodeFile(qrFile.getPath()) : null;
            } catch (RuntimeException partlyWritten) {
                code = null;
            }
        }
        assertNotNull("my QR code was drawn", code);
        my.pause().stop().destroy();

        // The camera sees the code on a white screen: its luminance plane, transparent pixels white.
        int w = code.getWidth(), h = code.getHeight();
        int[] argb = new int[w * h];
        code.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] frame = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            int p = argb[i];
            int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            int y = (r * 299 + g * 587 + b * 114) / 1000;
            frame[i] = (byte) ((a * y + (255 - a) * 255) / 255);
        }
        CameraStandIn.clear();
        CameraStandIn.offerFrame(new CameraStandIn.Frame(frame, w, h));

        MyApplication.userId = USER_B;
        ScanAct scan = Robolectric.buildActivity(ScanAct.class).setup().get();
        until = System.currentTimeMillis() + 5000;
        while (scan.qrMessage == null && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertNotNull("the scan decoded the code", scan.qrMessage);
        assertEquals(USER_A, scan.qrMessage.count);
        assertEquals("addFriend", scan.qrMessage.label);
    }
}
