// Stand-in for Minecraft's Options: only the members Updraft calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class Options {
    public final KeyMapping keyUp = key("key.forward", 87, "key.categories.movement");
    public final KeyMapping keyLeft = key("key.left", 65, "key.categories.movement");
    public final KeyMapping keyDown = key("key.back", 83, "key.categories.movement");
    public final KeyMapping keyRight = key("key.right", 68, "key.categories.movement");
    public final KeyMapping keyJump = key("key.jump", 32, "key.categories.movement");
    public final KeyMapping keyShift = key("key.sneak", 340, "key.categories.movement");
    public final KeyMapping keySprint = key("key.sprint", 341, "key.categories.movement");
    public final KeyMapping keyAttack =
            new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping keyUse =
            new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    /**
     * Holds only these nine mappings, where Minecraft's array lists every key binding.
     */
    public KeyMapping[] keyMappings = {keyAttack, keyUse, keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint};
    public boolean hideGui;

    private final OptionInstance<Double> screenEffectScale = percent("options.screenEffectScale");
    private final OptionInstance<Double> fovEffectScale = percent("options.fovEffectScale");
    private CameraType cameraType = CameraType.FIRST_PERSON;

    private static OptionInstance<Double> percent(String caption) {
        return new OptionInstance<>(caption, OptionInstance.noTooltip(), (c, value) -> genericValueLabel(c,
                Component.literal(Math.round(value * 100) + "%")), OptionInstance.UnitDouble.INSTANCE, 1.0, value -> {});
    }

    private static KeyMapping key(String name, int code, String category) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, code, category);
    }

    public OptionInstance<Double> screenEffectScale() { return screenEffectScale; }

    public OptionInstance<Double> fovEffectScale() { return fovEffectScale; }

    public CameraType getCameraType() { return cameraType; }

    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }

    public static Component genericValueLabel(Component caption, Component value) {
        return Component.translatable("options.generic_value", caption, value);
    }
}
