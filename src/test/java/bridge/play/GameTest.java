/*
 * Plays games straight through the engine's Game, with no UI, by applying four moves per step, one
 * from each seat. scriptedMove picks each seat's move from the current state name, so step, send
 * and stepUntil advance a game the same way for a given deal sequence id. The tests check the
 * order of states, deals and trumps for each game type, trick winners, move legality, claims and
 * votes, and honours scoring. They also check undo, which returns to a recorded point, and saving
 * and restoring through JSON. The undo and restore tests measure the move record game.store.moves.
 */
package bridge.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Strain;
import app.cards.Trick;
import app.cards.ValueList;
import app.deal.Dealer;
import app.spades.AbstractOptions;
import app.spades.GameException2;
import app.spades.GameLoader;
import app.spades.GameScoresBuilder;
import app.spades.GenericGameScores;
import app.spades.IllegalMoveException;
import app.spades.OpenHands;
import app.spades.SimpleOptions;
import game.moves.ClaimMove;
import game.moves.Move;
import game.moves.NullMove;
import game.moves.PlayCardMove;
import game.moves.UndoMove;
import game.moves.VoteMove;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import play.QuavoniaRoundScore;
import play.TrumpGameState;

/**
 * Plays games through the engine's API, one move from each seat per step.
 */
public class GameTest {

    /**
     * The deal sequence id is set before the first step; sameDealSequenceSameDeal shows that equal
     * ids give the same first deal.
     */
    static Game newGame(GameOptions options, long dealSequenceId) {
        Game game = new Game(options);
        game.putDealSequenceId(dealSequenceId);
        return game;
    }

    /**
     * The seat to move plays its first legal card; every other seat sends a NullMove. Seat 2 tags
     * its moves as the UI does: the deal step START_DEAL, the play start START_PLAY, its cards
     * LAST_MOVE.
     */
    static Move scriptedMove(Game game, int seat) {
        String state = game.getStateName();
        // Only the seat the engine names as current plays a card, taking the first of its legal
        // cards.
        if ("PLAY_STATE".equals(state) && game.getState().getCurrentSeat() == seat) {
            Move move = new PlayCardMove(seat, game.getState().getLegalCards().iterator().next());
            // Seat 2 is South, and its cards carry LAST_MOVE so an undo of that type can go back
            // to South's latest card.
            return seat == 2 ? move.setUndoType(UndoMove.UndoType.LAST_MOVE) : move;
        }
        // South tags the deal step and the play start, which gives START_DEAL and START_PLAY undos
        // a point to return to.
        if (seat == 2 && "DEAL_STATE".equals(state)) {
            return new NullMove(seat).setUndoType(UndoMove.UndoType.START_DEAL);
        }
        if (seat == 2 && "PLAY_START_STATE".equals(state)) {
            return new NullMove(seat).setUndoType(UndoMove.UndoType.START_PLAY);
        }
        return new NullMove(seat);
    }

    /**
     * Each step applies four moves in seat order 0 to 3, which wholeGameReachesGameOver relies on
     * when it checks the record size is a multiple of four.
     */
    static void step(Game game) {
        for (int seat = 0; seat < 4; seat++) {
            game.applyMove(scriptedMove(game, seat));
        }
    }

    /**
     * Sends one move from the given seat and NullMoves from the others.
     */
    static void send(Game game, Move move) {
        // The given move takes its sender's slot, so the engine still gets one move per seat in
        // order.
        for (int seat = 0; seat < 4; seat++) {
            game.applyMove(seat == move.getPlayerIndex() ? move : new NullMove(seat));
        }
    }

    /**
     * Fails after 5000 steps, so a state that is never reached fails the test instead of looping
     * forever.
     */
    static void stepUntil(Game game, String stateName) {
        for (int steps = 0; !stateName.equals(game.getStateName()); steps++) {
            assertTrue(steps < 5000);
            step(game);
        }
    }

    /**
     * The score source is a builder; build gives the totals and round scores the tests compare.
     */
    static GenericGameScores scores(Game game) {
        return ((GameScoresBuilder) game.getScoreSource()).build();
    }

    @Test
    public void wholeGameReachesGameOver() {
        Game game = newGame(new GameOptions(GameOptions.GameType.STANDARD), 3L);
        stepUntil(game, "GAME_OVER_STATE");
        GenericGameScores scores = scores(game);
        int winners = 0;
        for (int team = 0; team < 2; team++) {
            // After game over, isClaimable marks the winning side, and the test expects each such
            // side to hold at least 5 points.
            if (game.isClaimable(team)) {
                winners++;
                assertTrue(scores.totalScores.get(team) >= 5);
            }
        }
        assertTrue(winners > 0);
        assertEquals(0, game.store.moves.size() % 4);
    }

