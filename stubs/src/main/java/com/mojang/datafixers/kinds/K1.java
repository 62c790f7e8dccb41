// Stand-in for DataFixerUpper's K1: marks a type constructor (type plumbing only).
package com.mojang.datafixers.kinds;

public interface K1 {
}
