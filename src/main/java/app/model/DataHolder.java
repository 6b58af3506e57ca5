/*
 * Gives access to a payload and its metadata.
 */
package app.model;

import core.Metadata;

import data.Payload;

public interface DataHolder {
    Payload getData();

    Metadata getMetadata();
}
