package app.helpers;

import androidx.lifecycle.CoroutineLiveDataKt;

import renvitro.NativeRequest;

/**
 * Maps a session request to LiveData that loads its background image.
 */
public final class BitmapSourceMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final BitmapSourceMapper INSTANCE = new BitmapSourceMapper(1);

    public BitmapSourceMapper(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        return CoroutineLiveDataKt.liveData(new BackgroundImageLoader((NativeRequest) obj, null));
    }
}
