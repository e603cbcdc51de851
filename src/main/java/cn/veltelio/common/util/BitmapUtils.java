/*
 * Drawing helpers: a filled rounded-rectangle drawable in one color, and an encoder that turns a
 * bitmap into PNG bytes and then a Base64 string.
 */
package cn.veltelio.common.util;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    public static ShapeDrawable createRoundedDrawable(float radius, int color) {
        // The eight values are x and y radii for the four corners, so every corner gets the same
        // radius.
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(radii, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr);
        sd.getPaint().setColor(color);
        sd.getPaint().setStyle(Paint.Style.FILL);
        return sd;
    }

    // Encodes the bitmap as PNG and returns it as a Base64 string
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);

        byte[] byteArray = baos.toByteArray();

        // DEFAULT flags insert line breaks into the encoded output.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

}
