// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package jsonencoding;

/**
 * Stand-in: does nothing.
 */
public class JsonBodyEncoder implements encoding.BodyEncoder {
    public void encode(Object body, java.io.Writer writer) throws encoding.BodyEncodingException, java.io.IOException {
    }
}
