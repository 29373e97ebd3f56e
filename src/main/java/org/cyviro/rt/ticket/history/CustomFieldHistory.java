/*
 * Read-only view of a history record for a ticket custom-field change.
 */
package org.cyviro.rt.ticket.history;

public interface CustomFieldHistory extends TicketHistory {
    String getCustomFieldValue();
}
