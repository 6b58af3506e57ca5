/*
 * Drives the Quavonia play screen on top of PlayFragment. It supplies the game model, move history
 * and settings, deals the current hands plus the dealer's trump card onto the table, and opens
 * child fragments for the game scores and the per-hand score. A review request packs the deal, the
 * tricks and any claim into CalnoLinData and starts CalnoLinActivity. updateState catches the
 * moment the first trick holds three cards while a trump card is showing, animates that card into
 * the dealer's hand, and only then passes the state on to PlayFragment. Most methods cast the
 * shared gameState field to TrumpGameState, so that field must hold that type.
 */
package app.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.slf4j.LoggerFactory;

import app.dispatch.DispatchRunnable;
import app.calnolin.CalnoLinData;
import app.spades.GenericGameScores;
import app.spades.GameState2;
import app.spades.OpenHands;
import app.spades.OptionsHolder;
import app.spades.TrickCounts;
import app.quavonia.state.GameOverState;
import app.cards.Card;
import app.cards.ValueList;
import app.cards.Trick;
import app.deal.Dealer;
import bridge.play.Game;
import bridge.play.GameOptions;
import bridge.play.TrumpState;
import play.GameView;
import play.QuavoniaRoundScore;
import play.TrumpGameState;
import game.moves.MoveFactory;
import game.moves.UndoMove;
import app.ui2.AchievementUnlocker;
import app.ui2.ScoresDialogFragment;
import app.ui2.ScoresFragment;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandCardAnimator;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.cards.calnolin.CalnoLinActivity;
import com.briteren.android.quavonia.R;
import com.briteren.android.quavonia.QuavoniaCardTableLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Quavonia play screen. It deals cards onto the table, opens score and hand-result views, launches
 * play review, and animates the trump card into the dealer's hand when a game is restored.
 */
