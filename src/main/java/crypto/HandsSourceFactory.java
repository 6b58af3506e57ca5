package crypto;

import app.biasing.FastRandomDealBiaser;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Suit;
import app.cards.Trick;
import app.cards.ValueList;
import app.dealing.HandsSource;
import app.dealing.PlayerDistributionMonteCarloDealer;
import app.dealing.PlayerDistributions;
import app.spades.GameView;

/**
 * Makes the Monte Carlo dealer for a seat's view: the cards the seat has not seen are dealt to the
 * other hands, each up to the cards it still holds and with no card of a suit it is known to lack,
 * and each sample is completed with the empty kitty the view takes as a fifth hand.
 */
public final class HandsSourceFactory {

    private HandsSourceFactory() {
    }

    public static HandsSource create(GameView view, int seat) {
        ValueList hands = view.getHands();
        Trick trick = view.getLastTrick();
        CardSet unseen = CardSetFactory.fromCollection(view.getOptions().getDeck());
        unseen.removeAll(view.getKitty());
        unseen.removeAll(trick.getCards());
        int tricksLeft = view.getOptions().getTrickCount() - view.getTricks().size();
        ValueList known = new ValueList(4);
        int[] sizes = new int[4];
        for (int i = 0; i < 4; i++) {
            CardSet hand = hands.get(i);
            known.set(i, new CardSet(hand));
            unseen.removeAll(hand);
            boolean played = (i - trick.getLeader() + 4) % 4 < trick.size();
            sizes[i] = tricksLeft - (played ? 1 : 0) - hand.size;
        }
        PlayerDistributions distributions = new PlayerDistributions(sizes);
        boolean[][] voids = view.getPlayableMatrix();
        for (int i = 0; i < 4; i++) {
            for (Suit suit : Suit.SUITS_WITH_JOKERS) {
                if (i != seat && voids[i][suit.getIndex()]) {
                    distributions.ranges.get(i).maxCounts[suit.getIndex()] = 0;
                }
            }
        }
        PlayerDistributionMonteCarloDealer dealer = new PlayerDistributionMonteCarloDealer(unseen.toList(), distributions,
                known, new FastRandomDealBiaser(4));
        dealer.completer = sample -> {
            ValueList full = new ValueList(5);
            for (int i = 0; i < 4; i++) {
                full.set(i, sample.get(i));
            }
            return full;
        };
        return dealer;
    }
}
