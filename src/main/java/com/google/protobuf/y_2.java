/*
 * Groups shared helpers for protobuf message code: null checks that return their argument, hashes
 * for booleans, longs and byte ranges, a merge of one message into another through its builder,
 * UTF-8 decoding and validation, and shared constants for three charsets and an empty byte array,
 * ByteBuffer and ByteString. The nested interfaces declare list contracts for boxed primitives and
 * small lookup-by-number types.
 */
package com.google.protobuf;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class y_2 {
    static <T> T a(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        } else {
            return obj;
        }
    }

    static <T> T b(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }
    static final Charset a;
    static final Charset b;
    static final Charset c;

    public static int c(boolean value) {
        return value ? 1231 : 1237;
    }

    public static int d(byte[] bytes) {
        int h = e(bytes, 0, bytes.length);
        return h;
    }

    public static int f(long n) {
        // XORs the high 32 bits onto the low ones, then keeps only the low 32.
        return (int)(n ^ n >>> 32);
    }

    static int i(int h, byte[] buf, int offset, int length) {
        int l = offset + length;

        for(int i = offset; i < l; ++i) {
            // (h << 5) - h equals h * 31, so each signed byte is added to 31 times the running
            // hash, and overflow wraps silently.
            h = (h << 5) - h + buf[i];
        }

        return h;
    }

    static int e(byte[] buf, int offset, int length) {
        int h = i(length, buf, offset, length);
        // The length seeds the hash and a result of 0 becomes 1: an empty range gives seed 0, no
        // steps, then 1.
        return h == 0 ? 1 : h;
    }

    static Object h(Object destination, Object source) {
        // buildPartial returns the merged message without checking that required fields are set.
        return ((MessageLite)destination).toBuilder().mergeFrom((MessageLite)source).buildPartial();
    }

    public static String j(byte[] bytes){ return new String(bytes, b);}

    public static boolean g(byte[] bytes) {
        return Utf8.isValidUtf8(bytes);
    }
    public static final ByteBuffer e;
    public static final byte[] d;

    public static final ByteString f;

    static {
        a = Charset.forName("US-ASCII");
        b = Charset.forName("UTF-8");
        c = Charset.forName("ISO-8859-1");
        d = new byte[0];

        e = ByteBuffer.wrap(d);
        f = ByteString.copyFrom(d);
    }

    public interface e_2 {
        boolean a(int number);
    }

    public interface f_2 extends i_2<Float> {
    }

    public interface b_2 extends i_2<Double> {
    }

    public interface a_2 extends i_2<Boolean> {
    }

    public interface h_2 extends i_2<Long> {
    }

    public interface g_2 extends i_2<Integer> {
        void c1(int value);

        int getInt(int index);
        g_2 m(int size);
    }

    public interface i_2<E> extends List<E>, RandomAccess {
        void o();

        boolean B();

        i_2<E> m(int size);
    }

    public interface d_2<T extends c_2> {
        T a(int number);
    }

    public interface c_2 {
        int j();
    }
}