public class GameFragment
        extends PlayFragment
        implements HandScoreFragment.HandScoreListener {

    public static final int INITIAL_FLAGS = 0;

    static {
        LoggerFactory.getLogger(GameFragment.class);
    }

    /**
     * Created once per fragment with standard game options. It is declared as OptionsHolder but
     * built as a Game.
     */
    public final OptionsHolder gameModel = new Game(new GameOptions(GameOptions.GameType.STANDARD));

    /**
     * Returned by getMoveFactory, so the base class and this fragment share one move history.
     */
    public final MoveFactory moveHistory = new MoveFactory();

    @Override
    public AppPreferences getAppPreferences() {
        return GameSettings.getInstance();
    }

    @Override
    public MoveFactory getMoveFactory() {
        return moveHistory;
    }

    @Override
    public Game getGameData() {
        // Narrows the base class's game data to Game; any other type throws ClassCastException.
        return (Game) super.getGameData();
    }

    @Override
    public GameState2 getGameState() {
        // Returns the shared gameState field cast to TrumpGameState, which must be its runtime
        // type.
        return (TrumpGameState) gameState;
    }

    /**
     * Achievements are updated only when game.stateStack.current() is a GameOverState. Any other call
     * just logs the message.
     */
    @Override
    public void logGameEnd() {
        Game game = getGameData();

        // The value from getActivity() must be a PlayActivity, or this cast throws ClassCastException.
        AchievementsManager achievementsManager =
                new AchievementsManager(((PlayActivity) getActivity()).playServices.googleApiHelper, game);

        AchievementUnlocker.LOG.info("awarding achievements");
        if (game.stateStack.current() instanceof GameOverState) {
            achievementsManager.updateAchievements();
        }
    }

    @Override
    public void dealHands() {

        TrumpGameState state = (TrumpGameState) gameState;

        // The settings decide whether every hand or only the visible ones are taken;
        // GameState2.padHands then pads the lists before they are dealt.
        List<List<Card>> hands = GameState2.padHands(state.getHandsView(GameSettings.getInstance().isShowAllHands()));

        List<Card> trumpCards;
        // With no trump card the extra layout gets an empty list, so the lists built below still
        // pair up one-to-one.
        if (state.getTrumpCard() == null) {
            trumpCards = new ArrayList<>();
        }
        else{
            trumpCards = Collections.singletonList(state.getTrumpCard());
        }

        CardTableLayout tableLayout = getTableLayout();
        int dealerIndex = state.dealerIndex;
        DispatchRunnable onDealFinished = new DispatchRunnable(this);

        // the trump card is dealt to the dealer's trump card layout
        ArrayList<HandLayout> handLayouts = new ArrayList<>(tableLayout.getHandLayoutsPlayerIndexOrdered());
        handLayouts.add(tableLayout.getTrumpCardLayout(dealerIndex));

        // cards must stay index-aligned with handLayouts: one list per seat in player order, then
        // the trump list last.
        ArrayList<List<Card>> cards = new ArrayList<>(hands);
        cards.add(trumpCards);

        // The same cards list is passed for both card arguments, and the DispatchRunnable bound to
        // this fragment is the completion callback.
        tableLayout.animatePlayedCards(dealerIndex, handLayouts, cards, cards, onDealFinished);
    }

    @Override
    public void showScores() {

        TrumpGameState state = (TrumpGameState) gameState;

        // Nothing is shown while there is no state or no total scores yet.
        if (state != null) {

            final GenericGameScores totalScores = (GenericGameScores) state.totalScores;
            if (totalScores != null) {
                List<Integer> totals = totalScores.totalScores;

                ArrayList<List<? extends Number>> roundScoreList = new ArrayList<>();
                // Each round's per-player trick counts become one row of the score table, copied
                // into a new list.
                List<? extends TrickCounts> tricks = totalScores.roundScores;
                for (int i=0; i<tricks.size(); i++ ) {
                    TrickCounts trickCounts = tricks.get(i);
                    roundScoreList.add(new ArrayList<Number>(trickCounts.getPlayerTricks()));
                }

                // Exactly two totals select the partnership view. Any other count selects the
                // individual view, which also receives the player names from settings.
                if (totals.size() == 2) {  // Partnership game
                    Fragment gameScoresFragment = new ScoresFragment();
                    Bundle args = new Bundle();

                    ArrayList<List<? extends Number>> roundScores =
                            new ArrayList<>();
                    for (List<? extends Number> scores : roundScoreList) {
                        // Rows are copied into ArrayLists so that the Bundle holds Serializable
                        // lists.
                        roundScores.add(new ArrayList<>(scores));
                    }

                    ArrayList<Integer> totalScoreList = new ArrayList<>(totals);

                    args.putSerializable("ROUND_SCORES_PARCELABLE", roundScores);
                    args.putSerializable("TOTAL_SCORE_PARCELABLE", totalScoreList);

                    gameScoresFragment.setArguments(args);

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // Added through the child fragment manager into the full-layout info container
                    // under a fixed tag.
                    transaction.add(R.id.full_layout_info_fragment_container, gameScoresFragment,
                            "PartnershipGameScoreFragment");
                    transaction.commit();
                }
                else {  // Individual game

                    final List<String> playerNames = getAppPreferences().getPlayerNameList();

                    Fragment gameScoresFragment = new ScoresDialogFragment();
                    Bundle args = new Bundle();

                    ArrayList<List<? extends Number>> roundScores =
                            new ArrayList<>();
                    for (List<? extends Number> scores : roundScoreList) {
                        roundScores.add(new ArrayList<>(scores));
                    }

                    ArrayList<Integer> totalScoreList = new ArrayList<>(totals);

                    args.putSerializable("ROUND_SCORES_PARCELABLE", roundScores);
                    args.putSerializable("TOTAL_SCORE_PARCELABLE", totalScoreList);

                    args.putStringArrayList("PLAYER_NAMES_PARCELABLE", new ArrayList<>(playerNames));

                    gameScoresFragment.setArguments(args);

                    FragmentManager manager = getChildFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.full_layout_info_fragment_container, gameScoresFragment,
                            "IndividualGameScoreFragment");
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public void continueToNextHand() {

        TrumpGameState state = (TrumpGameState) this.gameState;

        GenericGameScores totalScores = (GenericGameScores) state.totalScores;
        List<? extends TrickCounts> roundScores = totalScores.roundScores;
        // Shows the most recent round. An empty roundScores list makes get(-1) throw
        // IndexOutOfBoundsException, and the last entry must be a QuavoniaRoundScore.
        QuavoniaRoundScore roundScore = (QuavoniaRoundScore) roundScores.get(roundScores.size() - 1);
        GameOptions options = (GameOptions) state.options;


        // Create the dialog fragment and show it
        HandScoreFragment dialog = new HandScoreFragment();


        Bundle args = new Bundle();
        args.putSerializable("ARG_ROUND_SCORE", roundScore);
        // Only the options' name goes into the arguments.
        args.putString("ARG_OPTIONS", options.getName());

        dialog.setArguments(args);

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.between_hands_fragment_container, dialog, HandScoreFragment.TAG);
        transaction.commit();
    }

    @Override
    public boolean handleCustomState(GameState2 iState) {
        // Always returns false: this fragment claims no custom state.
        return false;
    }

    /**
     * Builds CalnoLinData from the dealt hands and all tricks. An unfinished current trick is
     * appended, and the review is marked as a claim by the player who made the claim. For
     * example, with four completed tricks and a fifth under way, allTricks has 5 entries and
     * claimed is true.
     */
    @Override
    public void onReviewRequested() {

        Analytics.getInstance().logEventWithParam(
                "menu",
                "content",
                "menu_launch_play_review");

        Game game = getGameData();
        GameView gameView = (GameView) game.view;
        Activity activity = getActivity();
        Intent intent = new Intent(activity, CalnoLinActivity.class);
        Bundle args = new Bundle();

        TrumpGameState gameState = (TrumpGameState) this.gameState;

        // The completed tricks are copied, so adding the unfinished trick below leaves
        // gameState.tricks untouched.
        List<Trick> allTricks = new ArrayList<>(gameState.tricks);
        boolean claim = false;
        int claimPlayerIndex = 0;
        // An unfinished last trick is treated as ending in a claim. In that case
        // gameState.claimRecord and its claimMove must be set, or the claimer lookup throws
        // NullPointerException.
        if (gameView.isTrickComplete() == false) {
            allTricks.add(gameView.getLastTrick());
            claim = true;
            claimPlayerIndex = gameState.claimRecord.claimMove.getPlayerIndex();
        }

        GameOptions options = (GameOptions) gameState.options;
        int dealerIndex = gameState.dealerIndex;
        // The game's deal must be a Dealer; its hands give the review its starting position.
        ValueList hands = ((Dealer) game.deal).getHands();

        CalnoLinData data = new CalnoLinData();
        data.format = options;
        data.dealer = dealerIndex;
        data.hands = hands;
        data.trick = allTricks;
        data.claimed = claim;
        data.claimerIndex = claimPlayerIndex;
        data.leadInfo = gameState.trump;
        data.teamTricks = gameState.trickPoints;

        args.putParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA", data);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    @Override
    public void updateState(GameState2 iState) {

        TrumpGameState gameState = (TrumpGameState) iState;

        final String state = gameState.state;
        // The trump animation runs only when a trump card exists, no trick is complete, the
        // current trick holds exactly three cards and the state name is PLAY_STATE. Every other
        // update goes straight to the base class.
        final boolean showTrump = gameState.getTrumpCard() != null
                && gameState.tricks != null
                && gameState.tricks.size() == 0
                && gameState.currentTrick != null
                && gameState.currentTrick.size() == 3
                && "PLAY_STATE".equals(state);

        if (showTrump) {
            final QuavoniaCardTableLayout layout = (QuavoniaCardTableLayout) getTableLayout();

            final int dealerIndex = gameState.dealerIndex;

            // The deferred base-class update. It runs after the animation, or at once when the
            // trump layout is empty.
            final Runnable action = () -> super.updateState(gameState);

            final HandLayout trumpCardLayout = layout.getTrumpCardLayout(dealerIndex);

            if (trumpCardLayout.getCards().size() > 0) {

                // For any dealer seat other than 2, unless all hands are shown, the trump layout's
                // cards are replaced with OpenHands.DEFAULT_CARD before the move.
                if (dealerIndex != 2
                        && !layout.preferences.isShowAllHands()) {

                    trumpCardLayout.setCards(Arrays.asList(OpenHands.DEFAULT_CARD));
                }

                layout.setTrumpDisplayMode(1);

                // Read after that replacement, so the replaced card is the one that travels.
                List<Card> sendingHand = trumpCardLayout.getCards();
                HandLayout receivingHandLayout =
                        layout.getHandLayoutsPlayerIndexOrdered().get(dealerIndex);
                int animationDuration = layout.preferences.getAnimationDelay(500, 200);

                // The action is added to pendingTasks before the animation starts and removed just
                // before it runs, so pendingTasks lists the update as outstanding while the card
                // moves.
                Runnable onAnimationFinished = () -> {
                    layout.pendingTasks.remove(action);
                    action.run();
                };
                layout.pendingTasks.add(action);

                {
                    // move the trump card from its layout into the dealer's hand
                    List<HandLayout> handLayouts = Arrays.asList(receivingHandLayout, trumpCardLayout);

                    // The receiving hand's after list is its current cards with the moving cards
                    // appended. For example, 5 cards plus one trump give 6.
                    List<Card> beforeCards = new ArrayList<>(receivingHandLayout.getCards());
                    List<Card> afterCards = new ArrayList<>(beforeCards);
                    afterCards.addAll(sendingHand);

                    List<Card> beforeCardsSending = new ArrayList<>(trumpCardLayout.getCards());
                    List<Card> afterCardsSending = new ArrayList<>(beforeCardsSending);

                    // Each moving card is removed from the trump layout's after list. If the card
                    // is not there, the first card back is removed instead, and failing that the
                    // card at index 0. With the usual single card [T], the list goes from [T] to
                    // [].
                    for (Card card : sendingHand) {

                        int targetCardIndex = afterCardsSending.indexOf(card);
                        if (targetCardIndex != -1) {
                            afterCardsSending.remove(card);
                        } else {
                            targetCardIndex = afterCardsSending.indexOf(Card.cardBack);

                            if (targetCardIndex == -1) {
                                targetCardIndex = 0;
                            }

                            afterCardsSending.remove(targetCardIndex);
                        }
                    }

                    List<List<Card>> beforeCardsList = Arrays.asList(beforeCards, beforeCardsSending);
                    List<List<Card>> afterCardsList = Arrays.asList(afterCards, afterCardsSending);

                    // Only the trump layout supplies cards to animate; the receiving hand's list
                    // is empty.
                    List<List<Card>> animationCardsList = Arrays.asList(new ArrayList<Card>(), sendingHand);

                    List<Integer> indices = Arrays.asList(1, 0);

                    HandCardAnimator animator =
                            new HandCardAnimator(handLayouts, beforeCardsList,
                                    afterCardsList, animationCardsList, indices);

                    // When the move ends, onAnimationFinished runs the deferred base-class update.
                    animator.animateMove(animationDuration, onAnimationFinished);
                }
            } else {
                // The trump layout has no card to move, so the base-class update runs immediately.
                action.run();
            }
        } else {
            super.updateState(gameState);
        }
    }

    /**
     * Shows a loaded deal's trump on the table: its suit, and its card at the dealer's seat.
     */
    public static void bridgeLoadState(GameFragment fragment, TrumpState trumpState) {
        QuavoniaCardTableLayout layout = (QuavoniaCardTableLayout) fragment.getTableLayout();
        Integer dealer = fragment.getGameState().dealerIndex;
        // The dealer comes from the current game state, so that state must already be in place
        // when a deal is loaded.
        layout.setDealerAndTrump(trumpState.trumpSuit, dealer);
        layout.showCardForSeat(dealer, trumpState.trumpCard);
    }

    @Override
    public void onContinueRequested() {
        makeMoveForState(UndoMove.UndoType.LAST_MOVE);
    }
}
