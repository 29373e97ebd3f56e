/*
 * Renders one field comparison as RT query text: the field's RT name, the operator symbol, then
 * the formatted value in single quotes.
 */
package org.cyviro.rt.criteria;

import java.text.MessageFormat;

import org.cyviro.rt.FieldDef;

/**
 * A simple convenience method for building out criterion
 */
public class SimpleExpression implements Criterion {
    private FieldDef property;
    private Object value;
    private Operator operator;

    SimpleExpression(FieldDef property, Object value, Operator operator) {
        this.property = property;
        this.value = value;
        this.operator = operator;
    }

    @SuppressWarnings({"unchecked"})
    public String asExpression() {
        // In MessageFormat two single quotes yield one literal quote, so RT name Status, Equals
        // and value open give Status='open'.
        return MessageFormat.format(
                "{0}" + operator.value() + "''{1}''",
                this.property.getRTName(),
                this.property.getFormatter().toRT(this.value));
    }
}
