/*
 * Builds a proxy-backed history record for each set of lines it receives and keeps every one.
 * Unlike the custom-field processor, it does no filtering.
 */
package org.cyviro.rt.ticket.history;

import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.List;

import org.cyviro.rt.ticket.ContentBuilder;

class TicketHistoryProcessor implements HistoryProcessor<TicketHistory> {
    private ContentBuilder contentBuilder;
    private LinkedList<TicketHistory> results = new LinkedList<TicketHistory>();


    TicketHistoryProcessor() {
        contentBuilder = new ContentBuilder(new TicketHistoryDef().fields());
    }

    public TicketHistory buildTicketHistory(List<String> data) {
        TicketHistoryInvocationHandler handler = new TicketHistoryInvocationHandler();
        TicketHistory history = (TicketHistory) Proxy.newProxyInstance(
                TicketHistory.class.getClassLoader(),
                new Class[]{TicketHistory.class}, handler);
        contentBuilder.mergeMap(handler.getData(), data);
        // Every record is kept, whatever its description.
        results.add(history);
        return history;
    }

    public List<TicketHistory> getResults() {
        return results;
    }
}
