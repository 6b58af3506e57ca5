// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package encoding;

/**
 * Stand-in: does nothing.
 */
public class BodyEncodingException extends Exception {
}
