/*
 * Draws a card face onto a Canvas from a text code whose last character is the suit letter and
 * whose other characters are the rank. drawCard picks the glyphs and their positions, drawRank
 * picks the colour from the suit, and drawGlyph sets up the shared paint, loads one of two static
 * typefaces on first use and draws the text. Every position and size is a fraction multiplied by
 * baseSize, so text and baseSize must be set before drawing.
 */
package app.hint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.ui2.CardsApplication;

import com.briteren.android.quavonia.R;

public class CardFaceRenderer {
    /**
     * Static, so one loaded typeface serves every renderer; it stays null until drawGlyph first
     * meets a letter or digit.
     */
    public static Typeface alphanumericFont;
    /**
     * Loaded on first use for any glyph that is not a letter or digit, such as the suit symbols.
     */
    public static Typeface suitFont;
    /**
     * Reset at the start of each drawGlyph call, so settings never carry over from one glyph to
     * the next.
     */
    public final Paint paint = new Paint();
    /**
     * Scales every fraction passed to drawGlyph. With baseSize 200, a size of 0.45 gives 90 px
     * text and an x of 0.155 gives a centre at 31 px.
     */
    public float baseSize;
    /** Height of the card being drawn. */
    public float height;
    /**
     * Card code such as "10S" or "QH"; suit() takes the last character and drawCard takes the rest
     * as the rank.
     */
    public String text;
    public float padding;

    // Spades, clubs and jokers not starting with "R" are black, everything else red.
    public final void drawRank(Canvas canvas, String str, float f, float f2, float f3) {
        Context instance = CardsApplication.getAppContext();
        String suit = suit();
        int color = instance.getResources().getColor(R.color.card_red_color);
        int color2 = instance.getResources().getColor(R.color.card_black_color);
        // Maps S to 0, C to 1, D to 3, H to 4, J to 5 and any other letter to 65535; only 0 and 1
        // keep the black colour.
        char charAt = 0;
        switch (suit) {
            case "C":
                charAt = 1;
                break;
            case "D":
                charAt = 3;
                break;
            case "H":
                charAt = 4;
                break;
            case "J":
                charAt = 5;
                break;
            case "S":
                break;
            default:
                charAt = 65535;
                break;
        }
        if (charAt != 0 && charAt != 1) {
            // For a joker the first letter of text decides, so "RJ" gives code 5 with a leading R
            // and is drawn red.
            color2 = charAt != 5 ? color : this.text.substring(0, 1).equals("R") ? color : color2;
            
        }
        drawGlyph(canvas, str, f, f2, f3, color2);
    }

    /**
     * Parameters f and f2 are the x and y centre as fractions of baseSize, f3 is the text size
     * fraction and i is the colour.
     */
    public final void drawGlyph(Canvas canvas, String str, float f, float f2, float f3, int i) {
        this.paint.reset();
        this.paint.setFlags(1);
        Typeface typeface = alphanumericFont;
        // Only the first character picks the font: a letter or digit uses the alphanumeric font,
        // anything else uses the suit font.
        if (Character.isLetterOrDigit(str.charAt(0))) {
            if (alphanumericFont == null) {
                alphanumericFont = Typeface.createFromAsset(CardsApplication.getAppContext().getAssets(), "fonts/alphanumeric.ttf");
            }
            typeface = alphanumericFont;
        } else {
            if (suitFont == null) {
                suitFont = Typeface.createFromAsset(CardsApplication.getAppContext().getAssets(), "fonts/suits.otf");
            }
            typeface = suitFont;
        }
        this.paint.setTypeface(typeface);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(i);
        this.paint.setTextAlign(Paint.Align.LEFT);
        float f4 = this.baseSize * f3;
        this.paint.setTextSize(f4);
        Rect rect = new Rect();
        this.paint.getTextBounds(str, 0, str.length(), rect);
        // Subtracting half the measured width centres the glyph on f·baseSize; the width is halved
        // with integer division, so 41 px becomes 20.
        float width = (f * this.baseSize) - (rect.width() / 2);
        // Places the baseline at f2·baseSize plus half the bounds height. A glyph resting on its
        // baseline is then vertically centred on f2·baseSize.
        float height = ((f2 * this.baseSize) - (rect.height() / 2)) + rect.height();
        this.paint.setTextSize(f4);
        canvas.drawText(str, width, height, this.paint);
    }

