package com.yourname.updraft;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.neoforged.fml.loading.MixinLaunch;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * Runs every test inside the class loader that applied the mod's mixins, as the game runs the mod:
 * the test class is loaded again there and the same method runs on that copy.
 */
public final class WithMixins implements InvocationInterceptor {

    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
            ExtensionContext extension) throws Throwable {
        invocation.skip();
        Class<?> type = Class.forName(context.getTargetClass().getName(), true, MixinLaunch.start());
        var constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Method method = type.getDeclaredMethod(context.getExecutable().getName(), context.getExecutable().getParameterTypes());
        method.setAccessible(true);
        try {
            method.invoke(constructor.newInstance(), context.getArguments().toArray());
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
