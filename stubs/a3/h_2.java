// Stand-in for logback-android (Joran's HostClassAndPropertyDouble), which is not part of this build: only the members the code calls.
package a3;

import java.util.Objects;

/**
 * Stand-in: a key of an owner class and a name. Keys with the same owner and name are equal, so
 * a map finds a stored entry from a new key.
 */
public final class h_2 {
    public final Class<?> owner;
    public final String name;

    public h_2(Class<?> owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof h_2)) {
            return false;
        }
        h_2 other = (h_2) o;
        return owner == other.owner && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, name);
    }
}
