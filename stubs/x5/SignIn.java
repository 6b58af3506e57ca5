// Stand-in for Google Play services (base) (sign-in API), which is not part of this build: only the members the code calls.
package x5;

import v4.Api;

import y5.SignInClient;

/**
 * Stand-in: the sign-in API.
 */
public class SignIn {
    public static final Api.AbstractClientBuilder<SignInClient, SignInOptions> CLIENT_BUILDER = new Api.AbstractClientBuilder<>();
    public static final Api<SignInOptions> API = new Api<>("SignIn.API", CLIENT_BUILDER);
}
