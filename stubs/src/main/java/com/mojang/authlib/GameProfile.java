// Stand-in for authlib's GameProfile: only the members Updraft calls.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID getId, String getName) {
}
