package com.yourname.updraft.entity;

import com.yourname.updraft.advancement.UpdraftCriteria;
import com.yourname.updraft.flight.FlightHolder;
import com.yourname.updraft.gear.BalloonDefinition;
import com.yourname.updraft.gear.Balloons;
import com.yourname.updraft.gear.CanopyColors;
import com.yourname.updraft.gear.CanopyPattern;
import com.yourname.updraft.gear.ParamotorItem;
import com.yourname.updraft.gear.UpdraftComponents;
import com.yourname.updraft.gear.UpdraftItems;
import com.yourname.updraft.mixin.LivingEntityAccessor;
import com.yourname.updraft.physics.BalloonModel;
import com.yourname.updraft.registry.UpdraftDamageTypes;
import com.yourname.updraft.registry.UpdraftSounds;
import com.yourname.updraft.wind.WindSample;
import com.yourname.updraft.wind.Winds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A leashable hot air balloon. The server runs the physics model and moves the entity; the
 * client interpolates the received positions and renders visual inflation and the burner flame.
 */
public class HotAirBalloon extends Entity implements Leashable {
	private static final EntityDataAccessor<Integer> DATA_HURT = SynchedEntityData.defineId(HotAirBalloon.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> DATA_HURT_DIR = SynchedEntityData.defineId(HotAirBalloon.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Float> DATA_DAMAGE = SynchedEntityData.defineId(HotAirBalloon.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> DATA_HEAT = SynchedEntityData.defineId(HotAirBalloon.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Boolean> DATA_BURNER = SynchedEntityData.defineId(HotAirBalloon.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<Integer> DATA_FUEL = SynchedEntityData.defineId(HotAirBalloon.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> DATA_PRIMARY = SynchedEntityData.defineId(HotAirBalloon.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> DATA_SECONDARY = SynchedEntityData.defineId(HotAirBalloon.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> DATA_PATTERN = SynchedEntityData.defineId(HotAirBalloon.class, EntityDataSerializers.INT);

	public static final CanopyColors DEFAULT_COLORS = UpdraftItems.BALLOON_COLORS;

	/** Basket half-extent in blocks. */
	public static final float BASKET_HALF = 0.75F;
	/** Basket floor height above the entity origin. */
	public static final float FLOOR = 0.12F;

	/** Basket rim height above the entity origin; the leash is tied here. */
	public static final float RIM = 1.05F;
	/** Y of the burner flame above the entity origin. */
	public static final float BURNER_Y = 2.95F;
	/** Y of the envelope mouth above the entity origin. */
	public static final float MOUTH_Y = 3.9F;

	/** Leash comfort zone; the pull only engages beyond it. */
	public static final double TETHER = 10.0;
	/** Touchdown speed above which landing hurts. */
	public static final double HARD_TOUCHDOWN = 5.0;
	/** Dismounting at least this high above terrain counts as a balloon jump. */
	public static final double JUMP_HEIGHT = 30.0;
	/** Height above terrain at which the pilot earns the balloon_pilot advancement. */
	public static final double PILOT_HEIGHT = 50.0;

	/** Physics sub-steps per server tick. */
	private static final int SUBSTEPS = 2;

	/** Server-side physics state. */
	private final BalloonModel model = new BalloonModel();
	/** Wind at the envelope, sampled once per server tick. */
	private final WindSample wind = new WindSample();

	@Nullable
	private Leashable.LeashData leashData;
	private boolean burnerWasOn;
	private boolean wasOnGround = true;

	// Client-side visual inflation, eased toward a target each tick.
	private float inflation = 0.6F;
	private float prevInflation = 0.6F;

	// Client-side interpolation toward the last received position; see tickLerp().
	private int lerpSteps;
	private double lerpX;
	private double lerpY;
	private double lerpZ;
	private float lerpYRot;

	public HotAirBalloon(EntityType<? extends HotAirBalloon> type, Level level) {
		super(type, level);
		// Blocks cannot be placed inside the balloon's box.
		this.blocksBuilding = true;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_HURT, 0);
		// This starts at 1 so that hurt() flips it to -1 on the first hit.
		builder.define(DATA_HURT_DIR, 1);
		builder.define(DATA_DAMAGE, 0.0F);
		builder.define(DATA_HEAT, 0.0F);
		builder.define(DATA_BURNER, false);
		builder.define(DATA_FUEL, 0);
		builder.define(DATA_PRIMARY, DEFAULT_COLORS.primary());
		builder.define(DATA_SECONDARY, DEFAULT_COLORS.secondary());
		// The pattern is stored as an ordinal; colors() wraps it back into range.
		builder.define(DATA_PATTERN, DEFAULT_COLORS.pattern().ordinal());
	}

	public BalloonDefinition definition() {
		return Balloons.get(this.level());
	}

	public int getHurtTime() {
		return this.entityData.get(DATA_HURT);
	}

	public void setHurtTime(int time) {
		this.entityData.set(DATA_HURT, time);
	}

	public int getHurtDir() {
		return this.entityData.get(DATA_HURT_DIR);
	}

	public float getDamage() {
		return this.entityData.get(DATA_DAMAGE);
	}

	public void setDamage(float damage) {
		this.entityData.set(DATA_DAMAGE, damage);
	}

	public float heat() {
		return this.entityData.get(DATA_HEAT);
	}

	public boolean burnerOn() {
		return this.entityData.get(DATA_BURNER);
	}

	public int fuel() {
		return this.entityData.get(DATA_FUEL);
	}

	public void setFuel(int ticks) {
		// Fuel is always clamped to [0, fuelCapacity], including values from items and saves.
		this.entityData.set(DATA_FUEL, Math.max(0, Math.min(ticks, this.definition().fuelCapacity())));
	}

	/** The pattern index is wrapped, so an out-of-range value never throws. */
	public CanopyColors colors() {
		CanopyPattern[] patterns = CanopyPattern.values();
		return new CanopyColors(
			this.entityData.get(DATA_PRIMARY),
			this.entityData.get(DATA_SECONDARY),
			patterns[Math.floorMod(this.entityData.get(DATA_PATTERN), patterns.length)]
		);
	}

	public void setColors(CanopyColors colors) {
		this.entityData.set(DATA_PRIMARY, colors.primary());
		this.entityData.set(DATA_SECONDARY, colors.secondary());
		this.entityData.set(DATA_PATTERN, colors.pattern().ordinal());
	}

	/** The steady-state heat for the current height and load. */
	public double equilibriumHeat() {
		return this.model.equilibriumHeat(this.definition().tuning(), this.getY(), this.load());
	}

	/** Visual inflation in [0.55, 1]; partial ticks from the renderer. */
	public float inflation(float partialTick) {
		return Mth.lerp(partialTick, this.prevInflation, this.inflation);
	}

	private double load() {
		// An empty balloon is treated as carrying one occupant.
		return Math.max(1, this.getPassengers().size());
	}

	/** Blocks above the motion-blocking terrain in this column. */
	public double heightAboveGround() {
		// The MOTION_BLOCKING heightmap counts fluids, so over water the height is measured from
		// the water surface.
		int ground = this.level().getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(this.getX()), Mth.floor(this.getZ()));
		return this.getY() - ground;
	}

	@Override
	public void tick() {
		// Hurt wobble and damage decay; Entity.tick() does not handle these.
		if (this.getHurtTime() > 0) {
			this.setHurtTime(this.getHurtTime() - 1);
		}
		if (this.getDamage() > 0.0F) {
			this.setDamage(this.getDamage() - 1.0F);
		}
		super.tick();

		if (this.level().isClientSide()) {
			this.tickLerp();
			this.clientTick();
		} else if (this.level() instanceof ServerLevel level) {
			this.serverTick(level);
		}
	}

	/** Steps the interpolation started by {@link #lerpTo}. */
	private void tickLerp() {
		if (this.lerpSteps > 0) {
			// With 3, 2, then 1 steps left, this moves a third, then half, then all of the
			// remaining gap, ending exactly on the target.
			this.lerpPositionAndRotationStep(this.lerpSteps, this.lerpX, this.lerpY, this.lerpZ, this.lerpYRot, this.getXRot());
			this.lerpSteps--;
		}
	}

	/** Captures an incoming position and (re)starts a 3-tick interpolation window. */
	public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
		this.lerpX = x;
		this.lerpY = y;
		this.lerpZ = z;
		this.lerpYRot = yRot;
		this.lerpSteps = 3;
	}

	public double lerpTargetX() {
		// While interpolating, this reports the pending target rather than the current position.
		return this.lerpSteps > 0 ? this.lerpX : this.getX();
	}

	public double lerpTargetY() {
		return this.lerpSteps > 0 ? this.lerpY : this.getY();
	}

	public double lerpTargetZ() {
		return this.lerpSteps > 0 ? this.lerpZ : this.getZ();
	}

	public float lerpTargetYRot() {
		return this.lerpSteps > 0 ? this.lerpYRot : this.getYRot();
	}

	private void serverTick(ServerLevel level) {
		BalloonDefinition def = this.definition();
		BalloonModel.Tuning tune = def.tuning();
		Entity rider = this.getFirstPassenger();

		boolean throttle = false;
		boolean vent = false;
		boolean creative = false;
		if (rider instanceof ServerPlayer player) {
			throttle = ((LivingEntityAccessor) player).updraft$isJumping();
			// Holding back vents the envelope.
			vent = player.zza < -0.1F;
			creative = player.hasInfiniteMaterials();
		}

		// The burner runs while the pilot holds jump; an empty tank is first refilled from the
		// pilot's inventory.
		boolean burning = false;
		int fuel = this.fuel();
		if (throttle) {
			if (fuel <= 0 && !creative && rider instanceof Player fuelingPilot) {
				// Refuelling from the inventory happens only when the tank is empty and the
				// throttle is held, never for a creative pilot; the new fuel is drawn from this same tick.
				this.setFuel(def.burnerTicks(ParamotorItem.takeFuel(fuelingPilot)));
				fuel = this.fuel();
			}
			// Creative pilots burn without draining.
			burning = fuel > 0 || creative;
			if (burning && !creative) {
				this.setFuel(fuel - 1);
			}
		}

		this.entityData.set(DATA_BURNER, burning);
		// Start and stop sounds play only when the burner state changes.
		if (burning != this.burnerWasOn) {
			this.playSound(burning ? UpdraftSounds.BURNER_START : UpdraftSounds.BURNER_STOP, 1.4F, 0.95F + this.random.nextFloat() * 0.1F);
			this.burnerWasOn = burning;
		}

		// Wind sampled mid-envelope; its vertical part is scaled down before it reaches the model.
		Winds.get(level).sampleAt(this.getX(), this.getY() + MOUTH_Y + def.envelopeHeight() * 0.5, this.getZ(), level.getGameTime(), this.wind);
		// A non-finite vertical wind becomes 0 so it cannot reach the model's velocity.
		double sampleVy = Double.isFinite(this.wind.y) ? this.wind.y : 0.0;

		// Velocity in blocks/s, from last tick's movement.
		Vec3 v = this.getDeltaMovement();
		// Movement is stored per tick; times 20 gives blocks per second for the model.
		this.model.vx = v.x * 20.0;
		this.model.vy = v.y * 20.0;
		this.model.vz = v.z * 20.0;

		double waterDepth = this.getFluidHeight(FluidTags.WATER);
		boolean onWater = this.onGround() || waterDepth > 0.2;
		double load = this.load();

		// Each sub-step is 0.025 s, so the two sub-steps add up to one 0.05 s server tick.
		double dt = 0.05 / SUBSTEPS;
		for (int i = 0; i < SUBSTEPS; i++) {
			// Only 60% of the sampled vertical wind is passed on.
			this.model.tick(tune, this.getY(), load, burning, vent, this.wind.x, sampleVy * 0.6, this.wind.z, onWater, dt);
		}
		// Floating: push up out of the water rather than sinking.
		if (waterDepth > 0.2) {
			// This sets a minimum upward speed that grows with depth past 0.2: at depth 0.7 the
			// balloon rises at 2 blocks/s or more.
			this.model.vy = Math.max(this.model.vy, (waterDepth - 0.2) * 4.0);
		}

		this.tether();
		this.entityData.set(DATA_HEAT, (float) this.model.heat);

		// ---- movement -----------------------------------------------------------------------
		double impact = -this.model.vy;
		// The model works in blocks per second; 0.05 turns that into blocks per tick, so 4
		// blocks/s becomes 0.2 blocks this tick.
		Vec3 blocks = new Vec3(this.model.vx, this.model.vy, this.model.vz).scale(0.05);
		// Clip the step against the envelope box as well, so the canopy cannot pass through blocks.
		Vec3 clipped = Entity.collideBoundingBox(this, blocks, this.envelopeBox(def), level, List.of());
		// Each axis keeps the smaller of the wanted step and the step clipped against the envelope
		// box; move() then clips the result against the basket box, so both boxes limit the
		// motion. For example, a wanted rise of 0.4 that the canopy can only make for 0.1 becomes
		// 0.1.
		blocks = new Vec3(closerToZero(blocks.x, clipped.x), closerToZero(blocks.y, clipped.y), closerToZero(blocks.z, clipped.z));

		// Resting and not rising: keep pressed onto the surface instead of bobbing.
		if (onWater && blocks.y <= 0.0) {
			this.setDeltaMovement(blocks.x, 0.0, blocks.z);
			// The small downward step keeps the basket in contact, so onGround() stays true
			// instead of toggling and firing touchdown() again.
			this.move(MoverType.SELF, new Vec3(blocks.x, -0.02, blocks.z));
		} else {
			this.setDeltaMovement(blocks);
			this.move(MoverType.SELF, blocks);
		}

		boolean grounded = this.onGround();
		// Touchdown fires only on the airborne-to-grounded transition; wasOnGround starts true, so
		// a balloon that spawns on the ground makes no landing.
		if (grounded && !this.wasOnGround) {
			this.touchdown(level, impact);
		}
		this.wasOnGround = grounded;

		// The height check runs once a second (every 20 ticks), and only with a player rider.
		if (this.tickCount % 20 == 0 && rider instanceof ServerPlayer player && this.heightAboveGround() >= PILOT_HEIGHT) {
			UpdraftCriteria.trigger(player, "balloon_pilot");
		}
	}

	/** Whichever of the two values is nearer zero. */
	private static double closerToZero(double wanted, double clipped) {
		return Math.abs(wanted) < Math.abs(clipped) ? wanted : clipped;
	}

	/** The envelope's collision box, from just above the mouth to the top of the canopy. */
	public AABB envelopeBox(BalloonDefinition def) {
		// The box is narrowed to 0.85 of the radius and starts 0.6 above the mouth.
		double r = def.envelopeRadius() * 0.85;
		double bottom = this.getY() + MOUTH_Y + 0.6;
		return new AABB(
			this.getX() - r, bottom, this.getZ() - r,
			this.getX() + r, this.getY() + MOUTH_Y + def.envelopeHeight(), this.getZ() + r
		);
	}

	/** Elastic pull back toward the leash holder beyond the comfort radius. */
	private void tether() {
		Entity holder = this.getLeashHolder();
		if (holder == null) {
			return;
		}
		Vec3 knot = this.position().add(0.0, RIM, 0.0);
		// Distance is measured from the holder's mid-height to the knot on the basket rim.
		Vec3 delta = knot.subtract(holder.position().add(0.0, holder.getBbHeight() * 0.5, 0.0));
		double distance = delta.length();
		if (distance <= TETHER || distance < 1.0E-6) {
			return;
		}
		Vec3 out = delta.scale(1.0 / distance);
		Vec3 vel = new Vec3(this.model.vx, this.model.vy, this.model.vz);
		double outward = vel.dot(out);
		if (outward > 0.0) {
			vel = vel.subtract(out.scale(outward));
		}
		// Outward velocity is removed first, then an inward pull of 2 blocks/s per block past
		// TETHER is added, capped at 6: at 12 blocks that is 4, at 13 or more it is 6.
		vel = vel.subtract(out.scale(Math.min(6.0, (distance - TETHER) * 2.0)));
		this.model.vx = vel.x;
		this.model.vy = vel.y;
		this.model.vz = vel.z;
	}

	private void touchdown(ServerLevel level, double impact) {
		if (impact > HARD_TOUCHDOWN) {
			// Damage rises 3 per block/s over HARD_TOUCHDOWN: an impact of 7 deals 6 to each
			// passenger.
			float damage = (float) ((impact - HARD_TOUCHDOWN) * 3.0);
			for (Entity passenger : this.getPassengers()) {
				passenger.hurt(level.damageSources().source(UpdraftDamageTypes.HARD_LANDING), damage);
			}
			this.playSound(UpdraftSounds.LANDING_HARD, 1.2F, 0.7F);
		} else if (impact > 1.0) {
			this.playSound(UpdraftSounds.LANDING_SOFT, 1.0F, 0.7F);
		}
		this.gameEvent(GameEvent.HIT_GROUND);
	}

	/** Client-only: inflation easing and the burner flame. Interpolation is {@link #tickLerp()}. */
	private void clientTick() {
		this.prevInflation = this.inflation;
		// Inflation follows the heat relative to the equilibrium heat.
		double full = Math.max(1.0, this.equilibriumHeat());
		// Heat at equilibrium gives full inflation, and zero heat gives 0.55: half the equilibrium
		// heat gives 0.775. The divisor is at least 1, so a tiny or zero equilibrium cannot blow
		// the ratio up.
		float target = (float) Mth.clamp(0.55 + 0.45 * this.heat() / full, 0.55, 1.0);
		// Each tick closes 5% of the gap to the target.
		this.inflation += (target - this.inflation) * 0.05F;

		if (this.burnerOn()) {
			for (int i = 0; i < 3; i++) {
				double jx = (this.random.nextDouble() - 0.5) * 0.12;
				double jz = (this.random.nextDouble() - 0.5) * 0.12;
				this.level().addParticle(
					i == 0 ? ParticleTypes.SMALL_FLAME : ParticleTypes.FLAME,
					this.getX() + jx, this.getY() + BURNER_Y + 0.15, this.getZ() + jz,
					jx * 0.5, 0.35 + this.random.nextDouble() * 0.25, jz * 0.5
				);
			}
		}
	}

	@Override
	protected boolean canAddPassenger(Entity passenger) {
		// No boarding while the balloon is submerged.
		if (this.getPassengers().size() < this.definition().maxPassengers() && !this.isEyeInFluid(FluidTags.WATER)) {
			return true;
		}
		return false;
	}

	/** No passenger steers through vanilla controls; the server reads the pilot's input itself. */
	@Nullable
	@Override
	public LivingEntity getControllingPassenger() {
		// Returning null keeps vanilla from driving the balloon with rider input.
		return null;
	}

	@Nullable
	public Player pilot() {
		return this.getFirstPassenger() instanceof Player player ? player : null;
	}

	/** A lone rider stands in the middle; with more, one per basket corner, in entity-local space. */
	@Override
	protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
		int size = this.getPassengers().size();
		// A passenger not yet in the list (indexOf gives -1) is placed as index 0. Corners: 0 is
		// (-,-), 1 is (+,+), 2 is (+,-), 3 is (-,+).
		int index = Math.max(0, this.getPassengers().indexOf(passenger));
		float x = 0.0F;
		float z = 0.0F;
		if (size > 1) {
			float corner = 0.38F;
			x = index != 0 && index != 3 ? corner : -corner;
			z = index != 0 && index != 2 ? corner : -corner;
		}
		// The offset is rotated with the balloon's yaw so the corners stay on the basket.
		return new Vec3(x, FLOOR + 0.6, z).yRot(-this.getYRot() * Mth.DEG_TO_RAD);
	}

	@Override
	protected void removePassenger(Entity passenger) {
		super.removePassenger(passenger);
		// Leaving the basket while airborne and at least JUMP_HEIGHT above terrain stamps the game
		// time as a balloon jump. This is server-side only.
		if (!this.level().isClientSide() && passenger instanceof ServerPlayer player && !this.onGround() && this.heightAboveGround() >= JUMP_HEIGHT) {
			FlightHolder.of(player).balloonJumpTick = this.level().getGameTime();
		}
	}

	/**
	 * Airborne and not in water, a rider steps out over the basket side they face if there is
	 * room; otherwise a floor is searched beside the balloon.
	 */
	@Override
	public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
		if (!this.onGround() && this.getFluidHeight(FluidTags.WATER) <= 0.0) {
			Vec3 side = Vec3.directionFromRotation(0.0F, passenger.getYRot());
			// BASKET_HALF times root two (about 1.06) is the half-diagonal, so the spot clears a
			// basket corner whatever the facing, plus the rider's width.
			Vec3 spot = this.position().add(side.scale(BASKET_HALF * Mth.SQRT_OF_TWO + passenger.getBbWidth())).add(0.0, FLOOR + 0.3, 0.0);
			if (this.level().noCollision(passenger, passenger.getDimensions(Pose.STANDING).makeBoundingBox(spot))) {
				return spot;
			}
		}
		Vec3 escape = this.getCollisionHorizontalEscapeVector(this.getBbWidth() * Mth.SQRT_OF_TWO, passenger.getBbWidth(), passenger.getYRot());
		double x = this.getX() + escape.x;
		double z = this.getZ() + escape.z;
		BlockPos target = BlockPos.containing(x, this.getBoundingBox().maxY, z);
		List<Vec3> floors = new ArrayList<>();
		// The search covers the target block and the two blocks below it.
		for (BlockPos pos : List.of(target, target.below(), target.below(2))) {
			double floor = this.level().getBlockFloorHeight(pos);
			if (DismountHelper.isBlockFloorValid(floor)) {
				floors.add(new Vec3(x, pos.getY() + floor, z));
			}
		}
		for (Pose pose : passenger.getDismountPoses()) {
			for (Vec3 candidate : floors) {
				if (DismountHelper.canDismountTo(this.level(), candidate, passenger, pose)) {
					passenger.setPose(pose);
					return candidate;
				}
			}
		}
		return super.getDismountLocationForPassenger(passenger);
	}

	// Widen the culling box to cover the envelope above the basket.
	@Override
	public AABB getBoundingBoxForCulling() {
		BalloonDefinition def = this.definition();
		double r = def.envelopeRadius();
		return this.getBoundingBox().inflate(r, 0.0, r).expandTowards(0.0, MOUTH_Y + def.envelopeHeight(), 0.0);
	}

	// Large canopy: render out to 768 blocks, scaled by the view scale.
	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		double range = 768.0 * this.getViewScale();
		return distance < range * range;
	}

	/** Fuel items refill the tank; sneak-use packs up; otherwise leash handling, then boarding. */
	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);

		int ticks = this.definition().burnerTicks(ParamotorItem.fuelValue(stack));
		// Fuel is accepted only when the tank is not full; setFuel clamps the sum, so any value
		// beyond capacity is discarded.
		if (ticks > 0 && this.fuel() < this.definition().fuelCapacity()) {
			if (!this.level().isClientSide()) {
				this.setFuel(this.fuel() + ticks);
				stack.consume(1, player);
				this.playSound(SoundEvents.BUNDLE_INSERT, 1.0F, 0.8F);
			}
			// SUCCESS is returned on both sides; only the server changes fuel and consumes the
			// item.
			return InteractionResult.SUCCESS;
		}

		// Pack-up: empty and grounded, not while holding a lead or holding this balloon's leash.
		if (player.isSecondaryUseActive() && !this.isVehicle() && this.onGround() && !stack.is(Items.LEAD) && this.getLeashHolder() != player) {
			if (!this.level().isClientSide()) {
				this.packUp(player);
			}
			return InteractionResult.SUCCESS;
		}

		InteractionResult onEntity = super.interact(player, hand);
		if (onEntity != InteractionResult.PASS) {
			return onEntity;
		}
		if (player.isSecondaryUseActive()) {
			return InteractionResult.PASS;
		}
		// The client reports success at once; the server decides by calling startRiding().
		return this.level().isClientSide() || player.startRiding(this) ? InteractionResult.SUCCESS : InteractionResult.PASS;
	}

