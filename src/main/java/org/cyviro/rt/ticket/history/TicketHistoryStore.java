/*
 * Fetches ticket history from RT in batches and hands each record to a processor that builds beans
 * and collects them. The two queryHistory methods differ only in the processor they use. Tickets
 * are split into chunks, and each chunk becomes one "show" POST. The response is cut into records
 * at separator lines, and only records whose Type line matches the requested type are passed on.
 */
package org.cyviro.rt.ticket.history;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.cyviro.rt.RTClient;
import org.cyviro.rt.RTException;
import org.cyviro.rt.ticket.Ticket;
import org.cyviro.rt.ticket.TicketStoreHelper;

public class TicketHistoryStore {
    private RTClient rtClient;
    private TicketStoreHelper helper;
    private static final String TYPE_PREFIX = "Type: ";

    /**
     * Upper bound on the ticket ids sent in one request.
     */
    public static final int HISTORY_QUERY_CHUNK = 25;

    public TicketHistoryStore(RTClient rtClient) {
        this.rtClient = rtClient;
        helper = new TicketStoreHelper();
    }

    public List<TicketHistory> queryHistory(List<Ticket> tickets, TicketHistory.Type type)
            throws IOException, RTException {
        TicketHistoryProcessor processor = new TicketHistoryProcessor();
        buildHistoryResponse(tickets, type, processor);
        return processor.getResults();
    }

    public List<CustomFieldHistory> queryHistory(
            List<Ticket> tickets, String customField
    ) throws IOException, RTException {
        CustomFieldHistoryProcessor processor = new CustomFieldHistoryProcessor(customField);
        // Custom-field changes are always requested with the CustomField type; the processor then
        // narrows them to the named field.
        buildHistoryResponse(tickets, TicketHistory.Type.CustomField, processor);
        return processor.getResults();
    }

    /**
     * Cuts the list into consecutive subList views. For 60 items and a chunk of 25, starts 0, 25
     * and 50 give [0,25), [25,50) and [50,60). An empty list gives no chunks.
     */
    static <T> List<List<T>> split(List<T> list, int chunkSize) {
        ArrayList<List<T>> result = new ArrayList<List<T>>();
        for (int start = 0; start <= list.size() - 1; start += chunkSize) {
            result.add(list.subList(start, Math.min(list.size() - 1, start + chunkSize - 1) + 1));
        }
        return result;
    }

    private void buildHistoryResponse(List<Ticket> tickets, TicketHistory.Type type,
                                   HistoryProcessor<? extends TicketHistory> processor)
            throws IOException, RTException {
        // Because split never yields an empty chunk, each request has at least one id.
        for (List<Ticket> ticketsChunk : split(tickets, HISTORY_QUERY_CHUNK)) {
            buildHistoryResponseImpl(ticketsChunk, type, processor);
        }
    }

    private void buildHistoryResponseImpl(List<Ticket> tickets, TicketHistory.Type type,
                                          HistoryProcessor<? extends TicketHistory> processor)
            throws IOException, RTException {
        PostMethod post = rtClient.newPost("show");
        StringBuilder sb = new StringBuilder();
        // For tickets 12 and 34 with type Status, this builds "ticket/12,34/history/type/Status".
        sb.append("ticket/");
        for (Ticket ticket : tickets) {
            sb.append(ticket.getId());
            sb.append(',');
        }
        // Drops the trailing comma left after the last id.
        sb.delete(sb.length() - 1, sb.length());
        sb.append("/history/type/");
        sb.append(type);

        post.setRequestEntity(new MultipartRequestEntity(new Part[]{
                new StringPart("fields", "Ticket,Description,Created,Type"),
                new StringPart("id", sb.toString())
        }, post.getParams()));
        List<String> response = rtClient.executeMethod(post);
        // A reply of fewer than two lines is treated as having no history.
        if (response.size() < 2) {
            return;
        }
        List<Integer> separators = helper.locateAllSeparators(response);
        // Adding 0 at the front and the size at the end makes each neighbouring pair bound one
        // record. With separators [5] and 11 lines, the records are [0,5) and [5,11).
        separators.add(0, 0);
        separators.add(response.size());

        for (int i = 0; i < separators.size() - 1; i++) {
            List<String> ticketHistory = response
                    .subList(separators.get(i), separators.get(i + 1));
            // Skips records whose Type line is missing or differs from the requested type.
            if (type.toString().equals(extractType(ticketHistory))) {
                processor.buildTicketHistory(ticketHistory);
            }
        }

    }

    /**
     * Returns the text after the first space of the first "Type: " line, or null if there is none.
     */
    private String extractType(List<String> response) {
        for (String line : response) {
            if (line.startsWith(TYPE_PREFIX)) {
                return line.substring(line.indexOf(' ') + 1);
            }
        }
        return null;
    }
}
