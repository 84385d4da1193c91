/*
 * Turns a NativeRequest into a LiveData of Bitmaps made with the coroutine liveData builder, whose
 * block hands the scope and the request to BackgroundImageLoader.load; ImageLiveData uses INSTANCE
 * in Transformations.switchMap.
 */
package app.helpers;

import android.graphics.Bitmap;

import androidx.lifecycle.CoroutineLiveDataKt;
import androidx.lifecycle.LiveDataScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import renvitro.NativeRequest;

public final class BitmapSourceMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final BitmapSourceMapper INSTANCE = new BitmapSourceMapper(1);

    public BitmapSourceMapper(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        // Each request gets its own LiveData, and its loading block runs only while that LiveData
        // has active observers.
        final NativeRequest request = (NativeRequest) obj;
        return CoroutineLiveDataKt.liveData((Function2<LiveDataScope<Bitmap>, Continuation<? super Unit>, Object>)
                (scope, continuation) -> BackgroundImageLoader.INSTANCE.load(scope, request, continuation));
    }
}
