/*
 * Unit tests for two history helpers: splitting ticket lists into query chunks, and reading a
 * custom field's new value out of a history description.
 */
package org.cyviro.rt.ticket.history;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HistoryUnitTest {
    @Test
    public void splitMakesChunksOfAtMost25() {
        Integer[] tickets = new Integer[60];
        for (int i = 0; i < tickets.length; i++)
            tickets[i] = i;
        // With a chunk size of 25, sixty tickets give chunks of 25, 25 and the remaining 10, in
        // order. An empty list gives no chunks at all.
        List<List<Integer>> chunks = TicketHistoryStore.split(Arrays.asList(tickets), TicketHistoryStore.HISTORY_QUERY_CHUNK);
        assertEquals(3, chunks.size());
        assertEquals(Arrays.asList(tickets).subList(0, 25), chunks.get(0));
        assertEquals(Arrays.asList(tickets).subList(25, 50), chunks.get(1));
        assertEquals(Arrays.asList(tickets).subList(50, 60), chunks.get(2));
        assertTrue(TicketHistoryStore.split(Collections.emptyList(), 25).isEmpty());
    }

    @Test
    public void customFieldValueComesFromTheDescription() {
        CustomFieldHistoryDef.CustomFieldValueFormatter formatter = new CustomFieldHistoryDef.CustomFieldValueFormatter();
        // "changed to" yields the value after it and "added" the value before it, both without the
        // "by" part. A deletion yields null.
        assertEquals("high", formatter.toBean("Severity low changed to high by root"));
        assertEquals("low", formatter.toBean("Severity low added by root"));
        assertNull(formatter.toBean("Severity low deleted by root"));
    }
}
