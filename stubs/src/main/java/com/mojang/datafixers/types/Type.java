// Stand-in for DataFixerUpper's Type: only the members Updraft calls.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
