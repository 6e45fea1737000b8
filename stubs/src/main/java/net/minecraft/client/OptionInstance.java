// Stand-in for Minecraft's OptionInstance: only the members Updraft calls; its button cycles or slides the value.
package net.minecraft.client;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.DoubleFunction;
import java.util.function.ToDoubleFunction;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public final class OptionInstance<T> {
    public static final Enum<Boolean> BOOLEAN_VALUES = new Enum<>(List.of(Boolean.TRUE, Boolean.FALSE), Codec.BOOL);
    private final Component caption;
    private final TooltipSupplier<T> tooltip;
    private final CaptionBasedToString<T> toString;
    private final ValueSet<T> values;
    private final T initialValue;
    private final Consumer<T> onValueUpdate;
    private T value;

    /**
     * Unlike Minecraft, which logs an error for an invalid value before it falls back to the
     * initial value, this stub falls back silently.
     */
    public OptionInstance(String caption, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString,
                          ValueSet<T> values, T initialValue, Consumer<T> onValueUpdate) {
        this.caption = Component.translatable(caption);
        this.tooltip = tooltip; this.toString = toString; this.values = values;
        this.initialValue = initialValue; this.onValueUpdate = onValueUpdate; this.value = initialValue;
    }

    public static OptionInstance<Boolean> createBoolean(String caption, TooltipSupplier<Boolean> tooltip,
                                                        boolean initialValue, Consumer<Boolean> onValueUpdate) {
        return new OptionInstance<>(caption, tooltip, (c, v) -> Component.translatable(v ? "options.on" : "options.off"),
                BOOLEAN_VALUES, initialValue, onValueUpdate);
    }

    public static <T> TooltipSupplier<T> noTooltip() {
        return value -> null;
    }

    public static <T> TooltipSupplier<T> cachedConstantTooltip(Component message) {
        Tooltip tooltip = Tooltip.create(message);
        return value -> tooltip;
    }

    public T get() { return value; }

    public void set(T value) {
        T valid = values.validateValue(value).orElse(initialValue);
        if (!Objects.equals(this.value, valid)) {
            this.value = valid;
            onValueUpdate.accept(valid);
        }
    }

    /**
     * An enum option gets a plain Button that moves to the next listed value on each click, where
     * Minecraft builds a CycleButton; a slider option takes its value from a click only, with no
     * dragging or arrow keys.
     */
    public AbstractWidget createButton(Options options, int x, int y, int width) {
        AbstractWidget widget = values instanceof SliderableValueSet<T> slider ? new SliderButton(slider, x, y, width)
                : Button.builder(label(), b -> {
                    List<T> list = ((Enum<T>) values).values();
                    set(list.get((list.indexOf(value) + 1) % list.size()));
                    b.setMessage(label());
                    b.setTooltip(tooltip.apply(value));
                }).bounds(x, y, width, 20).build();
        widget.setTooltip(tooltip.apply(value));
        return widget;
    }

    private Component label() {
        return Options.genericValueLabel(caption, toString.toString(caption, value));
    }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        @Nullable Tooltip apply(T value);
    }

    @FunctionalInterface
    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    public interface ValueSet<T> {
        Optional<T> validateValue(T value);
    }

    public interface SliderableValueSet<T> extends ValueSet<T> {
        double toSliderValue(T value);

        T fromSliderValue(double slider);
    }

    public record Enum<T>(List<T> values, Codec<T> codec) implements ValueSet<T> {
        @Override
        public Optional<T> validateValue(T value) {
            return values.contains(value) ? Optional.of(value) : Optional.empty();
        }
    }

    public enum UnitDouble implements SliderableValueSet<Double> {
        INSTANCE;

        @Override
        public Optional<Double> validateValue(Double value) {
            return value >= 0.0 && value <= 1.0 ? Optional.of(value) : Optional.empty();
        }

        @Override
        public double toSliderValue(Double value) { return value; }

        @Override
        public Double fromSliderValue(double slider) { return slider; }

        public <R> SliderableValueSet<R> xmap(DoubleFunction<? extends R> to, ToDoubleFunction<? super R> from) {
            return new Mapped<>(to, from);
        }
    }

    private record Mapped<R>(DoubleFunction<? extends R> to, ToDoubleFunction<? super R> from) implements SliderableValueSet<R> {
        @Override
        public Optional<R> validateValue(R value) {
            return UnitDouble.INSTANCE.validateValue(from.applyAsDouble(value)).map(to::apply);
        }

        @Override
        public double toSliderValue(R value) { return from.applyAsDouble(value); }

        @Override
        public R fromSliderValue(double slider) { return to.apply(slider); }
    }

    private final class SliderButton extends AbstractWidget {
        private final SliderableValueSet<T> slider;

        SliderButton(SliderableValueSet<T> slider, int x, int y, int width) {
            super(x, y, width, 20, toString.toString(caption, value));
            this.slider = slider;
        }

        @Override
        public void onClick(double mouseX, double mouseY) {
            set(slider.fromSliderValue(Math.max(0, Math.min(1, (mouseX - getX() - 4) / (width - 8)))));
            setMessage(toString.toString(caption, value));
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int knob = getX() + (int) (slider.toSliderValue(value) * (width - 8));
            graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF3F3F3F);
            graphics.fill(knob, getY(), knob + 8, getY() + height, 0xFFC0C0C0);
            graphics.drawCenteredString(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + 6, 0xFFFFFFFF);
        }
    }
}
