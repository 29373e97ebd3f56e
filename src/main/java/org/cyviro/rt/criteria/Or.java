/*
 * Joins criteria with "or" into one expression; two or more are wrapped in parentheses, e.g. "(a
 * or b)", while one stays bare.
 */
package org.cyviro.rt.criteria;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of the "or" criterion
 */
public class Or implements Criterion {
    private List<Criterion> listOfCriterion;
    private static final String OR = "or";

    public Or(Criterion ... criterions) {
        this.listOfCriterion  = Arrays.asList(criterions);
    }

    public String asExpression() {
        return CriteriaHelper.buildExpression(listOfCriterion, OR);
    }
}
