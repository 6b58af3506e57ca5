package game.geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Random source reachable through a lazily created static instance; it draws bounded ints and
 * picks distinct elements from lists.
 */
public class RandomHelper implements Persistable {

    public static RandomHelper instance = null;

    public Random random = null;

    public static synchronized RandomHelper getInstance() {
        if (instance == null) {
            instance = new RandomHelper();
        }
        return instance;
    }

    public RandomHelper() {
        random = new Random();
    }

    /**
     * Synchronized so callers sharing one instance take turns on the Random; max must be positive
     * or Random throws.
     */
    public synchronized int nextInt(int max) {
        return random.nextInt(max);
    }

    /**
     * Samples without replacement by removing each pick from a copy, so the caller's list is left
     * unchanged; a count larger than the list ends in nextInt(0), which throws.
     */
    public <T> List<T> pickRandom(int count, List<T> list) {
        List<T> temp = new ArrayList<>(list);
        List<T> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int index = nextInt(temp.size());
            T t = temp.get(index);
            values.add(t);
            temp.remove(index);
        }
        return values;
    }

}
