// Stand-in for Firebase components, which is not part of this build: only the members the code calls.
package za;

/**
 * Stand-in: a provider of a value.
 */
public interface a_2 {
    Object get();
}
