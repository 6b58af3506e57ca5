/*
 * Holds one deal's result: game variant, AI level, trump suit and the two team scores, plus an id
 * for the row.
 */
package com.briteren.android.quavonia.db;

import app.cards.Strain;

import java.util.List;

public class DealStatistics {
    public int id;

    public StatisticsDatabase.GameVariant gameType;

    public String aiLevel;

    public int northSouthScore;

    public int eastWestScore;

    public Strain trumpSuit;

    public DealStatistics(StatisticsDatabase.GameVariant gameType, String aiLevel, Strain trumpSuit, List<Integer> scores) {
        this.gameType = gameType;
        this.aiLevel = aiLevel;
        // The scores list is read as [north-south, east-west] and must have at least two entries;
        // id stays 0 here.
        this.northSouthScore = scores.get(0);
        this.eastWestScore = scores.get(1);
        this.trumpSuit = trumpSuit;
    }

    /**
     * Leaves every field at its default.
     */
    public DealStatistics() {

    }
}
