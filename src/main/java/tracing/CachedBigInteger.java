/*
 * A BigInteger that builds its string form once and returns the stored string afterwards; equals
 * and hashCode stay BigInteger's, so equality with plain BigIntegers depends only on value.
 */
package tracing;

import java.math.BigInteger;
import java.util.Random;

public class CachedBigInteger extends BigInteger {

    private String cachedString;

    public CachedBigInteger(String s, int radix) {
        super(s, radix);
    }

    public CachedBigInteger(int bitLength, Random rnd) {
        super(bitLength, rnd);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Always base ten, whatever radix built it: new CachedBigInteger("ff", 16) yields "255".
        if (cachedString == null) cachedString = super.toString();
        return cachedString;
    }
}
