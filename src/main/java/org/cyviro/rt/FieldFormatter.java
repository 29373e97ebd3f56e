package org.cyviro.rt;

/**
 * An interface to map between the value of a field in the target class, and
 * the value of the corresponding RT field.
 *
 * @see FieldDef
 */
public interface FieldFormatter<T> {
    /**
     * Used when building query values; toBean converts RT text back.
     */
    public String toRT(T value);

    public T toBean(String value);
}
