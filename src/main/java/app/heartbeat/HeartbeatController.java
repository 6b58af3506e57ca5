/*
 * Reports which heartbeats are due for a tag. It asks a lazily created HeartbeatStorage about both
 * the given tag and a fixed global tag, using one timestamp, and combines the two answers into a
 * HeartbeatCode.
 */
package app.heartbeat;

import android.content.Context;

import injection.SingletonProvider;
import injection.StorageFactory;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import providers.Provider;

public class HeartbeatController implements HeartbeatInfo {
    public static final int version = 0;
    public Provider<HeartbeatStorage> storageProvider;

    public HeartbeatController(Context appContext, Set<HeartbeatRegistrant> heartbeatRegistrants) {
        storageProvider = new SingletonProvider(new StorageFactory(appContext));
        new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), HeartbeatThreadFactory.INSTANCE);
    }

    @Override
    public HeartbeatCode getHeartbeatCode(String heartbeatTag) {
        // Both shouldSend checks always run, so the global tag is checked even when the caller's
        // tag is due.
        boolean updated = false;
        boolean updatedGlobal = false;
        long now = System.currentTimeMillis();
        if (storageProvider.get().shouldSend(heartbeatTag, now)) updated = true;
        HeartbeatStorage storage = storageProvider.get();
        synchronized (storage) {
            if (storage.shouldSend("fire-global", now)) updatedGlobal = true;
        }
        // Tag due and global due gives COMBINED (3), global only gives GLOBAL (2), tag only gives
        // SDK (1), and neither gives NONE (0).
        if (updated && updatedGlobal) return HeartbeatCode.COMBINED;
        else if (updatedGlobal) return HeartbeatCode.GLOBAL;
        else if (updated) return HeartbeatCode.SDK;
        else return HeartbeatCode.NONE;
    }
}
