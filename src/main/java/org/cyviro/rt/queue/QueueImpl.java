/*
 * Holds a queue's name, set only by the package-private constructor.
 */
package org.cyviro.rt.queue;

class QueueImpl implements Queue {
    private String name;

    QueueImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
