/*
 * Keeps custom fields in a ticket's property map under keys of the form CF.{name}, the form that
 * ContentBuilder passes through unchanged. Multi-valued fields are stored as one comma-joined
 * string and are split again when read.
 */
package org.cyviro.rt.ticket;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class CustomFieldsHandler implements CustomFields {
    static final String CF_PREFIX = "CF.";
    private Map<String, Object> data;
    private TicketDef.MultiValueStringFormatter multiFormatter;

    public CustomFieldsHandler(Map<String, Object> data) {
        this.data = data;
        multiFormatter = new TicketDef.MultiValueStringFormatter(",");
    }

    public void setSingleVal(String key, String value) {
        data.put(cfName(key), value);
    }

    public String getSingleVal(String key) {
        return (String) data.get(cfName(key));
    }

    public void setMultiVal(String key, List<String> value) {
        data.put(cfName(key), multiFormatter.toRT(value));
    }

    public List<String> getMultiVal(String key) {
        key = cfName(key);
        // A missing key gives a new empty list instead of null; a stored "a,b" gives [a, b].
        if (data.containsKey(key)) {
            return multiFormatter.toBean(data.get(key).toString());
        } else {
            return new LinkedList<String>();
        }
    }

    private String cfName(String key) {
        // For example, "Size" becomes "CF.{Size}", the same key that TicketDef.customField builds.
        return CF_PREFIX + "{" + key + "}";
    }
}
