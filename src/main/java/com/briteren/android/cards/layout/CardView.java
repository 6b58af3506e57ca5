/*
 * Displays one playing card as an image view: picks its picture by the player's deck style, turns
 * it by a direction index, tints it for hover or dimmed states and builds its spoken accessibility
 * description. setCardAndDirection stores the card and direction and then calls updateImage, which
 * does nothing until the view has a width, so onSizeChanged calls updateImage again once layout
 * gives a size. onDraw rebuilds the image matrix from ROTATIONS[direction] on every draw. setState
 * swaps the colour filter, and getContentDescription joins describeCard with the selection text
 * when the card is selectable.
 */
package com.briteren.android.cards.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui2.CardsApplication;
import app.cards.Card;
import app.hint.CardFaceRenderer;

import com.google.common.collect.ImmutableMap;
import com.briteren.android.quavonia.R;

import java.util.Map;

public class CardView extends AppCompatImageView
{
	/**
	 * Indexed by direction, so only 0 to 3 are valid; the default direction 2 maps to 0 degrees,
	 * which leaves the card upright.
	 */
	public static float[] ROTATIONS = new float[] { 180, -90, 0, 90 };

	/**
	 * Each value selects a colour filter in setState; NORMAL removes any filter.
	 */
	public enum CardState
	{
		HOVER,
		DIM,
        NORMAL,
        EXTRA_DIM
    }

    /**
     * Here selectable and selected only change what getContentDescription says; their setters do
     * not redraw.
     */
    public boolean selectable;
    public boolean selected;
    /**
     * Starts null, so the first setState call with any value gets past the equality check and
     * applies its filter.
     */
    public CardState state;

	public Card card = Card.twoOfClubs;
	public int direction = 2;

    /**
     * MATRIX scale type is required because onDraw positions the drawable with setImageMatrix. The
     * updateImage call reached here returns at once because width is still 0; the picture appears
     * after onSizeChanged.
     */
    public CardView(Context context)
    {
        super(context, null, 0);
        setSoundEffectsEnabled(false);
        setScaleType(ScaleType.MATRIX);
        setCardAndDirection(card, direction);
    }

