package app.helpers;

import androidx.lifecycle.i_2;

import renvitro.NativeRequest;

/**
 * Maps a session request to LiveData that loads its background image.
 */
public final class BitmapSourceMapper extends f9.l_2 implements e9.l_2 {
    public static final BitmapSourceMapper INSTANCE = new BitmapSourceMapper(1);

    public BitmapSourceMapper(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        return i_2.b(new BackgroundImageLoader((NativeRequest) obj, null));
    }
}
