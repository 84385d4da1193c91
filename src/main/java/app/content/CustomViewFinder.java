/*
 * Function reference on a ContentPipelineController that looks up the custom-view container in the
 * current activity. It returns null when no activity is current.
 */
package app.content;

import android.view.ViewGroup;
import edu.thei.mobile.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import androidx.appcompat.app.AppCompatActivity;

public final class CustomViewFinder extends FunctionReferenceImpl implements Function0 {
    @Override
    public final Object invoke() {
        AppCompatActivity activity = ((ContentPipelineController) this.receiver).getActivityLifecycleMonitor().getCurrentActivity();
        // findViewById also returns null when the current layout has no view with that id, so
        // callers must handle null in both cases.
        return activity != null ? (ViewGroup) activity.findViewById(R.id.screen_view_model_custom_view) : null;
    }

    public CustomViewFinder(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }
}
