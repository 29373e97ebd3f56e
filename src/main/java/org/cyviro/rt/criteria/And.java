/*
 * Joins criteria with "and" into one expression; two or more are wrapped in parentheses, e.g. "(a
 * and b)", while one stays bare.
 */
package org.cyviro.rt.criteria;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of the "and" criterion
 */
public class And implements Criterion {

    private List<Criterion> listOfCriterion;
    private static final String AND = "and";


    public And(Criterion ... criterions) {
        this.listOfCriterion  = Arrays.asList(criterions);
    }

    public String asExpression() {
        return CriteriaHelper.buildExpression(listOfCriterion, AND);
    }
}
