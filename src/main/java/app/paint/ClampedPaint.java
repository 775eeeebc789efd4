/*
 * Paint whose alpha setter clamps to 0 to 255 on every API level and which ignores setTextLocales.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import com.airbnb.lottie.utils.MiscUtils;

public class ClampedPaint extends Paint {

    public ClampedPaint() {
    }

    public ClampedPaint(int flags) {
        super(flags);
    }

    public ClampedPaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public ClampedPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT < 30) {
            int color = getColor();
            // Below API 30, alpha goes into the top byte of the color with its RGB bits kept: the
            // clamped value is shifted left 24 and ORed with color & 0x00FFFFFF. Example: a = 300
            // clamps to 255, so 0x80FF0000 becomes 0xFFFF0000.
            setColor((MiscUtils.clamp(a, 0, 255) << 24) | (color & 0x00FFFFFF));
        } else {
            super.setAlpha(MiscUtils.clamp(a, 0, 255));
        }
    }

    @Override
    public void setTextLocales(LocaleList locales) {
        // Intentionally ignored
    }
}
