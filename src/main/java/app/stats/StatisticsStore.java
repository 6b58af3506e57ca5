package app.stats;

/**
 * Where the game's statistics are kept; the application hands it to the play screen
 * (StatisticsDatabase in this app).
 */
public interface StatisticsStore {
}
