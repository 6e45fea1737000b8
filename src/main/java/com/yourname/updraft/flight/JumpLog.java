/*
 * Keeps each player's logbook as a NeoForge data attachment: an immutable list of recent jumps
 * plus running totals. record builds an Entry from the finished flight session. It then replaces
 * the attachment with the result of with, which puts the new entry first and trims the list to 40.
 * CODEC stores the log with the player's data, and STREAM_CODEC syncs it only to its owner.
 * copyOnDeath carries it across respawns.
 */
package com.yourname.updraft.flight;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.yourname.updraft.Updraft;
import com.yourname.updraft.physics.LandingGrade;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * A rolling record of recent jumps, kept on the player, with running totals.
 */
public record JumpLog(List<Entry> entries, int jumps, int freefallSeconds,
                      int bestProximity, int longestFlight) {

    /** How many jumps the logbook remembers. */
    public static final int MAX_ENTRIES = 40;

    /**
     * Default attachment value for a player who has not logged any jump yet.
     */
    public static final JumpLog EMPTY = new JumpLog(List.of(), 0, 0, 0, 0);

    /** One jump, with every figure rounded to a whole number. */
    public record Entry(long day, String kind, int exitHeight, int freefallSeconds,
                        int maxSpeed, int distance, int grade, int proximity) {
        /**
         * The field names are the saved keys, so renaming one stops existing data from loading
         * into that field.
         */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i
                .group(
                        Codec.LONG.fieldOf("day").forGetter(Entry::day),
                        Codec.STRING.fieldOf("kind").forGetter(Entry::kind),
                        Codec.INT.fieldOf("exit_height").forGetter(Entry::exitHeight),
                        Codec.INT.fieldOf("freefall").forGetter(Entry::freefallSeconds),
                        Codec.INT.fieldOf("max_speed").forGetter(Entry::maxSpeed),
                        Codec.INT.fieldOf("distance").forGetter(Entry::distance),
                        Codec.INT.fieldOf("grade").forGetter(Entry::grade),
                        // Defaulted, so entries without this field still load.
                        Codec.INT.optionalFieldOf("proximity", 0).forGetter(Entry::proximity))
                .apply(i, Entry::new));

        /**
         * Hand-written wire format: decode must read fields in exactly the order encode writes
         * them. kind is limited to 32 characters, and the kinds produced by record are at most 11.
         */
        public static final StreamCodec<ByteBuf, Entry> STREAM_CODEC = new StreamCodec<>() {
            @Override
            public Entry decode(ByteBuf buf) {
                // Java evaluates arguments left to right, so each decode call reads the next field
                // in constructor order: day, kind, exitHeight, freefall, maxSpeed, distance,
                // grade, proximity.
                return new Entry(ByteBufCodecs.VAR_LONG.decode(buf),
                        ByteBufCodecs.stringUtf8(32).decode(buf),
                        ByteBufCodecs.VAR_INT.decode(buf), ByteBufCodecs.VAR_INT.decode(buf),
                        ByteBufCodecs.VAR_INT.decode(buf), ByteBufCodecs.VAR_INT.decode(buf),
                        ByteBufCodecs.INT.decode(buf), ByteBufCodecs.VAR_INT.decode(buf));
            }

            @Override
            public void encode(ByteBuf buf, Entry e) {
                ByteBufCodecs.VAR_LONG.encode(buf, e.day);
                ByteBufCodecs.stringUtf8(32).encode(buf, e.kind);
                ByteBufCodecs.VAR_INT.encode(buf, e.exitHeight);
                ByteBufCodecs.VAR_INT.encode(buf, e.freefallSeconds);
                ByteBufCodecs.VAR_INT.encode(buf, e.maxSpeed);
                ByteBufCodecs.VAR_INT.encode(buf, e.distance);
                // grade can be -1, and it is written as a fixed four-byte int rather than a
                // varint.
                ByteBufCodecs.INT.encode(buf, e.grade);
                ByteBufCodecs.VAR_INT.encode(buf, e.proximity);
            }
        };

        /** The recorded grade, or null if none was recorded. */
        public LandingGrade landingGrade() {
            // record stores -1 for no grade. Any other value is the LandingGrade ordinal.
            return grade < 0 ? null : LandingGrade.byId(grade);
        }
    }

    /**
     * Entries and the first two totals are required. The last two totals fall back to 0 when
     * absent.
     */
    public static final Codec<JumpLog> CODEC = RecordCodecBuilder.create(i -> i
            .group(
                    Entry.CODEC.listOf().fieldOf("entries").forGetter(JumpLog::entries),
                    Codec.INT.fieldOf("jumps").forGetter(JumpLog::jumps),
                    Codec.INT.fieldOf("freefall").forGetter(JumpLog::freefallSeconds),
                    Codec.INT.optionalFieldOf("best_proximity", 0).forGetter(JumpLog::bestProximity),
                    Codec.INT.optionalFieldOf("longest_flight", 0).forGetter(JumpLog::longestFlight))
            .apply(i, JumpLog::new));

    /**
     * The list is capped at MAX_ENTRIES on the wire. with never builds a list longer than that.
     */
    public static final StreamCodec<ByteBuf, JumpLog> STREAM_CODEC = StreamCodec.composite(
            Entry.STREAM_CODEC.apply(ByteBufCodecs.list(MAX_ENTRIES)), JumpLog::entries,
            ByteBufCodecs.VAR_INT, JumpLog::jumps,
            ByteBufCodecs.VAR_INT, JumpLog::freefallSeconds,
            ByteBufCodecs.VAR_INT, JumpLog::bestProximity,
            ByteBufCodecs.VAR_INT, JumpLog::longestFlight,
            JumpLog::new);

    /**
     * The attachment defaults to EMPTY and is saved with CODEC. The sync predicate sends it only
     * when the receiving player is its holder and has a connection.
     */
    public static final AttachmentType<JumpLog> ATTACHMENT = Registry.register(
            NeoForgeRegistries.ATTACHMENT_TYPES,
            Updraft.id("jump_log"),
            AttachmentType.builder(() -> JumpLog.EMPTY)
                    .serialize(CODEC)
                    .copyOnDeath()
                    // Synced only to the player who owns the logbook.
                    .sync((holder, to) -> holder == to && to.connection != null, STREAM_CODEC)
                    .build());

    /** A new jump, newest first, oldest rolling off. */
    public JumpLog with(Entry entry) {
        var list = new ArrayList<Entry>(entries.size() + 1);
        list.add(entry);
        // At most MAX_ENTRIES - 1 older entries are kept beside the new one. For example, with 40
        // stored, the first 39 stay and the oldest is dropped.
        list.addAll(entries.subList(0, Math.min(entries.size(), MAX_ENTRIES - 1)));
        // The totals also include jumps that have rolled off the list. longestFlight tracks the
        // largest distance seen.
        return new JumpLog(List.copyOf(list), jumps + 1, freefallSeconds + entry.freefallSeconds,
                Math.max(bestProximity, entry.proximity),
                Math.max(longestFlight, entry.distance));
    }

    /** Records a finished jump in the player's logbook. */
    public static void record(ServerPlayer player, FlightSession s, FlightMode mode,
                              LandingGrade grade) {
        // Glider and paraglider map directly. Any other mode becomes wingsuit if one was flown
        // this flight, otherwise parachute.
        String kind = switch (mode) {
            case GLIDER -> "hang_glider";
            case PARAGLIDER -> "paraglider";
            default -> s.flownWingsuit ? "wingsuit" : "parachute";
        };
        // day is day time divided by 24000. Exit height is clamped at 0 and rounded: exit 300 and
        // landing at 64 give 236. Freefall truncates ticks to seconds: 59 ticks give 2.
        var entry = new Entry(
                player.level().getDayTime() / 24000L,
                kind,
                (int) Math.round(Math.max(0, s.exitY - player.getY())),
                s.freefallTicks / 20, (int) Math.round(s.serverMaxSpeed),
                (int) Math.round(s.distance), grade == null ? -1 : grade.ordinal(),
                (int) Math.round(s.proximityScore));
        // setData replaces the whole value, which is why with returns a new log instead of
        // changing this one.
        player.setData(ATTACHMENT, player.getData(ATTACHMENT).with(entry));
    }

    /** Forces class loading so the attachment type above gets registered. */
    public static void init() {}
}
