package org.cyviro.rt.criteria;

import java.util.List;

import org.cyviro.rt.FieldDef;

/**
 * Helper class for building operators out of {@link FieldDef}'s
 */
public class CriteriaHelper {

    /**
     * Create an equals operator
     *
     * @param fieldDef the field def to evaluate
     * @param value the value to compare against
     * @param <T> the object type
     * @return the criterion
     */
    public static <T> Criterion equal(FieldDef<T> fieldDef, T value) {
        // The value goes through fieldDef's formatter only when asExpression runs.
        return new SimpleExpression(fieldDef, value, Operator.Equals);
    }

    /**
     * Create a not equals operator
     *
     * @param fieldDef the field def to evaluate
     * @param value the value to compare against
     * @param <T> the object type
     * @return the criterion
     */
    public static <T> Criterion notEqual(FieldDef<T> fieldDef, T value) {
        return new SimpleExpression(fieldDef, value, Operator.NotEquals);
    }

    /**
     * Create a greater than operator
     *
     * @param fieldDef the field def to evaluate
     * @param value the value to compare against
     * @param <T> the object type
     * @return the criterion
     */
    public static <T> Criterion greater(FieldDef<T> fieldDef, T value) {
        return new SimpleExpression(fieldDef, value, Operator.Greater);
    }

    /**
     * Create a less than operator
     *
     * @param fieldDef the field def to evaluate
     * @param value the value to compare against
     * @param <T> the object type
     * @return the criterion
     */
    public static <T> Criterion less(FieldDef<T> fieldDef, T value) {
        return new SimpleExpression(fieldDef, value, Operator.Less);
    }

    /**
     * Create an "and" statement given the criterion
     */
    public static And and(Criterion ... criterion) {
        return new And(criterion);
    }

    /**
     * Create an "or" statement give the criterion
     */
    public static Or or(Criterion ... criterion) {
        return new Or(criterion);
    }

    /**
     * Only lists of two or more get parentheses, so nested And/Or stay grouped. [a] gives "a"; [a,
     * b, c] with "or" gives "(a or b or c)"; an empty list gives "".
     */
    static String buildExpression(List<Criterion> list, String operator) {
            StringBuilder stringBuilder = new StringBuilder();

            if (list.size() > 1) stringBuilder.append("(");
            for (int i = 0; i < list.size(); i ++) {
                stringBuilder.append(list.get(i) .asExpression());
                if (i + 1 < list.size()) stringBuilder.append(' ').append(operator).append(' ');
            }
            if (list.size() > 1) stringBuilder.append(")");

            return stringBuilder.toString();
    }
}
