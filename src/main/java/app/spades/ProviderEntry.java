package app.spades;

import java.util.List;
import java.util.Map;
import app.dispatch2.DataValue;
import app.dispatch2.RecordUpdater;
import w1.DataRecord;

/**
 * kind selects the behaviour: it is 0 when built by the no-argument constructor and 1 when built
 * by the two-argument one.
 */
public class ProviderEntry implements RecordUpdater {
		public final int kind;

		public ProviderEntry() {
			kind = 0;
		}

		@Override
		public DataRecord create(final DataValue context) {
			switch (kind) {
			default:
				final DataRecord newData = ((DataRecord) playerHasClaimed).copy();
				// Works on a copy of the target and marks the key as explicitly set.
				newData.set((String) claimRecords, context);
				((Map<String, Boolean>) newData.explicitKeys).put((String) claimRecords, true);
				return newData;
			}
		}

		public Object claimRecords;
		public Object playerHasClaimed;

		public ProviderEntry(final DataRecord target, final String context) {
			super();
			this.kind = 1;
			this.playerHasClaimed = target;
			this.claimRecords = context;
		}

		/**
		 * Returns null when there are no records, otherwise the most recent one.
		 */
		public ClaimRecord getLastRecord() {
			if (((List<ClaimRecord>) claimRecords).size() == 0) {
				return null;
			}
			return ((List<ClaimRecord>) claimRecords).get(((List<ClaimRecord>) claimRecords).size() - 1);
		}


		public void recordVote(final int seat, final boolean vote) {
			final ClaimRecord claimRecord = getLastRecord();

			// A seat may vote only once per claim; a second vote throws.
			if (claimRecord.voted.get(seat)) {
				throw new EmptyGameException();
			}

			claimRecord.voted.set(seat, true);
			claimRecord.votes.set(seat, vote);
		}

		@Override
		public String toString() {
			switch (kind) {
			case 0: return "" + ((List<ClaimRecord>) claimRecords).toString() + "\n" + "" + "playerHasClaimed: " + ((List<Boolean>) playerHasClaimed) + "";
			default: return super.toString();
			}
		}
	}
