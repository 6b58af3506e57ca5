/*
 * Fills nine IconLabelView slots with links to other card games. It builds a fixed list of eleven
 * game entries, removes the first whose package name matches this app, shuffles the rest and
 * assigns them to slots in order, so the order can differ on each construction. Each filled slot
 * gets its title and icon resources and the text and image styling read from this view's own
 * attributes. It also gets an ActionClickListener built from the package name and a link formatted
 * from it.
 */
package com.briteren.android.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.cards.RandomSource;

import com.briteren.android.quavonia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import res.Styleables;

import app.ui2.ActionClickListener;

public class MoreGamesView extends FrameLayout {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public List<IconLabelView> iconLabelViews;
    public List<GameEntry> games;
    public int textSize;
    public int textColor;
    public int imageSize;

    public MoreGamesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.more_games_view, this);

        // Without attributes, the size and color fields stay 0 and iconLabelViews and games stay
        // null.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MORE_GAMES_VIEW, 0, 0);
            try {
                // Indexes 0 to 2 address positions in Styleables.MORE_GAMES_VIEW. These values are
                // later pushed into every slot, overriding whatever each slot read from its own
                // attributes.
                textSize = a.getDimensionPixelSize(2, 0);
                textColor = a.getColor(1, -1);
                imageSize = a.getDimensionPixelSize(0, 0);
            } finally {
                a.recycle();
            }

            // The order of these lookups decides which on-screen view receives the first shuffled
            // game.
            iconLabelViews = new ArrayList<>();
            iconLabelViews.add(findViewById(R.id.icon_label_view1));
            iconLabelViews.add(findViewById(R.id.icon_label_view2));
            iconLabelViews.add(findViewById(R.id.icon_label_view3));
            iconLabelViews.add(findViewById(R.id.icon_label_view4));
            iconLabelViews.add(findViewById(R.id.icon_label_view5));
            iconLabelViews.add(findViewById(R.id.icon_label_view6));
            iconLabelViews.add(findViewById(R.id.icon_label_view7));
            iconLabelViews.add(findViewById(R.id.icon_label_view8));
            iconLabelViews.add(findViewById(R.id.icon_label_view9));

            games = new ArrayList<>();

            final List<GameEntry> all = new ArrayList<>();
            all.add(new GameEntry(R.string.more_games_view_hearts, R.drawable.ic_hearts, context.getString(R.string.more_games_view_hearts_package)));
            all.add(new GameEntry(R.string.more_games_view_spades, R.drawable.ic_spades, context.getString(R.string.more_games_view_spades_package)));
            all.add(new GameEntry(R.string.more_games_view_bid_quavonia, R.drawable.ic_bid_quavonia, context.getString(R.string.more_games_view_bid_quavonia_package)));
            all.add(new GameEntry(R.string.more_games_view_bridge, R.drawable.ic_bridge, context.getString(R.string.more_games_view_bridge_package)));
            all.add(new GameEntry(R.string.more_games_view_quavonia, R.drawable.ic_quavonia, context.getString(R.string.more_games_view_quavonia_package)));
            all.add(new GameEntry(R.string.more_games_view_euchre, R.drawable.ic_euchre, context.getString(R.string.more_games_view_euchre_package)));
            all.add(new GameEntry(R.string.more_games_view_oh_hell, R.drawable.ic_oh_hell, context.getString(R.string.more_games_view_oh_hell_package)));
            all.add(new GameEntry(R.string.more_games_view_pinochle, R.drawable.ic_pinochle, context.getString(R.string.more_games_view_pinochle_package)));
            all.add(new GameEntry(R.string.more_games_view_pitch, R.drawable.ic_pitch, context.getString(R.string.more_games_view_pitch_package)));
            all.add(new GameEntry(R.string.more_games_view_five_hundred, R.drawable.ic_five_hundred, context.getString(R.string.more_games_view_five_hundred_package)));
            all.add(new GameEntry(R.string.more_games_view_twenty_nine, R.drawable.ic_twenty_nine, context.getString(R.string.more_games_view_twenty_nine_package)));

            // leave out the game this app itself is
            final String ourPackageName = context.getApplicationContext().getPackageName();
            if (ourPackageName != null) {
                Iterator<GameEntry> iterator = all.iterator();
                while (iterator.hasNext()) {
                    GameEntry game = iterator.next();
                    if (game.packageName.equals(ourPackageName)) {
                        // Removing through the list instead of the iterator works only because the
                        // loop breaks at once; another next() would throw
                        // ConcurrentModificationException. Only the first match is removed.
                        all.remove(game);
                        break;
                    }
                }
            }

            // The generator comes from the app-wide RandomSource. With eleven entries and at most
            // one removed, at least ten remain for nine slots, so every slot gets a game and one
            // or two games are left out.
            Collections.shuffle(all, RandomSource.getShared().random);

            final int iconCount = iconLabelViews.size();
            final int gameCount = all.size();
            for (int i = 0; i< iconCount; i++)  {
                if (i < gameCount) {
                    GameEntry game = all.get(i);
                    games.add(game);
                } else {
                    IconLabelView view = iconLabelViews.get(i);
                    view.setVisibility(View.GONE);
                    iconLabelViews.remove(view);
                }
            }

            final Context parentContext = getContext();

            // Update the view with our one or more app icons and a title
            for (int i = 0; i < games.size(); i++) {
                // Slot i is paired with game i, so both lists must stay in step; games holds
                // exactly the entries assigned in the loop above.
                final IconLabelView view = iconLabelViews.get(i);
                final GameEntry entry = games.get(i);
                final String title = getResources().getString(entry.titleResId);
                final Drawable drawable = getResources().getDrawable(entry.iconResId);
                // The package name is the only format argument passed to the
                // more_games_view_address_format string.
                final String link = getResources().getString(R.string.more_games_view_address_format, entry.packageName);
                view.setTextSize(textSize);
                view.setTextColor(textColor);
                view.setText(title);
                view.setImageSize(imageSize);
                view.setImageDrawable(drawable);
                // Each slot's listener gets the package name, the link and the view's own context.
                view.setOnClickListener(new ActionClickListener(entry.packageName, link, parentContext));
            }
        }
    }

    /**
     * Immutable pairing of a title string resource, an icon drawable resource and a package name.
     * The resources are resolved only when a slot is filled; the package name is matched against
     * this app's and used in the link.
     */
    public static class GameEntry {
        public final int titleResId;
        public final int iconResId;
        public final String packageName;

        public GameEntry(int titleResId, int iconResId, String packageName) {
            this.titleResId = titleResId;
            this.iconResId = iconResId;
            this.packageName = packageName;
        }
    }

}
