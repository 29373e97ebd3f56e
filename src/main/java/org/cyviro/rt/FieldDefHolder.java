/*
 * Keeps a growable list of field definitions and finds them by bean name or by RT name, ignoring
 * case in both.
 */
package org.cyviro.rt;

import java.util.LinkedList;
import java.util.List;

public class FieldDefHolder {

    private List<FieldDef> fieldDefs;

    public FieldDefHolder(List<FieldDef> fieldDefs) {
        // Copies the given list, so later additions never change the caller's list.
        this.fieldDefs = new LinkedList<FieldDef> (fieldDefs);
    }

    public void addFieldDef(FieldDef fieldDef) {
        this.fieldDefs.add(fieldDef);
    }

    /**
     * Returns the first definition whose bean name matches, or null when none does.
     */
    public FieldDef fieldDefForBeanName(String beanName) {
        for (FieldDef fieldDef : fieldDefs) {
            if (fieldDef.getBeanName().equalsIgnoreCase(beanName))
                return fieldDef;
        }

        return null;
    }

    /**
     * Several bean fields may map to one RT field, so every match is returned; the list is empty
     * when none match.
     */
    public List<FieldDef> fieldDefForRTName(String rtName) {
        List<FieldDef> list = new LinkedList<FieldDef>();
        for (FieldDef fieldDef : fieldDefs) {
            if (fieldDef.getRTName().equalsIgnoreCase(rtName))
                list.add(fieldDef);
        }

        return list;
    }
}
