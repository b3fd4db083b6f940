/*
 * Moves a decimal value by a small random amount, up or down at random, and then rounds it. The
 * double version converts through BigDecimal, so the offset and the rounding are done in decimal
 * arithmetic.
 */
package com.fenlafen.locate.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class DoubleRandomAdjust {

    /**
     * Shifts the value up or down by a random amount between 0.001 and 0.2,
     * then rounds it to the given scale.
     */
    public static BigDecimal adjustBigDecimal(BigDecimal bigDecimal, int scale){
        final Random random = new Random();
        BigDecimal minOffset = new BigDecimal("0.001");
        BigDecimal maxOffset = new BigDecimal("0.2");
        BigDecimal offsetRange = maxOffset.subtract(minOffset);
        // The offset is 0.001 plus 0.199 times a fraction in [0, 1). For example, a fraction of
        // 0.5 gives 0.001 + 0.0995 = 0.1005.
        BigDecimal randomBigDecimal = minOffset.add(offsetRange.multiply(new BigDecimal(random.nextDouble())));

        if(random.nextBoolean()){
            bigDecimal = bigDecimal.add(randomBigDecimal);
        }else{
            bigDecimal = bigDecimal.subtract(randomBigDecimal);
        }
        // HALF_UP rounding at a small scale can absorb a small offset. For example, 5.0 + 0.001 at
        // scale 2 becomes 5.00.
        return bigDecimal.setScale(scale, RoundingMode.HALF_UP);
    }

    public static double adjustWithBigDecimal(double d, int scale){
        return adjustBigDecimal(BigDecimal.valueOf(d), scale).doubleValue();
    }
}
