// Stand-in for logback-android (Joran's HostClassAndPropertyDouble), which is not part of this build: only the members the code calls.
package a3;

/**
 * Stand-in: a key of an owner class and a name.
 */
public final class h_2 {
    public final Class<?> owner;
    public final String name;

    public h_2(Class<?> owner, String name) {
        this.owner = owner;
        this.name = name;
    }
}