    @Test
    public void dealsAndTrumpsForEachGameType() {
        // Each game type plays with a hand-count ending of five deals, so the trumps of a whole
        // game can be collected.
        for (GameOptions.GameType type : GameOptions.GameType.values()) {
            GameOptions options = new GameOptions(type);
            options.setGameOverType(AbstractOptions.GameOverType.NUMBER_OF_HANDS);
            options.setHandsToGameOver(5);
            Game game = newGame(options, 12345L);
            stepUntil(game, "DEAL_END_STATE");
            Dealer dealer = (Dealer) game.deal;
            assertEquals(4, dealer.getHands().size());
            for (CardSet hand : dealer.getHands()) {
                assertEquals(13, hand.size());
            }
            // The dealer follows the deal sequence id: 12345 % 4 = 1, so seat 1 deals.
            assertEquals(12345 % 4, dealer.nextDealer());
            // every seat's state holds the deal's trump
            assertEquals(game.trumpState, ((TrumpGameState) game.players.get(0).currentState).trump);
            // In STANDARD the trump comes from a card in the dealer's hand; in the other types the
            // suit is set with no trump card.
            if (type == GameOptions.GameType.STANDARD) {
                Card card = game.trumpState.trumpCard;
                assertTrue(dealer.getHands().get(dealer.nextDealer()).contains(card));
                assertEquals(Strain.fromSuit(card.getSuit()), game.trumpState.trumpSuit);
                // South sees the dealer's hidden hand less the turned card, which lies apart
                OpenHands south = ((TrumpGameState) game.players.get(2).currentState).getOpenHands();
                // South counts 12 hidden cards for the dealer because the turned trump card lies
                // apart from the hand.
                assertEquals(12, south.numCardsInHands.get(dealer.nextDealer()).intValue());
                continue;
            }
            List<Strain> trumps = new ArrayList<>();
            // Records the trump at each DEAL_END_STATE, giving one entry per deal.
            while (!"GAME_OVER_STATE".equals(game.getStateName())) {
                if ("DEAL_END_STATE".equals(game.getStateName())) {
                    assertNull(game.trumpState.trumpCard);
                    trumps.add(game.trumpState.trumpSuit);
                }
                step(game);
            }
            // The first four deals run hearts, diamonds, spades and clubs. The fifth is hearts
            // again for FIXED_ORDER_TRUMP and no trump for any other non-standard type.
            Strain fifth = type == GameOptions.GameType.FIXED_ORDER_TRUMP ? Strain.HEARTS : Strain.NOTRUMP;
            assertEquals(Arrays.asList(Strain.HEARTS, Strain.DIAMONDS, Strain.SPADES, Strain.CLUBS, fifth), trumps);
        }
    }

    /** The four hands of a new game's first deal. */
    static ValueList firstDeal(long dealSequenceId) {
        Game game = newGame(new GameOptions(GameOptions.GameType.STANDARD), dealSequenceId);
        stepUntil(game, "DEAL_END_STATE");
        return ((Dealer) game.deal).getHands();
    }

    @Test
    public void sameDealSequenceSameDeal() {
        // The same id gives the same deal, and a different id gives a different one.
        assertEquals(firstDeal(42L), firstDeal(42L));
        assertNotEquals(firstDeal(42L), firstDeal(43L));
    }

    @Test
    public void statesRunInOrderAndTheTrickWinnerLeads() {
        GameOptions options = new GameOptions(GameOptions.GameType.STANDARD);
        options.setGameOverType(AbstractOptions.GameOverType.NUMBER_OF_HANDS);
        Game game = newGame(options, 7L);
        List<String> names = new ArrayList<>();
        names.add(game.getStateName());
        // Records each change of state name until the second deal starts; the size check stops a
        // runaway loop.
        while (Collections.frequency(names, "DEAL_STATE") < 2) {
            assertTrue(names.size() < 100);
            // For the first 12 trick ends, the winner of the finished trick must be the next seat
            // to play. After the 13th, scoring follows instead.
            if ("PLAY_END_TRICK_STATE".equals(game.getStateName()) && game.getState().getTricks().size() < 12) {
                Trick trick = game.getState().getLastTrick();
                step(game);
                assertEquals(expectedWinner(trick, game.trumpState.trumpSuit), game.getState().getCurrentSeat().intValue());
            } else {
                step(game);
            }
            // Only changes are recorded, so several steps in one state add a single name.
            if (!game.getStateName().equals(names.get(names.size() - 1))) {
                names.add(game.getStateName());
            }
        }
        List<String> expected = new ArrayList<>(Arrays.asList("INIT_STATE", "NEW_STATE", "DEAL_STATE",
                "DEAL_END_STATE", "PLAY_START_STATE"));
        // Thirteen tricks, each a PLAY_STATE followed by a PLAY_END_TRICK_STATE.
        for (int trick = 0; trick < 13; trick++) {
            expected.add("PLAY_STATE");
            expected.add("PLAY_END_TRICK_STATE");
        }
        expected.addAll(Arrays.asList("SCORE_BEGIN_STATE", "SCORE_END_STATE", "HAND_OVER_STATE", "DEAL_STATE"));
        assertEquals(expected, names);
    }

