// Stand-in for Google Play services (base) (sign-in options), which is not part of this build: only the members the code calls.
package x5;

/**
 * Stand-in: the sign-in options.
 */
public class SignInOptions {
    public static final SignInOptions DEFAULT = new SignInOptions();
}
