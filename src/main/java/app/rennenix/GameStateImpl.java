/*
 * Builds a trick-play state for one hand played under a fixed contract, on top of RuleBasedHand.
 * The full constructor copies the hands and tricks and works out whose turn it is. It then derives
 * the played, unplayed and ignored card sets and replays the finished tricks and the current trick
 * before calling initialize. The overrides that depend on the contract supply the deal cards, the
 * trick type, the kitty seat and the strain. reverseContract and withHands build new states
 * through that same constructor, and advance can play out the rest of the hand on its own once the
 * contract is set.
 */
package app.rennenix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Strain;
import app.cards.Trick;
import app.cards.TrickImpl;
import app.cards.ValueList;
import app.cards.QuavoniaTrick;
import app.spades.AbstractTricksTaken;
import app.spades.GameOptions;
import app.spades.GameView;
import app.spades.RuleBasedHand;
import app.quavonia.CardUtils;
import bridge.bidding.Contract;
import game.rules.GameRules;

/**
 * Game state for a hand that is played under a contract.
 */
public class GameStateImpl extends RuleBasedHand {

    /**
     * Holds the contract for the whole life of the state; every override that depends on the
     * contract reads it, and reverseContract builds a new state rather than changing it.
     */
    public final Contract contract;

    public GameStateImpl(GameRules rules, int dealer, ValueList hands, CardSet kitty,
                         List<Trick> tricks, Trick currentTrick, Contract contract)
    {
        super(rules, kitty, rules == null ? null : rules.bidCards(contract));
        this.contract = contract;
        // The field is read before it is reassigned below, so any value the superclass constructor
        // left in it is copied rather than thrown away.
        ValueList playedHands = this.playedHands;

        this.dealer = dealer;
        this.hands = new ValueList(hands);
        // Reassigns the parameter to a fresh ArrayList, so later play adds to this list and never
        // to the caller's list.
        tricks = tricks == null ? new ArrayList<>() : new ArrayList<>(tricks);
        // A null current trick starts a fresh one from createTrick; otherwise currentTrick.copy()
        // is used instead of the caller's trick object.
        Trick startTrick = currentTrick == null ? createTrick() : currentTrick.copy();
        this.currentTrick = startTrick;
        state = 0;
        // getDealTricks reads contract, so contract has to be assigned before this call.
        this.deck = getDealTricks();
        this.tricks = (ArrayList<Trick>) tricks;
        if (playedHands != null)
            this.playedHands = new ValueList(playedHands);
        else
            this.playedHands = new ValueList(4);

        // The seat to move is the leader moved on one seat per card already in the trick, modulo
        // 4. For example, leader 3 with two cards played steps 3 to 0 to 1, so seat 1 moves next.
        if (this.currentTrick.size() > 0) {
            int leader = this.currentTrick.getLeader();
            int player = leader;
            for (int i = 0; i < this.currentTrick.size(); i++) {
                player = (player + 1) % 4;
            }
            playerToMove = player;
        } else {
            // Only at the very start of play, with no finished tricks and an empty trick, is a new
            // trick made whose leader comes from chooseCard.
            if (this.tricks.size() == 0) {
                int startLeader = chooseCard(this.hands, this.dealer);
                this.currentTrick = createTrick();
                ((TrickImpl) this.currentTrick).setLeader(startLeader);
            }
            playerToMove = this.currentTrick.getLeader();
        }

        // notPlayedCards is the deck without the cards already played in tricks.
        playedCards = new CardSet();
        for (Trick t : tricks) {
            playedCards.addAll(t.getCards());
        }

        // Unplayed cards are the contract's deal cards minus the cards gathered from finished
        // tricks; cards already in the current trick are not removed here.
        notPlayedCards = CardSetFactory.fromCollection(this.deck);
        notPlayedCards.removeAll(playedCards);

        // ignoreCards is excludedCards joined with every card from the finished tricks.
        ignoreCards = CardSetFactory.copyOf(excludedCards);
        ignoreCards.unionWith(playedCards);

        revealedHands = new ValueList(this.hands);

        unseenHands = new ValueList(this.playedHands);
        // Four seats by five flags, all cleared before the replays below.
        knownVoids = new boolean[4][5];
        for (int i = 0; i < 4; i++) {
            Arrays.fill(knownVoids[i], false);
        }

        // replay the tricks played so far, then the current one.
        for (Trick t : tricks) {
            // Finished tricks are replayed first and the current trick last; initialize runs only
            // after all replays.
            replayTrick(t);
        }

        // startTrick, not this.currentTrick, is the trick replayed here and passed to initialize.
        replayTrick(startTrick);

        initialize(tricks, startTrick);

        // If every hand is empty, state becomes 2 and replaces the 0 set earlier; an empty hands
        // list also ends at 2.
        boolean isAllEmpty = true;
        for (int i = 0; i < this.hands.size(); i++) {
            if (this.hands.get(i).size != 0) {
                isAllEmpty = false;
                break;
            }
        }
        if (isAllEmpty) {
            state = 2;
        }
    }

