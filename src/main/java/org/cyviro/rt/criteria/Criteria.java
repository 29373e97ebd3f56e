package org.cyviro.rt.criteria;

/**
 * A convenience object to hold a list of criterion
 */
public class Criteria {

    private And and;

    public Criteria(Criterion ... criterions) {
        this.and = new And(criterions);
    }

    /**
     * Joins all criteria with "and", e.g. "(A and B)".
     */
    public String asQuery() {
        return and.asExpression();
    }



}
