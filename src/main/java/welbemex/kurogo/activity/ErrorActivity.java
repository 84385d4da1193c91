package welbemex.kurogo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import edu.thei.mobile.R;

import app.dependencies.ClearAppConfig;
import app.dependencies.DependenciesHolder;
import app.dependencies.EntryPointDependencies;
import app.preferences.AppPreferences;

import app.helpers.UrlFormatter;
import app.helpers.UrlUtils;

import app.site.Site;

import activity.SearchActivity;

import renvitro.RenviTro2;
import renvitro.RenviTroCreator;
import renvitro.NativeRequest;

import welbemex.kurogo.application.KurogoApplication;

import logging.Log2;

import strings.MessageBuilder;

/**
 * Shows an error title and message, with an optional HTML description.
 */
public class ErrorActivity extends SearchActivity {
    /**
     * Null or empty titles are ignored, and the action bar keeps the title it already had.
     */
    public final class ErrorChromeClient extends WebChromeClient
    {
        @Override
        public final void onReceivedTitle(WebView view, String title) {
            if((title != null) && (title.length() > 0))
                ErrorActivity.this.getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Every path returns true, so the WebView never navigates away from the loaded error HTML.
     * Only the reset link has any effect.
     */
    public final class ErrorWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
            // kgonative://resetserver forgets the saved server and switches back to the default app URL
            Uri uri = Uri.parse(urlStr);

            // Only the kgonative scheme with the resetserver host starts the reset. Any other
            // link, including ordinary http ones, falls through to the final return true and does
            // nothing.
            String scheme = uri.getScheme();
            if (scheme != null) {
                if (scheme.equals("kgonative")) {
                    String host = uri.getHost();
                    if (host.equals("resetserver")) {
                        // When preferences are not available, removing LastRootServer is skipped,
                        // but the rest of the reset still runs.
                        SharedPreferences preferences = AppPreferences.getPreferences();
                        if (preferences != null) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.remove("LastRootServer");
                            editor.apply();
                        }
                        String mobileWebUrl = KurogoApplication.getKurogoUrl();
                        RenviTro2 renviTro2;
                        String url = null;
                        // The switch and restart run only when RenviTroCreator.create returns a
                        // value for the default URL. Otherwise the link is used up and nothing
                        // changes except the preference removal.
                        renviTro2 = RenviTroCreator.create(mobileWebUrl);
                        if(renviTro2 != null) {
                            // Uses the original URL after passing it through UrlUtils.parse and
                            // UrlFormatter.format. When there is no original URL, it falls back to
                            // the plain default URL.
                            if (renviTro2.getOriginalUrl() != null) {
                                url = UrlFormatter.format(UrlUtils.parse(renviTro2.getOriginalUrl()));
                            } else {
                                url = KurogoApplication.getKurogoUrl();
                            }
                            Log2.info(MessageBuilder.build("Switching app URL to: ", url));
                            // If building or saving the Site fails, the failure is only logged;
                            // the configuration is still cleared and the app still restarts.
                            try {
                                Site site = new Site(url);
                                Site.saveSiteInfo();
                            } catch (Exception e) {
                                Log2.info("Exception switching apps: " + e.toString());
                            }
                            // The running container resets its launch state as an app switch does, asking the default site's hello.
                            new ClearAppConfig((EntryPointDependencies) DependenciesHolder.INSTANCE.getDependencies((KurogoApplication) getApplication())).invoke();
                            // The program starts again, on the default site: its launcher activity in a new task, this
                            // screen closed.
                            Intent restart = getPackageManager().getLaunchIntentForPackage(getPackageName());
                            // CLEAR_TASK removes every activity in the task, not only this one, so
                            // Back cannot return to anything from before the reset.
                            restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(restart);
                            finish();
                        }
                        return true;
                    }
                }
            }

            return true;
        }
    }

    @Override
    public void menuClick(View view){
        // The parent handles the click first, and this screen always closes afterwards.
        super.menuClick(view);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        // The launching intent must carry extras, because the title and message checks below call
        // into this bundle directly.
        Bundle extras = getIntent().getExtras();

        TextView errorTitle = (TextView)findViewById(R.id.errorActivityTitleText);
        Intent intent = getIntent();
        // Without error_title, the title view keeps whatever text the layout gives it.
        if (extras.containsKey("error_title")) {
            errorTitle.setText(extras.getString("error_title"));
        }

        TextView errorDescription = (TextView)findViewById(R.id.errorActivityDescriptionText);
        // A missing message hides the view as GONE, so it takes up no space.
        if (extras.containsKey("error_message")) {
            errorDescription.setText(extras.getString("error_message"));
        } else {
            errorDescription.setVisibility(View.GONE);
        }

        String htmlText = intent.getStringExtra("error_html");
        if (htmlText != null) {
            WebView webView = (android.webkit.WebView) (findViewById(R.id.errorActivityDescriptionWebView));
            // The clients are attached before loading, so the page title and any link taps follow
            // the rules above from the first load.
            webView.setWebViewClient( new ErrorWebViewClient());
            webView.setWebChromeClient( new ErrorChromeClient());
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
        }
    }

    @Override
    public final void runSearch(NativeRequest nativeRequest) {
        // The parent runs the search first, and then this screen closes.
        super.runSearch(nativeRequest);
        finish();
    }


}
