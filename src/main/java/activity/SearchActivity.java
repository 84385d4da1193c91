/*
 * Subclasses get two navigation helpers that both target the main screen with the same flags, so
 * it is brought forward rather than stacked twice.
 */
package activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import renvitro.NativeRequest;
import welbemex.kurogo.activity.ModuleActivity;

/**
 * Base of the screens shown beside the main screen that have a menu button and a search field:
 * both lead back to the main screen, a search with the URL it asks for.
 */
public abstract class SearchActivity extends AppCompatActivity {

    /**
     * The menu button: back to the main screen, which holds the app's menus.
     */
    public void menuClick(View view) {
        Intent intent = new Intent(this, ModuleActivity.class);
        // CLEAR_TOP finishes the screens above an existing main screen, and SINGLE_TOP hands it
        // the intent through onNewIntent instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Opens the search's URL on the main screen (as its "url" extra).
     */
    public void runSearch(NativeRequest nativeRequest) {
        Intent intent = new Intent(this, ModuleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // It sends the request's internal URL string, not its absolute one.
        intent.putExtra("url", nativeRequest.getInternalUrlString());
        startActivity(intent);
    }
}
