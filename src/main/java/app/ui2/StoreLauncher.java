/*
 * Opens the app's store page, trying the store app link first and falling back to the browser link
 * if no app can handle it.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.briteren.android.quavonia.R;

public class StoreLauncher {
    public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(StoreLauncher.class);

    public static void openStore(Context context) {
        final String appPackageName = context.getString(R.string.store_app_market_link);
        log.debug("launching the app store: rate us {}", appPackageName);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // no store app, fall back to the browser link
            final String appBrowserPackageName = context.getString(R.string.store_app_browser_market_link);
            // This second launch is not caught, so if nothing handles the browser link either,
            // ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appBrowserPackageName)));
        }
    }

}
