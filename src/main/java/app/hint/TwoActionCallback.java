package app.hint;

/**
 * Callback interface with two actions.
 */
public interface TwoActionCallback {
  void onPrimary();

  void onSecondary();
}
