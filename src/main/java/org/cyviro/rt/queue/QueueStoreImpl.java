/*
 * Caches one queue object per name and creates it on first lookup; synchronized so concurrent
 * callers get the same instance.
 */
package org.cyviro.rt.queue;

import java.util.HashMap;
import java.util.Map;

public class QueueStoreImpl implements QueueStore {

    private Map<String, Queue> queues = new HashMap<String, Queue>();


    public synchronized Queue findByName(String name) {

        if (queues.containsKey(name)) return queues.get(name);

        QueueImpl queue = new QueueImpl(name);

        queues.put(name, queue);

        return queue;
    }
}
