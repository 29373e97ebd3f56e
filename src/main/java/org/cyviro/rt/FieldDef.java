package org.cyviro.rt;

/**
 * Specifies the mapping between a field in a target class (specified by
 * it's method name), and the RT property name.
 * <p>
 * There may not always be a one-to-one mapping between bean fields and
 * RT fields: some fields may be derived from others, for example a boolean.
 * Thus the {@link FieldFormatter} interface allows custom mapping to be
 * defined.
 */
public class FieldDef<T>
{
    /**
     * FieldDefHolder matches this case-insensitively. Several defs may share one RTName, so
     * lookups by RT name return a list.
     */
    private String beanName;
    private String RTName;
    private FieldFormatter formatter;


    public FieldDef(String beanName, String RTName, FieldFormatter<T> formatter) {
        this.beanName = beanName;
        this.RTName = RTName;
        this.formatter = formatter;
    }

    public String getBeanName() {
        return beanName;
    }

    public String getRTName() {
        return RTName;
    }

    public FieldFormatter getFormatter() {
        return formatter;
    }
}
