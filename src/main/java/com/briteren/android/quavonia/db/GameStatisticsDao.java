package com.briteren.android.quavonia.db;

/**
 * Game rows. Every query but count() is limited to one game variant; a game counts as won when
 * north-south, the user's side, scored more than east-west.
 */
public abstract class GameStatisticsDao {

    public abstract long insertGame(GameStatistics game);

    public abstract int count();

    public abstract int countGamesPlayed(StatisticsDatabase.GameVariant variant);

    public abstract int countGamesWon(StatisticsDatabase.GameVariant variant);

    public abstract float averageNorthSouthScore(StatisticsDatabase.GameVariant variant);

    public abstract float averageEastWestScore(StatisticsDatabase.GameVariant variant);

    public abstract void deleteResults(StatisticsDatabase.GameVariant variant);

}