	/**
	 * Maps each face to its string resource; the transparent face reuses the arrow's description.
	 */
	public static Map<CardFace, Integer> CONTENT_DESCRIPTIONS = new ImmutableMap.Builder<CardFace, Integer>()
			.put(CardFace.twoOfClubs, R.string.content_description_card_two_of_clubs)
			.put(CardFace.threeOfClubs, R.string.content_description_card_three_of_clubs)
			.put(CardFace.fourOfClubs, R.string.content_description_card_four_of_clubs)
			.put(CardFace.fiveOfClubs, R.string.content_description_card_five_of_clubs)
			.put(CardFace.sixOfClubs, R.string.content_description_card_six_of_clubs)
			.put(CardFace.sevenOfClubs, R.string.content_description_card_seven_of_clubs)
			.put(CardFace.eightOfClubs, R.string.content_description_card_eight_of_clubs)
			.put(CardFace.nineOfClubs, R.string.content_description_card_nine_of_clubs)
			.put(CardFace.tenOfClubs, R.string.content_description_card_ten_of_clubs)
			.put(CardFace.jackOfClubs, R.string.content_description_card_jack_of_clubs)
			.put(CardFace.queenOfClubs, R.string.content_description_card_queen_of_clubs)
			.put(CardFace.kingOfClubs, R.string.content_description_card_king_of_clubs)
			.put(CardFace.aceOfClubs, R.string.content_description_card_ace_of_clubs)
			.put(CardFace.twoOfDiamonds, R.string.content_description_card_two_of_diamonds)
			.put(CardFace.threeOfDiamonds, R.string.content_description_card_three_of_diamonds)
			.put(CardFace.fourOfDiamonds, R.string.content_description_card_four_of_diamonds)
			.put(CardFace.fiveOfDiamonds, R.string.content_description_card_five_of_diamonds)
			.put(CardFace.sixOfDiamonds, R.string.content_description_card_six_of_diamonds)
			.put(CardFace.sevenOfDiamonds, R.string.content_description_card_seven_of_diamonds)
			.put(CardFace.eightOfDiamonds, R.string.content_description_card_eight_of_diamonds)
			.put(CardFace.nineOfDiamonds, R.string.content_description_card_nine_of_diamonds)
			.put(CardFace.tenOfDiamonds, R.string.content_description_card_ten_of_diamonds)
			.put(CardFace.jackOfDiamonds, R.string.content_description_card_jack_of_diamonds)
			.put(CardFace.queenOfDiamonds, R.string.content_description_card_queen_of_diamonds)
			.put(CardFace.kingOfDiamonds, R.string.content_description_card_king_of_diamonds)
			.put(CardFace.aceOfDiamonds, R.string.content_description_card_ace_of_diamonds)
			.put(CardFace.twoOfHearts, R.string.content_description_card_two_of_hearts)
			.put(CardFace.threeOfHearts, R.string.content_description_card_three_of_hearts)
			.put(CardFace.fourOfHearts, R.string.content_description_card_four_of_hearts)
			.put(CardFace.fiveOfHearts, R.string.content_description_card_five_of_hearts)
			.put(CardFace.sixOfHearts, R.string.content_description_card_six_of_hearts)
			.put(CardFace.sevenOfHearts, R.string.content_description_card_seven_of_hearts)
			.put(CardFace.eightOfHearts, R.string.content_description_card_eight_of_hearts)
			.put(CardFace.nineOfHearts, R.string.content_description_card_nine_of_hearts)
			.put(CardFace.tenOfHearts, R.string.content_description_card_ten_of_hearts)
			.put(CardFace.jackOfHearts, R.string.content_description_card_jack_of_hearts)
			.put(CardFace.queenOfHearts, R.string.content_description_card_queen_of_hearts)
			.put(CardFace.kingOfHearts, R.string.content_description_card_king_of_hearts)
			.put(CardFace.aceOfHearts, R.string.content_description_card_ace_of_hearts)
			.put(CardFace.twoOfSpades, R.string.content_description_card_two_of_spades)
			.put(CardFace.threeOfSpades, R.string.content_description_card_three_of_spades)
			.put(CardFace.fourOfSpades, R.string.content_description_card_four_of_spades)
			.put(CardFace.fiveOfSpades, R.string.content_description_card_five_of_spades)
			.put(CardFace.sixOfSpades, R.string.content_description_card_six_of_spades)
			.put(CardFace.sevenOfSpades, R.string.content_description_card_seven_of_spades)
			.put(CardFace.eightOfSpades, R.string.content_description_card_eight_of_spades)
			.put(CardFace.nineOfSpades, R.string.content_description_card_nine_of_spades)
			.put(CardFace.tenOfSpades, R.string.content_description_card_ten_of_spades)
			.put(CardFace.jackOfSpades, R.string.content_description_card_jack_of_spades)
			.put(CardFace.queenOfSpades, R.string.content_description_card_queen_of_spades)
			.put(CardFace.kingOfSpades, R.string.content_description_card_king_of_spades)
			.put(CardFace.aceOfSpades, R.string.content_description_card_ace_of_spades)
			.put(CardFace.redJoker, R.string.content_description_card_red_joker)
			.put(CardFace.blackJoker, R.string.content_description_card_black_joker)
			.put(CardFace.cardBack, R.string.content_description_card_card_back)
			.put(CardFace.arrow, R.string.content_description_card_arrow)
			.put(CardFace.transparent, R.string.content_description_card_arrow)
			.build();

	/**
	 * A card with no face in CardImages.cardToFace yields an empty description instead of a
	 * resource lookup.
	 */
	public static String describeCard(Context context, Card card)
	{
		CardFace cardFace = CardImages.cardToFace.get(card);
		if (cardFace == null)
			return "";
		return context.getString(CONTENT_DESCRIPTIONS.get(cardFace));
	}

	/**
	 * Both fields are assigned before updateImage because it reads them to choose the picture.
	 */
	public void setCardAndDirection(Card card, int direction)
	{
		this.card = card;
		this.direction = direction;
		updateImage();
    }

