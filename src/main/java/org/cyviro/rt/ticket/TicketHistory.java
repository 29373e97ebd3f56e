/*
 * Read-only view of one ticket history entry, whose kind is one of the six listed types.
 */
package org.cyviro.rt.ticket;

import java.util.Date;

public interface TicketHistory {

    enum Type{
        Create,
        Set,
        CustomField,
        Take,
        Status,
        AddWatcher,
    }

    Long getId();

    Long getTicketId();

    Type getType();

    Date getCreated();

    String getDescription();
}
