// Stand-in for Brigadier's Message: only the members Updraft calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
