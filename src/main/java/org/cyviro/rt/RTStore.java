package org.cyviro.rt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cyviro.rt.queue.QueueStore;
import org.cyviro.rt.queue.QueueStoreImpl;
import org.cyviro.rt.ticket.TicketDef;
import org.cyviro.rt.ticket.TicketStore;
import org.cyviro.rt.ticket.TicketStoreImpl;
import org.cyviro.rt.user.UserStore;
import org.cyviro.rt.user.UserStoreImpl;

/**
 * A layer of indirection between the user and QueueStore and TicketStore
 */
public class RTStore
{
    private TicketStore ticketStore;
    private UserStore userStore;
    private QueueStore queueStore;

    /**
     * Adds no extra HttpClient parameters.
     */
    public static RTStore getStore(String host, String username, String password) throws IOException, RTException {
        return new RTStore(host, username, password, new HashMap<String, Object>());
    }

    public static RTStore getStore(String host, String username, String password, Map<String, Object> customParams)
    throws IOException, RTException {
        return new RTStore(host, username, password, customParams);
    }

    /**
     * Logs in before building the stores, so an unreachable host or bad credentials fails
     * construction with IOException or RTException.
     */
    private RTStore(String host, String username, String password, Map<String, Object> customParams)
    throws IOException, RTException
    {
        // Only the ticket store gets this client; the user and queue stores are built without it.
        RTClient rtClient = new RTClient(host, customParams);
        rtClient.login(username, password);


        userStore = new UserStoreImpl();

        queueStore = new QueueStoreImpl();

        // TicketDef needs the user and queue stores, so they must exist first.
        ticketStore = new TicketStoreImpl(rtClient, new TicketDef(userStore, queueStore));

    }

    public TicketStore tickets() {
        return this.ticketStore;
    }

    public UserStore users() {
        return this.userStore;
    }

    public QueueStore queues() {
        return this.queueStore;
    }
}
