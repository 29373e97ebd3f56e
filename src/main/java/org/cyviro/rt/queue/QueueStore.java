package org.cyviro.rt.queue;

/**
 * Common interface for dealing with RT Queues
 */
public interface QueueStore {


    /**
     * QueueStoreImpl creates and caches a queue for any name it has not seen.
     */
    public Queue findByName(String name);


}
