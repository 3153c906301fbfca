/*
 * Blurs a bitmap with RenderScript's intrinsic blur and returns the same bitmap object.
 */
package ctrip.voip.uikit.thread;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {

    /**
     * The blurred pixels are copied back into the input bitmap, and a new RenderScript context is
     * created and destroyed on every call. ScriptIntrinsicBlur accepts a radius above 0 and at
     * most 25, and setRadius throws for any other value.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int blurRadius) {
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(blurRadius);
        script.forEach(output);
        output.copyTo(bitmap);
        rs.destroy();
        return bitmap;
    }
}
