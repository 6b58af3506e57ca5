/*
 * Resolves playing cards to the drawable resources that picture them. A static initializer runs
 * once when the class is first used and builds three immutable maps: game cards to faces, and
 * faces to resource ids for a standard deck and an alternate deck. In each deck map the 52 suit
 * faces go to HandOffsetApplier four at a time and the two jokers are put directly.
 * getCardDrawable answers the arrow, transparent and back faces itself and looks every other face
 * up in the standard map only, while getCardAspectRatio measures the first image of whichever deck
 * the game manager reports as chosen.
 */
package com.briteren.android.cards.layout;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.briteren.android.quavonia.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.ui2.CardsApplication;

import app.cards.Card;

import app.hint.CardFaceRenderer;
import app.hint.HandOffsetApplier;

import com.google.common.collect.ImmutableMap;

import game.geometry.Extent;

/**
 * Singleton which provides appropriate Card Images for given card face.
 */
public class CardImages {

	public enum CardStyle {

		GRAPHIC, LARGE_GRAPHIC, LARGE_FONT

	}

	// one singleton
	public static CardImages instance;

	/**
	 * @return singleton instance
	 */
	public static CardImages getInstance() {
		// The field is public and not final, so other code can overwrite or clear it; a null value
		// is replaced by a new instance on the next call.
		if (instance == null) {
			instance = new CardImages();
		}
		return instance;
	}
	
	// standard deck

	// Maps Card object to Card Face
	public final static ImmutableMap<Card, CardFace> cardToFace;

	// Contains standard card images
	public static final int standardDeckIds[] = { R.drawable.c1, R.drawable.c2, R.drawable.c3,
			R.drawable.c4, R.drawable.c5, R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9,
			R.drawable.c10, R.drawable.c11, R.drawable.c12, R.drawable.c0, R.drawable.c14,
			R.drawable.c15, R.drawable.c16, R.drawable.c17, R.drawable.c18, R.drawable.c19,
			R.drawable.c20, R.drawable.c21, R.drawable.c22, R.drawable.c23, R.drawable.c24,
			R.drawable.c25, R.drawable.c13, R.drawable.c27, R.drawable.c28, R.drawable.c29,
			R.drawable.c30, R.drawable.c31, R.drawable.c32, R.drawable.c33, R.drawable.c34,
			R.drawable.c35, R.drawable.c36, R.drawable.c37, R.drawable.c38, R.drawable.c26,
			R.drawable.c40, R.drawable.c41, R.drawable.c42, R.drawable.c43, R.drawable.c44,
			R.drawable.c45, R.drawable.c46, R.drawable.c47, R.drawable.c48, R.drawable.c49,
			R.drawable.c50, R.drawable.c51, R.drawable.c39, R.drawable.c53, R.drawable.c52,
			R.drawable.c54, R.drawable.arrow, R.drawable.transparent };

	// Maps a card face to an image id.
	public static final ImmutableMap<CardFace, Integer> faceToStandardId;

	// alternate deck

	// Contains alternate card images
	public static final int alternateDeckIds[] = { R.drawable.ca1, R.drawable.ca2, R.drawable.ca3,
			R.drawable.ca4, R.drawable.ca5, R.drawable.ca6, R.drawable.ca7, R.drawable.ca8,
			R.drawable.ca9, R.drawable.ca10, R.drawable.ca11, R.drawable.ca12, R.drawable.ca0,
			R.drawable.ca14, R.drawable.ca15, R.drawable.ca16, R.drawable.ca17, R.drawable.ca18,
			R.drawable.ca19, R.drawable.ca20, R.drawable.ca21, R.drawable.ca22, R.drawable.ca23,
			R.drawable.ca24, R.drawable.ca25, R.drawable.ca13, R.drawable.ca27, R.drawable.ca28,
			R.drawable.ca29, R.drawable.ca30, R.drawable.ca31, R.drawable.ca32, R.drawable.ca33,
			R.drawable.ca34, R.drawable.ca35, R.drawable.ca36, R.drawable.ca37, R.drawable.ca38,
			R.drawable.ca26, R.drawable.ca40, R.drawable.ca41, R.drawable.ca42, R.drawable.ca43,
			R.drawable.ca44, R.drawable.ca45, R.drawable.ca46, R.drawable.ca47, R.drawable.ca48,
			R.drawable.ca49, R.drawable.ca50, R.drawable.ca51, R.drawable.ca39, R.drawable.ca53,
			R.drawable.ca52, R.drawable.ca54, R.drawable.arrow, R.drawable.transparent };

