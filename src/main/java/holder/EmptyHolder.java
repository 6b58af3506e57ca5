/*
 * Marker object with one shared INSTANCE; the int constructor argument is ignored.
 */
package holder;

public final class EmptyHolder {
  public static final EmptyHolder INSTANCE = new EmptyHolder(0);

  public EmptyHolder(int i) {}
}
