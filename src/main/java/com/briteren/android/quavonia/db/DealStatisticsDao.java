/*
 * Declares per-variant queries on deal records: count, insert returning a long row id, delete, and
 * the average score of each team; StatisticsDatabase_Impl supplies DealStatisticsDao_Impl as the
 * implementation.
 */
package com.briteren.android.quavonia.db;

public abstract class DealStatisticsDao {

    public abstract int countByGameType(StatisticsDatabase.GameVariant variant);

    public abstract long insertDeal(DealStatistics game);

    public abstract void deleteStatistics(StatisticsDatabase.GameVariant variant);

    public abstract float averageNorthSouthScore(StatisticsDatabase.GameVariant variant);

    public abstract float averageEastWestScore(StatisticsDatabase.GameVariant variant);

}
