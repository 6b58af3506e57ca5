// Stand-in for Google Play services (base) (sign-in client), which is not part of this build: only the members the code calls.
package y5;

import v4.Api;

/**
 * Stand-in: the sign-in client.
 */
public class SignInClient extends Api.Client {
}