    /**
     * The opening leader seat is the ordinal of contract.bidLevel; for example, ordinal 2 makes
     * seat 2 lead.
     */
    public int chooseCard(ValueList hands, int dealer) {
        return contract.bidLevel.ordinal();
    }
    public GameStateImpl(GameStateImpl base) {
        super(base);
        // The contract reference is shared with base.
        contract = base.contract;
    }

    @Override
    public Trick createTrick() {
        // Every trick carries the contract strain converted to a card suit, together with the
        // contract position.
        return new QuavoniaTrick(contract.strain.toCardSuit(), contract.position);
    }

    @Override
    public Collection<Card> getDealTricks() {
        // The deal cards come from the rules' bidCards for this contract, so deal must hold a
        // GameRules.
        return ((GameRules) deal).bidCards(contract);
    }

    @Override
    public AbstractTricksTaken createCopy() {
        return new GameStateImpl(this);
    }

    @Override
    public GameStateImpl withHands(ValueList hands) {
        // The list passed in must hold the four seat hands followed by the kitty at index 4.
        // Tricks, the current trick and the contract carry over to the new state.
        ValueList myHands = hands.subList(0, 4);
        CardSet kitty = hands.get(4);
        return new GameStateImpl((GameRules) deal, dealer, myHands, kitty, tricks, currentTrick, contract);
    }

    @Override
    public boolean hasKitty(int seat) {
        // Only the seat whose index equals the contract's level index holds the kitty.
        return seat == contract.getLevelIndex();
    }

    @Override
    public boolean usesJokers() {
        return contract.isNoTrump();
    }

    /**
     * Returns this state with the contract held by the opposite position.
     * @return the state under the reversed contract
     */
    public GameStateImpl reverseContract() {
        // Only the position flips to its opposite; the level index, points and strain stay the
        // same.
        Contract reversed = new Contract(contract.getLevelIndex(), contract.points, contract.strain, contract.position.getOpposite());
        GameRules oldGr = (GameRules) deal;
        ValueList oldHands = hands;
        Strain newStrain = reversed.strain;
        ValueList newHands = new ValueList(oldHands.size());
        for (int i = 0; i < oldHands.size(); i++) {
            // Each hand and the kitty pass through normalizeCardSet for the reversed contract's
            // strain, and each trick goes through copyNormalizedHand.
            CardSet normalized = CardUtils.normalizeCardSet(oldGr, oldHands.get(i), newStrain);
            newHands.values.set(i, normalized);
        }
        CardSet newKitty = CardUtils.normalizeCardSet((GameRules) deal, kitty, reversed.strain);

        GameRules gr = (GameRules) deal;
        List<Trick> oldTricks = tricks;
        List<Trick> newTricks = new ArrayList<>();
        for (Trick t : oldTricks) {
            newTricks.add(CardUtils.copyNormalizedHand(gr, (QuavoniaTrick)t));
        }
        QuavoniaTrick newTrick = CardUtils.copyNormalizedHand((GameRules) deal, (QuavoniaTrick)currentTrick);
        // The full constructor rebuilds the turn, the played cards and the replays under the
        // reversed contract.
        return new GameStateImpl((GameRules) deal, dealer, newHands, newKitty, newTricks, newTrick, reversed);
    }

