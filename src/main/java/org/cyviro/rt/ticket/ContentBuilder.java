/*
 * Converts between a ticket's property map and "Name: value" text lines. buildContent writes one
 * line per map entry, using the FieldDefHolder to map each bean name to its wire name and to
 * format the value. mergeMap reads such lines back, converting each value through the same
 * definitions. Keys that start with the custom-field prefix bypass the holder in both directions
 * and carry their string value unchanged.
 */
package org.cyviro.rt.ticket;

import java.util.List;
import java.util.Map;

import org.cyviro.rt.Constants;
import org.cyviro.rt.FieldDef;
import org.cyviro.rt.FieldDefHolder;

public class ContentBuilder {
    private FieldDefHolder fieldDefHolder;

    public ContentBuilder(FieldDefHolder fieldDefHolder) {
        this.fieldDefHolder = fieldDefHolder;
    }

    public StringBuilder buildContent(Map<String, Object> data) {
        StringBuilder builder = new StringBuilder();
        for (String key : data.keySet()) {
            Object keyValue = data.get(key);
            String name;
            String value;
            // Custom-field entries are written under their map key as it stands, for example
            // "CF.{Size}", and their value is cast to String.
            if (isCustomField(key)) {
                name = key;
                value = (String) keyValue;
            } else {
                FieldDef def = fieldDefHolder.fieldDefForBeanName(key);
                name = def.getRTName();
                value = def.getFormatter().toRT(keyValue);
            }
            // Entries whose formatted value is null are left out of the text, for example a null
            // date from DateFormatter.
            if (value != null) {
                builder.append(name);
                builder.append(": ").append(value);
                builder.append(Constants.NL);
            }
        }

        return builder;
    }

    private boolean isCustomField(String key) {
        return key.startsWith(CustomFieldsHandler.CF_PREFIX);
    }


    public void mergeMap(Map<String, Object> data, List<String> lines) {
        for (String line : lines) {
            // Only the first ": " splits the line, so a value that contains ": " stays whole;
            // lines without it are skipped.
            int idx = line.indexOf(": ");
            if (idx > -1) {
                String name = line.substring(0, idx);
                String value = line.substring(idx + 2);
                if (isCustomField(name)) {
                    data.put(name, value);
                } else {
                    // One wire name may match several definitions, and each one receives its own
                    // converted value under its bean name.
                    List<FieldDef> defs = fieldDefHolder.fieldDefForRTName(name);
                    for (FieldDef def : defs) {
                        Object converted = def.getFormatter().toBean(value);
                        data.put(def.getBeanName(), converted);
                    }
                }
            }
        }

    }
}
