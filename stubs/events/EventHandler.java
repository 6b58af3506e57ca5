// Stand-in for Firebase components (EventBus), which is not part of this build: only the members the code calls.
package events;

/**
 * Stand-in: receives events from the bus.
 */
public interface EventHandler {
    void handle(Event event);
}
