/*
 * Calls onSiteThemeUpdated on each theme listener that is still reachable, skipping weak
 * references whose listener was collected; Site posts it through the main-thread handler.
 */
package app.site;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class ThemeUpdateNotifier implements Runnable
{

    @Override
    public final void run()
    {
        Iterator iterator = Theme.themeListeners.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Theme.ThemeListener themelistener = (Theme.ThemeListener)((WeakReference)iterator.next()).get();
            if(themelistener != null)
                themelistener.onSiteThemeUpdated();
        } while(true);
    }
}
