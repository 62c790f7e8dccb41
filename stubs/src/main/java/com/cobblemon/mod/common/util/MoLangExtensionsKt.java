// Stand-in for Cobblemon's MoLangExtensions.kt helpers: query values and expressions are recorded in the runtime, not evaluated.
package com.cobblemon.mod.common.util;

import com.bedrockk.molang.runtime.MoLangRuntime;
import com.bedrockk.molang.runtime.value.DoubleValue;
import com.bedrockk.molang.runtime.value.MoValue;
import com.cobblemon.mod.common.api.molang.ExpressionLike;

import java.util.Map;

public final class MoLangExtensionsKt {
    private MoLangExtensionsKt() {
    }

    public static MoLangRuntime withQueryValue(MoLangRuntime runtime, String name, MoValue value) {
        runtime.getQueryValues().put(name, value);
        return runtime;
    }

    /** Records the expression text in the runtime and gives 0.0. */
    public static MoValue resolve(MoLangRuntime runtime, ExpressionLike expression, Map<String, MoValue> context) {
        runtime.getEvaluatedExpressions().add(expression.text());
        return new DoubleValue(0.0);
    }

    public static ExpressionLike asExpressionLike(String text) {
        return () -> text;
    }
}
