/*
 * Unit tests for how criteria turn into query text, using a TicketDef built from new local user
 * and queue stores.
 */
package org.cyviro.rt.criteria;

import static org.cyviro.rt.criteria.CriteriaHelper.*;
import static org.junit.Assert.*;

import org.cyviro.rt.queue.QueueStoreImpl;
import org.cyviro.rt.ticket.Ticket;
import org.cyviro.rt.ticket.TicketDef;
import org.cyviro.rt.user.UserStoreImpl;
import org.junit.Test;

public class CriteriaTest {
    private TicketDef def = new TicketDef(new UserStoreImpl(), new QueueStoreImpl());

    @Test
    public void operatorsQuoteTheFormattedValue() {
        // Each operator writes the field name, the operator and the formatter's value in single
        // quotes, with no spaces: Status Open becomes 'open' and the number 5 becomes '5'.
        assertEquals("Status='open'", equal(def.STATUS, Ticket.Status.Open).asExpression());
        assertEquals("Status!='resolved'", notEqual(def.STATUS, Ticket.Status.Resolved).asExpression());
        assertEquals("Priority>'5'", greater(def.PRIORITY, 5).asExpression());
        assertEquals("Priority<'2'", less(def.PRIORITY, 2).asExpression());
        assertEquals("CF.{Severity}='high'",
                equal(TicketDef.customField("Severity", new TicketDef.StringFormatter()), "high").asExpression());
    }

    @Test
    public void parenthesesOnlyGroupTwoOrMoreParts() {
        Criterion open = equal(def.STATUS, Ticket.Status.Open);
        assertEquals("Status='open'", and(open).asExpression());
        assertEquals("Status='open'", new Criteria(open).asQuery());
        assertEquals("(Status='open' and (Priority>'5' or Priority<'2'))",
                new Criteria(open, or(greater(def.PRIORITY, 5), less(def.PRIORITY, 2))).asQuery());
    }
}
