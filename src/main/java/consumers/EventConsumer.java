package consumers;

/**
 * Receives the events of the game loop.
 */
public interface EventConsumer {
    void accept(Object event);
}
