// Stand-in for DataFixerUpper's App: only the members Updraft calls.
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
