/*
 * Abstract base holding a drawer layout, a content frame and a custom view container, all supplied
 * by the subclass; passes no binding component and keeps the view model untyped as Object.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

public abstract class DrawerLayoutBinding extends ViewDataBinding {

    public final FrameLayout contentFrame;
    public final FrameLayout customViewContainer;
    public final DrawerLayout drawerLayout;
    public Object mViewModel;

    public DrawerLayoutBinding(View view, int localFieldCount, FrameLayout frameLayout, FrameLayout frameLayout2, DrawerLayout drawerLayout) {
        super(null, view, localFieldCount);

        contentFrame = frameLayout;
        customViewContainer = frameLayout2;
        this.drawerLayout = drawerLayout;
    }

}
