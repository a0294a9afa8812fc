// Stand-in for the phone's camera: Robolectric's Camera shadow (registered in
// robolectric.properties), whose preview shows what the system property camera.qrcode names: a
// QR code of that text in the middle of a white view (drawn with ZXing), or only the white view
// when the property is unset. A preview frame (NV21, the preview size) asked for with
// setOneShotPreviewCallback comes a tenth of a second later on the main looper.
package com.callator.smart360.host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {

    private final Handler main = new Handler(Looper.getMainLooper());

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        if (callback != null) {
            main.postDelayed(() -> {
                if (isPreviewing() && !isReleased()) {
                    invokePreviewCallback(frame());
                    super.setOneShotPreviewCallback(null);
                }
            }, 100);
        }
    }

    /** What the camera sees now. */
    private byte[] frame() {
        Camera.Size size = getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, 0, w * h, (byte) 235);
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        String code = System.getProperty("camera.qrcode");
        if (code != null) {
            try {
                int side = Math.min(w, h) * 3 / 4;
                BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
                int left = (w - qr.getWidth()) / 2, top = (h - qr.getHeight()) / 2;
                for (int y = 0; y < qr.getHeight(); y++) {
                    for (int x = 0; x < qr.getWidth(); x++) {
                        if (qr.get(x, y)) {
                            nv21[(top + y) * w + left + x] = 16;
                        }
                    }
                }
            } catch (WriterException e) {
                throw new IllegalStateException(e);
            }
        }
        return nv21;
    }
}