	// Maps a card face to an image id.
	public static final ImmutableMap<CardFace, Integer> faceToAlternateId;

	public static final Logger LOG = LoggerFactory.getLogger(CardImages.class);
	public static CardFaceRenderer helper = new CardFaceRenderer();

	/**
	 * Get correct image from face. Card faces are always taken from the
	 * standard deck.
	 * 
	 * @param c context used to load the drawable
	 * @param face face to show
	 * @return drawable for the face
	 */
	public static Drawable getCardDrawable(Context c, CardFace face) {
		// Switching on a null face throws NullPointerException before any case runs. The three
		// non-card faces are answered here because the static block never passes them to either
		// face-to-id builder, so a map lookup for them would find no id.
		switch (face) {
		case arrow:
			return c.getResources().getDrawable(R.drawable.arrow);
		case transparent:
			return c.getResources().getDrawable(R.drawable.transparent);
		case cardBack:
			// The back face uses c54, a resource that no builder call in the static block pairs
			// with any face.
			return c.getResources().getDrawable(R.drawable.c54);
		default: {
			// look the face up in the standard deck map
			// Unboxing to int throws NullPointerException if the lookup gives back null.
			int id = faceToStandardId.get(face);
			return c.getResources().getDrawable(id);
		}
		}
	}

	/**
	 * @return aspect ratio of current card deck
	 */
	public float getCardAspectRatio() {
		// Without the application object there is no context to read resources from, so a fixed
		// width-to-height ratio of 0.7 is returned, as for a card 70 wide and 100 high.
		if (CardsApplication.instance == null) {
			// no application context available
			return 0.7f;
		}
		Context ctx = CardsApplication.instance.getApplicationContext();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
		// allocates no pixel data, so measuring an image costs almost no memory.
		options.inJustDecodeBounds = true;

		// just read the first card's dimensions
		int id; 
		// A deck choice of 1 selects the alternate images; any other value, including 0 or a
		// negative, falls back to the standard deck. Index 0 of each array holds c1 or ca1, the
		// image the static block pairs with twoOfClubs, and the ratio comes from that one image.
		int type = CardsApplication.gameManager.getDeckChoice();
		if (type == 1)
			id = alternateDeckIds[0];
		else
			id = standardDeckIds[0];
		
		// read the dimensions
		BitmapFactory.decodeResource(ctx.getResources(), id, options);

		// The Extent only carries the size into the debug log; the returned value does not depend
		// on it.
		Extent bitmapInfo = new Extent(options.outWidth, options.outHeight);
		// Casting the width to float before dividing avoids integer division: a 140 by 200 image
		// gives 0.7, where int division would give 0. A height of 0 gives Infinity or NaN here
		// rather than an exception.
		float aspectRatio = (float) options.outWidth / options.outHeight;
		LOG.debug("BitmapInfo size: {} density: {} cardAspectRatio: {} ", bitmapInfo,
				aspectRatio);
		return aspectRatio;
	}

