/*
 * Shared ad-initialisation callback that does nothing with the status it receives.
 */
package app.ui2;

public final class AdInitListener implements h4.c_2 {
  public static final AdInitListener INSTANCE = new AdInitListener();

  @Override
  public final void a(h4.b_2 status) {
    org.slf4j.Logger log = CardsApplication.LOG;
  }
}
