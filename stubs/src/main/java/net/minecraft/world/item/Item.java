// Stand-in for Minecraft's Item: only the members Updraft calls.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
    final Map<DataComponentType<?>, Object> components;
    private final ItemAttributeModifiers attributes;

    public Item(Item.Properties properties) {
        this.components = Map.copyOf(properties.components);
        this.attributes = properties.attributes;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    @Override
    public Item asItem() { return this; }
    /**
     * The modifiers sit in a field, not in a data component, so a stack's own ATTRIBUTE_MODIFIERS
     * patch never reaches them.
     */
    public ItemAttributeModifiers getDefaultAttributeModifiers() { return attributes; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }
    public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.NONE; }

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {}

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public int getEnchantmentValue() { return 0; }
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) { return false; }

    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action,
                                            Player player, SlotAccess access) {
        return false;
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        @Nullable
        HolderLookup.Provider registries();

        static TooltipContext of(@Nullable Level level) { return level == null ? EMPTY : level::registryAccess; }
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        ItemAttributeModifiers attributes = ItemAttributeModifiers.EMPTY;

        /**
         * Only the stack size is set by default. Vanilla's default components also hold rarity,
         * lore, enchantments, repair cost and attribute modifiers, so reading those from a stack
         * gives null here.
         */
        public Properties() { components.put(DataComponents.MAX_STACK_SIZE, 64); }
        public Item.Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }

        public Item.Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        // The rarity only colours the name on the client's screens.
        public Item.Properties rarity(Rarity rarity) { return this; }

        public Item.Properties attributes(ItemAttributeModifiers modifiers) {
            this.attributes = modifiers;
            return this;
        }

        public <T> Item.Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
