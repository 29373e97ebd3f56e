/*
 * Integration tests against a live RT server, whose URL comes from the rt.url system property and
 * defaults to localhost:8080. login runs once before all tests and shares one RTStore and its
 * TicketStore through static fields. Each subject starts with RUN, a prefix built from the start
 * time, so subject queries match only this run's tickets even when older tickets remain on the
 * server. The tests expect the server to have a General queue, Severity and Tags custom fields,
 * and the users they look up by email.
 */
package org.cyviro.rt;

import static org.cyviro.rt.criteria.CriteriaHelper.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cyviro.rt.criteria.Criteria;
import org.cyviro.rt.ticket.Comment;
import org.cyviro.rt.ticket.Ticket;
import org.cyviro.rt.ticket.TicketDef;
import org.cyviro.rt.ticket.TicketStore;
import org.cyviro.rt.ticket.history.CustomFieldHistory;
import org.cyviro.rt.ticket.history.TicketHistory;
import org.cyviro.rt.user.User;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test a job, against the RT server that rt/start runs (system property rt.url).
 */
public class RTServerTest {
    static final String URL = System.getProperty("rt.url", "http://localhost:8080");
    /**
     * The millisecond start time makes the prefix differ between runs.
     */
    static final String RUN = "rt-test-" + System.currentTimeMillis();
    static RTStore store;
    static TicketStore tickets;

    @BeforeClass
    public static void login() throws Exception {
        store = RTStoreImpl.getStore(URL, "root", "password");
        tickets = store.tickets();
    }

    /**
     * Creates a ticket in General with RUN before the subject, and a null severity leaves Severity
     * unset. The same object is returned, so callers rely on create filling in its id.
     */
    private Ticket create(String subject, String severity) throws Exception {
        Ticket ticket = tickets.newInstance();
        ticket.setQueue(store.queues().findByName("General"));
        ticket.setSubject(RUN + " " + subject);
        if (severity != null)
            ticket.customFields().setSingleVal("Severity", severity);
        tickets.create(ticket);
        return ticket;
    }

