// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package backend;

/**
 * Stand-in: does nothing.
 */
public class CctBackend {
    public int readTimeout;
    public encoding.BodyEncoder encoder;

    /** One upload request. */
    public static class Request {
        public java.net.URL url;
        public String apiKey;
        public logmodel.LogBatch body;
    }

    /** The outcome of one upload. */
    public static class Response {
        public Response(int code, java.net.URL redirect, long nextRequestMillis) {
        }
    }
}
