/*
 * Turns one history record's lines into a bean and accumulates results.
 */
package org.cyviro.rt.ticket.history;

import java.util.List;

interface HistoryProcessor<T extends TicketHistory> {
    T buildTicketHistory(List<String> data);
    List<T> getResults();
}
