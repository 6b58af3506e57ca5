// Stand-in for Firebase components (EventBus), which is not part of this build: only the members the code calls.
package events;

/**
 * Stand-in: an event posted on the bus.
 */
public class Event {
}