	/**
	 * Skips all work while width is 0, before layout. Edit mode loads the plain drawable without
	 * touching the game manager. Deck choice 0 gives GRAPHIC, 1 gives LARGE_GRAPHIC, and any other
	 * value, such as 2, gives LARGE_FONT.
	 */
	public final void updateImage()
	{
		int width = getWidth();
		int height = getHeight();
		if (width == 0)
			return;
		Drawable image;
		if (isInEditMode())
			image = CardImages.getInstance().getCardDrawable(getContext(), CardImages.cardToFace.get(card));
		else
		{
			CardImages images = CardImages.getInstance();
			Context context = getContext();
			CardFace face = CardImages.cardToFace.get(card);
			int cardStyle = CardsApplication.gameManager.getDeckChoice();
			CardImages.CardStyle style = cardStyle == 0
					? CardImages.CardStyle.GRAPHIC
					: cardStyle == 1 ? CardImages.CardStyle.LARGE_GRAPHIC : CardImages.CardStyle.LARGE_FONT;
			switch (style)
			{
				// Arrow, transparent and card back use fixed drawables; every other face is looked
				// up through faceToAlternateId.
				case LARGE_GRAPHIC:
					switch (face)
					{
						case arrow:
							image = context.getResources().getDrawable(R.drawable.arrow);
							break;
						case transparent:
							image = context.getResources().getDrawable(R.drawable.transparent);
							break;
						case cardBack:
							image = context.getResources().getDrawable(R.drawable.ca54);
							break;
						default:
							image = context.getResources().getDrawable(CardImages.faceToAlternateId.get(face));
							break;
					}
					break;
				// Arrow, transparent and card back use fixed drawables; other faces are painted
				// fresh at the view's current size, so this bitmap depends on the view's
				// dimensions.
				case LARGE_FONT:
					switch (face)
					{
						case arrow:
							image = context.getResources().getDrawable(R.drawable.arrow);
							break;
						case transparent:
							image = context.getResources().getDrawable(R.drawable.transparent);
							break;
						case cardBack:
							image = context.getResources().getDrawable(R.drawable.c54);
							break;
						default:
						{
							// Card faces in this style are drawn into a portrait bitmap
							Bitmap bitmap = Bitmap.createBitmap(Math.min(width, height),
									Math.max(width, height), Bitmap.Config.ARGB_8888);
							// For a 300 by 200 view the bitmap is 200 wide and 300 tall, so
							// baseSize is 200 and height is 300.
							Canvas canvas = new Canvas(bitmap);
							// The renderer is shared through CardImages.helper, so every field and
							// the paint state it carries are overwritten for this card before
							// drawing.
							CardFaceRenderer renderer = CardImages.helper;
							renderer.text = face.toString();
							renderer.baseSize = canvas.getWidth();
							renderer.height = canvas.getHeight();
							// Reset clears the STROKE style and colour left on the shared paint by
							// the previous card's outline step.
							renderer.paint.reset();
							// Colour 0 is fully transparent, so this rectangle leaves the new
							// bitmap's pixels unchanged.
							renderer.paint.setColor(0);
							RectF background = new RectF();
							background.set(0.0f, 0.0f, renderer.baseSize, renderer.height);
							canvas.drawRect(background, renderer.paint);
							renderer.paint.setColor(0xFFFFFFFF);
							RectF outline = new RectF();
							outline.set(0.0f, 0.0f, renderer.baseSize, renderer.height);
							// The corner radius is 6% of the width: 12 pixels for a 200-wide card.
							// The filled white round rect forms the card body.
							float cornerRadius = renderer.baseSize * 0.06f;
							canvas.drawRoundRect(outline, cornerRadius, cornerRadius, renderer.paint);
							// The outline is 1.5% of the width, 3 pixels at 200 wide, drawn
							// half-opaque black over the same rounded rectangle.
							float strokeWidth = renderer.baseSize * 0.015f;
							renderer.paint.setStyle(Paint.Style.STROKE);
							renderer.paint.setStrokeWidth(strokeWidth);
							renderer.paint.setColor(0x80000000);
							canvas.drawRoundRect(outline, cornerRadius, cornerRadius, renderer.paint);
							// A suit of "J" marks a joker, which gets four small glyphs in place
							// of one large suit symbol.
							if (renderer.suit().equals("J"))
							{
								// Jokers show the symbols of all four suits
								Context appContext = CardsApplication.getAppContext();
								int red = appContext.getResources().getColor(R.color.card_red_color);
								int black = appContext.getResources().getColor(R.color.card_black_color);
								// Glyphs sit in a two-by-two grid at fractions of the card: the
								// columns are near 0.36 and 0.6 across, the rows at 0.555 and
								// 0.835 down, and each is 0.28 in size.
								renderer.drawGlyph(canvas, renderer.suitSymbol("C"), 0.36f, 0.555f, 0.28f, black);
								renderer.drawGlyph(canvas, renderer.suitSymbol("D"), 0.605f, 0.555f, 0.28f, red);
								renderer.drawGlyph(canvas, renderer.suitSymbol("H"), 0.36f, 0.83500004f, 0.28f, red);
								renderer.drawGlyph(canvas, renderer.suitSymbol("S"), 0.62f, 0.83500004f, 0.28f, black);
							}
							else
							{
								String symbol = renderer.suitSymbol(renderer.suit());
								// drawRank takes the size as a fraction of baseSize (the card width)
								float symbolSize = 0.44f;
								// Per-suit nudges to the symbol's centre. Hearts land at x = 0.45
								// × 1.06 = 0.477 and y = 0.7; diamonds at 0.4275 and 0.665; spades
								// keep 0.45 and 0.7.
								float xFactor;
								switch (renderer.suit())
								{
									case "C":
										xFactor = 1.02f;
										break;
									case "D":
										xFactor = 0.95f;
										break;
									case "H":
										xFactor = 1.06f;
										break;
									default:
										xFactor = 1.0f;
										break;
								}
								float yFactor;
								switch (renderer.suit())
								{
									case "C":
										yFactor = 0.99f;
										break;
									case "D":
										yFactor = 0.95f;
										break;
									default:
										yFactor = 1.0f;
										break;
								}
								renderer.drawRank(canvas, symbol, 0.45f * xFactor, yFactor * 0.7f, symbolSize);
							}
							// The corner index is drawn once, then again rotated half a turn
							renderer.drawCard(canvas);
							// Rotates about the bitmap's centre, for example (100, 150) on a 200
							// by 300 card, so the second corner index lands in the opposite
							// corner.
							canvas.rotate(-180.0f, renderer.baseSize / 2.0f, renderer.height / 2.0f);
							renderer.drawCard(canvas);
							// A new bitmap is created on every call for this style; nothing here
							// caches it.
							image = new BitmapDrawable(context.getResources(), bitmap);
							break;
						}
					}
					break;
				// GRAPHIC, the style for deck choice 0, takes the standard drawable from
				// CardImages.
				default:
					image = images.getCardDrawable(context, face);
					break;
			}
		}
		// Only sets the picture; placing and rotating it happens in onDraw through the image
		// matrix.
		setImageDrawable(image);
	}