	private void packUp(Player player) {
		if (this.isLeashed()) {
			// The leash is dropped, lead included, before the entity is discarded.
			this.dropLeash(true, true);
		}
		ItemStack stack = this.toItemStack();
		if (!player.getInventory().add(stack)) {
			// If the inventory is full, the packed balloon drops at the entity.
			this.spawnAtLocation(stack);
		}
		this.playSound(UpdraftSounds.RIGGING_PACK, 1.0F, 0.9F);
		this.gameEvent(GameEvent.ENTITY_INTERACT, player);
		this.discard();
	}

	public ItemStack toItemStack() {
		ItemStack stack = new ItemStack(UpdraftItems.HOT_AIR_BALLOON);
		stack.set(UpdraftComponents.COLORS, this.colors());
		stack.set(UpdraftComponents.FUEL, this.fuel());
		stack.set(DataComponents.CUSTOM_NAME, this.getCustomName());
		return stack;
	}

	public void fromItemStack(ItemStack stack) {
		CanopyColors colors = stack.get(UpdraftComponents.COLORS);
		this.setColors(colors != null ? colors : DEFAULT_COLORS);
		this.setFuel(stack.getOrDefault(UpdraftComponents.FUEL, 0));
		this.setCustomName(stack.get(DataComponents.CUSTOM_NAME));
	}

