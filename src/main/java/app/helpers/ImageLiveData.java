/*
 * Sets up static LiveData that show a background Bitmap only while a flag allows it. Posting a
 * NativeRequest to sessionLiveData makes switchMap load a new Bitmap LiveData through
 * BitmapSourceMapper, and bitmapLiveData combines that result with flagLiveData. Being a
 * MediatorLiveData, bitmapLiveData reacts to its sources only while it has active observers.
 */
package app.helpers;

import android.graphics.Bitmap;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.site.Theme;
import renvitro.NativeRequest;

public final class ImageLiveData {
    public static final MutableLiveData<Theme> sourceLiveData = new MutableLiveData<>();
    /**
     * Starts as FALSE, so no bitmap is shown until it is set to TRUE.
     */
    public static final MutableLiveData<Boolean> flagLiveData;
    public static final MutableLiveData<NativeRequest> sessionLiveData;
    public static final MediatorLiveData bitmapLiveData;

    static {
        MutableLiveData<Boolean> flag = new MutableLiveData<>(Boolean.FALSE);
        flagLiveData = flag;
        MutableLiveData<NativeRequest> session = new MutableLiveData<>();
        sessionLiveData = session;
        // switchMap drops the previous request's LiveData when a new request arrives, so only the
        // latest request's bitmap reaches bitmaps.
        MediatorLiveData bitmaps = (MediatorLiveData) Transformations.switchMap(session, BitmapSourceMapper.INSTANCE);
        final MediatorLiveData shownBitmap = new MediatorLiveData<>();
        bitmapLiveData = shownBitmap;
        final class BitmapUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            public BitmapUpdate() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                Bitmap bitmap = (Bitmap) obj;
                // A new bitmap passes through only when the flag is exactly TRUE; a null flag
                // counts as off.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(ImageLiveData.flagLiveData.getValue(), Boolean.TRUE)) {
                    bitmap = null;
                }
                shownBitmap.setValue(bitmap);
                return kotlin.Unit.INSTANCE;
            }
        }
        shownBitmap.addSource(bitmaps, new ObserverWrapper(new BitmapUpdate()));
        final class FlagUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            public FlagUpdate() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                Boolean enabled = (Boolean) obj;
                // Example: setting the flag to TRUE while bitmaps holds B shows B; setting it to
                // FALSE shows null; with no bitmap yet, null is shown either way.
                Bitmap bitmap = (Bitmap) bitmaps.getValue();
                if (bitmap == null || !enabled.booleanValue()) {
                    bitmap = null;
                }
                shownBitmap.setValue(bitmap);
                return kotlin.Unit.INSTANCE;
            }
        }
        shownBitmap.addSource(flag, new ObserverWrapper(new FlagUpdate()));
        final MediatorLiveData imageHidden = new MediatorLiveData<>();
        final class HiddenUpdate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            public HiddenUpdate() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                imageHidden.setValue(Boolean.valueOf(!((Boolean) obj).booleanValue() || ImageLiveData.sessionLiveData.getValue() == null));
                return kotlin.Unit.INSTANCE;
            }
        }
        imageHidden.addSource(flag, new ObserverWrapper(new HiddenUpdate()));
    }
}
