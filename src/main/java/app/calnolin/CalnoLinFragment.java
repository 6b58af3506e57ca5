/*
 * Hosts the review of a recorded hand. It reads a CalnoLinData from its arguments bundle, hands it
 * to a new CalnoLinPresenter, and gives the shared base class the table view and the trick list.
 * The score row of the inflated layout is hidden.
 */
package app.calnolin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cards.Trick;

import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.calnolin.CalnoLinController;

import com.briteren.android.quavonia.R;
import com.briteren.android.quavonia.QuavoniaCardTableLayout;

import java.util.List;

public class CalnoLinFragment extends com.briteren.android.cards.calnolin.CalnoLinFragment
{
	public CalnoLinData calnoLinData;

	/**
	 * Runs as the presenter factory for the base class and returns the presenter that drives the
	 * replay of this hand.
	 */
	@Override
	public CalnoLinController createPresenter() {
		// calnoLinData is set only here, so getPlayLogEntries needs createPresenter to have run
		// first.
		calnoLinData = (CalnoLinData) getArguments().getParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA");
		return new CalnoLinPresenter(this, calnoLinData);
	}

	/**
	 * Needs the fragment's view to exist, so it can only be called after onCreateView.
	 */
	@Override
	public CardTableLayout getTableLayout() { return (QuavoniaCardTableLayout) getView().findViewById(R.id.tableLayout); }

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The inherited layout includes a score row, which is hidden for every hand shown here.
		view.findViewById(R.id.table_score_row).setVisibility(View.GONE);
		return view;
	}

	@Override
	public List<Trick> getPlayLogEntries() { return calnoLinData.trick; }
}