	public Card getCard() { return card; }

	public int getDirection() { return direction; }

	public CardState getState() { return state; }

	/**
	 * Each matrix centres the image on the origin, rotates it, then scales and shifts it to fill
	 * the view. In portrait, a 100 by 150 image in a 200 by 300 view at direction 2 scales by 2 on
	 * each axis and is then moved to (100, 150).
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		int viewHeight = getHeight();
		int viewWidth = getWidth();
		Drawable drawable = getDrawable();
		if (drawable != null)
		{
			int imageHeight = drawable.getIntrinsicHeight();
			int imageWidth = drawable.getIntrinsicWidth();
			Matrix matrix = new Matrix();
			float degrees = ROTATIONS[direction];
			if (viewHeight > viewWidth)
			{
				float dx = (float) viewWidth;
				float dy = (float) viewHeight;
                matrix.postTranslate(-imageWidth / 2.0f, -imageHeight / 2.0f);
                matrix.postRotate(degrees);
                matrix.postScale(dx / (float)imageWidth, dy / (float)imageHeight);
                matrix.postTranslate(dx / 2.0f, dy / 2.0f);
            }
            else
            {
                // The landscape branch swaps the image sides. A 100 by 150 image turned by -90
                // degrees spans 150 by 100, so it is shifted by (75, 50) to start at the origin
                // and then scaled by 300/150 and 200/100 to fill a 300 by 200 view.
                float dx = (float)imageHeight;
                float dy = (float)imageWidth;
                matrix.postTranslate(-imageWidth / 2.0f, -imageHeight / 2.0f);
                matrix.postRotate(degrees);
                matrix.postTranslate(dx / 2.0f, dy / 2.0f);
                matrix.postScale((float)viewWidth / dx, (float)viewHeight / dy);
            }
            setImageMatrix(matrix);
        }
        // The superclass then draws the drawable with the matrix set above.
        super.onDraw(canvas);
    }

    /**
     * Uses the larger of the spec size and the layout parameter. MATCH_PARENT and WRAP_CONTENT are
     * negative constants, so with them the spec size always wins; the measure mode is ignored.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        setMeasuredDimension(Math.max(viewWidth, params.width), Math.max(viewHeight, params.height));
    }

    /**
     * A new size needs a new image, both for the first layout and because LARGE_FONT faces are
     * painted at the view's dimensions.
     */
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        updateImage();
    }

	public void setCardSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}

	public void setCardSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * The early return avoids building an identical filter. LightingColorFilter multiplies each
	 * colour channel: 0xcc keeps about 80% brightness, 0x66 about 40%, and HOVER keeps red and
	 * green while scaling blue to about 38%, which gives a yellow tint.
	 */
	public void setState(CardState state)
	{
		if (state == this.state)
			return;

		this.state = state;
		switch (state)
		{
			case HOVER:
				setColorFilter(new LightingColorFilter(0xFFFFFF60, 0x000000));
				break;
			case DIM:
				setColorFilter(new LightingColorFilter(0xFFcccccc, 0x000000));
				break;
			case EXTRA_DIM:
				setColorFilter(new LightingColorFilter(0xFF666666, 0x000000));
				break;
			default:
				clearColorFilter();
		}
	}

	/**
	 * A selectable card adds a selected or not-selected phrase through the format string; any
	 * other card returns the bare card description, which may be empty.
	 */
	@Override
	public String getContentDescription()
	{
		String description = describeCard(getContext(), card);
		if (selectable)
		{
			String selectionMessage = selected
					? getContext().getString(R.string.talk_back_selected)
					: getContext().getString(R.string.talk_back_not_selected);
			return getResources().getString(
					R.string.talk_back_card_content_description_format,
					description,
					selectionMessage
			);
		}
		return description;
	}
}
