// Stand-in for Minecraft's ShapedRecipe: only the members Updraft calls (the pattern kept inline).
package net.minecraft.world.item.crafting;

import java.util.*;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    /**
     * Unlike Minecraft's codec, this one checks nothing: uneven rows, symbols missing from key, an
     * empty pattern or one larger than three by three are all accepted, and a longer key string is
     * cut to its first character instead of rejected.
     */
    public static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(ShapedRecipe::getGroup),
            CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(r -> r.category),
            Codec.unboundedMap(Codec.STRING.xmap(s -> s.charAt(0), String::valueOf), Ingredient.CODEC)
                    .fieldOf("key").forGetter(r -> r.key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(r -> r.pattern),
            ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
            Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(r -> r.showNotification)
    ).apply(i, ShapedRecipe::new));

    final String group;
    final CraftingBookCategory category;
    final Map<Character, Ingredient> key;
    final List<String> pattern;
    final ItemStack result;
    final boolean showNotification;

    public ShapedRecipe(String group, CraftingBookCategory category, Map<Character, Ingredient> key,
                        List<String> pattern, ItemStack result, boolean showNotification) {
        this.group = group;
        this.category = category;
        this.key = key;
        this.pattern = pattern;
        this.result = result;
        this.showNotification = showNotification;
    }

    @Override
    public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPED_RECIPE; }
    @Override
    public String getGroup() { return group; }
    @Override
    public CraftingBookCategory category() { return category; }

    // The grid must be the pattern's size, and match it as drawn or mirrored.
    @Override
    public boolean matches(CraftingInput input, Level level) {
        int w = pattern.get(0).length();
        return input.width() == w && input.height() == pattern.size() && (matches(input, w, false) || matches(input, w, true));
    }

    private boolean matches(CraftingInput input, int w, boolean mirrored) {
        for (int y = 0; y < pattern.size(); y++) {
            for (int x = 0; x < w; x++) {
                char symbol = pattern.get(y).charAt(mirrored ? w - 1 - x : x);
                ItemStack stack = input.getItem(x, y);
                if (symbol == ' ' ? !stack.isEmpty() : !key.get(symbol).test(stack)) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    @Override
    public boolean canCraftInDimensions(int width, int height) { return width >= pattern.get(0).length() && height >= pattern.size(); }
}
