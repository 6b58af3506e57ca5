/*
 * Builds the HeartbeatController for the injection container, pulling the Context and every
 * registered HeartbeatRegistrant from it. INSTANCE is the one shared factory.
 */
package app.heartbeat;

import android.content.Context;

import injection.ComponentContainer;
import injection.ComponentFactory;
import injection.Container;

public final class HeartbeatComponentFactory implements ComponentFactory {
    public static final HeartbeatComponentFactory INSTANCE = new HeartbeatComponentFactory();

    @Override
    public final Object create(final Container container) { return new HeartbeatController(((ComponentContainer) container).get(Context.class), ((ComponentContainer) container).getAll(HeartbeatRegistrant.class)); }
}
