package org.cyviro.rt.criteria;

import java.util.Arrays;
import java.util.List;

/**
 * Joins criteria with "or", adding parentheses only when there are two or more.
 */
public class Or implements Criterion {

    private List<Criterion> listOfCriterion;
    private static final String OR = "or";
    
    public Or(Criterion... criterion) {
        this.listOfCriterion = Arrays.asList(criterion);
    }

    public String asExpression() {
        return CriteriaHelper.buildExpression(listOfCriterion, OR);
    }
}
