// Stand-in for BGA-QRCode's ProcessDataTask (not served by a registry): decodes a picture file
// off the main thread and hands a found code to the view's delegate.
package cn.bingoogolapple.qrcode.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

public class ProcessDataTask extends AsyncTask<Void, Void, String> {
    private final QRCodeView mQRCodeView;
    private final String mPicturePath;

    public ProcessDataTask(QRCodeView qrCodeView, String picturePath) {
        mQRCodeView = qrCodeView;
        mPicturePath = picturePath;
    }

    @Override
    protected String doInBackground(Void... params) {
        Bitmap bitmap = BitmapFactory.decodeFile(mPicturePath);
        if (bitmap == null) {
            return null;
        }
        return mQRCodeView.processBitmapData(bitmap);
    }

    @Override
    protected void onPostExecute(String result) {
        mQRCodeView.onPostParseBitmapOrPicture(result);
    }
}
