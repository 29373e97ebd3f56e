package org.cyviro.rt.criteria;

/**
 * A list of base operator for use in constructing logical statements
 */
public enum Operator {

    Equals("="),
    NotEquals("!="),
    Greater(">"),
    Less("<");

    private String representation;

    private Operator(String representation) {
        this.representation = representation;
    }

    /**
     * Placed verbatim between the RT field name and the quoted value.
     */
    public String value() {
        return this.representation;
    }
}
