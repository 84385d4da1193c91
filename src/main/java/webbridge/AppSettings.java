package webbridge;

import android.content.Intent;

import kotlinx.coroutines.CoroutineScope;

/**
 * Interface containing functions and properties from the app which are relevant
 * for WebBridge operations
 */
public interface AppSettings {
    // App's coroutine scope available for launching longer running operations
    CoroutineScope getScope();

    // Launches an Activity for the requested WebBridgeHandler's purpose
    // with the request code for the handled activity result
    void startActivity(Intent intent, WebBridgeHandler handler, int requestCode);

    // Sends the JavaScript payload to be executed by the app's webview
    void sendCallback(JavaScriptCallbackPayload payload);
}
