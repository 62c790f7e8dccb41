// Stand-in for Cobblemon's ExpressionLike: a Molang expression, kept as its source text.
package com.cobblemon.mod.common.api.molang;

@FunctionalInterface
public interface ExpressionLike {
    String text();
}