    public final void drawCard(Canvas canvas) {
        int indexOf = 0;
        // A joker spells "Joker" one letter at a time in a column at x 0.12 and y 0.17, 0.35,
        // 0.53, 0.71 and 0.89, then returns without a suit symbol.
        if (suit().equals("J")) {
            for (int i = 0; i < 5; i++) {
                String substring = "Joker".substring(i, i + 1);
                drawRank(canvas, substring, 0.12f, (i * 0.18f) + 0.17f, 0.25f);
            }
            return;
        }
        String str = this.text;
        String rank = str.substring(0, str.length() - 1);
        String suitSymbol = suitSymbol(suit());
        // A two-character rank or "T" is drawn as separate "1" and "0" glyphs at x 0.045 and
        // 0.225; any other rank is one glyph at 0.155, with Q raised to 0.17.
        if (rank.length() > 1 || rank.equals("T")) {
            drawRank(canvas, "1", 0.045f, 0.2f, 0.45f);
            drawRank(canvas, "0", 0.225f, 0.2f, 0.45f);
        } else {
            drawRank(canvas, rank, 0.155f, rank.equals("Q") ? 0.17f : 0.2f, 0.45f);
        }
        // Gives 0.3 for diamonds (0.25 × 1.2) and 0.275 for other suits (0.25 × 1.1).
        float suitTextScale = 0.25f * suitTextScale();
        String suit = suit();
        switch (suit) {
            case "C":
                indexOf = 1;
                break;
            case "D":
                indexOf = 2;
                break;
            case "H":
                break;
            case "S":
                indexOf = 3;
                break;
            default:
                indexOf = -1;
                break;
        }
        // Only diamonds, index 2, move left to x 0.124 (0.8 × 0.155); drawRank still takes the
        // colour from the suit in text, not from the symbol string.
        drawRank(canvas, suitSymbol, (indexOf != 2 ? 1.0f : 0.8f) * 0.155f, 0.52f, suitTextScale);
    }

    /**
     * Returns the spade, club or diamond symbol for S, C or D; H and any unknown letter both fall
     * through to the heart.
     */
    public final String suitSymbol(String str) {
        char charAt;
        switch (str) {
            case "C":
                charAt = 1;
                break;
            case "D":
                charAt = 2;
                break;
            case "H":
                charAt = 3;
                break;
            case "S":
                charAt = 0;
                break;
            default:
                charAt = 65535;
                break;
        }
        return charAt != 0 ? charAt != 1 ? charAt != 2 ? "♥" : "♦" : "♣" : "♠";
    }

    /**
     * Returns 1.2 only for D; C, H, S and unknown suits all return 1.1.
     */
    public final float suitTextScale() {
        String suit = suit();
        char c = 65535;
        switch (suit.hashCode()) {
            case 67:
                if (suit.equals("C")) {
                    c = 0;
                    break;
                }
                break;
            case 68:
                if (suit.equals("D")) {
                    c = 1;
                    break;
                }
                break;
            case 72:
                if (suit.equals("H")) {
                    c = 2;
                    break;
                }
                break;
            case 83:
                if (suit.equals("S")) {
                    c = 4;
                    break;
                }
                break;
        }
        if (c != 0) {
            return c != 1 ? 1.1f : 1.2f;
        }
        return 1.1f;
    }

    public final String suit() {
        String str = this.text;
        // An empty text makes this substring(-1), which throws StringIndexOutOfBoundsException.
        return str.substring(str.length() - 1);
    }
}
