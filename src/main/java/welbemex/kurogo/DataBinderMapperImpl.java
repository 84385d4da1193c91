/*
 * Maps inflated data-binding layouts to the binding classes that wrap them, for the Android data
 * binding runtime. A layout resource id is first turned into a local number from 1 to 25 through
 * layoutIds. getDataBinder switches on that number, checks that the root view's tag is the exact
 * "layout/<name>_0" string expected for that layout, and only then builds the matching binding
 * around the view. getLayoutId goes the other way, from such a tag back to the resource id,
 * through InnerLayoutIdLookup, and convertBrIdToString turns a bindable property id into its name
 * through InnerBrLookup. The tables and the switch must list the same 25 layouts; a layout added
 * to only one of them is either never bound or never found by its tag.
 */
package welbemex.kurogo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseArray;

import edu.thei.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.SplashScreenBinding;
import app.databinding.ContentFrameBinding;
import app.databinding.MainDrawerBinding;
import app.databinding.AppToolbarBinding;
import app.databinding.TitleBannerBinding;
import app.databinding.BottomNavBinding;
import app.databinding.RecyclerBindingImpl;
import app.databinding.ViewPagerTabsBinding;
import app.databinding.TextButtonBinding;
import app.databinding.FrameBinding;
import app.databinding.WebViewBinding;
import app.databinding.TitledContentBinding;
import app.databinding.SnackbarBinding;
import app.databinding.FrameBinding2;
import app.databinding.LoginBinding;
import app.databinding.BrowserToolbarBinding;
import app.databinding.OptInBinding;
import app.databinding.LinkTextBinding;
import app.databinding.NavLinkBinding;
import app.databinding.DividerBinding;
import app.databinding.SearchBinding;
import app.databinding.ListBinding;
import app.databinding.DrawerScreenBinding;
import app.databinding.SnackbarAnchorBinding;
import app.databinding.ItemRowBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each resource id to a local number. SparseIntArray.get returns 0 for a key it does not
     * hold, so the local numbers start at 1 and getDataBinder reads 0 as a layout this mapper does
     * not own. The capacity of 25 matches the entries put below.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(25);

    static {
        // Each number here is a case label in getDataBinder, so changing one means changing its
        // case as well. The entries run in alphabetical order of layout name, not of binding
        // class.
        layoutIds.put(R.layout.activity_full_screen_plugin, 1);
        layoutIds.put(R.layout.bottom_navigation_view_model, 2);
        layoutIds.put(R.layout.close_user_menu_view_model, 3);
        layoutIds.put(R.layout.communicate_message_view_model, 4);
        layoutIds.put(R.layout.connectivity_snackbar, 5);
        layoutIds.put(R.layout.content_view_model, 6);
        layoutIds.put(R.layout.fragment_login, 7);
        layoutIds.put(R.layout.internal_browser_control_view_model, 8);
        layoutIds.put(R.layout.message_center_view_model, 9);
        layoutIds.put(R.layout.navigation_menu_footer_view_model, 10);
        layoutIds.put(R.layout.navigation_menu_link_view_model, 11);
        layoutIds.put(R.layout.navigation_menu_section_header_view_model, 12);
        layoutIds.put(R.layout.navigation_menu_section_heading_view_model, 13);
        layoutIds.put(R.layout.navigation_menu_view_model, 14);
        layoutIds.put(R.layout.screen_view_model, 15);
        layoutIds.put(R.layout.splash_dialog_fragment_view_model, 16);
        layoutIds.put(R.layout.splash_view_model, 17);
        layoutIds.put(R.layout.tabbed_content_view_model, 18);
        layoutIds.put(R.layout.toolbar_view_model, 19);
        layoutIds.put(R.layout.user_menu_section_heading_view_model, 20);
        layoutIds.put(R.layout.user_menu_section_link_view_model, 21);
        layoutIds.put(R.layout.user_menu_view_model, 22);
        layoutIds.put(R.layout.view_pager_view_model, 23);
        layoutIds.put(R.layout.web_content_view_model, 24);
        layoutIds.put(R.layout.web_view_view_model, 25);
    }

    /**
     * Gives the runtime one more mapper, the library's base adapters mapper, so its layouts and
     * ids are resolved alongside these. The list's capacity of 1 matches the single entry added.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layoutId not in the table comes back as 0 and goes straight to the null return.
        // Example: R.layout.fragment_login gives 7, and a view tagged "layout/fragment_login_0"
        // then becomes a LoginBinding.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only for layouts this mapper owns. For those, an untagged root view
            // throws instead of giving null, and it fails the same way for all 25 layouts because
            // the check comes before the switch.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its layout's _0 tag. Any other tag, such as one from a
            // different layout, throws, and the message includes the tag that was received. The
            // binding class paired with each layout is fixed here and does not follow the layout's
            // name; for example, case 1 (activity_full_screen_plugin) builds a MainDrawerBinding
            // and case 22 (user_menu_view_model) builds a RecyclerBindingImpl.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_full_screen_plugin_0".equals(tag)) {
                        return new MainDrawerBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_full_screen_plugin is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/bottom_navigation_view_model_0".equals(tag)) {
                        return new BottomNavBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_navigation_view_model is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/close_user_menu_view_model_0".equals(tag)) {
                        return new TextButtonBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for close_user_menu_view_model is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/communicate_message_view_model_0".equals(tag)) {
                        return new TitledContentBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for communicate_message_view_model is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/connectivity_snackbar_0".equals(tag)) {
                        return new SnackbarBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for connectivity_snackbar is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/content_view_model_0".equals(tag)) {
                        return new FrameBinding2(view);
                    }
                    throw new IllegalArgumentException("The tag for content_view_model is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/fragment_login_0".equals(tag)) {
                        return new LoginBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/internal_browser_control_view_model_0".equals(tag)) {
                        return new BrowserToolbarBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for internal_browser_control_view_model is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/message_center_view_model_0".equals(tag)) {
                        return new OptInBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for message_center_view_model is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/navigation_menu_footer_view_model_0".equals(tag)) {
                        return new LinkTextBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_menu_footer_view_model is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/navigation_menu_link_view_model_0".equals(tag)) {
                        return new NavLinkBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_menu_link_view_model is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/navigation_menu_section_header_view_model_0".equals(tag)) {
                        return new DividerBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_menu_section_header_view_model is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/navigation_menu_section_heading_view_model_0".equals(tag)) {
                        return new SearchBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_menu_section_heading_view_model is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/navigation_menu_view_model_0".equals(tag)) {
                        return new ListBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for navigation_menu_view_model is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/screen_view_model_0".equals(tag)) {
                        return new DrawerScreenBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for screen_view_model is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/splash_dialog_fragment_view_model_0".equals(tag)) {
                        return new SnackbarAnchorBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for splash_dialog_fragment_view_model is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/splash_view_model_0".equals(tag)) {
                        return new SplashScreenBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for splash_view_model is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/tabbed_content_view_model_0".equals(tag)) {
                        return new ContentFrameBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for tabbed_content_view_model is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/toolbar_view_model_0".equals(tag)) {
                        return new AppToolbarBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar_view_model is invalid. Received: " + tag);
                }
                case 20: {
                    if ("layout/user_menu_section_heading_view_model_0".equals(tag)) {
                        return new TitleBannerBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for user_menu_section_heading_view_model is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/user_menu_section_link_view_model_0".equals(tag)) {
                        return new ItemRowBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for user_menu_section_link_view_model is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout/user_menu_view_model_0".equals(tag)) {
                        return new RecyclerBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for user_menu_view_model is invalid. Received: " + tag);
                }
                case 23: {
                    if ("layout/view_pager_view_model_0".equals(tag)) {
                        return new ViewPagerTabsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for view_pager_view_model is invalid. Received: " + tag);
                }
                case 24: {
                    if ("layout/web_content_view_model_0".equals(tag)) {
                        return new FrameBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for web_content_view_model is invalid. Received: " + tag);
                }
                case 25: {
                    if ("layout/web_view_view_model_0".equals(tag)) {
                        return new WebViewBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for web_view_view_model is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is missing from layoutIds, because every known local number
        // either returns a binding or throws above. A null result tells the runtime that the
        // layout belongs to some other mapper.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array has no root view to inspect, so it gives null before any lookup.
        if (views.length == 0) {
            return null;
        }
        // For a known layout the first view must carry a tag, otherwise this throws. Past that
        // check no case builds a binding from several root views, so every input ends in null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value as an unknown tag, so callers only need to test for
        // 0.
        if (tag == null) {
            return 0;
        }
        // Example: "layout/splash_view_model_0" gives R.layout.splash_view_model, which
        // getDataBinder then turns into 17. A tag that is not a key gives null here and so 0.
        Integer layoutId = InnerLayoutIdLookup.KEYS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Gives null for an id that InnerBrLookup does not hold, such as 2, 5 or 6, because
        // SparseArray.get returns null for a missing key.
        return InnerBrLookup.KEYS.get(localId);
    }

    /**
     * Property ids as the bindings and observables here notify them: 7 is every layout's variable.
     */
    private static class InnerBrLookup {
        /**
         * Only five of the six slots are filled and the ids have gaps, so the table is read by key
         * and never by position.
         */
        static final SparseArray<String> KEYS = new SparseArray<String>(6);

        static {
            // 0 is the id used when a change to every property is notified at once.
            KEYS.put(0, "_all");
            KEYS.put(1, "activityInForeground");
            KEYS.put(3, "currentActivity");
            KEYS.put(4, "currentAppLockResult");
            KEYS.put(7, "viewModel");
        }
    }

    /**
     * Maps a tag string to a layout resource id, the reverse of the tag checks in getDataBinder.
     * Each key here is exactly the string the matching case compares against, so the two must be
     * edited together.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Filled once, when the class is first loaded, which happens on the first getLayoutId call
         * with a non-null tag. It is only read after that.
         */
        static final HashMap<String, Integer> KEYS = new HashMap<String, Integer>(25);

        static {
            KEYS.put("layout/activity_full_screen_plugin_0", R.layout.activity_full_screen_plugin);
            KEYS.put("layout/bottom_navigation_view_model_0", R.layout.bottom_navigation_view_model);
            KEYS.put("layout/close_user_menu_view_model_0", R.layout.close_user_menu_view_model);
            KEYS.put("layout/communicate_message_view_model_0", R.layout.communicate_message_view_model);
            KEYS.put("layout/connectivity_snackbar_0", R.layout.connectivity_snackbar);
            KEYS.put("layout/content_view_model_0", R.layout.content_view_model);
            KEYS.put("layout/fragment_login_0", R.layout.fragment_login);
            KEYS.put("layout/internal_browser_control_view_model_0", R.layout.internal_browser_control_view_model);
            KEYS.put("layout/message_center_view_model_0", R.layout.message_center_view_model);
            KEYS.put("layout/navigation_menu_footer_view_model_0", R.layout.navigation_menu_footer_view_model);
            KEYS.put("layout/navigation_menu_link_view_model_0", R.layout.navigation_menu_link_view_model);
            KEYS.put("layout/navigation_menu_section_header_view_model_0", R.layout.navigation_menu_section_header_view_model);
            KEYS.put("layout/navigation_menu_section_heading_view_model_0", R.layout.navigation_menu_section_heading_view_model);
            KEYS.put("layout/navigation_menu_view_model_0", R.layout.navigation_menu_view_model);
            KEYS.put("layout/screen_view_model_0", R.layout.screen_view_model);
            KEYS.put("layout/splash_dialog_fragment_view_model_0", R.layout.splash_dialog_fragment_view_model);
            KEYS.put("layout/splash_view_model_0", R.layout.splash_view_model);
            KEYS.put("layout/tabbed_content_view_model_0", R.layout.tabbed_content_view_model);
            KEYS.put("layout/toolbar_view_model_0", R.layout.toolbar_view_model);
            KEYS.put("layout/user_menu_section_heading_view_model_0", R.layout.user_menu_section_heading_view_model);
            KEYS.put("layout/user_menu_section_link_view_model_0", R.layout.user_menu_section_link_view_model);
            KEYS.put("layout/user_menu_view_model_0", R.layout.user_menu_view_model);
            KEYS.put("layout/view_pager_view_model_0", R.layout.view_pager_view_model);
            KEYS.put("layout/web_content_view_model_0", R.layout.web_content_view_model);
            KEYS.put("layout/web_view_view_model_0", R.layout.web_view_view_model);
        }
    }
}
