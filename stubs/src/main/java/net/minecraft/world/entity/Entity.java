// Stand-in for Minecraft's Entity: only the members Updraft calls.
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import org.jetbrains.annotations.Nullable;

public abstract class Entity extends AttachmentHolder implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
    protected static final int FLAG_ONFIRE = 0, FLAG_SHIFT_KEY_DOWN = 1, FLAG_SPRINTING = 3, FLAG_INVISIBLE = 5, FLAG_FALL_FLYING = 7;
    /**
     * Fixed at 1.0 here, while Minecraft's client can change it through setViewScale.
     */
    private static double viewScale = 1.0;

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid;
    private Level level;
    protected boolean blocksBuilding;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    public int tickCount;
    public double xo, yo, zo, xOld, yOld, zOld;
    public float yRotO, xRotO;
    private float yRot, xRot;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision, verticalCollisionBelow, hurtMarked, noPhysics;
    public float fallDistance;
    public int invulnerableTime;
    private int remainingFireTicks;
    protected boolean firstTick = true;
    protected boolean wasTouchingWater;
    private final Map<TagKey<Fluid>, Double> fluidHeight = new HashMap<>();
    @Nullable private TagKey<Fluid> fluidOnEyes;
    @Nullable private Component customName;
    private ImmutableList<Entity> passengers = ImmutableList.of();
    @Nullable private Entity vehicle;
    protected int boardingCooldown;
    @Nullable private RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        dimensions = type.getDimensions();
        eyeHeight = dimensions.eyeHeight();
        uuid = UUID.randomUUID();
        setPos(0.0, 0.0, 0.0);
        // Only the shared-flags byte is defined here; Minecraft's Entity also defines air supply,
        // custom name, silence, no-gravity, pose and frozen-tick data before calling the subclass.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this).define(DATA_SHARED_FLAGS_ID, (byte) 0);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

    @Override
    public void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {}

    public SynchedEntityData getEntityData() { return entityData; }
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }

    @Nullable
    public MinecraftServer getServer() { return level().getServer(); }
    public DamageSources damageSources() { return level().damageSources(); }
    public RandomSource getRandom() { return random; }
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName().copy(); }

    @Nullable
    public Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { this.customName = name; }
    public boolean hasPermissions(int level) { return false; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getEyeY() { return position.y + eyeHeight; }
    public float getEyeHeight() { return eyeHeight; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return blockPosition; }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }


    public final void setPosRaw(double x, double y, double z) {
        if (position.x != x || position.y != y || position.z != z) {
            position = new Vec3(x, y, z);
            blockPosition = BlockPos.containing(x, y, z);
        }
    }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        setBoundingBox(makeBoundingBox());
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    protected void reapplyPosition() { setPos(position.x, position.y, position.z); }

    public void setOldPosAndRot() {
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPosRaw(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
        reapplyPosition();
    }

    public void moveTo(BlockPos pos, float yRot, float xRot) {
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
    }

    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z, yRot, xRot); }

    /**
     * Minecraft clamps x and z to ±3.0E7 and copies the position into xo, yo and zo before setting
     * it; this stub does neither.
     */
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot % 360.0F);
        setXRot(Mth.clamp(xRot, -90.0F, 90.0F) % 360.0F);
        yRotO = getYRot();
        xRotO = getXRot();
    }

    /**
     * Runs on both sides and repositions only direct passengers, whereas Minecraft teleports only
     * on the server and also repositions passengers of passengers.
     */
    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
        for (Entity passenger : passengers) positionRider(passenger);
    }

    public Direction getDirection() { return Direction.fromYRot(getYRot()); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    public float getYHeadRot() { return 0.0F; }

    public void setYHeadRot(float yHeadRot) {}
    public void setYBodyRot(float yBodyRot) {}

    public float getViewYRot(float partialTick) {
        return partialTick == 1.0F ? getYRot() : Mth.lerp(partialTick, yRotO, getYRot());
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1.0F ? getXRot() : Mth.lerp(partialTick, xRotO, getXRot());
    }

    public Vec3 getViewVector(float partialTick) {
        float pitch = getViewXRot(partialTick) * Mth.DEG_TO_RAD, yaw = -getViewYRot(partialTick) * Mth.DEG_TO_RAD;
        return new Vec3(Mth.sin(yaw) * Mth.cos(pitch), -Mth.sin(pitch), Mth.cos(yaw) * Mth.cos(pitch));
    }

    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 eye = getEyePosition();
        return level().clip(new ClipContext(eye, eye.add(getViewVector(partialTick).scale(distance)), ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public double lerpTargetX() { return getX(); }
    public double lerpTargetY() { return getY(); }
    public double lerpTargetZ() { return getZ(); }
    public float lerpTargetYRot() { return getYRot(); }

    protected void lerpPositionAndRotationStep(int steps, double x, double y, double z, double yRot, double xRot) {
        double t = 1.0 / steps;
        setPos(Mth.lerp(t, getX(), x), Mth.lerp(t, getY(), y), Mth.lerp(t, getZ(), z));
        setRot((float) (getYRot() + Mth.wrapDegrees(yRot - getYRot()) * t), (float) Mth.lerp(t, getXRot(), xRot));
    }

    public final AABB getBoundingBox() { return bb; }
    public final void setBoundingBox(AABB box) { this.bb = box; }
    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
    public AABB getBoundingBoxForCulling() { return getBoundingBox(); }

    public boolean shouldRenderAtSqrDistance(double distance) {
        double size = getBoundingBox().getSize();
        if (Double.isNaN(size)) size = 1.0;
        size *= 64.0 * viewScale;
        return distance < size * size;
    }

    public static double getViewScale() { return viewScale; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public Pose getPose() { return pose; }

    /**
     * Pose is a plain field here; Minecraft keeps it in synced entity data and refreshes
     * dimensions when that data changes.
     */
    public void setPose(Pose pose) {
        if (this.pose != pose) {
            this.pose = pose;
            refreshDimensions();
        }
    }

    public boolean hasPose(Pose pose) { return this.pose == pose; }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        eyeHeight = dimensions.eyeHeight();
        reapplyPosition();
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void moveRelative(float amount, Vec3 input) {
        setDeltaMovement(getDeltaMovement().add(getInputVector(input, amount, getYRot())));
    }

    private static Vec3 getInputVector(Vec3 input, float speed, float yRot) {
        double lengthSqr = input.lengthSqr();
        if (lengthSqr < 1.0E-7) return Vec3.ZERO;
        Vec3 v = (lengthSqr > 1.0 ? input.normalize() : input).scale(speed);
        float sin = Mth.sin(yRot * Mth.DEG_TO_RAD);
        float cos = Mth.cos(yRot * Mth.DEG_TO_RAD);
        return new Vec3(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin);
    }

    protected double getDefaultGravity() { return 0.0; }
    /**
     * Ignores the no-gravity flag, for which Minecraft's getGravity returns 0.
     */
    public final double getGravity() { return getDefaultGravity(); }

    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(getDeltaMovement().add(0.0, -g, 0.0));
    }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public void move(MoverType type, Vec3 delta) {
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            return;
        }
        AABB box = getBoundingBox();
        // Collides without the step-up, sneak edge guard, stuck-in-block slowdown or block speed
        // factor that Minecraft's move applies.
        Vec3 moved = delta.lengthSqr() == 0.0 ? delta
                : collideBoundingBox(this, delta, box, level(), level().getEntityCollisions(this, box.expandTowards(delta)));
        if (moved.lengthSqr() > 1.0E-7) setPos(getX() + moved.x, getY() + moved.y, getZ() + moved.z);
        boolean hitX = Math.abs(delta.x - moved.x) >= 1.0E-5, hitZ = Math.abs(delta.z - moved.z) >= 1.0E-5;
        horizontalCollision = hitX || hitZ;
        verticalCollision = delta.y != moved.y;
        verticalCollisionBelow = verticalCollision && delta.y < 0.0;
        setOnGround(verticalCollisionBelow);
        BlockPos on = getOnPos();
        checkFallDamage(moved.y, onGround(), level().getBlockState(on), on);
        if (isRemoved()) return;
        if (horizontalCollision) {
            Vec3 v = getDeltaMovement();
            setDeltaMovement(hitX ? 0.0 : v.x, v.y, hitZ ? 0.0 : v.z);
        }
        // Zeroes vertical speed on any vertical hit, whereas Minecraft leaves this to the block
        // below, so a slime block can bounce instead.
        if (verticalCollision) setDeltaMovement(getDeltaMovement().multiply(1.0, 0.0, 1.0));
    }

    public static Vec3 collideBoundingBox(@Nullable Entity entity, Vec3 delta, AABB box, Level level, List<VoxelShape> potentialHits) {
        List<VoxelShape> shapes = new ArrayList<>(potentialHits);
        // The world border is never added, unlike Minecraft, which includes its shape when the
        // entity is close to it.
        for (VoxelShape shape : level.getBlockCollisions(entity, box.expandTowards(delta))) shapes.add(shape);
        if (shapes.isEmpty()) return delta;
        double x = delta.x, y = delta.y, z = delta.z;
        if (y != 0.0) {
            y = Shapes.collide(Direction.Axis.Y, box, shapes, y);
            box = box.move(0.0, y, 0.0);
        }
        boolean zFirst = Math.abs(x) < Math.abs(z);
        if (zFirst && z != 0.0) {
            z = Shapes.collide(Direction.Axis.Z, box, shapes, z);
            box = box.move(0.0, 0.0, z);
        }
        if (x != 0.0) {
            x = Shapes.collide(Direction.Axis.X, box, shapes, x);
            box = box.move(x, 0.0, 0.0);
        }
        if (!zFirst && z != 0.0) z = Shapes.collide(Direction.Axis.Z, box, shapes, z);
        return new Vec3(x, y, z);
    }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Damages directly with multiplier 1, whereas Minecraft passes the landing to the
            // block's fallOn, which can scale or cancel it, and emits a hit-ground game event.
            if (fallDistance > 0.0F && !level().isClientSide()) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        } else if (y < 0.0) {
            fallDistance -= (float) y;
        }
    }

    /**
     * Always false, without passing the fall on to passengers as Minecraft's Entity does.
     */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }
    public void resetFallDistance() { fallDistance = 0.0F; }

    protected static Vec3 getCollisionHorizontalEscapeVector(double vehicleWidth, double passengerWidth, float yRot) {
        double d = (vehicleWidth + passengerWidth + 1.0E-5F) / 2.0;
        float sin = -Mth.sin(yRot * Mth.DEG_TO_RAD);
        float cos = Mth.cos(yRot * Mth.DEG_TO_RAD);
        float max = Math.max(Math.abs(sin), Math.abs(cos));
        return new Vec3(sin * d / max, 0.0, cos * d / max);
    }

    public void tick() { baseTick(); }

    /**
     * Leaves out Minecraft's portal, freezing, swimming, fluid pushing and below-world checks.
     */
    public void baseTick() {
        if (isPassenger() && getVehicle().isRemoved()) stopRiding();
        if (boardingCooldown > 0) boardingCooldown--;
        xRotO = getXRot();
        yRotO = getYRot();
        updateFluids();
        // Counts fire down on both sides and ignores fire immunity, whereas Minecraft clears fire
        // on the client and lets a fire-immune entity burn out four ticks at a time.
        if (remainingFireTicks > 0 && remainingFireTicks-- % 20 == 0 && !level().isClientSide() && !isInLava()) hurt(damageSources().onFire(), 1.0F);
        // Sets fire and hurts without the fire-immunity check or burn sound of Minecraft's lava
        // handling.
        if (isInLava()) {
            remainingFireTicks = Math.max(remainingFireTicks, 300);
            if (!level().isClientSide()) hurt(damageSources().lava(), 4.0F);
            fallDistance *= 0.5F;
        }
        if (!level().isClientSide()) {
            setSharedFlag(FLAG_ONFIRE, remainingFireTicks > 0);
            if (this instanceof Leashable) Leashable.tickLeash((Entity & Leashable) this);
        }
        firstTick = false;
    }

    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (isPassenger()) getVehicle().positionRider(this);
    }

    /**
     * Only records heights; Minecraft also pushes the entity along the fluid's flow and skips the
     * eye check for a boat rider above the water.
     */
    private void updateFluids() {
        fluidHeight.clear();
        AABB box = getBoundingBox().inflate(-0.001);
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y < Mth.ceil(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    FluidState fluid = level().getFluidState(pos);
                    double top = y + fluid.getHeight(level(), pos);
                    if (fluid.isEmpty() || top < box.minY) continue;
                    for (TagKey<Fluid> tag : List.of(FluidTags.WATER, FluidTags.LAVA)) {
                        if (fluid.is(tag)) fluidHeight.merge(tag, top - box.minY, Math::max);
                    }
                }
            }
        }
        wasTouchingWater = getFluidHeight(FluidTags.WATER) > 0.0;
        if (wasTouchingWater) {
            resetFallDistance();
            clearFire();
        }
        double eyeY = getEyeY() - 0.11111111F;
        BlockPos eyePos = BlockPos.containing(getX(), eyeY, getZ());
        FluidState eyeFluid = level().getFluidState(eyePos);
        fluidOnEyes = null;
        if (!eyeFluid.isEmpty() && eyePos.getY() + eyeFluid.getHeight(level(), eyePos) > eyeY) {
            fluidOnEyes = eyeFluid.is(FluidTags.WATER) ? FluidTags.WATER : eyeFluid.is(FluidTags.LAVA) ? FluidTags.LAVA : null;
        }
    }

    public double getFluidHeight(TagKey<Fluid> fluid) { return fluidHeight.getOrDefault(fluid, 0.0); }
    public boolean isEyeInFluid(TagKey<Fluid> fluid) { return fluidOnEyes == fluid; }
    public boolean isInWater() { return wasTouchingWater; }
    public boolean isInLava() { return !firstTick && getFluidHeight(FluidTags.LAVA) > 0.0; }
    /**
     * Uses the shared flag on both sides and ignores fire immunity; Minecraft reads the flag only
     * on the client and never reports a fire-immune entity as burning.
     */
    public boolean isOnFire() { return remainingFireTicks > 0 || getSharedFlag(FLAG_ONFIRE); }
    public void clearFire() { remainingFireTicks = 0; }
    protected boolean getSharedFlag(int flag) { return (entityData.get(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0; }

    protected void setSharedFlag(int flag, boolean set) {
        byte b = entityData.get(DATA_SHARED_FLAGS_ID);
        entityData.set(DATA_SHARED_FLAGS_ID, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
    }

    public boolean isShiftKeyDown() { return getSharedFlag(FLAG_SHIFT_KEY_DOWN); }
    public void setShiftKeyDown(boolean down) { setSharedFlag(FLAG_SHIFT_KEY_DOWN, down); }
    public boolean isCrouching() { return hasPose(Pose.CROUCHING); }
    public boolean isSprinting() { return getSharedFlag(FLAG_SPRINTING); }
    public void setSprinting(boolean sprinting) { setSharedFlag(FLAG_SPRINTING, sprinting); }
    public boolean isInvisible() { return getSharedFlag(FLAG_INVISIBLE); }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean canBeCollidedWith() { return false; }
    public boolean isPushable() { return false; }
    public boolean isAttackable() { return true; }
    public boolean isEffectiveAi() { return !level().isClientSide(); }

    public boolean isControlledByLocalInstance() {
        return getControllingPassenger() instanceof Player player ? player.isLocalPlayer() : isEffectiveAi();
    }

    /**
     * Only removal counts here; Minecraft also checks the invulnerable flag, fire immunity for
     * fire damage and fall-immune types for fall damage.
     */
    public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }

    protected void markHurt() { hurtMarked = true; }
    public boolean isAlive() { return !isRemoved(); }

    public void kill() {
        remove(RemovalReason.KILLED);
        gameEvent(GameEvent.ENTITY_DIE);
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    /**
     * Never tells the level, while Minecraft's removal also notifies the level callback so the
     * entity leaves its world.
     */
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (removalReason.shouldDestroy()) stopRiding();
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    public boolean isRemoved() { return removalReason != null; }

    @Nullable
    public ItemEntity spawnAtLocation(ItemLike item) { return spawnAtLocation(new ItemStack(item), 0.0F); }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack) { return spawnAtLocation(stack, 0.0F); }

    @Nullable
    public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
        if (stack.isEmpty() || level().isClientSide()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY() + yOffset, getZ(), stack);
        item.setDefaultPickUpDelay();
        level().addFreshEntity(item);
        return item;
    }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    /**
     * Plays even when silent; Minecraft skips the sound for a silent entity.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level().playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public void gameEvent(Holder<GameEvent> event) { gameEvent(event, this); }
    public void gameEvent(Holder<GameEvent> event, @Nullable Entity entity) { level().gameEvent(entity, event, position()); }

    public InteractionResult interact(Player player, InteractionHand hand) {
        if (isAlive() && this instanceof Leashable leashable) {
            if (leashable.getLeashHolder() == player) {
                if (!level().isClientSide()) {
                    leashable.dropLeash(true, !player.hasInfiniteMaterials());
                    gameEvent(GameEvent.ENTITY_INTERACT, player);
                }
                return InteractionResult.sidedSuccess(level().isClientSide());
            }
            ItemStack stack = player.getItemInHand(hand);
            if (stack.is(Items.LEAD) && leashable.canHaveALeashAttachedToIt()) {
                if (!level().isClientSide()) leashable.setLeashedTo(player, true);
                stack.shrink(1);
                return InteractionResult.sidedSuccess(level().isClientSide());
            }
        }
        return InteractionResult.PASS;
    }

    @Nullable
    public ItemStack getPickResult() { return null; }
    public Vec3 getLeashOffset() { return new Vec3(0.0, eyeHeight, getBbWidth() * 0.4F); }
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle) return false;
        for (Entity e = vehicle; e.vehicle != null; e = e.vehicle) if (e.vehicle == this) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        if (isPassenger()) stopRiding();
        setPose(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        return true;
    }

    protected boolean canRide(Entity vehicle) { return !isShiftKeyDown() && boardingCooldown <= 0; }
    public void stopRiding() { removeVehicle(); }

    public void removeVehicle() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    /**
     * Accepts a passenger whose vehicle is not yet this entity; Minecraft throws
     * IllegalStateException then.
     */
    protected void addPassenger(Entity passenger) {
        List<Entity> list = new ArrayList<>(passengers);
        // A player takes the front seat on the server, so it becomes the first passenger.
        if (!level().isClientSide() && passenger instanceof Player && !(getFirstPassenger() instanceof Player)) {
            list.add(0, passenger);
        } else {
            list.add(passenger);
        }
        passengers = ImmutableList.copyOf(list);
        gameEvent(GameEvent.ENTITY_MOUNT, passenger);
    }

    protected void removePassenger(Entity passenger) {
        List<Entity> list = new ArrayList<>(passengers);
        list.remove(passenger);
        passengers = ImmutableList.copyOf(list);
        passenger.boardingCooldown = 60;
        gameEvent(GameEvent.ENTITY_DISMOUNT, passenger);
    }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    public List<Entity> getPassengers() { return passengers; }

    public Stream<Entity> getSelfAndPassengers() {
        return Stream.concat(Stream.of(this), passengers.stream().flatMap(Entity::getSelfAndPassengers));
    }

    @Nullable
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }

    @Nullable
    public Entity getVehicle() { return vehicle; }

    public Entity getRootVehicle() {
        Entity root = this;
        while (root.isPassenger()) root = root.getVehicle();
        return root;
    }

    public boolean isPassengerOfSameVehicle(Entity other) { return getRootVehicle() == other.getRootVehicle(); }

    @Nullable
    public LivingEntity getControllingPassenger() { return null; }

    public void positionRider(Entity passenger) {
        if (hasPassenger(passenger)) {
            Vec3 seat = position().add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F));
            Vec3 attach = passenger.getVehicleAttachmentPoint(this);
            passenger.setPos(seat.x - attach.x, seat.y - attach.y, seat.z - attach.z);
        }
    }

    /**
     * Every passenger sits at the top centre of the box; Minecraft reads per-seat passenger
     * attachment points from the dimensions, rotated by yaw.
     */
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return Vec3.ZERO; }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getBoundingBox().maxY, getZ());
    }

    /**
     * Writes only these fields; Minecraft also saves air, custom name, silence, no-gravity,
     * glowing, frozen ticks, tags and passengers.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", newDoubleList(getX(), getY(), getZ()));
        Vec3 v = getDeltaMovement();
        tag.put("Motion", newDoubleList(v.x, v.y, v.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(getYRot()));
        rotation.add(FloatTag.valueOf(getXRot()));
        tag.put("Rotation", rotation);
        tag.putFloat("FallDistance", fallDistance);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putBoolean("OnGround", onGround());
        tag.putUUID("UUID", getUUID());
        CompoundTag attachments = serializeAttachments(level().registryAccess());
        if (attachments != null) tag.put("neoforge:attachments", attachments);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6);
        ListTag motion = tag.getList("Motion", 6);
        ListTag rotation = tag.getList("Rotation", 5);
        // No validation here, whereas Minecraft zeroes any motion component above 10 in magnitude,
        // clamps the position and rejects non-finite values.
        setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        setPosRaw(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        setRot(rotation.getFloat(0), rotation.getFloat(1));
        setOldPosAndRot();
        setYHeadRot(getYRot());
        setYBodyRot(getYRot());
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getShort("Fire");
        setOnGround(tag.getBoolean("OnGround"));
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        reapplyPosition();
        if (tag.contains("neoforge:attachments", 10)) {
            deserializeAttachments(level().registryAccess(), tag.getCompound("neoforge:attachments"));
        }
        readAdditionalSaveData(tag);
    }

    private static ListTag newDoubleList(double... values) {
        ListTag list = new ListTag();
        for (double value : values) list.add(DoubleTag.valueOf(value));
        return list;
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean shouldDestroy() { return destroy; }
    }
}