    /**
     * The highest trump, else the highest card of the led suit.
     */
    static int expectedWinner(Trick trick, Strain trump) {
        // best is an index within the trick, counted from the leader.
        int best = 0;
        for (int i = 1; i < 4; i++) {
            Card card = trick.get(i);
            Card top = trick.get(best);
            boolean trumps = trump.isSuit() && card.getSuit() == trump.toCardSuit();
            boolean topTrumps = trump.isSuit() && top.getSuit() == trump.toCardSuit();
            // A trump beats a non-trump, and otherwise only a higher card of the best card's suit
            // wins. With spades trump and a heart led, a spade at index 2 takes over, and a later
            // heart cannot beat it.
            if (trumps && !topTrumps || card.getSuit() == top.getSuit() && card.getRankIndex() > top.getRankIndex()) {
                best = i;
            }
        }
        // Converts the trick index back to a seat: leader 3 and best 2 give seat (3 + 2) % 4 = 1.
        return (trick.getLeader() + best) % 4;
    }

    @Test
    public void playRefusesCardsNotInHandAndIllegalCards() {
        Game game = newGame(new GameOptions(GameOptions.GameType.STANDARD), 7L);
        stepUntil(game, "PLAY_STATE");
        int seat = game.getState().getCurrentSeat();
        // A card held by the next seat is not in the current seat's hand, so the engine must throw
        // GameException2.
        Card notHeld = game.getState().getHands().get((seat + 1) % 4).iterator().next();
        try {
            send(game, new PlayCardMove(seat, notHeld));
            fail();
        } catch (GameException2 expected) {
        }

        game = newGame(new GameOptions(GameOptions.GameType.STANDARD), 7L);
        stepUntil(game, "PLAY_STATE");
        // play on until a seat holds cards it may not play
        CardSet hand = null;
        // Steps until the seat to move has fewer legal cards than cards in hand, meaning it must
        // follow suit; hand is null before the first pass.
        while (hand == null || game.getState().getLegalCards().size() == hand.size()) {
            step(game);
            stepUntil(game, "PLAY_STATE");
            hand = game.getState().getHands().get(game.getState().getCurrentSeat());
        }
        CardSet legal = game.getState().getLegalCards();
        Card led = game.getState().getLastTrick().get(0);
        // Every legal card follows the suit of the trick's first card.
        for (Card card : legal) {
            assertEquals(led.getSuit(), card.getSuit());
        }
        // Copies the hand before removing the legal cards, so the engine's hand stays unchanged;
        // any card left over is illegal.
        CardSet illegal = CardSetFactory.copyOf(hand);
        illegal.removeAll(legal);
        try {
            send(game, new PlayCardMove(game.getState().getCurrentSeat(), illegal.iterator().next()));
            fail();
        } catch (IllegalMoveException expected) {
        }
    }

