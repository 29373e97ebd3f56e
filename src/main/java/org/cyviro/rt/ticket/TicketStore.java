/*
 * Declares ticket operations: creating blank instances, saving and loading tickets, adding and
 * reading comments, searching by criteria or by a query string, and reading history. Each remote
 * operation can fail with IOException or RTException. def() exposes the field definitions that
 * convert ticket properties.
 */
package org.cyviro.rt.ticket;

import java.io.IOException;
import java.util.List;

import org.cyviro.rt.RTException;
import org.cyviro.rt.criteria.Criteria;
import org.cyviro.rt.criteria.Criterion;
import org.cyviro.rt.ticket.history.CustomFieldHistory;
import org.cyviro.rt.ticket.history.TicketHistory;

public interface TicketStore {
    /**
     * Tickets come from here rather than from a constructor, since Ticket is an interface.
     */
    Ticket newInstance();
    void create(Ticket ticket) throws IOException, RTException;
    void update(Ticket ticket) throws IOException, RTException;
    Ticket load(Long id) throws IOException, RTException;
    void addComment(Ticket ticket, Comment comment) throws IOException, RTException;
    List<Comment> loadComments(Ticket ticket) throws IOException, RTException;
    CommentFactory commentFactory();
    List<Ticket> query(Criterion ... criterions) throws IOException, RTException;
    List<Ticket> query(Criteria criteria) throws IOException, RTException;
    List<Ticket> query(String query) throws IOException, RTException;
    List<TicketHistory> queryHistory(List<Ticket> tickets, TicketHistory.Type type) throws IOException, RTException;
    List<CustomFieldHistory> queryCustomFieldHistory(List<Ticket> tickets, String fieldName) throws IOException, RTException;
    TicketDef def();
}
