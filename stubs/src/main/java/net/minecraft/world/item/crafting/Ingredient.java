// Stand-in for Minecraft's Ingredient: only the members Updraft calls.
package net.minecraft.world.item.crafting;

import java.util.*;
import java.util.function.Predicate;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import net.minecraft.core.registries.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    private static final Codec<Either<Item, TagKey<Item>>> VALUE_CODEC = Codec.either(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").codec(),
            TagKey.codec(Registries.ITEM).fieldOf("tag").codec());
    public static final Codec<Ingredient> CODEC = Codec.either(VALUE_CODEC.listOf(), VALUE_CODEC).xmap(
            either -> either.map(Ingredient::new, value -> new Ingredient(List.of(value))),
            ingredient -> ingredient.values.size() == 1
                    ? Either.right(ingredient.values.get(0)) : Either.left(ingredient.values));

    private final List<Either<Item, TagKey<Item>>> values;

    private Ingredient(List<Either<Item, TagKey<Item>>> values) { this.values = List.copyOf(values); }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(item -> Either.<Item, TagKey<Item>>left(item.asItem())).toList());
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(Either.right(tag))); }

    /**
     * Null throws here and an empty stack never matches; in Minecraft null gives false, and an
     * ingredient with no values, such as EMPTY, matches only the empty stack.
     */
    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && values.stream().anyMatch(value -> value.map(stack::is, stack::is));
    }
}
