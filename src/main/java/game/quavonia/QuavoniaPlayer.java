/*
 * Picks the move for one AI seat each time chooseAction is called. The live TrumpGameState is
 * first copied into a GameStateSnapshot. In the play state, at the start of a trick, the claim
 * evaluator is asked whether a claim is sure; otherwise the simulation player chooses a card,
 * using a reversed state when the contract's position is low. In the claim state the seat votes on
 * another player's claim. The aiPlayer is cast to both SimulationCalriDexAiPlayer and
 * AbstractAiPlayer, so it has to be both.
 */
package game.quavonia;

import bridge.bidding.Contract;

import calridex.ai.SimulationCalriDexAiPlayer;

import app.cards.Card;
import app.cards.Direction;
import app.cards.Ordering;
import app.cards.Strain;

import claims.ClaimEvaluator;
import claims.ClaimEvaluatorImpl;

import app.spades.AbstractOptions;
import app.spades.AbstractPhase;
import app.spades.GameState2;
import app.spades.GameView;

import org.slf4j.LoggerFactory;

import game.moves.ClaimMove;
import game.moves.Move;
import game.moves.MoveFactory;
import game.moves.NullMove;
import game.moves.PlayCardMove;
import game.moves.VoteMove;

import players.AbstractAiPlayer;
import players.AiPlayer;

import game.rules.GameRules;

import app.rennenix.GameStateImpl;
import app.rennenix.GameStateSnapshot;

import cards.strategy.CardPlayer;

import app.quavonia.CardUtils;

import play.TrumpGameState;
import bridge.play.Game;
import whistgame.QuavoniaRulesFactory;

/**
 * Turns the quavonia state into moves for one AI seat: claims, card plays, and votes on claims.
 */
public class QuavoniaPlayer extends AbstractPhase {

	public final MoveFactory moveFactory = new MoveFactory();

	public final AiPlayer aiPlayer;

	static {
		LoggerFactory.getLogger(QuavoniaPlayer.class);
	}

	public QuavoniaPlayer(AiPlayer aiPlayer) {
		super(Game.DEFAULT);
		this.aiPlayer = aiPlayer;
	}

	/**
	 * Object fields are assigned by reference, so the snapshot shares lists and records with the
	 * live state instead of owning copies.
	 */
	public final GameStateSnapshot copyState(GameState2 gameState) {
		GameStateSnapshot state = new GameStateSnapshot();

		TrumpGameState cardFace = (TrumpGameState) gameState;
		AbstractOptions options = (AbstractOptions) cardFace.options;
		int dealerIndex = cardFace.dealerIndex;

		Strain trumpStrain = cardFace.getTrumpHand();

		// the player after the dealer holds the contract
		Direction direction = Direction.get((dealerIndex + 1) % 4);
		// Example: dealerIndex 3 gives Direction.get(0) as declarer. Level and ordering are fixed
		// at 1 and HIGH; only the declarer and the trump strain change from deal to deal.
		Contract trump = new Contract(direction, 1, trumpStrain, Ordering.HIGH);
		state.contract = trump;
		state.trickPoints = cardFace.trickPoints;
		state.trickWinners = cardFace.trickWinners;

		state.options = QuavoniaRulesFactory.createRules(options);
		state.state = null;
		// Both playerToMove and handIndex are this seat, because chooseAction acts only when the
		// game waits for this player.
		state.playerToMove = cardFace.handIndex;
		state.handIndex = cardFace.handIndex;
		state.tricks = cardFace.tricks;
		state.dealerIndex = cardFace.dealerIndex;
		state.totalScores = cardFace.totalScores;
		state.currentTrick = cardFace.currentTrick;
		state.roundHands = cardFace.roundHands;
		state.claimRecord = cardFace.claimRecord;
		state.passRecord = cardFace.passRecord;
		state.hasClaimed = cardFace.hasClaimed;
		return state;
	}

