/*
 * Fetches history entries of one type for a set of tickets and turns them into TicketHistory
 * objects. queryHistory posts a show request and splits the response lines at separators into one
 * block per entry. buildTicketHistory then wraps each block in a proxy whose handler data is
 * filled by a ContentBuilder built from the TicketHistoryDef fields.
 */
package org.cyviro.rt.ticket;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.cyviro.rt.RTClient;
import org.cyviro.rt.RTException;

public class TicketHistoryStore {

    private RTClient rtClient;
    private TicketStoreHelper helper;
    private ContentBuilder contentBuilder;

    public TicketHistoryStore(RTClient rtClient) {
        this.rtClient = rtClient;
        this.helper = new TicketStoreHelper();
        this.contentBuilder = new ContentBuilder( new TicketHistoryDef().fields() );
    }

    public List<TicketHistory> queryHistory(List<Ticket> tickets, TicketHistory.Type type) throws IOException, RTException {
        PostMethod method = rtClient.newPost("show");

        StringBuilder builder = new StringBuilder();

        builder.append("ticket/");


        for (Ticket ticket : tickets) {
            builder.append(ticket.getId()).append(',');
        }
        // Drops the trailing comma, so ids 5 and 7 with type Status give
        // "ticket/5,7/history/type/Status"; with no tickets the id reads
        // "ticket//history/type/Status".
        if (!tickets.isEmpty())
            builder.delete(builder.length()-1,builder.length());

        builder.append("/history/type/"+type);

        Part idPart = new StringPart("id",builder.toString());
        // These match the second name of the Ticket, Description, Created and Type definitions; Id
        // is not requested.
        Part fieldsPart = new StringPart("fields","Ticket,Description,Created,Type");
        method.setRequestEntity(new MultipartRequestEntity(new Part[]{fieldsPart, idPart},method.getParams()));

        List lines = rtClient.executeMethod(method);

        LinkedList<TicketHistory> histories = new LinkedList<TicketHistory>();


        if (lines.size() < 2) {
            return histories;
        }

        // bound every history block by the start, the separators and the end of the response
        List<Integer> separators = helper.locateAllSeparators(lines);
        separators.add(0, 0);
        separators.add(lines.size());

        for (int i = 0; i < separators.size() - 1; i++) {
            TicketHistory history = buildTicketHistory(lines.subList(separators.get(i), separators.get(i + 1)));
            // Only entries whose type equals the requested one are kept; a null type never
            // matches.
            if (type.equals( history.getType() )) {
                histories.add(history);
            }

        }
        return histories;
    }

    TicketHistory buildTicketHistory(List<String> lines) {
        TicketHistoryInvocationHandler handler = new TicketHistoryInvocationHandler();
        TicketHistory history = (TicketHistory) Proxy.newProxyInstance(TicketHistory.class.getClassLoader(), new Class[]{TicketHistory.class}, handler);

        // Fills the handler's data map from this block's lines, using the history field
        // definitions.
        contentBuilder.mergeMap(handler.getData(),lines);
        
        return history;
    }
}
