/*
 * Callback interface that hands a selected CardSet to whatever implements it.
 */
package app.hint;

import app.cards.CardSet;

public interface CardSelectionListener
{
   void onSelection(CardSet cardSet);
}
