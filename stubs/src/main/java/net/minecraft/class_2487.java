// Stand-in for Minecraft's NbtCompound (class_2487): named values with NBT's type ids; missing or mistyped keys read as zero or "".
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public class_2487() {
    }

    @Override
    public byte type() {
        return 10;
    }

    private static byte typeOf(Object value) {
        return switch (value) {
            case Byte ignored -> 1;
            case Integer ignored -> 3;
            case Float ignored -> 5;
            case Double ignored -> 6;
            case String ignored -> 8;
            case int[] ignored -> 11;
            case class_2520 element -> element.type();
            default -> 0;
        };
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    /** Type 99 matches any number, as in NBT. */
    public boolean method_10573(String key, int type) {
        byte actual = values.containsKey(key) ? typeOf(values.get(key)) : 0;
        return actual == type || (type == 99 && actual >= 1 && actual <= 6);
    }

    public boolean method_25928(String key) {
        return values.get(key) instanceof int[] ints && ints.length == 4;
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public float method_10583(String key) {
        return values.get(key) instanceof Number number ? number.floatValue() : 0.0F;
    }

    public double method_10574(String key) {
        return values.get(key) instanceof Number number ? number.doubleValue() : 0.0;
    }

    /**
     * Reads through intValue, while the real getBoolean tests getByte, so an int 256 is true here
     * but false there.
     */
    public boolean method_10577(String key) {
        return method_10550(key) != 0;
    }

    /**
     * A non-array value fails with ClassCastException and a wrong-length array is not rejected,
     * where NbtHelper.toUuid throws IllegalArgumentException.
     */
    public UUID method_25926(String key) {
        int[] ints = (int[]) values.get(key);
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    public class_2499 method_10554(String key, int type) {
        return values.get(key) instanceof class_2499 list && (list.isEmpty() || list.get(0).type() == type) ? list : new class_2499();
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10548(String key, float value) {
        values.put(key, value);
    }

    public void method_10549(String key, double value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        values.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /**
     * A value stored by a non-tag putter here gives null; in the real compound every value is a
     * tag, returned when replaced.
     */
    public class_2520 method_10566(String key, class_2520 element) {
        Object previous = values.put(key, element);
        return previous instanceof class_2520 old ? old : null;
    }

    public boolean method_33133() {
        return values.isEmpty();
    }

    /** Stand-in only: a deep copy, as a save round trip gives. */
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        values.forEach((key, value) -> copy.values.put(key, switch (value) {
            case class_2487 compound -> compound.copy();
            case class_2499 list -> list.copy();
            case int[] ints -> ints.clone();
            default -> value;
        }));
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