    @Test
    public void claimsAskEverySeat() {
        // Runs once with every vote yes, and once with the seat after the claimer voting no.
        for (boolean vote : new boolean[] {true, false}) {
            Game game = newGame(new GameOptions(GameOptions.GameType.STANDARD), 7L);
            stepUntil(game, "PLAY_STATE");
            int claimer = game.getState().getCurrentSeat();
            // A ClaimMove from the seat to move puts the game into CLAIM_STATE at once.
            send(game, new ClaimMove(claimer));
            assertEquals("CLAIM_STATE", game.getStateName());
            // Votes are applied one per seat in order, with the claimer sending a NullMove.
            for (int seat = 0; seat < 4; seat++) {
                // the claimer has voted yes already; the seat after it votes as given
                game.applyMove(seat == claimer ? new NullMove(seat) : new VoteMove(seat, vote || seat != (claimer + 1) % 4));
            }
            if (vote) {
                assertEquals("CLAIM_ACCEPTED_STATE", game.getStateName());
                step(game);
                assertEquals("SCORE_BEGIN_STATE", game.getStateName());
                // The pending round score gives all 13 tricks to the claimer's side, claimer % 2.
                // That is worth 13 - 6 = 7 points, as odd tricks are counted in the honours test.
                QuavoniaRoundScore score = (QuavoniaRoundScore) game.pendingMove.pending;
                assertEquals(13, score.tricksTaken.get(claimer % 2).intValue());
                assertEquals(7, score.points.get(claimer % 2).intValue());
            } else {
                assertEquals("CLAIM_REJECTED_STATE", game.getStateName());
                step(game);
                assertEquals("PLAY_STATE", game.getStateName());
                // After a rejection, play resumes with the claimer still to move.
                assertEquals(claimer, game.getState().getCurrentSeat().intValue());
                // the claimer's hand is open to the others
                assertEquals(13, game.snapshotFor((claimer + 1) % 4).openHands.hands.get(claimer).size());
            }
        }
        // a claim from a seat not to move is refused
        Game game = newGame(new GameOptions(GameOptions.GameType.STANDARD), 7L);
        stepUntil(game, "PLAY_STATE");
        try {
            // A claim from the seat after the one to move must throw; the test expects
            // SimpleOptions.
            send(game, new ClaimMove((game.getState().getCurrentSeat() + 1) % 4));
            fail();
        } catch (SimpleOptions expected) {
        }
    }

    @Test
    public void scoresOddTricksAndHonoursFromTheDealtHands() {
        // North (seat 0) holds the ace and king of hearts, South (seat 2) the queen and jack
        List<Card> deck = new ArrayList<>(CardSetFactory.getInstance().cards);
        List<Card> honours = Arrays.asList(Card.aceOfHearts, Card.kingOfHearts, Card.queenOfHearts, Card.jackOfHearts);
        int[] places = {0, 1, 26, 27};
        for (int i = 0; i < 4; i++) {
            // Swaps the four honours to deck positions 0, 1, 26 and 27 in the list passed to
            // setShuffles below.
            Collections.swap(deck, deck.indexOf(honours.get(i)), places[i]);
        }
        // The same deal is scored once with a hand-count ending and once with a points ending.
        for (AbstractOptions.GameOverType end : new AbstractOptions.GameOverType[] {
                AbstractOptions.GameOverType.NUMBER_OF_HANDS, AbstractOptions.GameOverType.NUMBER_OF_POINTS}) {
            GameOptions options = new GameOptions(GameOptions.GameType.FIXED_ORDER_TRUMP);
            options.honorsScoring = GameOptions.HonorsScoring.HONORS;
            options.setGameOverType(end);
            // One hand ends the hand-count game, and 2 points end the points game.
            options.setHandsToGameOver(1);
            options.setPointsToGameOver(2);
            options.setShuffles(Collections.singletonList(deck));
            Game game = newGame(options, 7L);
            stepUntil(game, "SCORE_END_STATE");
            QuavoniaRoundScore score = (QuavoniaRoundScore) scores(game).getLastRoundScore();
            // Odd tricks are those over six: 8 tricks give 2, and 5 give 0.
            int odd = Math.max(0, score.tricksTaken.get(0) - 6);
            // without a points limit all four honours count; with one they stop a point short
            int honoursPoints = end == AbstractOptions.GameOverType.NUMBER_OF_HANDS ? 4 : Math.max(0, 2 - odd - 1);
            // North-South's score is FOUR_HONORS, its honour points, and a total of odd tricks
            // plus honour points.
            assertEquals(new QuavoniaRoundScore.QuavoniaScore(QuavoniaRoundScore.HonorsType.FOUR_HONORS,
                    honoursPoints, odd + honoursPoints), score.quavoniaScores.get(0));
            assertEquals(QuavoniaRoundScore.HonorsType.NONE, score.quavoniaScores.get(1).honors);
            // After one deal, the running totals equal this round's points.
            assertEquals(score.points, scores(game).totalScores);
            stepUntil(game, "HAND_OVER_STATE");
            // One step from HAND_OVER_STATE leads either to game over or to the next deal.
            step(game);
            // one deal ends the first game; the second ends once a side has 2 points
            int top = Collections.max(score.points);
            boolean over = end == AbstractOptions.GameOverType.NUMBER_OF_HANDS || top >= 2;
            assertEquals(over ? "GAME_OVER_STATE" : "DEAL_STATE", game.getStateName());
            for (int team = 0; team < 2; team++) {
                // Once the game is over, only a side holding the top score is claimable.
                assertEquals(over && score.points.get(team) == top, game.isClaimable(team));
            }
        }
    }

