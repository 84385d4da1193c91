/*
 * Starts the splash screen's frame animation. On the first rebind, or after invalidateAll,
 * executeBindings takes the background of secondView and starts it when it is an
 * AnimationDrawable. No LiveData is observed, so nothing else triggers a rebind.
 */
package app.databinding;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import app.webviewmodel.ImageSource;

import edu.thei.mobile.R;

public final class SplashScreenBinding extends TripleViewBinding {

    /**
     * splashBackground and splashLogo are found by id into slots 2 and 3, while slots 0 and 1 are
     * found by tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.splashBackground, 2);
        sViewsWithIds.put(R.id.splashLogo, 3);
    }

    public SplashScreenBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 4, null, sViewsWithIds));
    }

    private SplashScreenBinding(View view, Object[] bindings) {
        super(view, (ImageView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[3]);

        ((RelativeLayout) bindings[0]).setTag(null);
        ((ImageView) secondView).setTag(null);

        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        AnimationDrawable animationDrawable;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        // 0x2 is the only bit ever set, by the constructor and invalidateAll; a background of any
        // other type is left alone.
        if ((dirty & 0x2L) != 0) {
            Drawable background = ((ImageView) secondView).getBackground();
            animationDrawable = null;
            if (background instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) background;
            }
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Only stores the value, so other types throw ClassCastException; no dirty bit is set and no
     * rebind is requested.
     */
    @Override
    public final boolean setVariable(int variableId, Object obj) {
        data = (ImageSource) obj;
        return true;
    }

}
