package app.helpers;

import android.graphics.Bitmap;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.h1_2;

import app.site.Theme;
import renvitro.NativeRequest;

/**
 * App-wide image state: the bitmap loaded for the current session is published only while the flag
 * is true.
 */
public final class ImageLiveData {
    public static final MutableLiveData<Theme> sourceLiveData = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> flagLiveData;
    public static final MutableLiveData<NativeRequest> sessionLiveData;
    public static final MediatorLiveData bitmapLiveData;

    static {
        MutableLiveData<Boolean> flag = new MutableLiveData<>(Boolean.FALSE);
        flagLiveData = flag;
        MutableLiveData<NativeRequest> session = new MutableLiveData<>();
        sessionLiveData = session;
        // Each new session request switches to a fresh background load of its image.
        MediatorLiveData bitmaps = h1_2.b(session, BitmapSourceMapper.INSTANCE);
        bitmapLiveData = bitmaps;
        final MediatorLiveData shownBitmap = new MediatorLiveData<>();
        final class BitmapUpdate extends f9.l_2 implements e9.l_2 {
            public BitmapUpdate() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                Bitmap bitmap = (Bitmap) obj;
                // A newly loaded bitmap is withheld unless the flag is exactly TRUE.
                if (!f9.k_2.a(ImageLiveData.flagLiveData.d(), Boolean.TRUE)) {
                    bitmap = null;
                }
                shownBitmap.k(bitmap);
                return u8.j_2.a;
            }
        }
        shownBitmap.l(bitmaps, new ObserverWrapper(new BitmapUpdate()));
        final class FlagUpdate extends f9.l_2 implements e9.l_2 {
            public FlagUpdate() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                Boolean enabled = (Boolean) obj;
                Bitmap bitmap = (Bitmap) ImageLiveData.bitmapLiveData.d();
                // Turning the flag on republishes the last loaded bitmap; turning it off hides it.
                if (bitmap == null || !enabled.booleanValue()) {
                    bitmap = null;
                }
                shownBitmap.k(bitmap);
                return u8.j_2.a;
            }
        }
        shownBitmap.l(flag, new ObserverWrapper(new FlagUpdate()));
        final MediatorLiveData imageHidden = new MediatorLiveData<>();
        final class HiddenUpdate extends f9.l_2 implements e9.l_2 {
            public HiddenUpdate() {
                super(1);
            }

            @Override
            public final Object invoke(Object obj) {
                // Hidden when the flag is off or no session is set; it is recomputed only when the
                // flag changes, not when the session does.
                imageHidden.k(Boolean.valueOf(!((Boolean) obj).booleanValue() || ImageLiveData.sessionLiveData.d() == null));
                return u8.j_2.a;
            }
        }
        imageHidden.l(flag, new ObserverWrapper(new HiddenUpdate()));
    }
}
