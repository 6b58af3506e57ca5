// Stand-in for Google Play Games services (v1) (games client), which is not part of this build: only the members the code calls.
package gmsclient;

/**
 * Stand-in: the games client, whose service is the games service.
 */
public class GamesTask {
    public Object getService() {
        throw new IllegalStateException("not connected");
    }
}
