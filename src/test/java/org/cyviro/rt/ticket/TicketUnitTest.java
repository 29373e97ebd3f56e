/*
 * Unit tests for the ticket package's text conversions. They cover ContentBuilder writing and
 * reading "Name: value" lines, TicketStoreHelper scanning comment listings, CommentBuilder
 * formatting a comment action, and the TicketDef formatters.
 */
package org.cyviro.rt.ticket;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.cyviro.rt.FieldDef;
import org.cyviro.rt.FieldDefHolder;
import org.cyviro.rt.queue.QueueStoreImpl;
import org.cyviro.rt.user.UserStoreImpl;
import org.junit.Test;

public class TicketUnitTest {
    private TicketDef def = new TicketDef(new UserStoreImpl(), new QueueStoreImpl());

    @Test
    public void contentLeavesOutNullValuesAndPassesCustomFields() {
        // TreeMap keeps the keys sorted, and the expected output follows that order:
        // CF.{Severity}, then Id, then Subject.
        Map<String, Object> data = new TreeMap<String, Object>();
        data.put("Id", null);
        data.put("Subject", "Printer");
        data.put("Resolved", null);
        data.put("CF.{Severity}", "high");
        // The null Resolved is dropped, but the null Id is still written, as "id: ticket/new",
        // because the ID formatter turns null into that. The CF key passes through unchanged.
        assertEquals("CF.{Severity}: high\nid: ticket/new\nSubject: Printer\n",
                new ContentBuilder(def.fields()).buildContent(data).toString());
    }

    @Test
    public void mergeFillsEveryFieldOfAnRTNameAndSkipsLinesWithoutSeparator() {
        TicketDef.StringFormatter formatter = new TicketDef.StringFormatter();
        // Two fields share the RT name Description, so a single RT line must fill both bean keys.
        FieldDefHolder holder = new FieldDefHolder(Arrays.<FieldDef>asList(
                new FieldDef<String>("Description", "Description", formatter),
                new FieldDef<String>("Value", "Description", formatter)));
        Map<String, Object> data = new TreeMap<String, Object>();
        new ContentBuilder(holder).mergeMap(data,
                Arrays.asList("Description: a: b", "CF.{Tags}: x,y", "no separator", "Unknown: z"));
        // Only the first ": " splits, so "a: b" stays whole. The CF line is kept under its RT
        // name, while the line without a separator and the unknown name are dropped.
        assertEquals("{CF.{Tags}=x,y, Description=a: b, Value=a: b}", data.toString());
    }

    @Test
    public void helperFindsCommentIdsAndSeparators() {
        TicketStoreHelper helper = new TicketStoreHelper();
        // The expected ids are 12 and 340, once each, even though 12 appears both in the header
        // and in a numbered line.
        assertEquals(Arrays.asList(12, 340), helper.extractCommentIds(
                Arrays.asList("# 2/2 (id/12/total)", "12: Comments added by root", "Type: x", "340: Comments added")));
        // Separator indexes are 0, 2 and 4: lines starting with # and the -- line count, and plain
        // text lines do not.
        assertEquals(Arrays.asList(0, 2, 4), helper.locateAllSeparators(Arrays.asList("# 1/2", "a", "--", "b", "#")));
    }

    @Test
    public void commentIndentsContinuationLinesOnce() {
        // Each line after the first gets one tab in front, even a line that already starts with a
        // tab, and the text ends with a newline.
        assertEquals("Action: comment\nText: a\n\tb\n\tc\n",
                new CommentBuilder().build(new Comment("a\nb\n\tc")).toString());
    }

    @Test
    public void formattersConvertStatusIdsAndDates() {
        // Status converts to and from lower-case names. ID adds or strips the ticket/ prefix, and
        // RESOLVED reads "Not set" as null.
        assertEquals("stalled", def.STATUS.getFormatter().toRT(Ticket.Status.Stalled));
        assertEquals(Ticket.Status.Resolved, def.STATUS.getFormatter().toBean("resolved"));
        assertEquals("ticket/new", def.ID.getFormatter().toRT(null));
        assertEquals("ticket/42", def.ID.getFormatter().toRT(42L));
        assertEquals(Long.valueOf(42), def.ID.getFormatter().toBean("ticket/42"));
        assertNull(def.RESOLVED.getFormatter().toBean("Not set"));
    }
}
