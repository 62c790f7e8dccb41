// Stand-in for bedrockk's MoLangRuntime: keeps query values and the expressions it was asked to evaluate.
package com.bedrockk.molang.runtime;

import com.bedrockk.molang.runtime.value.MoValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoLangRuntime {
    private final Map<String, MoValue> queryValues = new HashMap<>();
    private final List<String> evaluatedExpressions = new ArrayList<>();

    public Map<String, MoValue> getQueryValues() {
        return queryValues;
    }

    public List<String> getEvaluatedExpressions() {
        return evaluatedExpressions;
    }
}
