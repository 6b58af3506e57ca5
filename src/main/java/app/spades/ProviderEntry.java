package app.spades;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * kind selects the behaviour: it is 0 when built by the no-argument constructor and 1 when built
 * by the two-argument one. Kind 0 holds the claims of a deal; kind 1, which nothing builds, copies
 * a map with one key set.
 */
public class ProviderEntry {
		public final int kind;

		public ProviderEntry() {
			kind = 0;
		}

		public Map<String, Object> create(final Object context) {
			switch (kind) {
			default:
				final Map<String, Object> newData = new HashMap<>(target);
				// Works on a copy of the target.
				newData.put(key, context);
				return newData;
			}
		}

		public List<ClaimRecord> claimRecords;
		public List<Boolean> playerHasClaimed;
		public Map<String, Object> target;
		public String key;

		public ProviderEntry(final Map<String, Object> target, final String context) {
			super();
			this.kind = 1;
			this.target = target;
			this.key = context;
		}

		/**
		 * Returns null when there are no records, otherwise the most recent one.
		 */
		public ClaimRecord getLastRecord() {
			if (claimRecords.size() == 0) {
				return null;
			}
			return claimRecords.get(claimRecords.size() - 1);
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
			case 0: return "" + claimRecords.toString() + "\n" + "" + "playerHasClaimed: " + playerHasClaimed + "";
			default: return super.toString();
			}
		}
	}
