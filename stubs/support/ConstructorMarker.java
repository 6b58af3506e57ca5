// Stand-in for the Kotlin standard library (DefaultConstructorMarker), which is not part of this build.
package support;

/**
 * Stand-in: marks a synthetic constructor; never instantiated.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
