package webbridge;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import renvitro.RenviTro;
import renvitro.NativeRequest;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class WebBridgeHandler {
    public final NativeRequest mRenviTro;
    public final String action;
    public final Map<String, List<String>> params;
    public final int statusCallbackId;
    public final WeakReference<AppCompatActivity> activityRef;
    public final WeakReference<AppSettings> hostRef;

    public WebBridgeHandler(NativeRequest request, AppCompatActivity activity, AppSettings host) {
        this.mRenviTro = request;
        action = request.getAbsolutePath();
        params = request.getAbsoluteParams();
        // The "statusCallback" parameter is required. If it is missing or not numeric,
        // Integer.parseInt throws NumberFormatException and construction fails.
        statusCallbackId = Integer.parseInt(request.getFirstParam("statusCallback"));
        // Weak references do not keep the activity or host alive, so subclasses must handle get()
        // returning null.
        activityRef = new WeakReference<>(activity);
        hostRef = new WeakReference<>(host);
    }

    public abstract void execute();

    /**
     * Handles the result returned from an activity launched by the handler.
     *
     * This method is called when an activity that was started with {@link AppSettings#startActivity}
     * finishes and provides a result. The default implementation does nothing, but it can be overridden
     * by subclasses to handle specific actions based on the activity's result.
     *
     * @param data The Intent containing the result data from the activity.
     * @param resultCode The result code returned by the activity.
     */
    public void onActivityResult(Intent data, int resultCode) {}
}
