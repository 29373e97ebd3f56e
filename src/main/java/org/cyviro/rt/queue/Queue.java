package org.cyviro.rt.queue;

/**
 * Interface to represent an RT Queue
 */
public interface Queue {
    
    /**
     * Queue name; QueueStoreImpl keeps one instance per name.
     */
    public String getName();

}
