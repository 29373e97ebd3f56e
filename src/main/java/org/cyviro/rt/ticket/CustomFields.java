/*
 * Gets and sets custom-field values by bare name, as single strings or as lists of strings.
 */
package org.cyviro.rt.ticket;

import java.util.List;

public interface CustomFields {
    void setSingleVal(String key, String value);

    String getSingleVal(String key);

    void setMultiVal(String key, List<String> value);

    List<String> getMultiVal(String key);
}
