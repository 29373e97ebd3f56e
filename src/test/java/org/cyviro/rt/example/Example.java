/*
 * Uses the API in order: log in for an RTStore, build a ticket from newInstance, create it so it
 * gets an id, add a comment to it, then read everything back through an exact-subject query
 * instead of reusing the created object.
 */
package org.cyviro.rt.example;

import static org.cyviro.rt.criteria.CriteriaHelper.equal;

import java.util.Collections;

import org.cyviro.rt.RTStore;
import org.cyviro.rt.RTStoreImpl;
import org.cyviro.rt.ticket.Comment;
import org.cyviro.rt.ticket.Ticket;
import org.cyviro.rt.ticket.TicketStore;

/**
 * Logs in, creates a ticket with a requestor and a custom field, comments on it, and prints what
 * RT gives back. Arguments: url user password.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        RTStore store = RTStoreImpl.getStore(args[0], args[1], args[2]);
        TicketStore tickets = store.tickets();

        Ticket ticket = tickets.newInstance();
        ticket.setQueue(store.queues().findByName("General"));
        // The time suffix makes the subject differ between runs, so the exact-subject query below
        // matches this run's ticket.
        ticket.setSubject("Printer on floor 2 is jammed " + System.currentTimeMillis());
        ticket.setRequestors(Collections.singletonList(store.users().findByEmail("alice@example.com")));
        ticket.customFields().setSingleVal("Severity", "high");
        tickets.create(ticket);
        tickets.addComment(ticket, tickets.commentFactory().create("Paper tray 1 cleared."));

        for (Ticket found : tickets.query(equal(tickets.def().SUBJECT, ticket.getSubject()))) {
            System.out.println("id:        " + found.getId());
            System.out.println("subject:   " + found.getSubject());
            System.out.println("status:    " + found.getStatus());
            // get(0) relies on the found ticket having at least one requestor, as set above.
            System.out.println("requestor: " + found.getRequestors().get(0).getEmail());
            System.out.println("Severity:  " + found.customFields().getSingleVal("Severity"));
            // Comments are loaded for the ticket the query returned, not for the one built above.
            for (Comment comment : tickets.loadComments(found))
                System.out.println("comment:   " + comment.getContent());
        }
    }
}
