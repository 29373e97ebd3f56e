/*
 * Builds proxy-backed history records for one custom field and keeps those whose description
 * starts with that field's name. Each call to buildTicketHistory handles one record's lines and
 * adds matches to a running list.
 */
package org.cyviro.rt.ticket.history;

import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.List;

import org.cyviro.rt.ticket.ContentBuilder;

public class CustomFieldHistoryProcessor implements HistoryProcessor<CustomFieldHistory> {
    private ContentBuilder contentBuilder;
    private LinkedList<CustomFieldHistory> results = new LinkedList<CustomFieldHistory>();
    private String customFieldName;

    public CustomFieldHistoryProcessor(String customFieldName) {
        this.customFieldName = customFieldName;
        // Uses the custom-field definition so that the CustomFieldValue property is filled as
        // well.
        contentBuilder = new ContentBuilder(new CustomFieldHistoryDef().fields()); 
    }

    public CustomFieldHistory buildTicketHistory(List<String> data) {
        TicketHistoryInvocationHandler handler = new TicketHistoryInvocationHandler();
        CustomFieldHistory history = (CustomFieldHistory) Proxy.newProxyInstance(
                CustomFieldHistory.class.getClassLoader(),
                new Class[]{CustomFieldHistory.class}, handler);
        // Fills the handler's map that backs the proxy, so the getters below see the parsed
        // values.
        contentBuilder.mergeMap(handler.getData(), data);
        // Records for other custom fields are built and returned but not kept.
        if (history.getDescription().startsWith(customFieldName)) {
            results.add(history);
        }
        return history;
    }

    /**
     * Returns the live internal list, which keeps growing with further calls.
     */
    public List<CustomFieldHistory> getResults() {
        return results;
    }
}
