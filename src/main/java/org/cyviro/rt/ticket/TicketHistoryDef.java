/*
 * Describes how each ticket history field maps between its text in a server response and a typed
 * value. Each FieldDef pairs two names with a formatter, and fields() gathers all five into a
 * FieldDefHolder, which TicketHistoryStore hands to its ContentBuilder. The nested formatters turn
 * text into Long, TicketHistory.Type and UTC Date values. When the type or date formatter cannot
 * convert its text, it yields null instead of throwing.
 */
package org.cyviro.rt.ticket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.cyviro.rt.FieldDef;
import org.cyviro.rt.FieldDefHolder;
import org.cyviro.rt.FieldFormatter;

public class TicketHistoryDef{

     FieldDef ID = new FieldDef("Id","id",new LongFormatter());
     FieldDef TICKET_ID = new FieldDef("TicketId","Ticket",new LongFormatter());
     FieldDef TYPE = new FieldDef("Type","Type",new HistoryTypeFormatter());
     FieldDef CREATED = new FieldDef("Created","Created",new HistoryDateFormatter());
     FieldDef DESCRIPTION = new FieldDef("Description","Description",new TicketDef.StringFormatter());

    public FieldDefHolder fields(){
        return new FieldDefHolder( Arrays.asList(ID,TICKET_ID,TYPE,CREATED,DESCRIPTION) );
    }



       static class HistoryDateFormatter implements FieldFormatter<Date>{

          private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

          HistoryDateFormatter(){
              // Text is read as UTC rather than in the JVM's default zone, so the same string
              // gives the same instant on every machine.
              format.setCalendar( Calendar.getInstance(TimeZone.getTimeZone("UTC")) );
          }


          public String toRT(Date value) {
              return null;
          }

          public Date toBean(String rtField) {
              try {
                  return format.parse(rtField);
              } catch (ParseException e) {
                  return null;
              }              
          }
      }


    static class HistoryTypeFormatter implements FieldFormatter<TicketHistory.Type>{

           public String toRT(TicketHistory.Type value) {
               return value.toString();
           }

           public TicketHistory.Type toBean(String rtField) {
               try{
                   // Matching is exact and case-sensitive: "Status" gives Type.Status, while
                   // "status" or an unlisted type gives null.
                   return TicketHistory.Type.valueOf(rtField);
               }catch(IllegalArgumentException e){
                   return null;
               }

           }
       }

    static class LongFormatter implements FieldFormatter<Long>{

            public String toRT(Long value) {
                // A null value becomes the text "null", because String.valueOf takes the Object
                // overload here.
                return String.valueOf(value);
            }

            public Long toBean(String rtField) {
                // Non-numeric text throws NumberFormatException rather than returning null.
                return Long.parseLong(rtField);
            }
        }
}
