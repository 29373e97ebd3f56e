/*
 * Extends the basic history field set with a custom-field value taken from the description text.
 * The formatter pulls the value out of two description shapes, "changed to ... by" and "added by".
 */
package org.cyviro.rt.ticket.history;

import org.cyviro.rt.FieldDef;
import org.cyviro.rt.FieldDefHolder;
import org.cyviro.rt.FieldFormatter;

public class CustomFieldHistoryDef extends TicketHistoryDef {
    /**
     * Reads the same RT field as DESCRIPTION but parses it into just the field's value.
     */
    FieldDef CUSTOM_FIELD_VALUE =
            new FieldDef<String>("CustomFieldValue", DESCRIPTION.getRTName(),
                    new CustomFieldValueFormatter());

    @Override
    public FieldDefHolder fields() {
        FieldDefHolder def = super.fields();
        def.addFieldDef(CUSTOM_FIELD_VALUE);
        return def;
    }

    static class CustomFieldValueFormatter implements FieldFormatter<String> {
        private static final String CHANGED_TO = " changed to ";
        private static final String ADDED_BY = " added by ";

        public String toRT(String t) {
            return null;
        }

        /**
         * Tries the "changed to" shape first. A description matching neither shape yields null.
         */
        public String toBean(String s) {
            int changedToIdx = s.indexOf(CHANGED_TO);
            if (changedToIdx > -1) {
                return changedTo(s, changedToIdx);
            }
            int addedByIdx = s.indexOf(ADDED_BY);
            if (addedByIdx > -1) {
                return addedBy(s, addedByIdx);
            }
            return null;
        }

        /**
         * For "Severity changed to High by root" this takes the text after " changed to " up to
         * the next " by ", giving "High". A later " by " must be present.
         */
        private String changedTo(String s, int changedToIdx) {
            return s.substring(changedToIdx + CHANGED_TO.length(), s.indexOf(" by ", changedToIdx + CHANGED_TO.length()));
        }

        /**
         * For "Value High added by root" this takes the text from after the first space up to "
         * added by ", giving "High".
         */
        private String addedBy(String s, int addedByIdx) {
            return s.substring(s.indexOf(' ')+1, addedByIdx);
        }
    }

}
