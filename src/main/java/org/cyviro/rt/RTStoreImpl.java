/*
 * Builds an RT store facade. The constructor creates an RTClient for the URL and logs in, then
 * wires a ticket store to that client and to new user and queue stores through a TicketDef. The
 * accessors return those same instances for the object's lifetime.
 */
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

public class RTStoreImpl implements RTStore {

    private TicketStore ticketStore;
    private UserStore userStore;
    private QueueStore queueStore;

    public static RTStore getStore(String url, String username, String password) throws IOException, RTException {
        return new RTStoreImpl(url, username, password);
    }

    public static RTStore getStore(String url, String username, String password, Map<String,Object> customParams) throws IOException, RTException {
        return new RTStoreImpl(url, username, password, customParams);
    }

    public RTStoreImpl(String url, String username, String password) throws IOException, RTException {
        // Delegates with an empty map, so no custom client parameters are set.
        this(url, username, password, new HashMap<String, Object>());
    }

    /**
     * customParams are passed to RTClient unchanged and set there as HttpClient parameters.
     */
    public RTStoreImpl(String url, String username, String password, Map<String,Object> customParams) throws IOException, RTException {
        RTClient rtClient = new RTClient(url, customParams);
        // Login runs before any store is built, so if it throws, construction stops and no store
        // object is returned.
        rtClient.login(username, password);
        userStore = new UserStoreImpl();
        queueStore = new QueueStoreImpl();
        // The ticket definition shares the same user and queue store instances that users() and
        // queues() return.
        ticketStore = new TicketStoreImpl(rtClient, new TicketDef(userStore, queueStore));
    }

    public TicketStore tickets() {
        return ticketStore;
    }

    public UserStore users() {
        return userStore;
    }

    public QueueStore queues() {
        return queueStore;
    }
}
