// Stand-in for Cobblemon's ModelLayer: an extra render layer of a model (type plumbing only).
package com.cobblemon.mod.common.client.render;

public class ModelLayer {
}
