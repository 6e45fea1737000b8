// Stand-in for Minecraft's LivingEntity: only the members Updraft calls.
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);

    private static final AttributeModifier SPRINTING = new AttributeModifier(ResourceLocation.withDefaultNamespace("sprinting"), 0.3, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    protected boolean jumping;
    public float xxa, yya, zza, yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public int hurtTime, hurtDuration;
    private float hurtDir;
    public int deathTime;
    protected boolean dead;
    protected float lastHurt;
    private int noJumpDelay;
    private float speed;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Equipment is not there yet, so the base value stands in for the full maximum.
        entityData.set(DATA_HEALTH_ID, (float) getAttributeBaseValue(Attributes.MAX_HEALTH));
        yHeadRot = getYRot();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_HEALTH_ID, 1.0F); }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", getHealth()); }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) { if (tag.contains("Health")) setHealth(tag.getFloat("Health")); }
    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth())); }
    public final float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    /**
     * Unlike vanilla, there is no shield blocking, knockback, armour wear or totem check; damage
     * only passes the event, the cooldown rule and actuallyHurt.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_COOLDOWN)) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            Entity attacker = source.getEntity();
            animateHurt(attacker == null ? (random.nextBoolean() ? 0.0F : 180.0F)
                    : (float) (Mth.atan2(attacker.getZ() - getZ(), attacker.getX() - getX()) * Mth.RAD_TO_DEG - getYRot()));
        }
        markHurt();
        if (isDeadOrDying()) die(source);
        return true;
    }

    public void animateHurt(float yaw) {
        hurtDuration = 10;
        hurtTime = hurtDuration;
        hurtDir = yaw;
    }

    public float getHurtDir() { return hurtDir; }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            // Vanilla's armour formula without toughness: each point blocks 4%, at least a fifth of it.
            float armor = getArmorValue();
            amount *= 1.0F - Mth.clamp(armor - amount / 2.0F, armor * 0.2F, 20.0F) / 25.0F;
        }
        // Vanilla then lowers the amount for the Resistance effect and protection enchantments and
        // drains absorption before health; none of that happens here.
        if (amount > 0.0F) setHealth(getHealth() - amount);
    }

    /**
     * Unlike vanilla, dying drops no loot or experience and gives no kill credit; it only sets the
     * dying pose, and removal follows in tickDeath.
     */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        if (!isRemoved() && !dead) {
            dead = true;
            setPose(Pose.DYING);
        }
    }

    protected void tickDeath() { if (++deathTime >= 20 && !level().isClientSide() && !isRemoved()) remove(RemovalReason.KILLED); }

    @Override
    public void kill() { hurt(damageSources().genericKill(), Float.MAX_VALUE); }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        // The safe distance is fixed at 3 blocks, while vanilla reads it and a fall-damage
        // multiplier from attributes, so effects and gear that change them do nothing here.
        int damage = Mth.ceil((fallDistance - 3.0F) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    public int getArmorValue() { return Mth.floor(getAttributeValue(Attributes.ARMOR)); }
    public boolean hasInfiniteMaterials() { return false; }
    /**
     * Vanilla takes the base from the entity type's default attribute table, such as a zombie's
     * base armour of 2; this stub uses the attribute's own default for every living entity.
     */
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attribute.value().getDefaultValue(); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        List<AttributeModifier> mods = new ArrayList<>();
        BiConsumer<Holder<Attribute>, AttributeModifier> add = (a, m) -> { if (a.equals(attribute)) mods.add(m); };
        for (EquipmentSlot slot : EquipmentSlot.values()) getItemBySlot(slot).forEachModifier(slot, add);
        for (MobEffectInstance e : activeEffects.values()) e.getEffect().value().createModifiers(e.getAmplifier(), add);
        if (isSprinting()) add.accept(Attributes.MOVEMENT_SPEED, SPRINTING);
        double base = getAttributeBaseValue(attribute);
        for (AttributeModifier m : mods) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
        double total = base;
        for (AttributeModifier m : mods) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) total += base * m.amount();
        for (AttributeModifier m : mods) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) total *= 1.0 + m.amount();
        // Vanilla clamps the result to the attribute's allowed range; no clamp is applied here.
        return total;
    }

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    /**
     * Fixed at 1, so size never changes; vanilla reads the scale attribute.
     */
    public float getScale() { return 1.0F; }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return super.getDimensions(pose).scale(getScale()); }

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return old.update(effect);
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }

    protected void tickEffects() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) if (!it.next().tick(this, () -> {})) it.remove();
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            useItemRemaining = stack.getUseDuration(this);
            usedItemHand = hand;
        }
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    private void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (!ItemStack.isSameItem(getItemInHand(usedItemHand), useItem)) {
            stopUsingItem();
            return;
        }
        useItem = getItemInHand(usedItemHand);
        ItemStack stack = useItem;
        stack.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining == 0 && !level().isClientSide()) {
            setItemInHand(usedItemHand, stack.finishUsingItem(level(), this));
            stopUsingItem();
        }
    }

    public boolean isFallFlying() { return getSharedFlag(FLAG_FALL_FLYING); }
    public boolean onClimbable() { return false; }

    @Override
    protected double getDefaultGravity() { return 0.08; }
    /**
     * Fixed here, while vanilla scales the jump-strength attribute by the block's jump factor and
     * adds Jump Boost.
     */
    protected float getJumpPower() { return 0.42F; }

    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, getJumpPower(), v.z);
        if (isSprinting()) {
            float yaw = getYRot() * Mth.DEG_TO_RAD;
            setDeltaMovement(getDeltaMovement().add(-Mth.sin(yaw) * 0.2, 0.0, Mth.cos(yaw) * 0.2));
        }
    }

    protected float getFlyingSpeed() { return getControllingPassenger() instanceof Player ? getSpeed() * 0.1F : 0.02F; }

    public void travel(Vec3 input) {
        if (!isControlledByLocalInstance()) return;
        double gravity = getGravity();
        if (isInWater() || isInLava()) {
            double y0 = getY();
            moveRelative(0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement();
            // Lava shares water's vertical damping of 0.8 and a sixteenth of gravity here, while
            // vanilla halves all lava motion and subtracts a quarter of gravity.
            double drag = isInWater() ? 0.8 : 0.5;
            setDeltaMovement(v.x * drag, v.y * 0.8 - gravity / 16.0, v.z * drag);
            v = getDeltaMovement();
            if (horizontalCollision && level().noCollision(this, getBoundingBox().move(v.x, v.y + 0.6 - getY() + y0, v.z))) setDeltaMovement(v.x, 0.3, v.z);
            return;
        }
        float friction = onGround() ? level().getBlockState(getOnPos()).getBlock().getFriction() : 1.0F;
        float drag = onGround() ? friction * 0.91F : 0.91F;
        float speed = onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : getFlyingSpeed();
        moveRelative(speed, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * drag, (v.y - gravity) * 0.98, v.z * drag);
    }


    public ImmutableList<Pose> getDismountPoses() { return ImmutableList.of(Pose.STANDING); }

    // A rider falls with its vehicle, not on its own.
    @Override
    public void rideTick() {
        super.rideTick();
        resetFallDistance();
    }

    @Override
    public void stopRiding() {
        Entity vehicle = getVehicle();
        super.stopRiding();
        if (vehicle != null && vehicle != getVehicle() && !level().isClientSide()) {
            Vec3 to = isRemoved() ? position()
                    : vehicle.isRemoved() ? new Vec3(getX(), Math.max(getY(), vehicle.getY()), getZ())
                    : vehicle.getDismountLocationForPassenger(this);
            teleportTo(to.x, to.y, to.z);
        }
    }

    @Override
    public float getYHeadRot() { return yHeadRot; }

    @Override
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    @Override
    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }

    @Override
    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? yHeadRot : Mth.lerp(partialTick, yHeadRotO, yHeadRot);
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && invulnerableTime > 0) invulnerableTime--;
        if (hurtTime > 0) hurtTime--;
        if (isDeadOrDying()) tickDeath();
        if (!level().isClientSide()) tickEffects();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
    }

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        aiStep();
        double dx = getX() - xo;
        double dz = getZ() - zo;
        float target = yBodyRot;
        if (dx * dx + dz * dz > 0.0025F) target = (float) Mth.atan2(dz, dx) * Mth.RAD_TO_DEG - 90.0F;
        yBodyRot += Mth.wrapDegrees(target - yBodyRot) * 0.3F;
        float headOffset = Mth.wrapDegrees(getYRot() - yBodyRot);
        if (Math.abs(headOffset) > 50.0F) yBodyRot += headOffset - Math.signum(headOffset) * 50.0F;
    }

    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(Math.abs(v.x) < 0.003 ? 0.0 : v.x, Math.abs(v.y) < 0.003 ? 0.0 : v.y, Math.abs(v.z) < 0.003 ? 0.0 : v.z);
        if (isDeadOrDying()) {
            jumping = false;
            xxa = zza = 0.0F;
        } else if (isEffectiveAi()) serverAiStep();
        if (jumping) {
            if (isInWater() || isInLava()) {
                setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0));
            } else if (onGround() && noJumpDelay == 0) {
                jumpFromGround();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        // Gliding ends on landing, boarding, in water or without the elytra; the glide itself is not stood in.
        if (isFallFlying() && (onGround() || isPassenger() || isInWater() || !getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA))) {
            setSharedFlag(FLAG_FALL_FLYING, false);
        }
        travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() {}
}
