/*
 * Immutable snapshot of a game's table, seats, players, betting and log, declared as nested
 * AutoValue value classes whose implementations are generated. Each property is an abstract
 * getter, and the generated classes supply constructors, equals, hashCode and toString, rejecting
 * null for properties not marked @Nullable. Lists are exposed as ReadOnlyList. Changes go through
 * builders: withUpdate copies the state with toBuilder, rebuilds its table with a new timestamp,
 * enabled flag and optional note, and builds a new GameState.
 */
package game.state;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.nio.charset.Charset;

@AutoValue
public abstract class GameState {
    
    /**
     * UTF-8 charset exposed as a constant for encoding and decoding text.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    public abstract String getName();

    public abstract String getLabel();

    public abstract String getCode();

    public abstract String getTitle();

    public abstract Log2 getLog();

    public abstract int getCount();

    public abstract String getSummary();

    public abstract Table getTable();

    /**
     * Starts a builder pre-filled with this state's values; only the table can be replaced through
     * it.
     */
    public abstract GameStateBuilder toBuilder();

    @AutoValue.Builder
    public abstract static class GameStateBuilder {

        public abstract GameStateBuilder table(Table table);

        public abstract GameState build();
    }

    /**
     * Log attached to the state: its source and its entries, each a raw byte payload with a
     * message.
     */
    @AutoValue
    public abstract static class Log2 {

        public abstract ReadOnlyList<Entry> getEntries();

        public abstract String getSource();

        @AutoValue
        public abstract static class Entry {
            /**
             * For this array property, AutoValue's generated equals and hashCode compare contents,
             * and the getter returns the stored array without copying, so callers must not modify
             * it.
             */
            public abstract byte[] getPayload();
            public abstract String getMessage();
        }
        
    }

    /**
     * Table settings and occupancy, with its own builder so withUpdate can change the timestamp,
     * enabled flag and note while keeping everything else.
     */
    @AutoValue
    public abstract static class Table {

        public abstract Roster getRoster();

        public abstract Betting getBetting();

        /**
         * Boxed, so the builder's timestamp setter takes a Long and withUpdate autoboxes its long
         * argument.
         */
        public abstract Long getTimestamp();

        /**
         * Seats in stored order; getSeatCount is a separate property and is not derived from this
         * list's size.
         */
        public abstract ReadOnlyList<Seat> getSeats();

        public abstract String getTableName();

        public abstract int getSeatCount();

        public abstract String getCurrency();

        public abstract Deal getDeal();

        public abstract long getStartTime();

        public abstract Note getNote();

        public abstract boolean isEnabled();

        public abstract TableBuilder toBuilder2();

        @AutoValue
        public abstract static class Seat {

            public abstract Player getPlayer();

            public abstract Stats getStats();

            public abstract Name getName();

            public abstract long getSequence();

            public abstract String getStatus();

            @AutoValue
            public abstract static class Name {

                public abstract String getText();
            }

            @AutoValue
            public abstract static class Stats {

                public abstract Double getAverage();

                public abstract int getWins();

                public abstract long getTotal();

                public abstract int getLosses();

                public abstract long getStreak();

                public abstract boolean isActive();

                @AutoValue.Builder
                public abstract static class PlayerStats {}

            }

            @AutoValue
            public abstract static class Player {
                
                public abstract Boolean getActive();
                
                public abstract ReadOnlyList<Summary> getSummaries();
                
                public abstract Round getRound();
                
                public abstract int getTurnOrder();

                @AutoValue.Builder
                public abstract static class PlayerBuilder {}

                /**
                 * One round of play for a player: bets, the pot, the current action and showdowns.
                 */
                @AutoValue
                public abstract static class Round {

                    public abstract ReadOnlyList<Bet> getBets();

                    public abstract Pot getPot();

                    public abstract Action getAction();

                    public abstract ReadOnlyList<Showdown> getShowdowns();

                    
                    @AutoValue
                    public abstract static class Bet {

                        public abstract long getAmount();