    @Test
    public void loginRefusesWrongPassword() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("http.socket.timeout", 30000);
        assertNotNull(RTStore.getStore(URL, "root", "password", params).tickets());
        // A wrong password may fail as RTException from the parsed answer or as IOException from
        // the transport, and both count as a refusal.
        try {
            RTStoreImpl.getStore(URL, "root", "wrong");
            fail("logged in with a wrong password");
        } catch (RTException expected) {
        } catch (IOException expected) {
        }
    }

    @Test
    public void createGivesIdAndLoadGivesBackEveryField() throws Exception {
        User alice = store.users().findByEmail("alice@example.com");
        User bob = store.users().findByEmail("bob@example.com");
        Ticket ticket = tickets.newInstance();
        ticket.setQueue(store.queues().findByName("General"));
        // The é checks that non-ASCII text survives the create and load round trip.
        ticket.setSubject(RUN + " full caf\u00e9");
        ticket.setStatus(Ticket.Status.Open);
        ticket.setPriority(7);
        ticket.setOwner(store.users().findByEmail("root"));
        ticket.setRequestors(Arrays.asList(alice, bob));
        ticket.setCc(Collections.singletonList(bob));
        ticket.customFields().setSingleVal("Severity", "high");
        ticket.customFields().setMultiVal("Tags", Arrays.asList("red", "blue"));
        tickets.create(ticket);
        assertNotNull(ticket.getId());

        Ticket loaded = tickets.load(ticket.getId());
        assertEquals(ticket.getId(), loaded.getId());
        // assertSame requires the stores to hand back the same Queue and User objects for the same
        // name or email, not a new object per lookup.
        assertSame(store.queues().findByName("General"), loaded.getQueue());
        assertEquals(RUN + " full caf\u00e9", loaded.getSubject());
        assertEquals(Ticket.Status.Open, loaded.getStatus());
        assertEquals(Integer.valueOf(7), loaded.getPriority());
        assertSame(store.users().findByEmail("root"), loaded.getOwner());
        assertEquals(Arrays.asList(alice, bob), loaded.getRequestors());
        assertEquals(Collections.singletonList(bob), loaded.getCc());
        assertEquals("high", loaded.customFields().getSingleVal("Severity"));
        // Tags are sorted before comparing, so the test does not depend on the order the values
        // come back in.
        assertEquals(Arrays.asList("blue", "red"), sorted(loaded.customFields().getMultiVal("Tags")));
        assertNotNull(loaded.getCreated());
        // A ticket that was never resolved loads with a null resolved time.
        assertNull(loaded.getResolved());

        // A fresh login under a German default locale checks that reading Created does not depend
        // on the client locale. The finally block restores the locale for later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // RT writes English day and month names, whatever the client's locale.
            assertNotNull(RTStoreImpl.getStore(URL, "root", "password").tickets().load(ticket.getId()).getCreated());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void updateIsSeenAfterReload() throws Exception {
        // Reloading first means update starts from the server's state, not from the object that
        // create filled in.
        Ticket ticket = tickets.load(create("before", "low").getId());
        ticket.setSubject(RUN + " after");
        ticket.setStatus(Ticket.Status.Stalled);
        ticket.customFields().setSingleVal("Severity", "critical");
        tickets.update(ticket);

        Ticket loaded = tickets.load(ticket.getId());
        assertEquals(RUN + " after", loaded.getSubject());
        assertEquals(Ticket.Status.Stalled, loaded.getStatus());
        assertEquals("critical", loaded.customFields().getSingleVal("Severity"));
    }

    @Test
    public void commentsAreListedForTheirTicket() throws Exception {
        Ticket ticket = create("commented", null);
        Ticket other = create("uncommented", null);
        // The two comments are added in order, and loadComments must return them in that same
        // order with their text.
        tickets.addComment(ticket, tickets.commentFactory().create("first remark"));
        tickets.addComment(ticket, tickets.commentFactory().create("second remark"));

        List<Comment> comments = tickets.loadComments(ticket);
        assertEquals(2, comments.size());
        assertEquals("first remark", comments.get(0).getContent());
        assertEquals("second remark", comments.get(1).getContent());
        // The second ticket shows that comments are not mixed across tickets.
        assertTrue(tickets.loadComments(other).isEmpty());
    }

    @Test
    public void queriesFindTicketsByCriteria() throws Exception {
        Ticket high = create("query high", "high");
        Ticket low = create("query low", "low");
        TicketDef def = tickets.def();

        // Expects only the high ticket. The subject or-group matches both new tickets, the
        // Severity test drops the low one, and the priority test must hold for a ticket created
        // without a priority.
        List<Ticket> found = tickets.query(equal(def.QUEUE, store.queues().findByName("General")),
                or(equal(def.SUBJECT, RUN + " query high"), equal(def.SUBJECT, RUN + " query low")),
                notEqual(TicketDef.customField("Severity", new TicketDef.StringFormatter()), "low"),
                less(def.PRIORITY, 1));
        assertEquals(Collections.singletonList(high.getId()), ids(found));

        // Subjects compare as strings: "query high" and "query low" sort after "query a" and
        // before "query m". The expected list puts the earlier-created ticket first.
        assertEquals(Arrays.asList(high.getId(), low.getId()), ids(tickets.query(new Criteria(
                and(greater(def.SUBJECT, RUN + " query a"), less(def.SUBJECT, RUN + " query m"))))));
        // The raw-query overload takes RT query text as written, with the subject quoted by hand.
        assertEquals(Collections.singletonList(low.getId()), ids(tickets.query("Subject = '" + RUN + " query low'")));
        // A query with no match must give an empty list.
        assertTrue(tickets.query(equal(def.SUBJECT, RUN + " no such ticket")).isEmpty());
    }

    @Test
    public void historyOfOneTypeForSeveralTickets() throws Exception {
        Ticket first = create("history 1", null);
        Ticket second = create("history 2", null);
        first.setStatus(Ticket.Status.Resolved);
        tickets.update(first);

        // Each ticket has one Create entry, so two entries come back for the two tickets.
        List<TicketHistory> created = tickets.queryHistory(Arrays.asList(first, second), TicketHistory.Type.Create);
        assertEquals(2, created.size());
        for (TicketHistory history : created)
            assertEquals(TicketHistory.Type.Create, history.getType());
        // Only the first ticket changed status, so there is exactly one Status entry, tied to it
        // by ticket id.
        List<TicketHistory> status = tickets.queryHistory(Arrays.asList(first, second), TicketHistory.Type.Status);
        assertEquals(1, status.size());
        assertEquals(first.getId(), status.get(0).getTicketId());
    }

    @Test
    public void customFieldHistoryGivesEachValue() throws Exception {
        Ticket ticket = create("cf history", null);
        ticket.customFields().setSingleVal("Severity", "low");
        tickets.update(ticket);
        ticket.customFields().setSingleVal("Severity", "high");
        tickets.update(ticket);

        // The two updates set low and then high, and the history must list both values in the
        // order they were changed.
        List<CustomFieldHistory> changes = tickets.queryCustomFieldHistory(Collections.singletonList(ticket), "Severity");
        assertEquals(2, changes.size());
        assertEquals("low", changes.get(0).getCustomFieldValue());
        assertEquals("high", changes.get(1).getCustomFieldValue());
    }

    /**
     * Sorts a copy of the values, so the list taken from customFields is left as it was.
     */
    private static List<String> sorted(List<String> list) {
        String[] array = list.toArray(new String[0]);
        Arrays.sort(array);
        return Arrays.asList(array);
    }

    /**
     * Maps tickets to their ids in list order, so the assertions check order as well as
     * membership.
     */
    private static List<Long> ids(List<Ticket> list) {
        Long[] ids = new Long[list.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = list.get(i).getId();
        return Arrays.asList(ids);
    }
}