	/** Breaks after enough damage; creative players remove it at once. */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		// Damage is applied only on the server; the client reports the hit as taken and changes
		// nothing.
		if (this.level().isClientSide() || this.isRemoved()) {
			return true;
		}
		if (this.isInvulnerableTo(source)) {
			return false;
		}
		// The direction flips sign on every hit; it starts at 1, so the first hit gives -1.
		this.entityData.set(DATA_HURT_DIR, -this.getHurtDir());
		this.setHurtTime(10);
		this.markHurt();
		// Hits count ten-fold and decay by 1 per tick in tick(): two hits of 3 about ten ticks
		// apart give 30, then 20, then 50, which breaks the balloon.
		this.setDamage(this.getDamage() + amount * 10.0F);
		this.gameEvent(GameEvent.ENTITY_DAMAGE, source.getEntity());

		// Creative attackers remove the balloon without a drop.
		boolean creative = source.getEntity() instanceof Player player && player.getAbilities().instabuild;
		if (creative) {
			this.discard();
		} else if (this.getDamage() > 40.0F) {
			this.destroy();
		}
		return true;
	}

	private void destroy() {
		this.kill();
		// The item drop, with colours, fuel and name, follows the doEntityDrops game rule.
		if (this.level().getGameRules().getBoolean(GameRules.RULE_DOENTITYDROPS)) {
			this.spawnAtLocation(this.toItemStack());
		}
	}

	// Pick-block gives the balloon item with its colours, fuel and name.
	@Override
	public ItemStack getPickResult() {
		return this.toItemStack();
	}

	@Override
	public boolean isPickable() {
		return !this.isRemoved();
	}

	@Override
	public boolean canBeCollidedWith() {
		return true;
	}

	@Override
	public boolean isPushable() {
		return false;
	}

	/** No vanilla gravity; the balloon model handles vertical motion. */
	@Override
	protected double getDefaultGravity() {
		return 0.0;
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		// The leash is dropped only on removals that destroy the entity, on the server.
		if (!this.level().isClientSide() && reason.shouldDestroy() && this.isLeashed()) {
			this.dropLeash(true, true);
		}
		super.remove(reason);
	}

	/** Landing is handled by touchdown(), never fall damage. */
	@Override
	protected void checkFallDamage(double heightDifference, boolean onGround, BlockState state, BlockPos pos) {
		// Fall distance is reset on every check so no vanilla fall damage builds up.
		this.resetFallDistance();
	}

	@Nullable
	@Override
	public LeashData getLeashData() {
		return this.leashData;
	}

	@Override
	public void setLeashData(@Nullable LeashData leashData) {
		this.leashData = leashData;
	}

	@Override
	public Vec3 getLeashOffset() {
		// These match RIM in height and BASKET_HALF forward, the edge of the basket rim.
		return new Vec3(0.0, RIM, BASKET_HALF);
	}

	@Override
	public boolean handleLeashAtDistance(Entity holder, float distance) {
		// Beyond 25 blocks the leash breaks and the lead drops.
		if (distance > 25.0) {
			this.dropLeash(true, true);
		}
		return false;
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag output) {
		writeLeashData(output, this.leashData);
		output.putInt("fuel", this.fuel());
		output.putFloat("heat", (float) this.model.heat);
		// Colours are written only when encoding succeeds.
		CanopyColors.CODEC.encodeStart(NbtOps.INSTANCE, this.colors()).ifSuccess(tag -> output.put("colors", tag));
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag input) {
		this.leashData = readLeashData(input);
		// A missing key reads as 0; setFuel also clamps the saved value to capacity.
		this.setFuel(input.getInt("fuel"));
		// Loaded heat is clamped to [0, 160].
		this.model.heat = Mth.clamp(input.getFloat("heat"), 0.0F, 160.0F);
		// Heat is pushed to synced data so the client's inflation matches at once.
		this.entityData.set(DATA_HEAT, (float) this.model.heat);
		if (input.contains("colors")) {
			// Colours change only on a successful decode; otherwise the current ones stay.
			CanopyColors.CODEC.parse(NbtOps.INSTANCE, input.get("colors")).ifSuccess(this::setColors);
		}
	}
}
