/*
 * Keeps a timestamp, a request config, a payload and metadata in final fields, and returns the
 * last two through DataHolder.
 */
package app.model;

import core.Metadata;

import data.Payload;

public class Snapshot implements DataHolder {
    public final long timestamp;
    public final RequestConfig config;
    public final Payload data;
    public final Metadata metadata;

    /**
     * firstExtra and secondExtra are accepted but not stored.
     */
    public Snapshot(long timestamp, RequestConfig config, Payload data, Metadata metadata, int firstExtra, int secondExtra) {
        this.timestamp = timestamp;
        this.config = config;
        this.data = data;
        this.metadata = metadata;
    }

    @Override
    public Payload getData() {
        return data;
    }

    @Override
    public Metadata getMetadata() {
        return metadata;
    }
}
