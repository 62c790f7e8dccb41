// Stand-in for bedrockk's DoubleValue: a numeric Molang value.
package com.bedrockk.molang.runtime.value;

public class DoubleValue implements MoValue {
    private final double value;

    public DoubleValue(Object value) {
        this.value = ((Number) value).doubleValue();
    }

    public double value() {
        return value;
    }
}
