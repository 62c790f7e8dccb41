// Stand-in for Minecraft's MutableText (class_5250): a translation key with arguments, or a literal, plus formattings.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class class_5250 implements class_2561 {
    private final String key;
    private final String literal;
    private final Object[] args;
    private final List<class_124> formattings = new ArrayList<>();

    class_5250(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        formattings.add(formatting);
        return this;
    }

    /** Stand-in only: the formattings applied, in order. */
    public List<class_124> formattings() {
        return formattings;
    }

    /** A literal gives its text; a translatable text gives "key" or "key[arg, arg]" with nested texts resolved. */
    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        if (args.length == 0) {
            return key;
        }
        return key + Arrays.stream(args)
                .map(arg -> arg instanceof class_2561 text ? text.getString() : String.valueOf(arg))
                .collect(Collectors.joining(", ", "[", "]"));
    }

    @Override
    public String toString() {
        return getString();
    }
}
