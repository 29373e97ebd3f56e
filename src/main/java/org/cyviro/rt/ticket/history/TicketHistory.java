/*
 * Read-only view of one RT ticket history record and its transaction types.
 */
package org.cyviro.rt.ticket.history;

import java.util.Date;

public interface TicketHistory {
    public enum Type {Create, Set, CustomField, Take, Status, AddWatcher}

    Long getId();

    Long getTicketId();

    Type getType();

    Date getCreated();

    String getDescription();
}
