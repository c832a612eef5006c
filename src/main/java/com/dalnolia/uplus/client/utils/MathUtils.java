/*
 * Subtracts doubles through BigDecimal.valueOf, which starts from each double's shortest decimal
 * string, so the difference carries no binary rounding noise.
 */
package com.dalnolia.uplus.client.utils;

import java.math.BigDecimal;

public class MathUtils {

    /**
     * a - b without binary rounding noise, e.g. 10.0 - 9.9 gives 0.1.
     */
    public static double doubleSub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