                        public abstract String getCurrency();

                        public abstract long getTotal();

                        public abstract String getReason();

                    }
                    
                    @AutoValue
                    public abstract static class Pot {

                        /**
                         * A pot refers to the pot it was derived from, so pots form a chain up to
                         * one without a parent, whose parent is null.
                         */
                        @Nullable
                        public abstract Pot getParent();

                        /**
                         * Outcomes reuse Showdown.Outcome, so a pot and a showdown share one
                         * result type.
                         */
                        public abstract ReadOnlyList<Showdown.Outcome> getOutcomes();

                        public abstract int getSize();

                        public abstract String getKind();

                        public abstract String getLabel();
                    }

                    @AutoValue
                    public abstract static class Action {

                        public abstract long getTime();

                        public abstract String getKind();

                        public abstract String getDetail();
                    }

                    @AutoValue
                    public abstract static class Showdown {

                        public abstract ReadOnlyList<Outcome> getOutcomes();

                        public abstract int getRank();

                        public abstract String getWinner();

                        @AutoValue
                        public static abstract class Outcome {

                            public abstract String getHand();

                            public abstract int getScore();

                            public abstract long getAmount();

                            public abstract long getShare();

                            public abstract String getNote();

                            @AutoValue.Builder
                            public abstract static class OutcomeBuilder {
                            }
                        }
                    }
                }
            }
        }

        /**
         * Limits, type, mode and timeout of betting at the table.
         */
        @AutoValue
        public abstract static class Betting {
            public abstract int getMinBet();
            public abstract int getMaxBet();
            public abstract long getLimit();
            public abstract String getBettingType();
            public abstract String getNote();
            public abstract String getMode();
            public abstract long getTimeout();
            public abstract int getCount();
            public abstract boolean isEnabled();

            @AutoValue.Builder
            public abstract static class BettingBuilder {}
        }

        @AutoValue
        public abstract static class Deal {

            public abstract String getDealer();
            public abstract int getCardsPerHand();
            public abstract String getShuffle();
            public abstract boolean isReshuffle();
        }

        @AutoValue
        public abstract static class Roster {
            public abstract String getId();
            public abstract String getHeading();
            public abstract String getOwner();
            public abstract String getKind();
            public abstract String getRegion();
            public abstract Label getLabel();
            public abstract String getDescription();

            @AutoValue
            public abstract static class Label {
                public abstract String getText();
            }
        }

        @AutoValue
        public abstract static class Note {

            public abstract String getText();
        }

        /**
         * Only timestamp, enabled and note can be set; every other property comes from the table
         * passed to toBuilder2.
         */
        @AutoValue.Builder
        public abstract static class TableBuilder {

            public abstract TableBuilder timestamp(Long timestamp);

            public abstract TableBuilder enabled(boolean enabled);

            public abstract TableBuilder note(Note note);

            public abstract Table build();
        }

    }

    @AutoValue
    public abstract static class Summary {
        public abstract String getKey();
        public abstract String getValue();
    }

    /**
     * Returns a new state and leaves this one unchanged. A null note keeps the table's existing
     * note, and if getTable returns null the state is rebuilt as an equal copy.
     */
    public GameState withUpdate(long newTime, boolean isEnabled, String note) {

        GameState.GameStateBuilder builder = toBuilder();

        Table table = getTable();
        if (table != null) {

            GameState.Table.TableBuilder tableBuilder = table.toBuilder2();
            // Example: withUpdate(5000L, false, null) yields a table whose timestamp is 5000 and
            // enabled is false, with the previous note and all other fields as before.
            tableBuilder
                .timestamp(newTime)
                .enabled(isEnabled);

            if (note != null) {
                // The text is wrapped in the generated Note class, whose constructor rejects a
                // null text, hence the check above.
                tableBuilder.note(new AutoValue_GameState_Table_Note(note)).build();
            }

            table = tableBuilder.build();

            builder = builder.table(table);
        }

        return builder.build();
    }

}