    @Test
    public void undoReplaysTheRecordToTheRightPoint() {
        Game game = newGame(new GameOptions(GameOptions.GameType.STANDARD), 7L);
        stepUntil(game, "DEAL_STATE");
        // The record sizes at the deal start, the play start and South's latest card are the
        // points the undo types must return to.
        int dealStart = game.store.moves.size();
        stepUntil(game, "PLAY_START_STATE");
        int playStart = game.store.moves.size();
        int lastMove = 0;
        while (game.getState().getTricks().size() < 3) {
            if ("PLAY_STATE".equals(game.getStateName()) && game.getState().getCurrentSeat() == 2) {
                // The record size just before South's card, which a LAST_MOVE undo must restore.
                lastMove = game.store.moves.size();
            }
            step(game);
        }
        // Undo moves come from seat 2, the seat whose moves carry the undo tags.
        send(game, new UndoMove(2, UndoMove.UndoMoveType.LAST_MOVE));
        assertEquals(lastMove, game.store.moves.size());
        assertEquals(2, game.getState().getCurrentSeat().intValue());
        send(game, new UndoMove(2, UndoMove.UndoMoveType.START_PLAY));
        assertEquals(playStart, game.store.moves.size());
        assertEquals("PLAY_START_STATE", game.getStateName());

        // skipping the deal deals again, with the same dealer and deal count
        Dealer dealer = (Dealer) game.deal;
        // Keeps seat 0's dealt hand and the dealer seat, to compare with the redeal.
        CardSet dealt = dealer.getHands().get(0);
        int dealerSeat = dealer.nextDealer();
        // SKIP_DEAL returns the record to the deal's start but deals new cards, keeping the dealer
        // and a deal count of 1.
        send(game, new UndoMove(2, UndoMove.UndoMoveType.SKIP_DEAL));
        dealer = (Dealer) game.deal;
        assertEquals("DEAL_STATE", game.getStateName());
        assertEquals(dealStart, game.store.moves.size());
        CardSet redealt = dealer.getHands().get(0);
        assertNotEquals(dealt, redealt);
        assertEquals(dealerSeat, dealer.nextDealer());
        assertEquals(1, dealer.getDealCount());

        // going back to the start of the deal keeps the skipped deal
        stepUntil(game, "PLAY_STATE");
        // START_DEAL returns to the same record size, but the hands stay as redealt.
        send(game, new UndoMove(2, UndoMove.UndoMoveType.START_DEAL));
        assertEquals("DEAL_STATE", game.getStateName());
        assertEquals(dealStart, game.store.moves.size());
        assertEquals(redealt, ((Dealer) game.deal).getHands().get(0));
    }

    static Game restore(Game game) {
        // Loads the move store's JSON into a new game, then checks that its store, state name and
        // hands match before returning it.
        GameLoader loader = new GameLoader(game);
        loader.load(Game.getMapper().toJson(game.store));
        Game restored = (Game) loader.game;
        assertEquals(game.store, restored.store);
        assertEquals(game.getStateName(), restored.getStateName());
        assertEquals(((Dealer) game.deal).getHands(), ((Dealer) restored.deal).getHands());
        return restored;
    }

    @Test
    public void savedGameRestoresAndContinuesToTheSameResult() {
        GameOptions options = new GameOptions(GameOptions.GameType.FIXED_ORDER_TRUMP);
        options.honorsScoring = GameOptions.HonorsScoring.HONORS;
        // fromName(getName()) must give back equal options.
        assertEquals(options, options.fromName(options.getName()));

        Game game = newGame(new GameOptions(GameOptions.GameType.STANDARD), 99L);
        stepUntil(game, "PLAY_STATE");
        // The skip is part of the saved record, so the restored game must reproduce the redealt
        // hands.
        send(game, new UndoMove(2, UndoMove.UndoMoveType.SKIP_DEAL));
        restore(game);
        for (int i = 0; i < 40; i++) {
            step(game);
        }
        // Restored mid-play, the two games continue on their own with the same scripted moves and
        // must end with equal scores and move records.
        Game restored = restore(game);
        assertEquals(game.getState().getHands(), restored.getState().getHands());
        stepUntil(game, "GAME_OVER_STATE");
        stepUntil(restored, "GAME_OVER_STATE");
        assertEquals(scores(game), scores(restored));
        assertEquals(game.store.moves, restored.store.moves);
    }
}
