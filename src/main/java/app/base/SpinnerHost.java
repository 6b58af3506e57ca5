package app.base;

/**
 * An activity that shows a progress spinner while requests are pending.
 */
public interface SpinnerHost {
    void setSpinnerVisible(boolean visible);
}
