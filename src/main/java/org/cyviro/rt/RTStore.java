/*
 * Static factories that build a store for an RT server from its base URL and login details; the
 * store then hands out ticket, user and queue stores.
 */
package org.cyviro.rt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cyviro.rt.queue.QueueStore;
import org.cyviro.rt.ticket.TicketStore;
import org.cyviro.rt.user.UserStore;

/**
 * A layer of indirection between the user and QueueStore and TicketStore
 */
public interface RTStore
{
    /**
     * Passes an empty map, so no custom HTTP client parameters are set.
     */
    public static RTStore getStore(String url, String username, String password) throws IOException, RTException {
        return new RTStoreImpl(url, username, password, new HashMap<String, Object>());
    }

    /**
     * customParams are handed on as given.
     */
    public static RTStore getStore(String url, String username, String password, Map<String, Object> customParams)
    throws IOException, RTException {
        return new RTStoreImpl(url, username, password, customParams);
    }

    public TicketStore tickets();

    public UserStore users();

    public QueueStore queues();
}
