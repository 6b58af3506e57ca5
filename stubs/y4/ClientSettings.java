// Stand-in for Google Play services (base) (client settings), which is not part of this build: only the members the code calls.
package y4;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import x5.SignInOptions;

/**
 * Stand-in: the settings of a client; no optional APIs.
 */
public class ClientSettings {
    public final Map<Object, Object> optionalApiSettings = new HashMap<>();

    public ClientSettings(Account account, Set<Scope> scopes, Map<?, ?> optionalApis, int gravity, View popupView,
            String packageName, String className, SignInOptions signInOptions, boolean forceCodeForRefreshToken) {
    }
}
