package org.cyviro.rt.criteria;

/**
 * Common interface for working with criterion.
 *
 * @see Criteria 
 */
public interface Criterion {

    /**
     * Returns RT query text; composites nest their parts' expressions.
     */
    public String asExpression();
    
}
