package crypto;

import java.util.List;

/**
 * Mean and spread of the Monte Carlo samples of one card.
 */
public final class Stats {

    private Stats() {
    }

    public static double average(List<Double> samples) {
        double sum = 0;
        for (double sample : samples) {
            sum += sample;
        }
        return sum / samples.size();
    }

    /**
     * Population standard deviation; 0 for a single sample.
     */
    public static double standardDeviation(List<Double> samples) {
        double mean = average(samples);
        double sum = 0;
        for (double sample : samples) {
            sum += (sample - mean) * (sample - mean);
        }
        return Math.sqrt(sum / samples.size());
    }
}