	static {

		// One builder variable serves both decks and is given a fresh builder before each one, so
		// the alternate map does not inherit the standard entries and no face is put twice into
		// one builder.
		ImmutableMap.Builder<CardFace, Integer> tmpMap;
		ImmutableMap.Builder<Card, CardFace> ctof;

		// Each Card constant maps to the face of the same name, 55 entries in all: the 52 suit
		// cards plus arrow, cardBack and transparent. No joker entry is added, so this map cannot
		// supply a joker face.
		ctof = ImmutableMap.builder();
		ctof.put(Card.twoOfClubs, CardFace.twoOfClubs);
		ctof.put(Card.threeOfClubs, CardFace.threeOfClubs);
		ctof.put(Card.fourOfClubs, CardFace.fourOfClubs);
		ctof.put(Card.fiveOfClubs, CardFace.fiveOfClubs);
		ctof.put(Card.sixOfClubs, CardFace.sixOfClubs);
		ctof.put(Card.sevenOfClubs, CardFace.sevenOfClubs);
		ctof.put(Card.eightOfClubs, CardFace.eightOfClubs);
		ctof.put(Card.nineOfClubs, CardFace.nineOfClubs);
		ctof.put(Card.tenOfClubs, CardFace.tenOfClubs);
		ctof.put(Card.jackOfClubs, CardFace.jackOfClubs);
		ctof.put(Card.queenOfClubs, CardFace.queenOfClubs);
		ctof.put(Card.kingOfClubs, CardFace.kingOfClubs);
		ctof.put(Card.aceOfClubs, CardFace.aceOfClubs);

		ctof.put(Card.twoOfDiamonds, CardFace.twoOfDiamonds);
		ctof.put(Card.threeOfDiamonds, CardFace.threeOfDiamonds);
		ctof.put(Card.fourOfDiamonds, CardFace.fourOfDiamonds);
		ctof.put(Card.fiveOfDiamonds, CardFace.fiveOfDiamonds);
		ctof.put(Card.sixOfDiamonds, CardFace.sixOfDiamonds);
		ctof.put(Card.sevenOfDiamonds, CardFace.sevenOfDiamonds);
		ctof.put(Card.eightOfDiamonds, CardFace.eightOfDiamonds);
		ctof.put(Card.nineOfDiamonds, CardFace.nineOfDiamonds);
		ctof.put(Card.tenOfDiamonds, CardFace.tenOfDiamonds);
		ctof.put(Card.jackOfDiamonds, CardFace.jackOfDiamonds);
		ctof.put(Card.queenOfDiamonds, CardFace.queenOfDiamonds);
		ctof.put(Card.kingOfDiamonds, CardFace.kingOfDiamonds);
		ctof.put(Card.aceOfDiamonds, CardFace.aceOfDiamonds);

		ctof.put(Card.twoOfHearts, CardFace.twoOfHearts);
		ctof.put(Card.threeOfHearts, CardFace.threeOfHearts);
		ctof.put(Card.fourOfHearts, CardFace.fourOfHearts);
		ctof.put(Card.fiveOfHearts, CardFace.fiveOfHearts);
		ctof.put(Card.sixOfHearts, CardFace.sixOfHearts);
		ctof.put(Card.sevenOfHearts, CardFace.sevenOfHearts);
		ctof.put(Card.eightOfHearts, CardFace.eightOfHearts);
		ctof.put(Card.nineOfHearts, CardFace.nineOfHearts);
		ctof.put(Card.tenOfHearts, CardFace.tenOfHearts);
		ctof.put(Card.jackOfHearts, CardFace.jackOfHearts);
		ctof.put(Card.queenOfHearts, CardFace.queenOfHearts);
		ctof.put(Card.kingOfHearts, CardFace.kingOfHearts);
		ctof.put(Card.aceOfHearts, CardFace.aceOfHearts);

		ctof.put(Card.twoOfSpades, CardFace.twoOfSpades);
		ctof.put(Card.threeOfSpades, CardFace.threeOfSpades);
		ctof.put(Card.fourOfSpades, CardFace.fourOfSpades);
		ctof.put(Card.fiveOfSpades, CardFace.fiveOfSpades);
		ctof.put(Card.sixOfSpades, CardFace.sixOfSpades);
		ctof.put(Card.sevenOfSpades, CardFace.sevenOfSpades);
		ctof.put(Card.eightOfSpades, CardFace.eightOfSpades);
		ctof.put(Card.nineOfSpades, CardFace.nineOfSpades);
		ctof.put(Card.tenOfSpades, CardFace.tenOfSpades);
		ctof.put(Card.jackOfSpades, CardFace.jackOfSpades);
		ctof.put(Card.queenOfSpades, CardFace.queenOfSpades);
		ctof.put(Card.kingOfSpades, CardFace.kingOfSpades);
		ctof.put(Card.aceOfSpades, CardFace.aceOfSpades);

		ctof.put(Card.arrow, CardFace.arrow);
		ctof.put(Card.cardBack, CardFace.cardBack);
		ctof.put(Card.transparent, CardFace.transparent);

		// build() rejects duplicate keys with IllegalArgumentException. During static
		// initialization that surfaces as ExceptionInInitializerError and leaves the class
		// unusable, so each Card may be put only once.
		cardToFace = ctof.build();
		
		// standard

		tmpMap = ImmutableMap.builder();

		// Each call gets the builder plus four resource id and face pairs, with the first id
		// placed before the builder. Across the thirteen calls the faces run two to ace in clubs,
		// diamonds, hearts and spades. The ids follow the same sequence as standardDeckIds, with
		// c0, c13, c26 and c39 in the ace positions.
		HandOffsetApplier.applyHandOffsets(R.drawable.c1, tmpMap, CardFace.twoOfClubs, R.drawable.c2,
				CardFace.threeOfClubs, R.drawable.c3, CardFace.fourOfClubs, R.drawable.c4,
				CardFace.fiveOfClubs);
		HandOffsetApplier.applyHandOffsets(R.drawable.c5, tmpMap, CardFace.sixOfClubs, R.drawable.c6,
				CardFace.sevenOfClubs, R.drawable.c7, CardFace.eightOfClubs, R.drawable.c8,
				CardFace.nineOfClubs);
		HandOffsetApplier.applyHandOffsets(R.drawable.c9, tmpMap, CardFace.tenOfClubs, R.drawable.c10,
				CardFace.jackOfClubs, R.drawable.c11, CardFace.queenOfClubs, R.drawable.c12,
				CardFace.kingOfClubs);
		HandOffsetApplier.applyHandOffsets(R.drawable.c0, tmpMap, CardFace.aceOfClubs, R.drawable.c14,
				CardFace.twoOfDiamonds, R.drawable.c15, CardFace.threeOfDiamonds, R.drawable.c16,
				CardFace.fourOfDiamonds);
		HandOffsetApplier.applyHandOffsets(R.drawable.c17, tmpMap, CardFace.fiveOfDiamonds, R.drawable.c18,
				CardFace.sixOfDiamonds, R.drawable.c19, CardFace.sevenOfDiamonds, R.drawable.c20,
				CardFace.eightOfDiamonds);
		HandOffsetApplier.applyHandOffsets(R.drawable.c21, tmpMap, CardFace.nineOfDiamonds, R.drawable.c22,
				CardFace.tenOfDiamonds, R.drawable.c23, CardFace.jackOfDiamonds, R.drawable.c24,
				CardFace.queenOfDiamonds);
		HandOffsetApplier.applyHandOffsets(R.drawable.c25, tmpMap, CardFace.kingOfDiamonds, R.drawable.c13,
				CardFace.aceOfDiamonds, R.drawable.c27, CardFace.twoOfHearts, R.drawable.c28,
				CardFace.threeOfHearts);
		HandOffsetApplier.applyHandOffsets(R.drawable.c29, tmpMap, CardFace.fourOfHearts, R.drawable.c30,
				CardFace.fiveOfHearts, R.drawable.c31, CardFace.sixOfHearts, R.drawable.c32,
				CardFace.sevenOfHearts);
		HandOffsetApplier.applyHandOffsets(R.drawable.c33, tmpMap, CardFace.eightOfHearts, R.drawable.c34,
				CardFace.nineOfHearts, R.drawable.c35, CardFace.tenOfHearts, R.drawable.c36,
				CardFace.jackOfHearts);
		HandOffsetApplier.applyHandOffsets(R.drawable.c37, tmpMap, CardFace.queenOfHearts, R.drawable.c38,
				CardFace.kingOfHearts, R.drawable.c26, CardFace.aceOfHearts, R.drawable.c40,
				CardFace.twoOfSpades);
		HandOffsetApplier.applyHandOffsets(R.drawable.c41, tmpMap, CardFace.threeOfSpades, R.drawable.c42,
				CardFace.fourOfSpades, R.drawable.c43, CardFace.fiveOfSpades, R.drawable.c44,
				CardFace.sixOfSpades);
		HandOffsetApplier.applyHandOffsets(R.drawable.c45, tmpMap, CardFace.sevenOfSpades, R.drawable.c46,
				CardFace.eightOfSpades, R.drawable.c47, CardFace.nineOfSpades, R.drawable.c48,
				CardFace.tenOfSpades);
		HandOffsetApplier.applyHandOffsets(R.drawable.c49, tmpMap, CardFace.jackOfSpades, R.drawable.c50,
				CardFace.queenOfSpades, R.drawable.c51, CardFace.kingOfSpades, R.drawable.c39,
				CardFace.aceOfSpades);

		// The jokers are put directly, red with c53 and black with c52, matching the c53, c52
		// order near the end of standardDeckIds. Putting either face a second time into this
		// builder would make build() fail.
		tmpMap.put(CardFace.redJoker, R.drawable.c53);
		tmpMap.put(CardFace.blackJoker, R.drawable.c52);

		// arrow, transparent and cardBack are not put into this builder here, which is why
		// getCardDrawable answers them before any lookup.
		faceToStandardId = tmpMap.build();
		
		// alternate

		tmpMap = ImmutableMap.builder();

		// The alternate calls repeat the standard ones face for face, with each c resource
		// replaced by its ca counterpart in the same order as alternateDeckIds. A change to one
		// deck's pairing needs the same change in the other for the two maps to stay parallel.
		HandOffsetApplier.applyHandOffsets(R.drawable.ca1, tmpMap, CardFace.twoOfClubs, R.drawable.ca2,
				CardFace.threeOfClubs, R.drawable.ca3, CardFace.fourOfClubs, R.drawable.ca4,
				CardFace.fiveOfClubs);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca5, tmpMap, CardFace.sixOfClubs, R.drawable.ca6,
				CardFace.sevenOfClubs, R.drawable.ca7, CardFace.eightOfClubs, R.drawable.ca8,
				CardFace.nineOfClubs);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca9, tmpMap, CardFace.tenOfClubs, R.drawable.ca10,
				CardFace.jackOfClubs, R.drawable.ca11, CardFace.queenOfClubs, R.drawable.ca12,
				CardFace.kingOfClubs);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca0, tmpMap, CardFace.aceOfClubs, R.drawable.ca14,
				CardFace.twoOfDiamonds, R.drawable.ca15, CardFace.threeOfDiamonds, R.drawable.ca16,
				CardFace.fourOfDiamonds);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca17, tmpMap, CardFace.fiveOfDiamonds, R.drawable.ca18,
				CardFace.sixOfDiamonds, R.drawable.ca19, CardFace.sevenOfDiamonds, R.drawable.ca20,
				CardFace.eightOfDiamonds);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca21, tmpMap, CardFace.nineOfDiamonds, R.drawable.ca22,
				CardFace.tenOfDiamonds, R.drawable.ca23, CardFace.jackOfDiamonds, R.drawable.ca24,
				CardFace.queenOfDiamonds);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca25, tmpMap, CardFace.kingOfDiamonds, R.drawable.ca13,
				CardFace.aceOfDiamonds, R.drawable.ca27, CardFace.twoOfHearts, R.drawable.ca28,
				CardFace.threeOfHearts);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca29, tmpMap, CardFace.fourOfHearts, R.drawable.ca30,
				CardFace.fiveOfHearts, R.drawable.ca31, CardFace.sixOfHearts, R.drawable.ca32,
				CardFace.sevenOfHearts);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca33, tmpMap, CardFace.eightOfHearts, R.drawable.ca34,
				CardFace.nineOfHearts, R.drawable.ca35, CardFace.tenOfHearts, R.drawable.ca36,
				CardFace.jackOfHearts);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca37, tmpMap, CardFace.queenOfHearts, R.drawable.ca38,
				CardFace.kingOfHearts, R.drawable.ca26, CardFace.aceOfHearts, R.drawable.ca40,
				CardFace.twoOfSpades);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca41, tmpMap, CardFace.threeOfSpades, R.drawable.ca42,
				CardFace.fourOfSpades, R.drawable.ca43, CardFace.fiveOfSpades, R.drawable.ca44,
				CardFace.sixOfSpades);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca45, tmpMap, CardFace.sevenOfSpades, R.drawable.ca46,
				CardFace.eightOfSpades, R.drawable.ca47, CardFace.nineOfSpades, R.drawable.ca48,
				CardFace.tenOfSpades);
		HandOffsetApplier.applyHandOffsets(R.drawable.ca49, tmpMap, CardFace.jackOfSpades, R.drawable.ca50,
				CardFace.queenOfSpades, R.drawable.ca51, CardFace.kingOfSpades, R.drawable.ca39,
				CardFace.aceOfSpades);

		// Same joker pairing as the standard deck: ca53 for the red joker and ca52 for the black.
		tmpMap.put(CardFace.redJoker, R.drawable.ca53);
		tmpMap.put(CardFace.blackJoker, R.drawable.ca52);

		// Like the other two maps, this one is fixed once built, so a face-to-image change for
		// either deck can only be made by editing this block.
		faceToAlternateId = tmpMap.build();
	}
}
