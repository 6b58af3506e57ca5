package com.briteren.android.quavonia.db;

import java.util.List;

/**
 * One finished game: the final scores of both partnerships. Its table is GameStatistics, with the
 * id column last, as StatisticsDatabase_Impl creates it.
 */
public class GameStatistics {
    public StatisticsDatabase.GameVariant gameType;

    public String aiLevel;

    public int northSouthScore;

    public int eastWestScore;

    public int id;

    /**
     * scores.get(0) is north-south and get(1) is east-west.
     */
    public GameStatistics(StatisticsDatabase.GameVariant gameType, String aiLevel, List<Integer> scores) {
        this.gameType = gameType;
        this.aiLevel = aiLevel;
        this.northSouthScore = scores.get(0);
        this.eastWestScore = scores.get(1);
    }
}
