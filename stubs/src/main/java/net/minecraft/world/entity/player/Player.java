// Stand-in for Minecraft's Player: only the members Updraft calls.
package net.minecraft.world.entity.player;

import com.google.common.collect.ImmutableList;
import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    public static final EntityDimensions STANDING_DIMENSIONS = EntityDimensions.scalable(0.6F, 1.8F).withEyeHeight(1.62F);
    private static final Map<Pose, EntityDimensions> POSES = Map.of(
            Pose.STANDING, STANDING_DIMENSIONS,
            Pose.FALL_FLYING, EntityDimensions.scalable(0.6F, 0.6F).withEyeHeight(0.4F),
            Pose.CROUCHING, EntityDimensions.scalable(0.6F, 1.5F).withEyeHeight(1.27F),
            Pose.DYING, EntityDimensions.fixed(0.2F, 0.2F).withEyeHeight(1.62F));

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    @Nullable public AbstractContainerMenu containerMenu;
    private int containerCounter;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, yRot, 0.0F);
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    public boolean isLocalPlayer() { return false; }

    @Override
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }

    public void awardStat(Stat<?> stat, int amount) {}
    public void displayClientMessage(Component message, boolean actionBar) {}

    /**
     * In Minecraft, Player returns empty here and only ServerPlayer creates and tracks the menu;
     * this stub does that work itself.
     */
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /**
     * Leaves no menu, while Minecraft's Player falls back to the player's own inventory menu.
     */
    public void closeContainer() { containerMenu = null; }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return spawnAtLocation(stack, getEyeHeight() - 0.3F); }

    /**
     * Deals only the attack-damage attribute, with none of the crits, knockback, sweep or cooldown
     * scaling of Minecraft's Player.
     */
    public void attack(Entity target) {
        if (target.isAttackable()) target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : slot == EquipmentSlot.OFFHAND ? inventory.offhand.get(0)
                : slot == EquipmentSlot.BODY ? ItemStack.EMPTY : inventory.armor.get(slot.getIndex());
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.offhand.set(0, stack);
        else if (slot != EquipmentSlot.BODY) inventory.armor.set(slot.getIndex(), stack);
    }

    @Override
    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        if (attribute.equals(Attributes.MOVEMENT_SPEED)) return 0.1;
        return attribute.equals(Attributes.ATTACK_DAMAGE) ? 1.0 : super.getAttributeBaseValue(attribute);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        return amount != 0.0F && super.hurt(source, amount);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return !abilities.mayfly && super.causeFallDamage(fallDistance, multiplier, source);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return POSES.getOrDefault(pose, STANDING_DIMENSIONS).scale(getScale()); }

    @Override
    public ImmutableList<Pose> getDismountPoses() { return ImmutableList.of(Pose.STANDING, Pose.CROUCHING); }

    @Override
    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return new Vec3(0.0, 0.6, 0.0); }

    /** A player's own sounds: on the client that player hears them, on the server everyone else does. */
    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level().playSound(this, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    @Override
    public void travel(Vec3 input) {
        if (abilities.flying && !isPassenger()) {
            double dy = getDeltaMovement().y;
            super.travel(input);
            Vec3 v = getDeltaMovement();
            setDeltaMovement(v.x, dy * 0.6, v.z);
            resetFallDistance();
            setSharedFlag(FLAG_FALL_FLYING, false);
        } else {
            super.travel(input);
        }
    }

    @Override
    protected float getFlyingSpeed() {
        return abilities.flying && !isPassenger() ? abilities.getFlyingSpeed() * (isSprinting() ? 2.0F : 1.0F) : isSprinting() ? 0.026F : 0.02F;
    }

    /**
     * Skips the Levitation check and the elytra durability check that Minecraft's Player makes
     * before gliding.
     */
    public boolean tryToStartFallFlying() {
        if (!onGround() && !isFallFlying() && !isInWater() && getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA)) {
            startFallFlying();
            return true;
        }
        return false;
    }

    public void startFallFlying() { setSharedFlag(FLAG_FALL_FLYING, true); }
    public void stopFallFlying() { setSharedFlag(FLAG_FALL_FLYING, false); }

    @Override
    public void tick() {
        noPhysics = isSpectator();
        if (isSpectator()) setOnGround(false);
        super.tick();
        cooldowns.tick();
        updatePlayerPose();
    }

    @Override
    public void aiStep() {
        setSpeed((float) getAttributeValue(Attributes.MOVEMENT_SPEED));
        super.aiStep();
        if (getHealth() > 0.0F && !isSpectator() && !level().isClientSide()) {
            for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.5, 1.0))) {
                if (!item.isRemoved()) item.playerTouch(this);
            }
        }
    }

    @Override
    protected void serverAiStep() {
        super.serverAiStep();
        yHeadRot = getYRot();
    }

    @Override
    public void rideTick() {
        if (!level().isClientSide() && isShiftKeyDown() && isPassenger()) {
            stopRiding();
            setShiftKeyDown(false);
        } else {
            super.rideTick();
        }
    }

    @Override
    public void removeVehicle() {
        super.removeVehicle();
        boardingCooldown = 0;
    }

    /**
     * Picks only among gliding, crouching and standing, while Minecraft's Player also handles
     * swimming, sleeping, spin attack and dying, and checks that the new pose fits.
     */
    protected void updatePlayerPose() {
        setPose(isFallFlying() ? Pose.FALL_FLYING : isShiftKeyDown() && !abilities.flying ? Pose.CROUCHING : Pose.STANDING);
    }
}
