// Stand-in for Cobblemon's MatrixWrapper: a locator's transform (type plumbing only).
package com.cobblemon.mod.common.client.render;

public class MatrixWrapper {
}
