/*
 * Holds the paints, the path and the shadow colours used to draw a shadow. The colours are black
 * at three alpha levels, and the ambient one is the shadow paint's starting colour. The static
 * colour arrays start as all zeros, and the position arrays give the gradient stops.
 */
package drawing;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowDrawer {
    public static final int[] shadowColors = new int[3];
    public static final float[] shadowPositions = {0.0f, 0.5f, 1.0f};
    public static final int[] edgeColors = new int[4];
    public static final float[] edgePositions = {0.0f, 0.0f, 0.5f, 1.0f};

    public final Paint edgePaint;
    public int ambientAlpha;
    public int penumbraAlpha;
    public int umbraAlpha;
    public final Paint cornerPaint;
    public final Paint shadowPaint;
    public final Paint fillPaint;
    public final Path path;

    public ShadowDrawer() {
        path = new Path();
        fillPaint = new Paint();
        shadowPaint = new Paint();
        // -16777216 is opaque black, 0xFF000000. setAlphaComponent replaces its alpha with 68, 20
        // and 0 out of 255.
        ambientAlpha = ColorUtils.setAlphaComponent(-16777216, 68);
        penumbraAlpha = ColorUtils.setAlphaComponent(-16777216, 20);
        umbraAlpha = ColorUtils.setAlphaComponent(-16777216, 0);
        shadowPaint.setColor(ambientAlpha);
        fillPaint.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG. edgePaint copies this paint, so both paints fill with
        // dithering.
        Paint paint = new Paint(4);
        paint.setStyle(Paint.Style.FILL);
        cornerPaint = paint;
        edgePaint = new Paint(paint);
    }
}
