/*
 * A one-method source of hands, implemented by HandValuePairBase.
 */
package app.dealing;

import app.cards.ValueList;

public interface HandsSource {
    public ValueList getHands();
}
