package enums;

/**
 * The case numbers 1 to count of an enum switch table.
 */
public final class EnumValues {

    private EnumValues() {
    }

    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
