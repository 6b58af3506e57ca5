/*
 * Runs the table for one game as the human seat's player, turning game states from a background
 * runner into animations, menus, dialogs and moves. chooseActionFor swaps in a fresh copy of the
 * state, and chooseAction then posts a UI-thread task and blocks on a one-slot move queue.
 * updateState clears stale overlays and, by state name, answers at once with a NullMove, hands the
 * turn to the user, or opens a dialog whose callback later calls makeMove. initGame wires the
 * seats and starts the runner, onDestroyView stops it, and onPause saves the record as JSON for
 * onCreateView to resume.
 */
package com.briteren.android.cards.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import game.quavonia.AiPlayerFactory;

import app.cards.Card;
import cards.CardConstants;
import app.cards.CardSet;
import app.cards.Direction;
import app.cards.Trick;
import app.cards.RandomSource;
import app.cards.Suit;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.BaseCardsActivity;
import com.briteren.android.cards.InterstitialAdLoader;
import com.briteren.android.cards.PlayActivity;
import com.briteren.android.cards.TipPromptActivity;
import com.briteren.android.cards.preferences.PlayerComputerLevelsPreference;
import com.briteren.android.quavonia.R;
import com.briteren.android.quavonia.db.DealStatistics;
import com.briteren.android.quavonia.db.GameStatistics;
import com.briteren.android.quavonia.db.StatisticsDatabase;

import app.deal.Dealer;
import app.spades.PassDefinition;

import app.spades.AbstractOptions;
import app.spades.ActionFactory;
import app.spades.BaseGame;
import app.spades.GameOptions;
import app.spades.GameRecord;
import app.spades.GameScores;
import app.spades.GameState2;
import app.spades.GenericGameScores;
import app.spades.PhaseCounter;
import app.spades.PlayState;
import app.spades.StateAction;
import app.spades.TrickCounts;
import game.GameController;

import calridex.layout.CardLayout;

import app.hint.AnimationEndCounter;
import app.hint.DealSequenceShareContext;
import app.hint.HintComputeThread;
import app.hint.HintContext;
import app.hint.TwoActionCallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

import game.geometry.Point;
import game.geometry.Rect2;

import game.moves.KittyMove;
import game.moves.ClaimMove;
import game.moves.NullMove;
import game.moves.VoteMove;
import game.moves.Move;
import game.moves.MoveFactory;
import game.moves.PassMove;
import game.moves.PlayCardMove;
import game.moves.UndoMove;


import runner.GameRunner;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import app.stats.StatisticsStore;

import app.ui2.AccessibilityToasts;
import app.ui2.CardsApplication;
import app.ui2.ClaimPromptDialog;
import app.ui2.ClaimResultDialog;
import app.ui2.SeatPlayer;
import app.ui2.GameOverFragment;
import app.ui2.AdController;
import app.ui2.LastTrickDialogFragment;
import app.ui2.PlayLogFragment;
import app.ui2.RateUsPrompts;

import util.OrientationHelper;
import debug.DebugLog;

import bridge.play.Game;
import play.QuavoniaRoundScore;
import play.TrumpGameState;

/**
 * Subclasses supply preferences, score display, custom-state handling and end-of-game logging
 * through the abstract methods at the end. initGame and onCreateView also cast this to
 * app.game.GameFragment to reach its gameModel, so a subclass must be of that type.
 */