	@SuppressWarnings("null")
	@Override
	public Move chooseAction(GameState2 gameState) {
		TrumpGameState cardFace = (TrumpGameState) gameState;
		// The default result is a NullMove for this seat; it is returned when the game is not
		// waiting, and for any state other than play or claim.
		Move action = new NullMove(cardFace.handIndex);
		if (!cardFace.isWaitingForPlayer()) {
			return action;
		}

		Card playCard = null;
		boolean restart = true;
		switch (cardFace.state) {
		case "PLAY_STATE":
			// A claim is considered only when the trick is empty and the player to move has not
			// claimed yet.
			if (gameState.currentTrick.size() == 0 && !cardFace.hasClaimed.get(cardFace.playerToMove)) {

				boolean claimable = false;
				// When the game allows claims and the computer may claim, the evaluator decides
				// whether the claim is sure.
				if (((AbstractOptions) cardFace.options).isClaimAllowed()) {
					GameStateSnapshot gameStateSnapshot = copyState(cardFace);
					AbstractAiPlayer abstractAiPlayer = (AbstractAiPlayer) aiPlayer;
					GameRules rules = (GameRules) gameStateSnapshot.options;
					// In the deal's first trick only when the options say so.
					if (rules.computerAttemptToClaimOnFirstTrick || !gameStateSnapshot.tricks.isEmpty()) {
						// No claim is made when the rules forbid computer claims or the open hand
						// of the player to move holds fewer than two cards.
						if (!rules.computerCanClaim
								|| gameStateSnapshot.getOpenHands().hands.get(gameStateSnapshot.playerToMove).size < 2) {
							claimable = false;
						} else {
							GameView view = abstractAiPlayer.createView(gameStateSnapshot);
							ClaimEvaluatorImpl evaluator = (ClaimEvaluatorImpl) abstractAiPlayer.claimEvaluator;
							int turnIndex = view.getCurrentSeat();
							claimable = evaluator.isClaimValid(view, turnIndex);
							if (ClaimEvaluatorImpl.LOGGER.isDebugEnabled()) {
								ClaimEvaluatorImpl.LOGGER.debug("test {}",
										"doTest(\"" + view.getPhase() + "\", " + turnIndex + ", " + claimable + ");");
							}
							if (AbstractAiPlayer.LOGGER.isDebugEnabled()) {
								AbstractAiPlayer.LOGGER.debug("hands: {} playerIndex: {} playerToMove: {} claimable: {}" //
										, gameStateSnapshot.getOpenHands().hands//
										, gameStateSnapshot.handIndex//
										, gameStateSnapshot.playerToMove//
										, claimable//
								);
							}
						}
					}
				}
				// A sure claim leaves the switch with a ClaimMove; otherwise control falls through
				// to choosing a card.
				if (claimable) {
					action = new ClaimMove(cardFace.handIndex);
					break;
				}
			}
			GameStateSnapshot gameStateSnapshot = copyState(cardFace);
			SimulationCalriDexAiPlayer simulationPlayer = (SimulationCalriDexAiPlayer) aiPlayer;
			GameStateImpl impl = simulationPlayer.chooseState(gameStateSnapshot);
			CardPlayer player = simulationPlayer.player;
			// For a low contract, the card is chosen on the reversed state and then passed through
			// normalizeCard with that state's rules and strain; a high contract uses the chosen
			// state as it is.
			if (impl.contract.position.isLow()) {
				GameStateImpl reverseContract = impl.reverseContract();
				Card tuple = player.play(reverseContract);
				tuple = SimulationCalriDexAiPlayer.chooseCard(tuple, reverseContract);
				tuple = CardUtils.normalizeCard((GameRules) reverseContract.deal, tuple, reverseContract.contract.strain);
				playCard = tuple;
			} else {
				Card tuple = player.play(impl);
				tuple = SimulationCalriDexAiPlayer.chooseCard(tuple, impl);
				playCard = tuple;
			}
			if (SimulationCalriDexAiPlayer.LOGGER.isDebugEnabled()) {
				SimulationCalriDexAiPlayer.LOGGER.debug("test {}: {}", SimulationCalriDexAiPlayer.class.getSimpleName(), impl.describeCard(playCard));
			}
			action = new PlayCardMove(cardFace.handIndex, playCard);
			break;
		case "CLAIM_STATE":
			Move claimMove = cardFace.claimRecord.claimMove;

			GameStateSnapshot gameStateSnapshot2 = copyState(cardFace);
			AbstractAiPlayer claimAiPlayer = (AbstractAiPlayer) aiPlayer;
			// When the rules make the computer accept every claim, restart keeps its initial true;
			// otherwise the vote is the evaluator's verdict for the claimant's seat.
			if (!((GameRules) gameStateSnapshot2.options).computerAlwaysAcceptsClaims) {
				GameView view = claimAiPlayer.createView(gameStateSnapshot2);
				ClaimEvaluator evaluator = claimAiPlayer.claimEvaluator;
				int claimPlayerIndex = claimMove.getPlayerIndex();
				restart = ((ClaimEvaluatorImpl) evaluator).isClaimValid(view, claimPlayerIndex);
				if (AbstractAiPlayer.LOGGER.isDebugEnabled()) {
					AbstractAiPlayer.LOGGER.debug("hands: {} playerIndex: {} playerToMove: {} claimPlayerIndex: {} acceptable: {}" //
							, gameStateSnapshot2.getOpenHands().hands//
							, gameStateSnapshot2.handIndex//
							, gameStateSnapshot2.playerToMove//
							, claimMove.getPlayerIndex()//
							, restart//
					);
				}
			}
			// There is no break here, but the default branch is empty and last, so falling into it
			// changes nothing.
			action = new VoteMove(cardFace.handIndex, restart);

		default:
		}

		return action;
	}

	@Override
	public String toString() {
		return new StringBuilder("QuavoniaPlayer [aiPlayer=").append(aiPlayer).append("]").toString();
	}

}