    @Override
    public List<Integer> getScores() {
        // While the kitty still holds cards, the team of the level-index seat gets one extra trick
        // in a new list. For example, index 3 gives team 3 % 2 = 1. With an empty kitty,
        // teamTricks itself is returned.
        if (kitty.size > 0) {
            List<Integer> scores = new ArrayList<>(teamTricks);
            int winner = contract.getLevelIndex() % 2;
            scores.set(winner, scores.get(winner) + 1);
            return scores;
        }
        return teamTricks;
    }

    @Override
    public List<Integer> getBids() {
        if (kitty.size > 0) {
            // Per-seat version of the same kitty bonus: in a copy of playerTricks, the seat equal
            // to the level index gets one more.
            List<Integer> scores = new ArrayList<>(playerTricks);
            int winner = contract.getLevelIndex();
            scores.set(winner, scores.get(winner) + 1);
            return scores;
        }
        return playerTricks;
    }

    @Override
    public GameView copyView() {
        return new GameStateImpl(this);
    }

    @Override
    public GameOptions getOptions() {
        return (GameRules) deal;
    }

    /**
     * Set once the automatic play-out starts, so the advance calls nested inside it return right
     * after super.advance.
     */
    private boolean finished = false;
    @Override
    public void advance() {
        super.advance();
        if (finished)
            return;
        if (((GameRules) deal).playToEndOfHandType == GameRules.PlayToEndOfHandType.FINISH_WHEN_SET) {
            // once the other team has taken enough tricks to set the contract,
            // the remaining cards are played out automatically.
            int otherTeam = (contract.getLevelIndex() + 1) % 2;
            // Tricks the other team needs to set the contract. For example, points 4 means 10
            // tricks are needed, so 13 - 10 + 1 = 4.
            int thresh = 13 - (contract.points + 6) + 1;
            // Comes from getScores, whose kitty bonus goes to the level-index team and never to
            // otherTeam.
            int otherTeamTricks = getScores().get(otherTeam);
            if (otherTeamTricks >= thresh) {
                finished = true;
                // Each pass plays the first legal card four times and then advances; finished is
                // already true, so those inner advance calls do not run this block again.
                while (!isTrickComplete()) {
                    for (int i = 0; i < 4; i++)
                        onCardPlayed(getLegalCards().iterator().next());
                    advance();
                }
            }
        }
    }

    @Override
    public Strain getTrick() {
        return contract.strain;
    }

    @Override
    public String getPhase() {
        // hands of the seats separated by ':', the kitty last; then the contract,
        // the trick history and the current trick, separated by ';'.
        List<CardSet> temp = new ArrayList<>();
        // Five slots, four seats then the kitty. Only the current seat's hand is filled, and the
        // kitty only when that seat holds it, so every other slot is written as an empty set.
        for (int  i = 0; i < 5; i++)
            temp.add(new CardSet());

        Contract b = contract;
        int p = this.getCurrentSeat();
        temp.set(p, hands.get(p));
        temp.set(4, b.getLevelIndex() == p ? kitty : new CardSet());

        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (CardSet i : temp) {
            sb.append(i.toString());
            if (index != temp.size() - 1) {
                sb.append(":");
            }
            index++;
        }
        String trickState = sb.toString();

        String bid = new QuavoniaTrick().formatTricks(tricks);
        String contract = this.contract.toString();
        String phase = currentTrick.toString();

        // String.join puts ';' between the built string and the current trick, which gives
        // h0:h1:h2:h3:kitty;contract;history;trick.
        String comment = String.join(";", new StringBuilder().append(trickState).append(";").append(contract).append(";").append(bid), phase);
        return comment;
    }

    @Override
    public Integer getContract() {
        // Returns the level index only when points is above 1; points of 0 or 1 give null.
        return contract.points > 1 ? Integer.valueOf(contract.getLevelIndex()) : null;
    }
}