public abstract class PlayFragment extends Fragment implements
        ActionFactory, GameOverFragment.GameOverListener, ClaimResultDialog.ClaimResultCallback, ClaimPromptDialog.ClaimPromptCallback {

    public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(PlayFragment.class);

    /**
     * Owns the game data, runner and seats; null before onCreateView and after onDestroyView, and
     * isInitialized tests exactly this.
     */
    public GameController gameController;
    /**
     * Layout resource inflated by onCreateView, read from the "layoutId" argument in onCreate; it
     * stays 0 when that argument is absent.
     */
    public int layoutId;
    /**
     * One-slot queue (capacity 1, created in onCreate) on which chooseAction blocks the calling
     * thread until a move for this seat arrives.
     */
    public BlockingQueue<Move> moveQueue;
    /**
     * Whether onPause should save the game: initGame sets it true and exitGame sets it from its
     * argument, so exitGame(false) leaves without saving.
     */
    public boolean finishing;
    /**
     * True from initGame until the game-over state; decides whether exit asks for confirmation and
     * whether onPause saves.
     */
    public boolean gameInProgress;
    /**
     * Computer suggestion for the current state, computed once by getComputerMove and reused until
     * something sets it back to null.
     */
    public Move cachedMove;
    /**
     * Latest state from the runner; chooseActionFor replaces it with a fresh copy on each update
     * instead of changing the previous object.
     */
    public GameState2 gameState;
    /**
     * AI used by getComputerMove, created for seat 2 on the first state update.
     */
    public ActionFactory computerPlayer;
    public Menu optionsMenu;
    /**
     * Set once highlightMove has shown a hint, cleared when a new hint task starts.
     */
    public boolean moveShown;
    /**
     * Pending automatic trick dismissal posted at a trick's end; removeTrickTimer cancels it and
     * clears the trick click listener.
     */
    public Runnable trickDismissTask;
    public Toast toast = null;
    /**
     * Context of the current hint computation; null when there is none, and cancelHintTask marks
     * it finished before dropping it.
     */
    public HintContext hintTask = null;
    /**
     * Cleared by makeMove so a second move can't be entered while one is being animated;
     * isPlayerTurn and undoMove check it.
     */
    public boolean acceptingInput = true;
    public boolean autoPlayBlocked = false;
    /**
     * Request delay taken from the activity when an undo is sent; -1 until then.
     */
    public long startTime = -1L;
    /**
     * Selection callback whose secondary action highlightMove fires; updateState drops it whenever
     * it clears the table.
     */
    public TwoActionCallback selectionTask = null;
    /**
     * Lets hints play the user's cards: set from the menu or from watchAiReplay at play start, and
     * reset at score start and on undo.
     */
    public boolean autoFinishPlay = false;
    public boolean autoFinishBidding = false;
    /**
     * Set by the watch-AI replay item when its undo is accepted; consumed at PLAY_START_STATE,
     * where it turns on autoFinishPlay.
     */
    public boolean watchAiReplay = false;
    /**
     * What isPlayerTurn reports in the two pass-end states.
     */
    public boolean _passEndDone = false;

    /**
     * Animates a card play from the seat's hand to its trick slot while the rest of the hand
     * closes up, then runs r; any other move runs r at once. With a screen reader on, it also
     * announces the card.
     */
    public final void animateMove(Move move, Runnable r) {
        int playerIndex = move.getPlayerIndex();
        if (move instanceof PlayCardMove) {
            logger.debug("animateMove: {}", move);
            PlayCardMove playCard = (PlayCardMove) move;
            CardTableLayout trickLayout = getTableLayout();
            Card card = playCard.card;
            HandLayout playerHand = trickLayout.getHandLayoutsPlayerIndexOrdered().get(playerIndex);
            HandLayout.PositionProvider helper = playerHand.getAnimationHelper();
            trickLayout.trickLayout.setShowToPlay(false);
            int cardIndex = helper.indexOf(card);
            if (cardIndex == -1) {
                // the card is not shown in the hand: put it in place of a random card
                List<Card> cards = playerHand.getCards();
                ArrayList<Card> newCards = new ArrayList<>(cards);
                // Example: with four cards shown, one of indices 0 to 3 is overwritten with the
                // played card, so indexOf now finds it and the animation has a view to start from.
                newCards.set(RandomSource.getShared().nextInt(cards.size()), card);
                playerHand.setCards(newCards);
                cardIndex = helper.indexOf(card);
            }
            Rect2 cardViewRectangle = trickLayout.getTrickSlotBounds(playerIndex);
            int playerNameRotationAngle = OrientationHelper.rotations[playerIndex];
            CardAnimation anim = new CardAnimation();
            // The shrink animations below reuse this duration, so the moving card and the closing
            // hand finish together.
            anim.duration = trickLayout.getAppPreferences().getAnimationDelay(200, 50);
            anim.fromRotation = playerNameRotationAngle;
            anim.toRotation = playerNameRotationAngle;
            anim.destRect = cardViewRectangle;
            // r goes into this task, which the finish counter below is given to run at the end, so
            // the caller's continuation waits for the animation.
            app.hint.PlayCardTask task = new app.hint.PlayCardTask(trickLayout, card, playerHand, cardIndex, r, 0);
            CardAnimation.LOG.debug("animateToPositionShrinkHand: starting {}", anim);
            HandLayout.PositionProvider startHelper = playerHand.getAnimationHelper();
            Rect2 startRect = startHelper.getAbsoluteRect(cardIndex);
            anim.srcRect = startRect;
            anim.originalRect = startRect;
            int direction = playerHand.getDirection();
            anim.originalRotation = OrientationHelper.rotations[direction];
            CardView cardView = (CardView) startHelper.getView(cardIndex);
            // A copy of the card view is added to the hand's parent at the card's absolute
            // position and animated instead, while the original is only hidden, so the hand's
            // slots keep their views for the shrink below.
            CardView movingCardView = new CardView(cardView.getContext());
            movingCardView.setCardAndDirection(cardView.getCard(), cardView.getDirection());
            ViewGroup parent = (ViewGroup) playerHand.getParent();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(startRect.width, startRect.height);
            params.setMargins(startRect.left, startRect.top, 0, 0);
            parent.addView(movingCardView, params);
            cardView.setVisibility(View.INVISIBLE);
            // Built for two end signals: one from the moving card's animation and one forwarded by
            // the shrink counter below.
            AnimationEndCounter finishListener = new AnimationEndCounter(2,
                    new app.hint.ShrinkHandAnimationEnd(anim, parent, movingCardView, task));
            anim.animate(movingCardView, finishListener);
            ArrayList<Integer> removedIndices = new ArrayList<>();
            removedIndices.add(Integer.valueOf(cardIndex));
            int numCards = playerHand.getNumCards();
            // When the played card was the hand's only card, no shrink animation starts and the
            // shrink counter never signals, so its share is given here directly.
            if (removedIndices.size() == numCards) {
                finishListener.run();
            }
            int remainingCount = numCards - removedIndices.size();
            ArrayList<Card> remainingCards = new ArrayList<>();
            List<Card> cards = playerHand.getCards();
            for (int i = 0; i < cards.size(); i++) {
                if (!removedIndices.contains(i)) {
                    remainingCards.add(cards.get(i));
                }
            }
            // shrink the remaining cards of the hand into their new positions
            CardLayout newLayout = playerHand.layoutStrategy.createLayout(remainingCards);
            HandLayout.PositionProvider shrinkHelper = playerHand.getAnimationHelper();
            // Counts one end per remaining card and, after all of them, passes a single signal on
            // to the finish counter.
            AnimationEndCounter shrinkListener = new AnimationEndCounter(remainingCount,
                    new app.ui2.DispatchRunnable(finishListener, 1));
            int newIndex = 0;
            for (int i = 0; i < numCards; i++) {
                if (!removedIndices.contains(i)) {
                    View view = shrinkHelper.getView(i);
                    Rect2 fromRect = shrinkHelper.getRect(i);
                    // Target slot in the hand laid out without the played card; newIndex counts
                    // only the kept cards.
                    Rect2 toRect = newLayout.getCardPosition(newIndex, false);
                    AnimationSet set = new AnimationSet(true);
                    // Scales with the pivot at the view's top-left, then moves by the difference
                    // of centres. Example: from a 100x150 rect at (0,0) to 80x120 at (40,0) gives
                    // scale 0.8, centres (50,75) and (80,60), offset (30,-15).
                    float scaleY = (float) toRect.height / fromRect.height;
                    float scaleX = (float) toRect.width / fromRect.width;
                    set.addAnimation(new ScaleAnimation(1.0F, scaleX, 1.0F, scaleY,
                            Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F));
                    Point fromCenter = center(fromRect);
                    Point offset = center(toRect).subtract(fromCenter);
                    set.addAnimation(new TranslateAnimation(0.0F, offset.x, 0.0F, offset.y));
                    set.setDuration(anim.duration);
                    set.setAnimationListener(shrinkListener);
                    view.startAnimation(set);
                    newIndex++;
                }
            }
            trickLayout.onMoveAnimated(2);
        } else {
            r.run();
        }
        if (AccessibilityToasts.isScreenReaderActive(getActivity()) && move instanceof PlayCardMove) {
            PlayCardMove playCard = (PlayCardMove) move;
            String playerDescription = TrickLayout.getSeatName(getActivity(), move.getPlayerIndex());
            String cardDescription = CardView.describeCard(getActivity(), playCard.card);
            String msg;
            // An empty current trick in the state marks this seat as the leader in the
            // announcement.
            if (getGameState().currentTrick.size() == 0) {
                msg = "Leader " + playerDescription + ": " + cardDescription;
            } else {
                msg = playerDescription + ": " + cardDescription;
            }
            logger.debug("talback: move {} string: {}", move, msg);
            AccessibilityToasts.showAccessibleToast(getActivity(), msg);
        }
    }

    /**
     * Whether the seat this fragment plays (handIndex) is to move.
     */
    private static boolean isLocalPlayerToMove(GameState2 state) {
        return state.playerToMove != null && state.playerToMove == state.handIndex;
    }

    /**
     * Quavonia has no bidding.
     */
    private static boolean isBiddingState(GameState2 state) {
        return false;
    }

    /**
     * Quavonia has no card selection phase.
     */
    private static boolean isSelectionState(GameState2 state) {
        return false;
    }

    /**
     * Integer halves, e.g. left 10, top 20, width 5, height 8 gives (12,24).
     */
    private static Point center(Rect2 rect) {
        return new Point(rect.left + rect.width / 2, rect.top + rect.height / 2);
    }

    /**
     * Asks the AI only when nothing is cached; this method doesn't clear the cache, so a caller
     * wanting a fresh answer sets cachedMove to null first, as the auto-finish-bidding item does.
     */
    public final Move getComputerMove() {
        if (cachedMove == null) {
            GameState2 state = getGameState();
            cachedMove = computerPlayer.chooseAction(state);
        }
        return cachedMove;
    }

    /**
     * Sets the context's finished flag and forgets it; makeMove and startHintTask call this so at
     * most one hint context is current.
     */
    public final void cancelHintTask() {
        if (hintTask != null) {
            DebugLog.log("PlayFragment", "cancelling hint task");
            hintTask.finished = true;
            hintTask = null;
        }
    }

    /**
     * Builds a new game from the current settings, resets the options-changed warning and the
     * all-hands view, then picks a deal sequence id: the ARG_DEAL_SEQUENCE_ID argument when
     * present, otherwise the absolute value of a random long. With a custom deal sequence and no
     * argument the id is asked for in a dialog; otherwise it is stored and initGame runs at once.
     */
    public final void startNewGame() {
        GameController controller = this.gameController;
        GameOptions options = getAppPreferences().getGameSettings();
        controller.gameData = new Game((bridge.play.GameOptions) options);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean("GAME_OPTIONS_CHANGED_WARNING_SHOWN_KEY", false);
        editor.apply();
        AppPreferences prefs = getAppPreferences();
        AppPreferences.HandsViewType viewType = AppPreferences.HandsViewType.DEFAULT;
        prefs.preferences.edit().putString("viewHandsType", viewType.toString()).apply();

        Bundle args = getArguments();
        boolean continuing = args != null && args.containsKey("ARG_DEAL_SEQUENCE_ID");
        long dealSequenceId = continuing ? getArguments().getLong("ARG_DEAL_SEQUENCE_ID") : -1L;
        boolean showPrompt = !continuing && getAppPreferences().isCustomDealSequence();
        long defaultValue = !continuing ? Math.abs(RandomSource.getShared().nextLong()) : dealSequenceId;
        if (showPrompt) {
            Context context = getActivity();
            DealSequenceShareContext prompt = new DealSequenceShareContext(context, getGameData(), new app.hint.TableActionTask(this, 2));
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.deal_sequence_prompt_title);
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.deal_sequence_prompt, null);
            EditText editText = (EditText) view.findViewById(R.id.deal_sequence_prompt_edit_text);
            builder.setView(view);
            builder.setCancelable(false);
            // The field starts with the proposed id, and both dialog listeners receive the same
            // default value.
            editText.setText(Long.toString(defaultValue));
            builder.setPositiveButton(R.string.generic_ok, new app.hint.SeedDialogConfirmListener(prompt, editText, defaultValue));
            builder.setNegativeButton(R.string.deal_sequence_prompt_share_button_text, null);
            AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new app.hint.SeedDialogShowListener(prompt, dialog, editText, defaultValue));
            dialog.show();
        } else {
            getGameData().putDealSequenceId(defaultValue);
            initGame();
        }
    }

    /**
     * Writes the last round's trump suit and points, with the seats' computer levels, as one deal
     * row. The store is cast to StatisticsDatabase and the round score to QuavoniaRoundScore, so
     * any other type ends in ClassCastException.
     */
    public void recordHandStatistics() {
        GameState2 state = getGameState();
        GameOptions gameOptions = state.getOptions();
        TrickCounts handResult = ((GenericGameScores) state.totalScores).getLastRoundScore();
        StatisticsStore store = CardsApplication.instance.createGameController(gameOptions);
        String computerLevels = PlayerComputerLevelsPreference.getComputerLevels(gameOptions);
        StatisticsDatabase database = (StatisticsDatabase) store;
        QuavoniaRoundScore quavoniaHandResult = (QuavoniaRoundScore) handResult;
        DealStatistics record = new DealStatistics(StatisticsDatabase.GameVariant.STANDARD, computerLevels,
                quavoniaHandResult.trumpSuit, quavoniaHandResult.points);
        database.getStatisticsDao().insertDeal(record);
    }

    /**
     * Same path for a finished game: one row holding each seat's or team's total score.
     */
    public void recordGameStatistics() {
        GameState2 state = getGameState();
        GameOptions gameOptions = state.getOptions();
        GameScores scoreHistory = state.totalScores;
        StatisticsStore store = CardsApplication.instance.createGameController(gameOptions);
        String computerLevels = PlayerComputerLevelsPreference.getComputerLevels(gameOptions);
        StatisticsDatabase database = (StatisticsDatabase) store;
        GameStatistics record = new GameStatistics(StatisticsDatabase.GameVariant.STANDARD, computerLevels,
                ((GenericGameScores) scoreHistory).totalScores);
        database.getResultDao().insertGame(record);
    }

    /**
     * Animates the deal from the dealer's seat using the hands as this seat may see them (every
     * hand when the show-all preference is on), padded by padHands; the same list is passed for
     * both card arguments and a GameActionTask is passed as the continuation.
     */
    public void dealHands() {
        GameState2 state = getGameState();
        List<List<Card>> data = GameState2.padHands(state.getHandsView(getAppPreferences().isShowAllHands()));
        CardTableLayout protoCardTableLayout = getTableLayout();
        int mDealerPosition = state.dealerIndex;
        app.hint.GameActionTask afterDealRunnable = new app.hint.GameActionTask(this, 3);
        protoCardTableLayout.animatePlayedCards(mDealerPosition, protoCardTableLayout.getHandLayoutsPlayerIndexOrdered(), data, data,
                afterDealRunnable);
    }

    /**
     * Records whether onPause should save and closes the activity; onPause then runs with this
     * value.
     */
    public final void exitGame(boolean finishing) {
        this.finishing = finishing;
        getActivity().finish();
    }

    /**
     * Undoes to a checkpoint when input is open and the history allows it. START_PLAY needs the
     * play-start count to equal the deal-start count, e.g. 3 and 3 allows it while 3 deals with 2
     * play starts refuses; other types need at least one matching checkpoint. On success it clears
     * selection, dimming, pending table tasks and the trick timer, stops auto-finish and sends an
     * UndoMove for seat 2; returns whether it did.
     */
    public final boolean undoMove(UndoMove.UndoMoveType undoType) {
        if (acceptingInput) {
            GameController controller = this.gameController;
            boolean canUndo;
            if (controller != null) {
                PhaseCounter undoHistory = controller.gameData.transitions;
                UndoMove.UndoType checkpoint = undoHistory.toPhase(undoType);
                if (undoType == UndoMove.UndoMoveType.START_PLAY) {
                    canUndo = undoHistory.countOf(checkpoint) == undoHistory.countOf(UndoMove.UndoType.START_DEAL);
                } else {
                    canUndo = undoHistory.countOf(checkpoint) > 0;
                }
            } else {
                canUndo = false;
            }
            if (canUndo) {
                logger.debug("undo move - playerToMove {}", gameState.playerToMove);
                Integer playerToMove = getGameState().playerToMove;
                if (playerToMove != null) {
                    getTableLayout().setupPlayerSelection(playerToMove, new ArrayList<>(), null);
                    getTableLayout().getHandLayout(playerToMove).setDimmedCards(new ArrayList<>());
                }
                getTableLayout().pendingTasks.clear();
                removeTrickTimer();
                autoFinishPlay = false;
                startTime = ((PlayActivity) getActivity()).getRequestDelay(true);
                makeMove(new UndoMove(2, undoType));
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a pass definition for each of the four seats, throwing NullPointerException if one
     * is missing, then lets the game continue.
     */
    public final void handlePassEnd(PlayState passState) {
        List<PassDefinition> data = passState.passDefinitions;
        for (int i = 0; i < 4; i++) {
            Objects.requireNonNull(data.get(i));
        }
        continueGame();
    }

    /**
     * When the local seat has not passed yet, checks that its pass definition exists and sends a
     * PassMove with an empty card list; once it has passed, nothing is sent.
     */
    public void showPassDialog(PlayState passState, int questionResourceId, int instruction2ResourceId) {
        GameState2 state = getGameState();
        int myCurrentTurn = state.handIndex;
        if (!passState.passedFlags.get(myCurrentTurn).booleanValue()) {
            GameState2.padHands(state.getOpenHands());
            Objects.requireNonNull(passState.passDefinitions.get(myCurrentTurn));
            ArrayList<Card> cardsToPassList = new ArrayList<>();
            makeMove(new PassMove(myCurrentTurn, cardsToPassList));
        }
    }

    /**
     * On the local seat's turn, auto-plays when the preference applies (single-card choices, or
     * the hand's last card) and the playable cards are all the same card, unless autoPlayBlocked.
     * Otherwise it shows the select-card tip on the game's very first trick, then lets hints play
     * (autoFinishPlay), starts a hint in one of two hint modes, or waits for the user's pick.
     * Another seat's turn just continues the game.
     */
    public final void handlePlayState(GameState2 state) {
        if (isLocalPlayerToMove(state)) {
            int currentPlayer = state.playerToMove;
            List<Card> listToPlay = gameState.playableCards.toList();
            boolean alwaysPlaySingleCards = getAppPreferences().getAutoPlayChoice()
                    == AppPreferences.AutoPlayChoice.AUTO_PLAY_SINGLE_CARD;
            boolean playLastCardOfHand = getAppPreferences().getAutoPlayChoice()
                    == AppPreferences.AutoPlayChoice.AUTO_PLAY_LAST_CARD_OF_HAND;
            // The last trick here means the seat holds exactly one card.
            boolean lastTrick = state.getOpenHands().numCardsInHands.get(currentPlayer).intValue() == 1;
            boolean autoPlay = alwaysPlaySingleCards || (playLastCardOfHand && lastTrick);
            if (autoPlay && Card.isAllTheSameCard(listToPlay) && !autoPlayBlocked) {
                int playerIndex = state.playerToMove;
                Card card = state.playableCards.get(0);
                Move autoMove = new PlayCardMove(playerIndex, card);
                autoMove.setUndoType(UndoMove.UndoType.LAST_MOVE);
                makeMove(autoMove);
            } else {
                if (state.numHandsPlayed == 0 && state.tricks.size() == 0 && !isActivityFinishing()) {
                    TipPromptActivity.showIfNeeded(getActivity(), "showSelectCardHelp", R.string.tip_prompt_select_card_help_title,
                            R.string.tip_prompt_select_card_help_message);
                }
                if (autoFinishPlay) {
                    startHintTask(new app.hint.GameActionTask(this, 1));
                } else if (getAppPreferences().getPlayHintsType().equals(AppPreferences.PlayHintsType.WHEN_DIFFERENT)) {
                    startHintTask(new app.hint.TableActionTask(this, 0));
                } else if (getAppPreferences().getPlayHintsType().equals(AppPreferences.PlayHintsType.ALWAYS)) {
                    startHintTask(new app.hint.GameActionTask(this, 2));
                } else {
                    requestCardPlay(false);
                }
            }
        } else {
            continueGame();
        }
    }

    /**
     * Makes the playable cards selectable for the seat to move and passes a LastMoveAction
     * carrying forceBlock and that seat as the table's selection callback.
     */
    public final void requestCardPlay(boolean forceBlock) {
        int playerToMove = getGameState().playerToMove;
        List<Card> listToPlay = gameState.playableCards.toList();
        getTableLayout().setupPlayerSelection(playerToMove, listToPlay, new app.hint.LastMoveAction(this, forceBlock, playerToMove));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLog.log("PlayFragment", "onActivityCreated");
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        DebugLog.log("PlayFragment", "onAttach");
    }

    /**
     * On the user's turn in a play or pass state, starts a hint computation when none runs; if the
     * current one already has a move, that move is highlighted again, and if it is still computing
     * the request is only logged.
     */
    public final void requestHint() {
        if (isPlayerTurn()) {
            GameState2 state = getGameState();
            boolean currentPlayerIsHuman = isPlayerTurn();
            boolean providePlayerHints = currentPlayerIsHuman
                    && state != null
                    && (state.isPlayState()
                    || state.state.equals("PASS_STATE") || state.state.equals("PASS2_STATE"));
            if (providePlayerHints) {
                HintContext currentHintTask = hintTask;
                if (currentHintTask == null) {
                    startHintTask(new app.hint.GameActionTask(this, 0));
                } else {
                    Move hint = currentHintTask.hint;
                    if (hint != null) {
                        highlightMove(hint);
                    } else {
                        DebugLog.log("PlayFragment", "already waiting for hint");
                    }
                }
            } else {
                // hints are not implemented for the other states
                if (isBiddingState(gameState)) {
                    getComputerMove();
                    throw new UnsupportedOperationException();
                }
                if (isSelectionState(gameState)) {
                    getComputerMove();
                    throw new UnsupportedOperationException();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("PlayFragment", "onCreate");

        toast = null;
        gameController = null;
        hintTask = null;
        acceptingInput = true;
        autoPlayBlocked = false;
        layoutId = 0;
        moveQueue = new ArrayBlockingQueue<>(1);
        startTime = -1L;
        gameInProgress = false;
        selectionTask = null;
        autoFinishPlay = false;
        cachedMove = null;
        gameState = null;
        computerPlayer = null;

        setHasOptionsMenu(true);

        Bundle args = getArguments();
        if (args != null && args.containsKey("layoutId")) {
            layoutId = args.getInt("layoutId", -1);
        }
    }

    /**
     * Selects the move's cards in the hand of the seat to move (or this seat when no seat is),
     * fires the selection callback's secondary action and reads the cards out for a screen reader,
     * e.g. two cards become "A, B."; an empty card list announces an empty string.
     */
    public void highlightMove(Move move) {
        List<Card> cards = getMoveCards(move);
        GameState2 state = getGameState();
        Integer currentPlayer = state.playerToMove;
        int playerToMove = currentPlayer == null ? state.handIndex : currentPlayer.intValue();
        getTableLayout().getHandLayout(playerToMove).setSelectedCards(cards);
        TwoActionCallback task = this.selectionTask;
        if (task != null) {
            task.onSecondary();
        }
        if (AccessibilityToasts.isScreenReaderActive(getActivity())) {
            int count = cards.size();
            String msg = "";
            for (int i = 0; i < count; i++) {
                Card card = cards.get(i);
                String text = msg + CardView.describeCard(getActivity(), card);
                if (i == count - 1) {
                    msg = text + ".";
                } else {
                    msg = text + ", ";
                }
            }
            AccessibilityToasts.showAccessibleToast(getActivity(), msg);
        }
        moveShown = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so updateMenu can change the items as the state changes; they are set for the
        // current state right away.
        optionsMenu = menu;
        updateMenu();
    }

    public final String getGameTypeName() {
        return getGameState().getOptions().getGameType().toString();
    }

    /**
     * Starts the game before the view exists: builds a controller, then resumes a game saved under
     * "gameJson" or starts a new one, and finally inflates layoutId. When the activity is
     * finishing nothing starts, so isInitialized stays false.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("PlayFragment", "onCreateView");

        logger.debug("doInitializeGame - continue loading: {} initialized: {}", this, isInitialized());

        if (!isActivityFinishing()) {
            gameController = new GameController(((app.game.GameFragment) this).gameModel);

            boolean resuming = getAppPreferences().hasPreference("gameJson");
            String gameJson = null;
            if (resuming) {
                gameJson = PreferenceManager.getDefaultSharedPreferences(CardsApplication.getAppContext())
                        .getString("gameJson", null);
                // The saved game is cleared before loading, so one that fails to load is not read
                // again; the failure itself falls back to a new game.
                getAppPreferences().clearSavedGame("gameJson");
            }
            if (gameJson != null) {
                logger.info("loading saved game");
                try {
                    gameController.loadGame(gameJson);
                    initGame();
                } catch (Exception ex) {
                    DebugLog.logException(ex);
                    startNewGame();
                }
            } else {
                startNewGame();
            }
        }

        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("PlayFragment", "onDestroy");
    }

    public final CardTableLayout getTableLayout() {
        // Looked up on each call, so it works only while the fragment's view exists.
        return (CardTableLayout) getView().findViewById(R.id.tableLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.log("PlayFragment", "onDestroyView");

        GameController controller = this.gameController;
        if (controller != null) {
            if (controller.running) {
                GameRunner runner = controller.runner;
                if (runner.shutDown) {
                    throw new IllegalStateException();
                }
                runner.shutDown = true;
                runner.playerExecutor.shutdownNow();
                runner.stateExecutor.shutdownNow();
                runner.mainSubscription.dispose();
                controller.stateSubscription.dispose();
                controller.running = false;
            }
            this.gameController = null;
        }

        removeTrickTimer();
        getTableLayout().pendingTasks.clear();
    }

    @Deprecated
    public BaseGame getGameData() {
        GameController controller = this.gameController;
        return controller == null ? null : controller.gameData;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DebugLog.log("PlayFragment", "onDetach");
    }

    public GameState2 getGameState() {
        return gameState;
    }

    public final String getStateName() {
        // Null before the first state update arrives.
        GameState2 state = this.gameState;
        return state == null ? null : state.state;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isInitialized()) {
            int id = item.getItemId();
            if (id == R.id.action_scores) {
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_scores");
                showScores();
                return true;
            }
            if (isPlayerTurn() && id == R.id.action_last_trick) {
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_last_trick");
                GameState2 state = getGameState();
                // The last-trick view opens in play or at a trick's end and only when at least one
                // trick is recorded; its direction comes from the dealer's clockwise flag.
                if (state != null && (state.isPlayState() || "PLAY_END_TRICK_STATE".equals(state.state))) {
                    List<?> trickCards = state.tricks;
                    if (trickCards != null && trickCards.size() > 0) {
                        boolean counterClockwise = !((Dealer) getGameData().deal).clockwise;
                        Fragment prevTricks = new LastTrickDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ARG_TRICKS", new ArrayList<>(trickCards));
                        bundle.putBoolean("ARG_PLAYING_FROM_NORTH_POSITION", false);
                        bundle.putBoolean("ARG_COUNTER_CLOCKWISE", counterClockwise);
                        prevTricks.setArguments(bundle);
                        FragmentManager fragmentManager = getChildFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(R.id.full_layout_info_fragment_container, prevTricks, "LastTrickFragment");
                        ft.commit();
                    }
                }
                return true;
            }
            if (isPlayerTurn() && id == R.id.action_hint) {
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_hint");
                requestHint();
                return true;
            }
            if (canUndo() && id == R.id.action_undo) {
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_undo");
                undoMove(UndoMove.UndoMoveType.LAST_MOVE);
                return true;
            }
            if (isPlayerTurn() && id == R.id.action_view_hands) {
                // Toggles the checked state, stores SHOW_ALL or DEFAULT and runs updateState again
                // on the current state so the hands follow the new setting.
                boolean show = !item.isChecked();
                item.setChecked(show);
                Analytics analytics = Analytics.getInstance();
                Bundle bundle = new Bundle();
                bundle.putString("content", "menu_view_hands");
                bundle.putInt("value", show ? 1 : 0);
                analytics.logEventWithBundle("menu", bundle);
                AppPreferences prefs = getAppPreferences();
                AppPreferences.HandsViewType viewType = show ? AppPreferences.HandsViewType.SHOW_ALL
                        : AppPreferences.HandsViewType.DEFAULT;
                prefs.preferences.edit().putString("viewHandsType", viewType.toString()).apply();
                updateState(this.gameState);
                return true;
            }
            if (canUndo() && id == R.id.action_replay_deal) {
                undoMove(UndoMove.UndoMoveType.START_DEAL);
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_replay_deal_start_deal");
                return true;
            }
            if (canUndo() && id == R.id.action_replay_deal_play_only) {
                undoMove(UndoMove.UndoMoveType.START_PLAY);
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_replay_deal_play_only");
                return true;
            }
            if (canUndo() && id == R.id.action_replay_deal_watch_ai) {
                // Auto-play for the replay is armed only if the undo was accepted;
                // PLAY_START_STATE later moves the flag into autoFinishPlay.
                if (undoMove(UndoMove.UndoMoveType.START_PLAY)) {
                    watchAiReplay = true;
                }
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_replay_deal_watch_ai");
                return true;
            }
            if (id == R.id.action_play_log) {
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_play_log");
                GameState2 state = this.gameState;
                List<Trick> log = state.tricksWithCurrentTrick;
                if (log != null) {
                    PlayLogFragment logFragment = PlayLogFragment.newInstance(state.getOptions(), log,
                            getAppPreferences().getPlayerNameList());
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(R.id.full_layout_info_fragment_container, logFragment, "IndividualGameScoreFragment");
                    ft.commit();
                }
                return true;
            }
            if (canUndo() && id == R.id.action_skip_hand) {
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_skip_hand");
                undoMove(UndoMove.UndoMoveType.SKIP_DEAL);
                return true;
            }
            if (id == R.id.action_auto_finish_play) {
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_auto_finish_play");
                // Toggles: off if on; otherwise on only in a play state, and the current state is
                // handled again so hints start playing at once.
                if (autoFinishPlay) {
                    autoFinishPlay = false;
                } else if (getGameState() != null && getGameState().isPlayState()) {
                    autoFinishPlay = true;
                    handlePlayState(getGameState());
                }
                return true;
            }
            if (isPlayerTurn() && id == R.id.action_auto_finish_bidding) {
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_auto_finish_bidding");
                if (getGameState() != null && isBiddingState(getGameState())) {
                    autoFinishBidding = true;
                    if (!isLocalPlayerToMove(getGameState())) {
                        throw new UnsupportedOperationException();
                    }
                    if (!autoFinishBidding) {
                        throw new UnsupportedOperationException();
                    }
                    cachedMove = null;
                    Move bid = getComputerMove();
                    bid.setUndoType(UndoMove.UndoType.LAST_MOVE);
                    makeMove(bid);
                }
                return true;
            }
            if (isPlayerTurn() && id == R.id.action_claim) {
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_claim");
                if (isPlayerTurn() && getGameState().isPlayState()) {
                    // A claim is sent as a ClaimMove for seat 2, undoable back to this move.
                    Move nextMove = new ClaimMove(2);
                    nextMove.setUndoType(UndoMove.UndoType.LAST_MOVE);
                    makeMove(nextMove);
                }
                return true;
            }
            if (id == R.id.action_play_exit) {
                Analytics.getInstance().logEventWithParam("menu", "content", "menu_exit");
                // A game in progress asks for confirmation and both button listeners get this
                // fragment to act on the answer; otherwise the activity closes without saving.
                if (gameInProgress) {
                    Context activity = getActivity();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.play_dialog_exit_title);
                    builder.setMessage(R.string.play_dialog_exit_message);
                    builder.setCancelable(false)
                            .setPositiveButton(R.string.play_dialog_exit_yes,
                                    new app.ui2.DialogClickListener(this))
                            .setNegativeButton(R.string.play_dialog_exit_no,
                                    new app.ui2.ConfirmDialogClickListener(this));
                    AlertDialog alert = builder.create();
                    alert.setCancelable(false);
                    alert.show();
                } else {
                    exitGame(false);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * For a claim, shows one card: the top playable card of the led suit when the hand holds that
     * suit, else the top card in the suit of the first playable card. Kitty, card-play and pass
     * moves give their own cards; any other type throws UnsupportedOperationException.
     */
    public final List<Card> getMoveCards(Move move) {
        List<Card> cards;
        if (move instanceof ClaimMove) {
            GameState2 state = getGameState();
            CardSet handCards = state.playableCards;
            Suit leadSuit = state.currentTrick.getLeadSuit();
            Suit suit = leadSuit == null || !handCards.hasSuit(leadSuit) ? handCards.get(0).getSuit() : leadSuit;
            cards = Arrays.asList(handCards.getTopCard(suit));
        } else if (move instanceof KittyMove) {
            cards = ((KittyMove) move).getCards().toList();
        } else if (move instanceof PlayCardMove) {
            cards = Arrays.asList(((PlayCardMove) move).card);
        } else {
            if (!(move instanceof PassMove)) {
                throw new UnsupportedOperationException();
            }
            cards = ((PassMove) move).pass;
        }
        return cards;
    }

    @Override
    public Move chooseAction(GameState2 state) {
        getActivity().runOnUiThread(new app.dispatch.DeferredRunnable(this, state));

        try {
            logger.info("getMove() - take() - waiting");
            Move move = moveQueue.take();
            logger.debug("getMove() - take() - got {}", move);
            return move;
        } catch (InterruptedException ex) {
            logger.info("human move interrupted");
            return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("PlayFragment", "onPause");
        Analytics.getInstance().logEvent("pause_play_activity");

        if (isInitialized()) {
            boolean saveGameData = gameInProgress && finishing;
            if (saveGameData) {
                logger.info("onPause - game in progress  - save game");
                AppPreferences prefs = getAppPreferences();
                GameRecord record = gameController.gameData.store;
                com.google.gson.Gson gson = Game.getMapper();
                String gameJson;
                // Serialises under the record's lock, so code that locks the same record can't
                // change it halfway through.
                synchronized (record) {
                    gameJson = gson.toJson(record);
                }
                DebugLog.log("AppPreferences", "setting saved game: gameJson " + gameJson.length());
                prefs.preferences.edit().putString("gameJson", gameJson).apply();
            } else {
                logger.info("onPause - game in progress  - do not save game");
                getAppPreferences().clearSavedGame("gameJson");
            }
        }
    }

    @Override
    public void onDismiss(boolean againOrJustClosed) {
        if (againOrJustClosed) {
            Analytics.getInstance().logEventWithParam("menu", "content", "menu_game_over_play_again");
            ((PlayActivity) getActivity()).restartGame();
        } else {
            Analytics.getInstance().logEventWithParam("menu", "content", "menu_game_over_main_menu");
            getActivity().finish();
        }
    }

    /**
     * False while input is locked; otherwise decided by state name: start, claim-result, game-over
     * and score-end states count as the user's turn, play, pass and claim states only when this
     * seat is to move, pass-end states follow _passEndDone, and any other name is not the user's
     * turn.
     */
    public boolean isPlayerTurn() {
        if (!acceptingInput) {
            return false;
        }
        GameState2 info = getGameState();
        if (isBiddingState(info)) {
            return isLocalPlayerToMove(info);
        }
        String stateName = info.state;
        switch (stateName) {
            case "PASS2_START_STATE":
            case "PASS_START_STATE":
                return true;
            case "PLAY_STATE":
            case "PASS2_STATE":
            case "PASS_STATE":
                return isLocalPlayerToMove(info);
            case "PASS_END_STATE":
            case "PASS2_END_STATE":
                return _passEndDone;
            case "CLAIM_REJECTED_STATE":
            case "GAME_OVER_STATE":
                return true;
            case "CLAIM_STATE":
                return isLocalPlayerToMove(info);
            case "CLAIM_ACCEPTED_STATE":
            case "SCORE_END_STATE":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("PlayFragment", "onResume");
        Analytics.getInstance().logEvent("resume_play_activity");

        GameState2 state = this.gameState;
        boolean gameActive = isInitialized() && state != null && !state.state.equals("GAME_OVER_STATE");
        if (gameActive && !getGameData().options.equals(getAppPreferences().getGameSettings())
                && !PreferenceManager.getDefaultSharedPreferences(getActivity())
                        .getBoolean("GAME_OPTIONS_CHANGED_WARNING_SHOWN_KEY", false)) {
            TipPromptActivity.showIfNeeded(getActivity(), "showGameRuleSettingsChangeHelp",
                    R.string.tip_prompt_game_settings_changed_title,
                    R.string.tip_prompt_game_settings_changed_message);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putBoolean("GAME_OPTIONS_CHANGED_WARNING_SHOWN_KEY", true);
            editor.apply();
        }

        getTableLayout().updateFromPreferences(getGameState());
    }

    /**
     * A missing activity counts as finishing, as does a finishing or destroyed one.
     */
    public Boolean isActivityFinishing() {
        PlayActivity activity = (PlayActivity) getActivity();
        return activity == null || activity.isFinishing() || activity.destroyed;
    }

    public boolean isInitialized() {
        return gameController != null;
    }

    @Override
    public void onResult(boolean isOk) {
        Move nextMove = new VoteMove(2, isOk);
        nextMove.setUndoType(UndoMove.UndoType.LAST_MOVE);
        makeMove(nextMove);
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.log("PlayFragment", "onStart");

        if (isInitialized()) {
            logger.debug("onStart {} - initialized, game in progress, clear any saved game", this);
            getAppPreferences().clearSavedGame("gameJson");
        }
    }

    /**
     * Decides whether a player's run matches a claimed run. Runs of different sizes never match,
     * and runs of more than one card must be equal. Single cards must share a suit; the same rank
     * matches at once, and different ranks match only when each rank from the lower card's group
     * start to the higher card's group end is held by the player or already played and none is a
     * blocking card.
     */
    public boolean isRunUnblocked(int playerIndex, CardSet claimRun, CardSet playerRun) {
        int claimCount = claimRun.size;
        int playerCount = playerRun.size;
        if (claimCount != playerCount) {
            return false;
        }
        if (claimCount > 1) {
            return claimRun.equals(playerRun);
        }
        CardSet playedCards = getGameState().getAllTrickCards();
        CardSet otherPlayerCards = getGameState().getOpenHands().hands.get(playerIndex);
        CardSet blockingCards = CardConstants.BLOCKING_CARDS;
        Card claimCard = claimRun.get(0);
        Card playerCard = playerRun.get(0);
        Objects.requireNonNull(otherPlayerCards);
        int groupSize = CardSet.FACTORY.rankStep;
        if (claimCard.getSuit() != playerCard.getSuit()) {
            return false;
        }
        int claimRank = claimCard.getRankIndex();
        int playerRank = playerCard.getRankIndex();
        if (claimRank == playerRank) {
            return true;
        }
        // every rank between the two cards, widened to whole rank groups, must be held or played
        int highRank = claimRank < playerRank ? playerRank : claimRank;
        // Example with a rank step of 2: ranks 3 and 6 give bit 2 and lastBit 7, so bits 2 to 7
        // are walked; ranks 4 and 5 give 4 and 5, which fall in one group and match without a
        // walk.
        int bit = (claimRank < playerRank ? claimRank : playerRank) / groupSize * groupSize;
        int lastBit = highRank / groupSize * groupSize + groupSize - 1;
        Suit suit = claimCard.getSuit();
        // Rank masks of the suit, with mask = 1 << bit testing rank index bit.
        int heldBits = otherPlayerCards.bits.getBits(suit) | playedCards.bits.getBits(suit);
        int mask = 1 << bit;
        int blockingBits = blockingCards.bits.getBits(suit);
        boolean unblocked = bit / groupSize == lastBit / groupSize;
        // Walks up one rank at a time: a blocking card returns false, a rank neither held nor
        // played stops the walk with unblocked still false, and reaching lastBit sets it true and
        // ends the loop.
        for (; !unblocked && bit < CardSet.FACTORY.rankCount; bit++) {
            if ((blockingBits & mask) != 0) {
                return false;
            }
            if ((heldBits & mask) == 0) {
                break;
            }
            unblocked = bit == lastBit;
            mask <<= 1;
        }
        return unblocked;
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.log("PlayFragment", "onStop");
    }

    /**
     * Undo items also work at a trick's end, where isPlayerTurn is false.
     */
    public final boolean canUndo() {
        return isPlayerTurn() || "PLAY_END_TRICK_STATE".equals(getGameState().state);
    }

    @Override
    public Move chooseActionFor(StateAction update) {
        GameState2 state = this.gameState;
        if (state == null) {
            this.gameState = new TrumpGameState();
            update.apply(this.gameState);
            computerPlayer = new AiPlayerFactory().createPlayer(this.gameState.getOptions(), 2);
        } else {
            GameState2 newState = state.copy();
            newState.copyFrom(state);
            this.gameState = newState;
            update.apply(newState);
        }
        return chooseAction(this.gameState);
    }

    /**
     * Entry point for this seat's user and automatic moves: drops any hint in progress, locks
     * input and animates the move, passing a DeferredAction built with the move as the
     * continuation.
     */
    public void makeMove(Move move) {
        if (logger.isDebugEnabled()) {
            logger.debug("makeMove: {}", Game.getMapper().toJson(move));
        }

        cancelHintTask();

        acceptingInput = false;
        animateMove(move, new injection.DeferredAction(this, move));
    }

    /**
     * Shows a computer seat's move on the table, then runs r (which releases the seat's thread).
     * While the table still animates (the trump card going into the dealer's hand, the trick
     * being cleared) the move waits a frame at a time, so its cards don't take over the views
     * that are moving; a card play also waits while the seat's hand is not yet shown (a restored
     * game's first move can come before its deal is on the table).
     */
    public void setMoveForPlayer(Move move, Runnable r) {
        CardTableLayout table = getTableLayout();
        HandLayout hand = table.getHandLayoutsPlayerIndexOrdered().get(move.getPlayerIndex());
        if (!table.pendingTasks.isEmpty() || move instanceof PlayCardMove && hand.getCards().isEmpty()) {
            table.postDelayed(new app.dispatch.UiRunnable(this, () -> setMoveForPlayer(move, r)), 16L);
            return;
        }
        animateMove(move, r);
    }

    /**
     * Answers a state that needs no choice with a NullMove for seat 2.
     */
    public void continueGame() {
        makeMove(new NullMove(2));
    }

    /**
     * Same as continueGame, but sets the undo type so the move marks a checkpoint such as
     * START_PLAY.
     */
    public void makeMoveForState(UndoMove.UndoType nextState) {
        Move nextMove = new NullMove(2);
        nextMove.setUndoType(nextState);
        makeMove(nextMove);
    }

    @Override
    public final void onDismissed() {
        if (getAppPreferences().isAlwaysAcceptClaims()) {
            continueGame();
        } else {
            makeMoveForState(UndoMove.UndoType.LAST_MOVE);
        }
    }

    /**
     * Cancels the posted trick dismissal, if any, and removes the trick click listener; undoMove
     * and onDestroyView call it so an old dismissal can't fire later.
     */
    public final void removeTrickTimer() {
        if (trickDismissTask != null) {
            CardTableLayout trickLayout = getTableLayout();
            getTableLayout().removeCallbacks(trickDismissTask);
            trickLayout.setTrickOnClickListener(null);
            trickDismissTask = null;
        }
    }

    /**
     * Shows a new state and decides this seat's response. Unless this is a score state with the
     * hand-over screen off, it removes the child-fragment overlays, drops the selection callback
     * and redraws the table. A subclass may then take the state through handleCustomState;
     * otherwise the switch answers by state name, and an unknown name throws.
     */
    public void updateState(GameState2 state) {
        logger.debug("updateState: state: {} playerToMove: {}", state.state, state.playerToMove);

        String bidName = state.state;

        updateMenu();

        // Reads as (not a score state) or show-hand-over: the table is redrawn in each state
        // except SCORE_BEGIN_STATE and SCORE_END_STATE when the hand-over screen is off.
        if (!bidName.equals("SCORE_BEGIN_STATE") && !bidName.equals("SCORE_END_STATE")
                || getAppPreferences().isShowHandOver()) {
            CardTableLayout table = getTableLayout();
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment glassFrame = fragmentManager.findFragmentById(R.id.full_layout_glass_fragment_container);
            if (glassFrame != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(glassFrame);
                ft.commit();
            }

            Fragment fullLayoutFrame = fragmentManager.findFragmentById(R.id.full_layout_info_fragment_container);
            if (fullLayoutFrame != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fullLayoutFrame);
                ft.commit();
            }

            Fragment betweenHandsFrame = fragmentManager.findFragmentById(R.id.between_hands_fragment_container);
            if (betweenHandsFrame != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(betweenHandsFrame);
                ft.commit();
            }

            Fragment centeredFrame = getChildFragmentManager().findFragmentById(R.id.centered_fragment_container);
            if (centeredFrame != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(centeredFrame);
                ft.commit();
            }

            Fragment aboveSouthFrame = getChildFragmentManager().findFragmentById(R.id.above_south_hand_fragment_container);
            if (aboveSouthFrame != null) {
                FragmentManager currentFragmentManager = getChildFragmentManager();
                FragmentTransaction ft = currentFragmentManager.beginTransaction();
                ft.remove(aboveSouthFrame);
                ft.commit();
            }

            selectionTask = null;

            table.setTableState(state);
        }

        if (handleCustomState(state)) {
            return;
        }

        GameOptions options = state.getOptions();
        String stateName = getGameTypeName();
        switch (bidName) {
            case "DEAL_STATE": {
                Move dealMove = new NullMove(2);
                dealMove.setUndoType(UndoMove.UndoType.START_DEAL);
                makeMove(dealMove);
                break;
            }

            case "PASS2_START_STATE":
            case "PASS_START_STATE":
                continueGame();
                break;

            case "PLAY_START_STATE": {
                // A watch-AI replay chosen from the menu becomes auto-finish play for this deal.
                autoFinishPlay = watchAiReplay;
                watchAiReplay = false;

                makeMoveForState(UndoMove.UndoType.START_PLAY);
                String bidString = String.valueOf(((TrumpGameState) getGameState()).getTrumpHand());
                Analytics.getInstance().logEventWithParam("play_start", "content", bidString);
                DebugLog.log("PlayFragment", "play start: " + bidString);
                break;
            }

            case "PLAY_STATE":
                handlePlayState(state);
                break;

            case "NEW_STATE": {
                logger.info("reset game and hand over tracking");
                BaseGame gameData = getGameData();
                // Resets the once-only recording markers checked at SCORE_END_STATE and
                // GAME_OVER_STATE.
                gameData.putStringSetting("handResultNumHandsRecorded", Integer.toString(0));
                gameData.putStringSetting("gameOverResultRecorded", "false");

                Analytics analytics = Analytics.getInstance();
                String levelName = options.getVariantName();
                Bundle bundle = new Bundle();
                bundle.putString("content", stateName);
                bundle.putString("level_name", levelName);
                analytics.logEventWithBundle("game_start", bundle);

                // report the game options selected for reporting as user properties
                Analytics optionsAnalytics = Analytics.getInstance();
                GameOptions gameOptions = getGameState().getOptions();
                HashSet<String> reportedOptions = new HashSet<>();
                String optionsJson = Game.getMapper().toJson(gameOptions);
                StringReader reader = new StringReader(optionsJson);
                JsonElement root = JsonParser.parseReader(reader);
                // Each option becomes a user property named "o_" plus its key with dots turned
                // into underscores, with quotes removed from the value, e.g. key "a.b" gives
                // o_a_b; a property is set only when its name is in reportedOptions.
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    String propertyName = ("o_" + key).replace(".", "_");
                    String propertyValue = value.replace("\"", "");
                    if (reportedOptions.contains(propertyName)) {
                        optionsAnalytics.firebaseAnalytics.setUserProperty(propertyName, propertyValue);
                    }
                }

                continueGame();
                break;
            }

            case "PASS_END_STATE":
                handlePassEnd(state.passRecord);
                break;

            case "CLAIM_REJECTED_STATE":
                // A rejected claim made by seat 2 shows the result dialog, whose callback moves
                // on; a rejected claim by another seat continues at once.
                if (state.hasClaimed.get(2).booleanValue()) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment claimResult = new ClaimResultDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("accepted", false);
                    claimResult.setArguments(bundle);
                    ft.add(R.id.between_hands_fragment_container, claimResult, "ClaimResultFragment");
                    ft.commit();
                    break;
                }
                continueGame();
                break;

            case "PLAY_END_TRICK_STATE": {
                if (autoFinishPlay) {
                    TipPromptActivity.showIfNeeded(getActivity(), "showAutoFinishPlayHelp",
                            R.string.tip_prompt_auto_finish_play_help_title,
                            R.string.tip_prompt_auto_finish_play_help_message);
                }
                CardTableLayout trickLayout = getTableLayout();
                app.dispatch.UiRunnable dismissTask = new app.dispatch.UiRunnable(this, trickLayout);
                trickDismissTask = dismissTask;

                // Wait before the trick is cleared automatically: 600000 ms unless shortened
                // below.
                long trickDelay = 600000L;
                boolean tapToDismiss = false;
                if (autoFinishPlay) {
                    AppPreferences prefs = getAppPreferences();
                    AppPreferences.TrickDismissMode dismissMode = AppPreferences.defaultAutoFinishPlayType;
                    String defaultValue = dismissMode.toString();
                    try {
                        // Reads the dismiss mode, writing the default back when the key is missing
                        // or holds a value that valueOf rejects.
                        if (prefs.preferences.getAll().containsKey("autoFinishPlayType")) {
                            dismissMode = AppPreferences.TrickDismissMode.valueOf(
                                    prefs.preferences.getString("autoFinishPlayType", null));
                        } else {
                            prefs.preferences.edit().putString("autoFinishPlayType", defaultValue).apply();
                        }
                    } catch (Exception e) {
                        prefs.preferences.edit().putString("autoFinishPlayType", defaultValue).apply();
                    }
                    tapToDismiss = dismissMode == AppPreferences.TrickDismissMode.TAP_TO_DISMISS_TRICK;
                }
                // The delay is shortened to the preference's interpolation of 200, 800 and 1600
                // only when tap-to-dismiss is not chosen for auto-finish and the tap preference is
                // off; the trick gets a click listener in both cases.
                if (!tapToDismiss) {
                    AppPreferences prefs = getAppPreferences();
                    if (!prefs.isClickToDismissTrick()) {
                        trickDelay = (int) prefs.interpolate(200L, 800L, 1600L);
                    }
                }

                trickLayout.postDelayed(dismissTask, trickDelay);

                trickLayout.setTrickOnClickListener(new app.ui2.ActionClickListener2(this));
                break;
            }

            case "GAME_OVER_STATE": {
                GameScores scoreHistory = state.totalScores;
                boolean gameOverResultNeedsRecording;
                // The gameOverResultRecorded setting makes the recording below run once per game
                // even when this state is shown again.
                if (getGameData().getStringSetting("gameOverResultRecorded", "false").equals("false")) {
                    getGameData().putStringSetting("gameOverResultRecorded", "true");
                    gameOverResultNeedsRecording = true;
                } else {
                    gameOverResultNeedsRecording = false;
                }

                if (gameOverResultNeedsRecording) {
                    String content = getGameTypeName();
                    GameScores finalScoreHistory = getGameState().totalScores;
                    GameOptions finalOptions = getGameState().getOptions();
                    Analytics analytics = Analytics.getInstance();
                    Analytics.EventParams eventParams = analytics.new EventParams();
                    BaseCardsActivity activity = (PlayActivity) getActivity();
                    AppPreferences prefs = getAppPreferences();
                    GameOptions gameOptions = getGameState().getOptions();
                    eventParams.putString2("game_type", getGameTypeName());
                    eventParams.putEnum("game_over_type", gameOptions.getScoring());
                    if (gameOptions.getScoring() == AbstractOptions.GameOverType.NUMBER_OF_POINTS) {
                        eventParams.putInt("points_to_game_over", gameOptions.getPointsToGameOver());
                    } else {
                        eventParams.putInt("hands_to_game_over", gameOptions.getHandsToGameOver());
                    }
                    eventParams.putBoolean("custom_deal_sequence", prefs.isCustomDealSequence());
                    eventParams.putDouble("bid_min_computer_think_time_value",
                            prefs.getDelayPreference("minBidComputerThinkTime", 0L));
                    eventParams.putDouble("play_card_min_computer_think_time_value",
                            prefs.getDelayPreference("minPlayCardComputerThinkTime", 0L));
                    eventParams.putDouble("animation_speed_value", prefs.getAnimationSpeed());
                    eventParams.putBoolean("sound_effects", prefs.isSoundEffects());
                    eventParams.putBoolean("tap_to_clear_trick", prefs.isClickToDismissTrick());
                    eventParams.putBoolean("always_accept_claims", prefs.isAlwaysAcceptClaims());
                    eventParams.putEnum("hand_display_type", prefs.getHandDisplay());
                    eventParams.putEnum("select_card_method_type", prefs.getSelectCardMethod());
                    eventParams.putBoolean("show_hint_menu_item", prefs.isShowHintMenuItem());
                    eventParams.putBoolean("show_undo_menu_item", prefs.isShowUndoMenuItem());
                    eventParams.putEnum("screen_orientation_type", prefs.getScreenOrientation());
                    eventParams.putBoolean("immersive_mode", prefs.isImmersiveMode());
                    eventParams.putInt("deck_choice_type", prefs.getDeckChoice());
                    eventParams.putEnum("bidding_hints_type", prefs.getBiddingHintsType());
                    eventParams.putEnum("play_hints_type", prefs.getPlayHintsType());
                    eventParams.putEnum("sort_direction_type", prefs.getSortDirection());
                    eventParams.putEnum("trump_location_type", prefs.getTrumpLocation());
                    eventParams.putBoolean("computer_can_claim", prefs.canComputerClaim());
                    eventParams.putEnum("highlight_playable_cards", prefs.getHighlightPlayableCards());
                    eventParams.putEnum("window_background_type", prefs.getWindowBackground());
                    eventParams.putEnum("ad_choice_type", prefs.getAdChoice());
                    eventParams.putEnum("ad_consent_type", prefs.getAdConsent());
                    eventParams.putEnum("play_review_movement_type", prefs.getCalnoLinMovementType());
                    eventParams.putBoolean("play_review_show_all_hands", prefs.isCalnoLinShowAllHands());
                    eventParams.putEnum("auto_play_type", prefs.getAutoPlayChoice());
                    eventParams.putBoolean("show_hand_over", prefs.isShowHandOver());
                    eventParams.putString2("player_computer_levels", prefs.getPlayerComputerLevels());
                    String[] defaultNames = getResources().getString(R.string.preference_player_names_default).split(":");
                    boolean customPlayerNames = false;
                    for (int i = 0; i < defaultNames.length; i++) {
                        if (!prefs.getPlayerName(Direction.get(i)).equals(defaultNames[i])) {
                            customPlayerNames = true;
                            break;
                        }
                    }
                    eventParams.putBoolean("custom_player_names", customPlayerNames);
                    eventParams.putString2("play_services_state",
                            activity.isPlayServicesAvailable()
                                    ? activity.playServices.isConnected() ? "AVAILABLE_CONNECTED" : "AVAILABLE_NOT_CONNECTED"
                                    : "NOT_AVAILABLE");
                    // Each non-empty bundle is logged: index 0 as "options", index i as
                    // "options_i".
                    for (int i = 0; i < eventParams.bundles.length; i++) {
                        Bundle optionsBundle = eventParams.bundles[i];
                        if (optionsBundle.size() > 0) {
                            String eventName = i == 0 ? "options" : "options_" + i;
                            analytics.logEventWithBundle(eventName, optionsBundle);
                        }
                    }

                    List<Integer> points = ((GenericGameScores) finalScoreHistory).totalScores;
                    // With two totals (teams) the value is team 0 minus team 1, e.g. 520 and 480
                    // give 40; otherwise it is seat 2's own total.
                    int pointDifference = points.size() == 2
                            ? points.get(0).intValue() - points.get(1).intValue()
                            : points.get(2).intValue();
                    Analytics gameEndAnalytics = Analytics.getInstance();
                    String levelName = finalOptions.getVariantName();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    bundle.putString("level_name", levelName);
                    bundle.putInt("value", pointDifference);
                    gameEndAnalytics.logEventWithBundle("game_end", bundle);

                    logGameEnd();

                    // The rate-us prompt is considered only when isClaimable(2) holds. Each game
                    // end adds one to a launch count; the prompt appears once the count reaches 2
                    // and at least 172800000 ms have passed since the stored prompt time, which is
                    // set to now when absent.
                    if (((Game) getGameData()).isClaimable(2)) {
                        // count launches and show the rate-us prompt when due
                        Context context = getActivity();
                        SharedPreferences sharedPreferences = context.getSharedPreferences("RateUsManager", 0);
                        if (sharedPreferences.getBoolean("PREF_RATE_US_DONT_SHOW_AGAIN", false)) {
                            RateUsPrompts.log.info("do not show again flag is set");
                        } else {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            long launchCount = sharedPreferences.getLong("PREF_RATE_US_LAUNCH_COUNT", 0L) + 1L;
                            editor.putLong("PREF_RATE_US_LAUNCH_COUNT", launchCount);
                            editor.apply();
                            org.slf4j.Logger rateUsLogger = RateUsPrompts.log;
                            rateUsLogger.debug("launch count is {}", launchCount);
                            long lastPromptDate = sharedPreferences.getLong("PREF_RATE_US_LAST_PROMPT_DATE", 0L);
                            // With no stored date the wait starts now.
                            if (lastPromptDate == 0L) {
                                RateUsPrompts.recordPromptTime(editor);
                                lastPromptDate = sharedPreferences.getLong("PREF_RATE_US_LAST_PROMPT_DATE", 0L);
                            }
                            if (launchCount >= 2L && System.currentTimeMillis() >= lastPromptDate + 172800000L) {
                                rateUsLogger.info("launch count exceeds min launches and time is greater than min days until prompt");
                                String appName = context.getString(R.string.rate_us_app_name);
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                View view = LayoutInflater.from(context).inflate(R.layout.rate_us_prompt, null);
                                String title = context.getString(R.string.rate_us_rate_title, appName);
                                ((TextView) view.findViewById(R.id.rate_us_prompt_rate_us_title)).setText(title);
                                String promptText = context.getString(R.string.rate_us_prompt, appName);
                                ((TextView) view.findViewById(R.id.rate_us_prompt_rate_us_text)).setText(promptText);
                                String buttonText = context.getString(R.string.rate_us_yes_button_text, appName);
                                ((TextView) view.findViewById(R.id.rate_us_prompt_rate_us_button)).setText(buttonText);
                                builder.setView(view)
                                        .setPositiveButton(R.string.rate_us_maybe_later_button_text,
                                                new app.ui2.MayBeLaterListener(context, editor))
                                        .setNegativeButton(R.string.rate_us_never_button_text,
                                                new app.ui2.DoNotShowAgainListener(context, editor));
                                builder.setCancelable(false);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                TextView emailView = (TextView) view.findViewById(R.id.rate_us_prompt_email_us_text);
                                String emailPart1 = context.getString(R.string.rate_us_email_prompt_part_1);
                                String emailLink = context.getString(R.string.rate_us_email_prompt_link);
                                String emailPart2 = context.getString(R.string.rate_us_email_prompt_part_2);
                                SpannableStringBuilder emailText = new SpannableStringBuilder(emailPart1);
                                emailText.append(emailLink);
                                emailText.setSpan(new app.ui2.FeedbackEmailSpan(context, editor, dialog), emailPart1.length(),
                                        emailText.length(), 0);
                                emailText.append(emailPart2);
                                emailView.setMovementMethod(LinkMovementMethod.getInstance());
                                emailView.setText(emailText, TextView.BufferType.SPANNABLE);
                                view.findViewById(R.id.rate_us_prompt_rate_us_button)
                                        .setOnClickListener(new app.ui2.ActionClickListener(context, editor, dialog));
                            }
                        }
                    }

                    // A full database loses the statistics row but not the game-over screen.
                    try {
                        recordGameStatistics();
                    } catch (SQLiteFullException e) {
                        DebugLog.logException(e);
                    }
                }

                // From here on exit no longer asks for confirmation and onPause no longer saves.
                gameInProgress = false;

                Context context = getActivity();
                FragmentManager fragmentManager = getChildFragmentManager();
                int animationDuration = getAppPreferences().getAnimationDelay(5000, 800);
                GenericGameScores scores = (GenericGameScores) scoreHistory;
                // The winner animation plays only when seat 2 wins.
                boolean showAnimation = scores.isWinner(2);
                AppPreferences appPreferences2 = getAppPreferences();
                String youWonString;
                if (scores.totalScores.size() == 2) {
                    boolean northSouthWins = scores.isWinner(0);
                    boolean eastWestWins = scores.isWinner(1);
                    // Team game: both teams or neither team winning reads as a tie.
                    youWonString = (eastWestWins && northSouthWins) || (!eastWestWins && !northSouthWins)
                            ? context.getString(R.string.game_over_dialog_team_you_tie)
                            : northSouthWins
                                    ? context.getString(R.string.game_over_dialog_north_south_win)
                                    : context.getString(R.string.game_over_dialog_east_west_win,
                                            appPreferences2.getPlayerName(Direction.EAST),
                                            appPreferences2.getPlayerName(Direction.WEST));
                } else {
                    List<Integer> points = scores.totalScores;
                    // Individual game: every seat isWinner reports is listed; seat 2 among them
                    // reads as a win for the user, one to three other winners are named, and any
                    // other count reads as a tie.
                    if (points.size() < 4) {
                        throw new RuntimeException("not enough players");
                    }

                    ArrayList<Integer> playerIdsWithScore = new ArrayList<>();
                    for (int i = 0; i < points.size(); i++) {
                        if (scores.isWinner(i)) {
                            playerIdsWithScore.add(Integer.valueOf(i));
                        }
                    }
                    if (playerIdsWithScore.contains(2)) {
                        youWonString = context.getResources().getString(R.string.game_over_dialog_individual_you_win);
                    } else {
                        int winnerSize = playerIdsWithScore.size();
                        if (winnerSize == 1) {
                            youWonString = String.format(
                                    context.getResources().getString(R.string.game_over_dialog_individual_one_winner_format),
                                    appPreferences2.getPlayerName(Direction.get(playerIdsWithScore.get(0))));
                        } else if (winnerSize == 2) {
                            youWonString = String.format(
                                    context.getResources().getString(R.string.game_over_dialog_individual_two_winner_format),
                                    appPreferences2.getPlayerName(Direction.get(playerIdsWithScore.get(0))),
                                    appPreferences2.getPlayerName(Direction.get(playerIdsWithScore.get(1))));
                        } else if (winnerSize == 3) {
                            youWonString = String.format(
                                    context.getResources().getString(R.string.game_over_dialog_individual_three_winner_format),
                                    appPreferences2.getPlayerName(Direction.get(playerIdsWithScore.get(0))),
                                    appPreferences2.getPlayerName(Direction.get(playerIdsWithScore.get(1))),
                                    appPreferences2.getPlayerName(Direction.get(playerIdsWithScore.get(2))));
                        } else {
                            youWonString = context.getResources().getString(R.string.game_over_dialog_team_you_tie);
                        }
                    }
                }

                Fragment gameOverFragment = new GameOverFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ARG_GAME_OVER_WINNER_LINE", youWonString);
                bundle.putString("ARG_GAME_OVER_SCORE_LINE", null);
                bundle.putInt("ARG_DURATION", animationDuration);
                bundle.putBoolean("ARG_SHOW_ANIMATION", showAnimation);
                gameOverFragment.setArguments(bundle);

                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.centered_fragment_container, gameOverFragment, "GameOverFragment");
                ft.commit();
                break;
            }

            case "SCORE_BEGIN_STATE":
                // Auto-finish stops at the end of each deal.
                autoFinishPlay = false;
                continueGame();
                break;

            case "PASS2_STATE":
                showPassDialog(state.pass2Record, R.string.pass_dialog_line1, R.string.pass_dialog_line2);
                break;

            case "PASS2_END_STATE":
                handlePassEnd(state.pass2Record);
                break;

            case "CLAIM_STATE": {
                int localPlayer = state.handIndex;
                // Until this seat has voted, it either shows the claim prompt or, with
                // always-accept claims or auto-finish on, votes yes at once; after voting the game
                // continues.
                if (!state.claimRecord.voted.get(localPlayer).booleanValue()) {
                    if (!getAppPreferences().isAlwaysAcceptClaims() && !autoFinishPlay) {
                        int teamIndex = state.claimRecord.claimMove.getPlayerIndex();
                        String playerLabel = getAppPreferences().getPlayerName(Direction.get(teamIndex));
                        FragmentManager fragmentManager = getChildFragmentManager();
                        Fragment claimPrompt = new ClaimPromptDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString(ClaimPromptDialog.argName, playerLabel);
                        claimPrompt.setArguments(bundle);
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(R.id.between_hands_fragment_container, claimPrompt, "ClaimPromptDialogFragment");
                        ft.commit();
                        break;
                    }
                    makeMove(new VoteMove(localPlayer, true));
                    break;
                }
                continueGame();
                break;
            }

            case "HAND_OVER_STATE": {
                BaseCardsActivity act = (PlayActivity) getActivity();
                app.hint.TableActionTask afterShowAdsRunnable = new app.hint.TableActionTask(this, 1);
                // Without an ad holder the table task runs at once. With one, nothing happens
                // while the activity is finishing; with auto-show on and a loaded ad past the
                // install grace period the ad is shown and onAdFinished kept as retryTask; a
                // loaded ad inside the grace period, or a missing one (which starts a load), runs
                // onAdFinished at once.
                if (act.adHolder != null) {
                    if (act.isFinishingOrDestroyed()) {
                        DebugLog.log("PlayActivity", "attempt to show ad when finishing");
                        break;
                    }
                    AdController adController = act.adHolder;
                    injection.DeferredAction onAdFinished = new injection.DeferredAction(act, afterShowAdsRunnable);
                    InterstitialAdLoader adManager = (InterstitialAdLoader) adController;
                    org.slf4j.Logger adLogger = InterstitialAdLoader.LOG;
                    if (adLogger.isDebugEnabled()) {
                        adLogger.debug("show interstitial ad, isLoaded: {} timeToShow: {}", adManager.interstitialAd != null,
                                adManager.isPastInstallGracePeriod());
                    }
                    if (adManager.autoShow) {
                        if (adManager.interstitialAd != null) {
                            if (adManager.isPastInstallGracePeriod()) {
                                adManager.retryTask = onAdFinished;
                                if (adManager.isNotAudioInterstitial()) {
                                    adManager.audioManager.setStreamMute(3, true);
                                }
                                adManager.analytics.logEvent("ad_interstitial_opened");
                                adManager.interstitialAd.b(new app.ui2.InterstitialAdListener(adManager));
                                adManager.interstitialAd.d(adManager.activity);
                                break;
                            }
                            onAdFinished.run();
                            break;
                        }
                        adManager.loadAd();
                        onAdFinished.run();
                        break;
                    }
                    adLogger.info("warning: attempt to show interstitial ad but not initialized");
                    onAdFinished.run();
                    break;
                }
                afterShowAdsRunnable.run();
                break;
            }

            case "CLAIM_ACCEPTED_STATE":
                // The accepted-claim dialog is shown unless auto-finish is on or claims are always
                // accepted; then always-accept continues plainly and auto-finish sends a NullMove
                // undoable back to this point.
                if (!autoFinishPlay && !getAppPreferences().isAlwaysAcceptClaims()) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment claimResult = new ClaimResultDialog();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("accepted", true);
                    claimResult.setArguments(bundle);
                    ft.add(R.id.between_hands_fragment_container, claimResult, "ClaimResultFragment");
                    ft.commit();
                    break;
                }
                if (getAppPreferences().isAlwaysAcceptClaims()) {
                    continueGame();
                    break;
                }
                makeMoveForState(UndoMove.UndoType.LAST_MOVE);
                break;

            case "DEAL_END_STATE": {
                BaseGame gameData = getGameData();
                String content = getGameTypeName();
                Analytics analytics = Analytics.getInstance();
                String levelName = options.getVariantName();
                Bundle bundle = new Bundle();
                bundle.putString("level_name", levelName);
                bundle.putString("content", content);
                analytics.logEventWithBundle("hand_start", bundle);
                BaseGame baseGameData = gameData;
                DebugLog.log("PlayFragment", "deal end: " + ((Dealer) baseGameData.deal).getDealCount() + ":"
                        + baseGameData.getLongSetting("DEAL_SEQUENCE_ID") + " " + content);
                dealHands();
                break;
            }

            case "SCORE_END_STATE": {
                int totalHands = ((GenericGameScores) getGameState().totalScores).roundScores.size();
                boolean handResultNeedsRecording;
                // handResultNumHandsRecorded holds how many rounds are recorded, so each round is
                // recorded once: "2" with 3 rounds records round 3 and stores "3", while a
                // repeated visit with "3" records nothing.
                if (Integer.valueOf(getGameData().getStringSetting("handResultNumHandsRecorded", "0"))
                        .intValue() < totalHands) {
                    getGameData().putStringSetting("handResultNumHandsRecorded",
                            Integer.toString(totalHands));
                    handResultNeedsRecording = true;
                } else {
                    handResultNeedsRecording = false;
                }

                if (handResultNeedsRecording) {
                    TrickCounts handResult = ((GenericGameScores) getGameState().totalScores).getLastRoundScore();
                    GameOptions handOptions = getGameState().getOptions();
                    // As at game over: two entries give team 0 minus team 1, otherwise seat 2's
                    // own count.
                    int pointsDifference = handResult.getPlayerTricks().size() == 2
                            ? handResult.getPlayerTricks().get(0).intValue()
                                    - handResult.getPlayerTricks().get(1).intValue()
                            : handResult.getPlayerTricks().get(2).intValue();
                    Analytics analytics = Analytics.getInstance();
                    String levelName = handOptions.getVariantName();
                    Bundle bundle = new Bundle();
                    bundle.putString("level_name", levelName);
                    bundle.putInt("value", pointsDifference);
                    analytics.logEventWithBundle("hand_end", bundle);

                    logGameEnd();

                    try {
                        recordHandStatistics();
                    } catch (SQLiteFullException e) {
                        DebugLog.logException(e);
                    }
                }

                // With the hand-over screen on, the subclass moves to the next hand; otherwise the
                // game just continues.
                if (getAppPreferences().isShowHandOver()) {
                    continueToNextHand();
                    break;
                }
                continueGame();
                break;
            }

            case "INIT_STATE":
                continueGame();
                break;

            case "PASS_STATE":
                showPassDialog(state.passRecord, R.string.pass_dialog_line1, R.string.pass_dialog_line2);
                break;

            default:
                throw new RuntimeException("bad state: " + bidName);
        }
    }

    /**
     * Wires the four seats and starts the runner: seat 2 is this fragment, the others are
     * SeatPlayer objects, and the AI list from AiPlayerFactory gets this fragment in the human
     * slot. The controller and its gameData must already be set, by startNewGame or loadGame.
     */
    public final void initGame() {
        for (int i = 0; i < 4; i++) {
            if (i == 2) {
                GameController controller = this.gameController;
                controller.humanPlayer = this;
                controller.humanPlayerIndex = i;
            } else {
                GameController controller = this.gameController;
                SeatPlayer computerPlayer = new SeatPlayer(i, (PlayActivity) getActivity(),
                        ((app.game.GameFragment) this).gameModel);
                controller.players[i] = computerPlayer;
            }
        }
        // Stores the game's own options on the preferences as an override and in the debug log.
        getAppPreferences().gameSettingsOverride = getGameData().getOptions();
        DebugLog.setKey("options", Game.getMapper().toJson(getGameData().getOptions()));

        GameController controller = this.gameController;
        AiPlayerFactory playerFactory = new AiPlayerFactory();
        GameOptions options = controller.gameData.options;
        ArrayList<ActionFactory> playerList = new ArrayList<>();
        for (int i = 0; i < options.getPlayerCount(); i++) {
            playerList.add(playerFactory.createPlayer(options, i));
        }
        controller.playerList = playerList;
        playerList.set(controller.humanPlayerIndex, controller.humanPlayer);

        GameRunner runner = new GameRunner(controller.gameData);
        controller.runner = runner;
        runner.humanIndex = 2;
        runner.players = controller.seats();
        runner.stateSubject = PublishSubject.create();
        runner.playerSubjects = new ArrayList<>();
        // one subject per player, observed on the player executor
        for (int i = 0; i < 4; i++) {
            Subject<StateAction> subject = PublishSubject.create();
            ((List) runner.playerSubjects).add(subject);
            ExecutorService executor = runner.playerExecutor;
            // observeOn moves each seat's updates onto the player executor, away from the thread
            // that publishes them.
            Observable<StateAction> observed = subject.observeOn(Schedulers.from(executor));
            GameRunner.SeatObserver onUpdate = new GameRunner.SeatObserver(runner, i);
            observed.subscribe(onUpdate);
        }
        // Subscriptions are made before start; a PublishSubject does not replay earlier items, so
        // a state published before subscribing would be lost.
        runner.mainSubscription = runner.subscribe(new GameRunner.StepObserver(runner));
        controller.stateSubscription = controller.runner.subscribe(new GameController.StateObserver(controller));
        controller.runner.start();
        controller.running = true;

        // A started game counts as in progress and is saved when paused unless exitGame(false)
        // clears finishing.
        gameInProgress = true;
        finishing = true;
    }

    /**
     * Replaces any running hint with a new HintContext computed on its own thread after the
     * activity's request delay; the given runnable is passed to that thread wrapped in a
     * UiRunnable.
     */
    public final void startHintTask(Runnable runnable) {
        cancelHintTask();
        moveShown = false;
        HintContext hintManager = new HintContext(this);
        hintTask = hintManager;
        app.dispatch.UiRunnable onHint = new app.dispatch.UiRunnable(this, runnable);
        DebugLog.log("HintContext", "starting hint task");
        hintManager.finished = false;
        long hintStartTime = hintManager.activity.getRequestDelay(false);
        new HintComputeThread(hintManager, hintStartTime, onHint).start();
    }

    /**
     * Sets the items for the current state: auto-finish bidding is hidden, auto-finish play shows
     * in play and at trick ends, the play log in play, claim, hand-over and score-end states, and
     * replay and skip items in every state except game over. The view-hands item follows the
     * show-all preference.
     */
    public void updateMenu() {
        String stateName = getGameState() == null ? null : getGameState().state;

        Menu menu = optionsMenu;
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_auto_finish_bidding);
            if (item != null) {
                item.setVisible(false);
            }

            setItemVisibleForStates(optionsMenu.findItem(R.id.action_auto_finish_play), stateName,
                    "PLAY_END_TRICK_STATE", "PLAY_STATE");

            setItemVisibleForStates(optionsMenu.findItem(R.id.action_play_log), stateName,
                    "PLAY_END_TRICK_STATE", "PLAY_STATE", "CLAIM_STATE", "CLAIM_REJECTED_STATE",
                    "CLAIM_ACCEPTED_STATE", "HAND_OVER_STATE", "SCORE_END_STATE");

            boolean notGameOver = !"GAME_OVER_STATE".equals(getStateName());

            if (optionsMenu.findItem(R.id.action_replay_deal) != null) {
                optionsMenu.findItem(R.id.action_replay_deal).setVisible(notGameOver);
            }

            MenuItem skipHandItem = optionsMenu.findItem(R.id.action_skip_hand);
            if (skipHandItem != null) {
                skipHandItem.setVisible(!"GAME_OVER_STATE".equals(getStateName()));
            }

            boolean isChecked = getAppPreferences().isShowAllHands();
            MenuItem viewHandsItem = optionsMenu.findItem(R.id.action_view_hands);
            if (viewHandsItem != null) {
                viewHandsItem.setChecked(isChecked);
                viewHandsItem.setIcon(isChecked ? 2131231325 : 2131231324);
            }
        }
    }

    /**
     * Shows the item only when stateName equals one of the listed names; a null stateName hides
     * it.
     */
    public void setItemVisibleForStates(MenuItem item, String stateName, String... stateNames) {
        if (item != null) {
            boolean itemVisible = false;
            for (String s : stateNames) {
                if (s.equals(stateName)) {
                    itemVisible = true;
                    break;
                }
            }
            item.setVisible(itemVisible);
        }
    }

    /**
     * Called once per recorded hand and once per recorded game.
     */
    public abstract void logGameEnd();

    /**
     * Opens the scores from the menu.
     */
    public abstract void showScores();

    /**
     * Called at SCORE_END_STATE when the hand-over screen is on, in place of continueGame.
     */
    public abstract void continueToNextHand();

    public abstract AppPreferences getAppPreferences();

    public abstract MoveFactory getMoveFactory();

    /**
     * Lets a subclass take a state before the generic switch; returning true skips the switch, so
     * nothing in this class answers that state.
     */
    public abstract boolean handleCustomState(GameState2 state);
}
