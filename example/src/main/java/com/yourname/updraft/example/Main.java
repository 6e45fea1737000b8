package com.yourname.updraft.example;

import net.neoforged.fml.loading.MixinLaunch;

/**
 * The start: applies the mod's mixins as the game's loader would, then runs the game inside the
 * class loader that applied them.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        ClassLoader loader = MixinLaunch.start();
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass("com.yourname.updraft.example.Game").getMethod("run", String[].class).invoke(null, (Object) args);
    }
}
