// Stand-in for bedrockk's MoValue: a Molang value.
package com.bedrockk.molang.runtime.value;

public interface MoValue {
}
