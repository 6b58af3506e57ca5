/*
 * Replays recorded tricks card by card on a fresh copy of a source game, up to a chosen card
 * position. position is set from outside, and game stays null until replayTo runs.
 */
package app.spades;

import app.cards.Card;
import app.cards.Trick;
import java.util.List;

public class TrickReplayer {
    public final List<Trick> tricks;
    public final int totalCards;
    public final GameView source;
    public int position;
    public GameView game;

    public TrickReplayer(GameView game, List<Trick> tricks) {

        this.tricks = tricks;

        // The tricks list must not be empty; for example, three tricks with two cards in the last
        // give 2*4+2 = 10.
        this.totalCards = ((tricks.size() - 1) * 4) + tricks.get(tricks.size() - 1).size();

        this.source = game;

    }

    public final int getPlayedCount() {
        // Needs replayTo to have run first, since game starts null. Counts finished tricks times
        // four plus the cards in the trick in progress.
        int playedCards = this.game.getTricks().size() * 4 + this.game.getLastTrick().size();
        return playedCards;

    }

    public boolean hasMoreCards() {
        // The first term is the index of the first card of position's trick; for example, with
        // totalCards 10, position 9 gives 8 < 10 and true, and position 10 gives false.
        return ((1 + this.position / 4) * 4) - 4 < totalCards && this.position < totalCards;
    }

    // Replays the recorded tricks on a fresh copy of the source game up to the current position.
    public final void replayTo() {
        this.game = this.source.copyView();
        if (this.tricks.size() > 0) {

            int playedCardCount = getPlayedCount();
            // position must not exceed totalCards, or the loop would ask for a recorded trick past
            // the end.
            while (playedCardCount < this.position) {
                // Advancing first moves a full trick into getTricks, so trickIndex then points at
                // the next recorded trick.
                if (this.game.isRoundOver()) {
                    this.game.advance();
                }
                int trickIndex = this.game.getTricks().size();

                Trick trick = tricks.get(trickIndex);
                int cardIndex = this.game.getLastTrick().size();
                Card card = trick.get(cardIndex);
                this.game.playCard(card);

                playedCardCount = getPlayedCount();

            }

        }
    }
}
