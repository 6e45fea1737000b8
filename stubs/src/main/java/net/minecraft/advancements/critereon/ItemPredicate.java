// Stand-in for Minecraft's ItemPredicate: only the members Updraft calls (items or one tag).
package net.minecraft.advancements.critereon;

import java.util.List;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.*;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;

public record ItemPredicate(Either<List<Item>, TagKey<Item>> items) {
    /**
     * Items is required here, while the game makes it optional and also accepts a bare id.
     */
    public static final Codec<ItemPredicate> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.either(BuiltInRegistries.ITEM.byNameCodec().listOf(), TagKey.hashedCodec(Registries.ITEM))
                    .fieldOf("items").forGetter(ItemPredicate::items)
    ).apply(i, ItemPredicate::new));

    public boolean test(ItemStack stack) { return items.map(list -> list.contains(stack.getItem()), stack::is); }
}
