/*
 * Hosts the win animation layer. onCreate sets the state to INIT with an empty animationViews
 * list, and onCreateView inflates the layout and keeps its root and the deck container.
 * clearAnimationViews stops the animation on each tracked view and removes it from rootLayer.
 * Pausing while the state is ANIMATING clears those views and marks the animation CANCELLED; other
 * states are left as they are.
 */
package com.briteren.android.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.briteren.android.quavonia.R;

import java.util.ArrayList;
import java.util.List;

import app.cards.Card;

import game.geometry.Persistable;
import game.geometry.RandomHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import debug.DebugLog;

/** Fragment that shows the win animation.
 */
public class WinAnimationFragment extends Fragment {

	public static final Logger LOG = LoggerFactory.getLogger(WinAnimationFragment.class);
    
    public static final Persistable analytics = RandomHelper.getInstance();
    
    public enum AnimationState {
    
        /** Animation has just been initialized but not started yet */
        INIT,
        /** Animation is running */
        ANIMATING,
        /** Animation has stopped before completing */
        CANCELLED,
        /** Animation has finished */
        FINISHED,
    }

    /**
     * Set to INIT in onCreate; onPause changes it only from ANIMATING to CANCELLED.
     */
    public AnimationState state;
    public ViewGroup rootLayer, deckView;
    
    // Views for showing the animation are added/removed to/from this array
    public List<View> animationViews;
    
    public List<Card> animationCards;
    
    /**
     * Needs onCreate and onCreateView to have run first, since it uses animationViews and
     * rootLayer; a second call finds the list empty and does nothing.
     */
    public final void clearAnimationViews() {
        // existing views need to be removed
        LOG.info("removing animation views");
        
        for (View v: 
        	animationViews) {
            v.clearAnimation();
            rootLayer.removeView(v);
        }
        // Emptied after the loop rather than during it, so removing views does not disturb the
        // for-each iteration.
        animationViews.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        state = AnimationState.INIT;
        animationViews = new ArrayList<View>();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.win_animation_fragment, container, false);
        rootLayer = (ViewGroup) view;
        deckView = (ViewGroup) view.findViewById(R.id.win_animation_deck);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("WinAnimationFragment", "onPause");

        // cancel the animation if currently animating
        DebugLog.log("WinAnimationFragment", "cancelAnimation, state:  " + state);
        
        // Only a running animation is cancelled; INIT, CANCELLED and FINISHED stay as they are.
        if (state == AnimationState.ANIMATING) {
	        clearAnimationViews();
	        
	        state = AnimationState.CANCELLED;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();

        DebugLog.log("WinAnimationFragment", "onResume");
    }
}
