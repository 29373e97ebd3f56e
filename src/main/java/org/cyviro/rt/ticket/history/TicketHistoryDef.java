/*
 * Declares the fields of a history record and how each raw RT value becomes a Java value. The
 * first FieldDef argument matches the getter name and the second is the RT field name. The nested
 * formatters do the conversions. On the way in, unparseable dates and unknown types become null.
 */
package org.cyviro.rt.ticket.history;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.cyviro.rt.FieldDef;
import org.cyviro.rt.FieldDefHolder;
import org.cyviro.rt.FieldFormatter;
import org.cyviro.rt.ticket.TicketDef;

public class TicketHistoryDef {
    FieldDef ID = new FieldDef<Long>("Id", "id", new LongFormatter());
    FieldDef TICKET_ID = new FieldDef<Long>("TicketId", "Ticket", new LongFormatter());
    FieldDef TYPE = new FieldDef<TicketHistory.Type>("Type", "Type", new HistoryTypeFormatter());
    FieldDef CREATED = new FieldDef<Date>("Created", "Created", new HistoryDateFormatter());
    FieldDef DESCRIPTION = new FieldDef<String>("Description", "Description",
            new TicketDef.StringFormatter());

    /**
     * Builds a new holder on each call, so subclasses can add fields without changing the shared
     * list.
     */
    public FieldDefHolder fields() {
        return new FieldDefHolder(Arrays.asList(ID, TICKET_ID, TYPE, CREATED, DESCRIPTION));
    }

    static class HistoryDateFormatter implements FieldFormatter<Date> {
        private SimpleDateFormat format =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        HistoryDateFormatter() {
            // Timestamps such as "2000-01-31 13:05:00" are read as UTC, not the JVM zone.
            format.setCalendar(Calendar.getInstance(TimeZone.getTimeZone("UTC")));
        }

        public String toRT(Date t) {
            return null;
        }

        /**
         * A string that does not fit the pattern yields null rather than an exception.
         */
        public Date toBean(String s) {
            try {
                return format.parse(s);
            } catch (ParseException e) {
                return null;
            }
        }
    }

    static class HistoryTypeFormatter implements FieldFormatter<TicketHistory.Type> {
        public String toRT(TicketHistory.Type t) {
            return t.toString();
        }

        public TicketHistory.Type toBean(String s) {
            try {
                // Matches an exact, case-sensitive constant name, so "status" gives null while
                // "Status" gives Status.
                return TicketHistory.Type.valueOf(s);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }


    static class LongFormatter implements FieldFormatter<Long> {
        public String toRT(Long t) {
            return String.valueOf(t);
        }

        public Long toBean(String s) {
            // Non-numeric or null input throws NumberFormatException.
            return Long.parseLong(s);
        }
    }
}
