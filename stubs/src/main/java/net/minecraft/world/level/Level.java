// Stand-in for Minecraft's Level: only the members Updraft calls; blocks, block entities and entities live in maps.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Level extends AttachmentHolder implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    // A client level shows its server level's blocks: both use one block map, as over a local connection.
    private final Level mirror;
    private final Map<Long, BlockState> blocks;
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    // What the level was asked to show or play, newest last; the client level hands it to its engines instead.
    public final List<Emitted> emitted = new ArrayList<>();
    private DamageSources damageSources;
    protected long gameTime;
    protected long dayTime;
    protected float rainLevel;
    protected float thunderLevel;
    protected int seaLevel;
    protected Difficulty difficulty = Difficulty.NORMAL;
    // Chunks exist within this many blocks of the origin (vanilla's world border).
    protected int worldRadius = 29_999_984;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this(dimension, isClientSide, null);
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, Level mirror) {
        this.mirror = mirror;
        this.blocks = mirror != null ? mirror.blocks : new HashMap<>();
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.dimensionType = dimension == NETHER ? new DimensionType(OptionalLong.of(18000L), false, true, 0, 256)
                : dimension == END ? new DimensionType(OptionalLong.of(6000L), false, false, 0, 256)
                : new DimensionType(OptionalLong.empty(), true, false, -64, 384);
        this.seaLevel = dimension == NETHER ? 32 : 63;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    // The host's terrain: what stands where nothing was set.
    protected BlockState generateBlock(int x, int y, int z) {
        return mirror != null ? mirror.generateBlock(x, y, z) : Blocks.AIR.defaultBlockState();
    }

    // The highest y where generateBlock may answer something other than air.
    protected int generatedTop(int x, int z) {
        return mirror != null ? mirror.generatedTop(x, z) : getMaxBuildHeight() - 1;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public DimensionType dimensionType() { return dimensionType; }
    @Override public boolean isClientSide() { return isClientSide; }
    /**
     * Always null here; a Minecraft server level returns its server.
     */
    @Override public MinecraftServer getServer() { return null; }
    @Override public RandomSource getRandom() { return random; }
    @Override public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    @Override public int getSeaLevel() { return seaLevel; }
    @Override public int getMinBuildHeight() { return dimensionType.minY(); }
    @Override public int getHeight() { return dimensionType.height(); }
    public GameRules getGameRules() { return gameRules; }
    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources(registryAccess());
        }
        return damageSources;
    }

    protected void tickTime() {
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
            dayTime++;
        }
    }

    public boolean isRaining() { return rainLevel > 0.2f; }
    public boolean isThundering() { return dimensionType.hasSkyLight() && !dimensionType.hasCeiling() && thunderLevel * rainLevel > 0.9f; }
    /**
     * Only rain and sky view count here; Minecraft also needs no motion-blocking block above pos
     * and a biome that rains, not snows, there.
     */
    public boolean isRainingAt(BlockPos pos) { return isRaining() && canSeeSky(pos); }

    // Vanilla's sky darkening (0..11) from the sun angle, rain and thunder decides day and night.
    public boolean isDay() {
        double sun = 0.5 + 2.0 * Mth.clamp(Math.cos(dimensionType.timeOfDay(dayTime) * Math.PI * 2.0), -0.25, 0.25);
        double dark = (1.0 - sun * (1.0 - rainLevel * 5.0 / 16.0) * (1.0 - thunderLevel * rainLevel * 5.0 / 16.0)) * 11.0;
        return !dimensionType.hasFixedTime() && (int) dark < 4;
    }

    public boolean isNight() { return !dimensionType.hasFixedTime() && !isDay(); }

    /**
     * Inhabited time and moon brightness stay zero here; Minecraft reads both from the chunk and
     * the moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(difficulty, dayTime, 0L, 0.0f);
    }

    /**
     * Every chunk within worldRadius counts as present, while Minecraft answers only for loaded
     * chunks.
     */
    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        int r = worldRadius >> 4;
        return Math.abs(chunkX) <= r && Math.abs(chunkZ) <= r;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Minecraft gives void air outside the build range, this stub plain air.
        if (isOutsideBuildHeight(pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState set = blocks.get(pos.asLong());
        return set != null ? set : generateBlock(pos.getX(), pos.getY(), pos.getZ());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * flags and recursionLeft are ignored: no neighbour updates, placement or removal callbacks or
     * light changes happen, unlike Minecraft.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos) || getBlockState(pos) == state) {
            return false;
        }
        pos = pos.immutable();
        blocks.put(pos.asLong(), state);
        BlockEntity be = getBlockEntity(pos);
        if (!(state.getBlock() instanceof EntityBlock entityBlock)) {
            if (be != null) {
                blockEntities.remove(pos.asLong()).setRemoved();
            }
        } else if (be == null || !be.getType().isValid(state)) {
            setBlockEntity(entityBlock.newBlockEntity(pos, state));
        } else {
            be.setBlockState(state);
        }
        return true;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Blocks set above the generated terrain raise the start of the scan.
        int top = Math.min(getMaxBuildHeight() - 1, generatedTop(x, z));
        for (int y = getMaxBuildHeight() - 1; y > top; y--) {
            if (blocks.containsKey(BlockPos.asLong(x, y, z))) {
                top = y;
            }
        }
        for (int y = top; y >= getMinBuildHeight(); y--) {
            if (type.isOpaque().test(getBlockState(pos.set(x, y, z)))) {
                return y + 1;
            }
        }
        return getMinBuildHeight();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos.asLong());
        return be == null && mirror != null && mirror.blockEntities.containsKey(pos.asLong())
                ? copyOf(mirror.blockEntities.get(pos.asLong())) : be;
    }

    // A mirroring level first matches its own copies to the mirrored level's block entities.
    public Collection<BlockEntity> blockEntities() {
        if (mirror != null) {
            blockEntities.values().removeIf(be -> !mirror.blockEntities.containsKey(be.getBlockPos().asLong()));
            for (BlockEntity source : List.copyOf(mirror.blockEntities.values())) {
                BlockEntity own = blockEntities.get(source.getBlockPos().asLong());
                if (own == null || own.getType() != source.getType()) {
                    copyOf(source);
                }
            }
        }
        return List.copyOf(blockEntities.values());
    }

    private BlockEntity copyOf(BlockEntity source) {
        BlockEntity be = ((EntityBlock) source.getBlockState().getBlock()).newBlockEntity(source.getBlockPos(), source.getBlockState());
        be.loadWithComponents(source.getUpdateTag(registryAccess()), registryAccess());
        setBlockEntity(be);
        return be;
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos().asLong(), be);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity be : blockEntities()) {
            BlockState state = getBlockState(be.getBlockPos());
            BlockEntityTicker ticker = state.getTicker(this, be.getType());
            if (ticker != null) {
                ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    /**
     * Always true, replacing any entity with the same id; Minecraft's server level returns false
     * for a UUID it already holds.
     */
    @Override
    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        Entity e = entities.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    // Removed entities drop out here.
    public List<Entity> getAllEntities() {
        entities.values().removeIf(Entity::isRemoved);
        return List.copyOf(entities.values());
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && predicate.test(e));
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        return getAllEntities().stream().filter(e -> type.isInstance(e) && e.getBoundingBox().intersects(box))
                .map(type::cast).filter(predicate).toList();
    }

    @Override
    public List<? extends Player> players() {
        return getAllEntities().stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    /**
     * Minecraft leaves out spectators and asks the moving entity's overridable canCollideWith;
     * this stub does neither.
     */
    @Override
    public List<VoxelShape> getEntityCollisions(Entity entity, AABB box) {
        return getEntities(entity, box.inflate(1.0E-7), e -> e.canBeCollidedWith() && (entity == null || !entity.isPassengerOfSameVehicle(e)))
                .stream().map(e -> Shapes.create(e.getBoundingBox())).toList();
    }

    public record Emitted(String kind, Object what, double x, double y, double z) {}

    protected void emit(String kind, Object what, double x, double y, double z) {
        if (emitted.size() >= 256) {
            emitted.remove(0);
        }
        emitted.add(new Emitted(kind, what, x, y, z));
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        emit("sound", sound, x, y, z);
    }

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    // Heard by this client only: the server level has no listener.
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {}

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch, distanceDelay);
    }

    /**
     * Recorded on both sides, though Minecraft's server level ignores addParticle.
     */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        emit("particle", particle, x, y, z);
    }

    /**
     * Only recorded; a Minecraft server level would also notify its game event listeners.
     */
    @Override
    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
        emit("gameEvent", event, pos.x, pos.y, pos.z);
    }
}
