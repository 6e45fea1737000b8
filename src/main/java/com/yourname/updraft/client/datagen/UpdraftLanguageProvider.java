/*
 * Builds the English (en_us) language file for the updraft namespace during data generation.
 * addTranslations wraps the provider's own add method in a TranslationBuilder and passes it
 * through twelve static grouping methods, each of which writes one category of key/value pairs
 * into the provider's single key map. That map is the only state the groups share, and
 * LanguageProvider rejects a key added twice, so every key must be unique across all groups, not
 * just within one. Values are format strings: %s and positional %n$s slots are filled by the
 * arguments of the translatable component that uses the key, and %% prints a literal percent sign.
 */
package com.yourname.updraft.client.datagen;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * Datagenerated {@code en_us} translations for items, blocks, advancements, keys, messages,
 * tooltips, subtitles, death messages, commands, the HUD, options and the logbook.
 */
public class UpdraftLanguageProvider extends LanguageProvider {
    /**
     * "updraft" is the namespace and "en_us" the locale; LanguageProvider writes the collected map
     * to assets/updraft/lang/en_us.json, so both strings must match the mod id and the locale the
     * game looks up, or the file is never loaded.
     */
    public UpdraftLanguageProvider(PackOutput output) {
        super(output, "updraft", "en_us");
    }

    /**
     * Called by LanguageProvider when the data generator runs; nothing here touches the game at
     * runtime, and every pair added ends up in the one output file.
     */
    @Override
    protected void addTranslations() {
        // this::add binds to LanguageProvider's add(String, String) overload because that is the
        // one matching TranslationBuilder's single method. The static grouping methods therefore
        // write straight into this provider's map without holding a reference to it.
        TranslationBuilder t = this::add;
        // The groups can run in any order because none reads what another wrote. Method names
        // don't match key prefixes, though: items() writes an entity name, blocks() writes GUI and
        // message keys, and book() writes the logbook item and HUD proximity keys. Search by key,
        // not by method, before adding one, or the duplicate check fails the run.
        items(t);
        blocks(t);
        advancements(t);
        keys(t);
        messages(t);
        tooltips(t);
        subtitles(t);
        deaths(t);
        commands(t);
        hud(t);
        options(t);
        book(t);
    }

    /**
     * Covers the creative tab title (itemGroup.updraft), item names and one entity name. The text
     * after item.updraft. must equal the item's registry path, or the game falls back to showing
     * the raw key.
     */
    private static void items(TranslationBuilder t) {
        t.add("itemGroup.updraft", "Updraft");
        t.add("item.updraft.ripstop_canvas", "Ripstop Canvas");
        t.add("item.updraft.suspension_line", "Suspension Line");
        t.add("item.updraft.round_parachute", "Round Parachute");
        t.add("item.updraft.sport_rig", "Sport Rig");
        t.add("item.updraft.base_rig", "BASE Rig");
        t.add("item.updraft.swoop_rig", "Swoop Rig");
        t.add("item.updraft.tracking_suit", "Tracking Suit");
        t.add("item.updraft.pro_suit", "Pro Wingsuit");
        t.add("item.updraft.bamboo_hang_glider", "Bamboo Hang Glider");
        t.add("item.updraft.canvas_hang_glider", "Canvas Hang Glider");
        t.add("item.updraft.breeze_hang_glider", "Breeze Hang Glider");
        t.add("item.updraft.altimeter", "Altimeter");
        t.add("item.updraft.variometer", "Variometer");
        t.add("item.updraft.paraglider", "Paraglider");
        t.add("item.updraft.paramotor", "Paramotor");
        t.add("item.updraft.motor_unit", "Motor Unit");
        t.add("item.updraft.harness_kit", "Harness Kit");
        t.add("item.updraft.balloon_envelope", "Balloon Envelope");
        t.add("item.updraft.balloon_basket", "Wicker Basket");
        t.add("item.updraft.balloon_burner", "Balloon Burner");
        // The item and the entity share the path hot_air_balloon but sit under different prefixes
        // (item. and entity.), so these two entries are distinct keys and don't collide.
        t.add("item.updraft.hot_air_balloon", "Hot-Air Balloon");
        t.add("entity.updraft.hot_air_balloon", "Hot-Air Balloon");
    }

    /**
     * Block names, the rigging table screen texts and the landing target's result messages. The
     * container. key titles the table's menu, while the block. key names the placed block and its
     * item.
     */
    private static void blocks(TranslationBuilder t) {
        t.add("block.updraft.rigging_table", "Rigging Table");
        t.add("block.updraft.wind_sock", "Wind Sock");
        t.add("block.updraft.landing_target", "Landing Target");
        t.add("container.updraft.rigging_table", "Rigging Table");
        // Shown when the table holds nothing; unlike most screen strings it takes no arguments.
        t.add("gui.updraft.rigging.empty",
                "Place a rig, wingsuit, glider or balloon here to pack, repair or dye it.");
        t.add("gui.updraft.rigging.main", "Main");
        t.add("gui.updraft.rigging.reserve", "Reserve");
        // The %% is required: with argument 87 this renders "Condition 87%", whereas a single %
        // would be read as the start of another format slot.
        t.add("gui.updraft.rigging.condition", "Condition %s%%");
        t.add("gui.updraft.rigging.pack", "Pack");
        t.add("gui.updraft.rigging.repair", "Repair");
        t.add("gui.updraft.rigging.dye", "Dye");
        t.add("gui.updraft.rigging.pattern", "Change pattern");
        // The colour legend in this tooltip has no slots; only the wording documents the green,
        // gold and red states.
        t.add("gui.updraft.rigging.pack.tooltip",
                "Pack the canopies neatly (green: packed, gold: used, red: gone)");
        // One argument, the amount of canvas the replacement consumes; with 3 it reads "needs 3
        // Ripstop Canvas".
        t.add("gui.updraft.rigging.pack.replace",
                "Sew in a new main canopy (needs %s Ripstop Canvas) and pack it");
        // Same %s%% pattern as the condition label: passing 25 gives "repairs 25% of the gear's
        // durability".
        t.add("gui.updraft.rigging.repair.tooltip",
                "Each Ripstop Canvas repairs %s%% of the gear's durability");
        t.add("gui.updraft.rigging.dye.tooltip",
                "Apply the dyes: left slot is the main colour, right slot the accent");
        // The on and off texts are separate keys rather than one value with a slot, so the caller
        // picks the whole string by state.
        t.add("gui.updraft.rigging.auto_on",
                "Auto-open: ON (deploys by itself at a safe height)");
        t.add("gui.updraft.rigging.auto_off", "Auto-open: OFF");
        // One argument, the name placed after "with".
        t.add("message.updraft.canopy_collision", "Canopy collision with %s!");
        // Three slots filled in order: the player's name, the distance in metres, then the points.
        // With ("Alex", "2.5", "40") it reads "Alex landed 2.5 m from the target: 40 points".
        t.add("message.updraft.target.score", "%s landed %s m from the target: %s points");
        // Two slots, name then distance, in the same order as the score message so both can be fed
        // from the same values.
        t.add("message.updraft.target.bullseye", "BULLSEYE! %s landed %s m from dead centre");
    }

    /**
     * Every advancement goes through adv, which writes both its title and its description. The
     * name argument must match the name used in the keys that the advancement's display refers to.
     */
    private static void advancements(TranslationBuilder t) {
        adv(t, "root", "Updraft", "Weave wool and string into Ripstop Canvas");
        adv(t, "rigger", "Packed and Ready", "Pack a canopy at a Rigging Table");
        adv(t, "field_pack", "Field Pack", "Pack a canopy by hand, out in the field");
        adv(t, "first_jump", "First Jump", "Land under a canopy");
        adv(t, "hop_and_pop", "Hop and Pop", "Open your parachute within two seconds of jumping");
        adv(t, "ground_rush", "Ground Rush", "Make a good landing from a BASE jump of less than 80 blocks");
        adv(t, "terminal", "Terminal", "Reach terminal velocity in freefall");
        adv(t, "cutaway", "Cutaway", "Cut away your main canopy, then land under the reserve");
        adv(t, "perfect_flare", "Perfect Flare", "Flare a ram-air canopy into a perfect landing");
        adv(t, "bullseye", "Bullseye", "Land dead centre on a Landing Target");
        adv(t, "rolling_with_it", "Rolling With It", "Save a hard landing with a parachute landing roll");
        adv(t, "wet_landing", "Wet Landing", "Land in water under a canopy");
        adv(t, "treetop_tangle", "Treetop Tangle", "Get your canopy caught in a tree");
        adv(t, "spread_wings", "Spread Your Wings", "Fly a wingsuit for ten seconds");
        adv(t, "proximity", "Proximity", "Fly a wingsuit within two blocks of the ground at 32 m/s or more for three seconds");
        adv(t, "thread_the_needle", "Thread the Needle", "Fly a wingsuit through a one-block gap");
        adv(t, "hang_glider", "Hang Time", "Launch a hang glider");
        adv(t, "thermal_rider", "Thermal Rider", "Climb 100 blocks in a single thermal");
        adv(t, "cross_country", "Cross-Country", "Glide 1,000 blocks in one flight");
        adv(t, "paraglider", "Paraglider", "Launch a paraglider from the ground and land it");
        adv(t, "balloon_pilot", "Balloon Pilot", "Fly a hot-air balloon 50 blocks above the ground");
        // The description is split onto its own line only for length; it is still one constant
        // passed as one argument.
        adv(t, "balloon_jump", "Jump From the Balloon",
                "Climb out of a balloon high in the sky and land under a canopy");
    }

    /**
     * Builds both keys from one name by concatenation: adv(t, "root", ...) writes
     * advancements.updraft.root.title and advancements.updraft.root.description. A typo in name
     * therefore breaks the title and the description together, which makes the mismatch easy to
     * spot in game.
     */
    private static void adv(TranslationBuilder t, String name, String title, String description) {
        t.add("advancements.updraft." + name + ".title", title);
        t.add("advancements.updraft." + name + ".description", description);
    }

    /**
     * Names for the key bindings and the category that groups them on the controls screen; the key
     * strings must equal the ones given to the key mappings when they are registered.
     */
    private static void keys(TranslationBuilder t) {
        t.add("key.category.updraft.updraft", "Updraft");
        t.add("key.updraft.deploy", "Deploy Parachute");
        // "(hold)" is part of the label itself, telling players in the controls list that the
        // binding acts on a held key.
        t.add("key.updraft.cutaway", "Cut Away (hold)");
    }

    /**
     * Status messages about gear and landings. Only snagged and dragged carry a slot: the control
     * named in their "Hold %s" instruction.
     */
    private static void messages(TranslationBuilder t) {
        t.add("message.updraft.no_rig", "You have nothing to deploy");
        t.add("message.updraft.rig_worn_out",
                "This rig is too worn to trust. Repair it at a Rigging Table");
        // The reason texts here (no rig, worn out, not packed, no reserve, cannot cut reserve)
        // each need their own key because they have no slot to vary.
        t.add("message.updraft.not_packed", "Your main canopy isn't packed");
        t.add("message.updraft.no_reserve", "No reserve left!");
        t.add("message.updraft.cannot_cut_reserve", "You can't cut away a reserve");
        t.add("message.updraft.flight_rejected", "The server stopped your flight");
        t.add("message.updraft.snagged",
                "Your canopy is caught in the tree. Hold %s to cut free");
        // The four landing grades run from perfect to crash. The plf text is a bare parenthetical
        // with no slot.
        t.add("message.updraft.landing.perfect", "Perfect landing!");
        t.add("message.updraft.landing.good", "Good landing");
        t.add("message.updraft.landing.hard", "Hard landing");
        t.add("message.updraft.landing.crash", "Crash landing");
        t.add("message.updraft.landing.plf", "(the roll helped)");
        // big_ears_in and big_ears_out form a pair; the out message is added further down, after
        // canopy_collapsed, and its position has no effect on the output.
        t.add("message.updraft.big_ears_in", "Big ears in: steep descent");
        t.add("message.updraft.dragged",
                "The wind is dragging your canopy through the water! Hold %s to cut away");
        t.add("message.updraft.canopy_burned", "Your canopy burned!");
        t.add("message.updraft.canopy_collapsed", "Your canopy hit something and collapsed!");
        t.add("message.updraft.big_ears_out", "Big ears out");
    }

    /**
     * Item tooltips (tooltip.*), per-control help lines (tooltip.updraft.controls.*) and gear
     * hints (hint.*). The number of %s slots in each value is the number of arguments its caller
     * must pass, in the order the slots appear.
     */
    private static void tooltips(TranslationBuilder t) {
        t.add("tooltip.updraft.hold_shift", "Hold %s for controls");
        t.add("tooltip.updraft.rig.main", "Main: %s");
        // Two slots filled left to right, main state then reserve state; the double space is
        // literal spacing between the two readings.
        t.add("tooltip.updraft.rig.main_reserve", "Main: %s  Reserve: %s");
        // With 80 this renders "Field packed (80% neat)"; the %% is the literal percent sign.
        t.add("tooltip.updraft.rig.field_packed", "Field packed (%s%% neat)");
        t.add("tooltip.updraft.rig.auto_deploy", "Opens by itself at a safe height");
        t.add("tooltip.updraft.wet", "Wet: dries while worn, fastest in sunshine");
        t.add("tooltip.updraft.controls.freefall",
                "Wear it and fall from high up to freefall");
        t.add("tooltip.updraft.controls.deploy", "%s: deploy the parachute");
        t.add("tooltip.updraft.controls.cutaway",
                "Hold %s: cut away a bad canopy, then deploy the reserve");
        // Three slots in order: two steering controls, then the brake control; the runs of spaces
        // are literal separators kept in the line.
        t.add("tooltip.updraft.controls.canopy",
                "%s / %s: steer   %s: brakes (flare just before landing)");
        // One slot, the control pressed at touchdown to roll.
        t.add("tooltip.updraft.controls.plf", "%s right at touchdown: roll to soften a hard landing");
        t.add("tooltip.updraft.controls.spread", "%s while falling: spread the wings");
        t.add("tooltip.updraft.controls.wingsuit_pitch",
                "Look down to dive faster, up to slow and glide");
        // Two slots, one control per turn direction, in the same order as the canopy and glider
        // steering lines.
        t.add("tooltip.updraft.controls.wingsuit_roll", "%s / %s: roll into a turn");
        t.add("tooltip.updraft.controls.wingsuit_deploy",
                "%s: deploy your rig's parachute");
        t.add("tooltip.updraft.controls.glider_hold", "Hold it in your main hand");
        t.add("tooltip.updraft.controls.glider_launch",
                "Run off a high place, or press %s while falling, to launch");
        t.add("tooltip.updraft.controls.glider_steer", "%s / %s: shift your weight to turn");
        t.add("tooltip.updraft.controls.glider_pitch",
                "Look down to speed up, up to slow down");
        t.add("tooltip.updraft.controls.paraglider_launch",
                "%s on a slope facing into the wind: inflate and launch");
        t.add("tooltip.updraft.controls.altimeter",
                "Carry it to see height and vertical speed while flying");
        t.add("tooltip.updraft.controls.altimeter_beep",
                "Beeps when it is time to pull");
        t.add("tooltip.updraft.controls.variometer",
                "Carry it: rising beeps in lift, a low tone in sink");
        t.add("tooltip.updraft.controls.wingover",
                "Reverse hard %s / %s turns just as they peak to swing into wingovers");
        // No slots: the basket capacity is written into the text, so it has to be edited here if
        // the number of passengers changes.
        t.add("tooltip.updraft.controls.balloon_place",
                "Use on the ground to set it up; right-click the basket to climb in (up to 4 aboard)");
        // The + joins two literals into one compile-time constant, so the provider still receives
        // a single value.
        t.add("tooltip.updraft.controls.balloon_fuel",
                "Fuel: carry coal, charcoal, blaze powder or dried kelp blocks (the burner takes it), "
                        + "or right-click the balloon with it");
        // Two slots: the burner control first, then the vent control.
        t.add("tooltip.updraft.controls.balloon_burner",
                "Pilot: hold %s for the burner, %s to open the vent");
        t.add("tooltip.updraft.controls.balloon_steer",
                "Heat lifts slowly: burn before you need to climb. Steer by finding the wind at another height");
        // One slot, the modifier control combined with Use.
        t.add("tooltip.updraft.controls.balloon_pack",
                "%s + Use on a landed, empty balloon packs it up; a lead tethers it");
        t.add("tooltip.updraft.controls.big_ears",
                "%s while flying: big ears (steep descent)");
        // One slot for the throttle control; the fuel list here repeats the one in balloon_fuel
        // and hud.updraft.gear.no_fuel, so a change to accepted fuels means editing all three
        // texts.
        t.add("tooltip.updraft.controls.throttle",
                "Hold %s: throttle (it burns coal, charcoal, blaze powder or dried kelp blocks from your inventory)");
        // One slot for the current fuel reading; the rest of the text is fixed.
        t.add("tooltip.updraft.fuel", "Fuel: %s (refills from fuel you carry, or right-click it with fuel)");
        t.add("tooltip.updraft.wingsuit_no_landing", "You cannot land a wingsuit: open a parachute first");
        t.add("tooltip.updraft.ripstop_canvas",
                "Light, tough fabric for canopies, sails and suits; repairs gear at a Rigging Table");
        t.add("tooltip.updraft.suspension_line", "Strong cord for canopy lines and harnesses");
        // Describes a smithing recipe in words only; nothing here checks it against the recipe
        // itself.
        t.add("tooltip.updraft.motor_unit", "Smithing Table: Motor Unit + Paraglider + iron ingot makes a Paramotor");
        t.add("tooltip.updraft.jump_logbook", "Use it to read your jumps and the Flight Manual");
        // The basket and burner tooltips each name the other two parts of the balloon recipe.
        t.add("tooltip.updraft.balloon_basket",
                "Craft with a Balloon Envelope and a Balloon Burner into a Hot-Air Balloon");
        t.add("tooltip.updraft.balloon_burner",
                "Craft with a Balloon Envelope and a Wicker Basket into a Hot-Air Balloon");
        t.add("tooltip.updraft.rigging_table",
                "Pack, repair and dye canopies, suits, gliders and balloon envelopes");
        t.add("tooltip.updraft.wind_sock", "Shows the wind where it stands");
        t.add("tooltip.updraft.landing_target", "Land on it for a score; dead centre is a Bullseye");
        t.add("tooltip.updraft.harnessed", "Parachute rig fitted (Harness Kit)");
        t.add("tooltip.updraft.harness_kit",
                "Smithing Table: Harness Kit + any chestplate + a parachute rig");
        // The hint.* lines take control names: rig, wingsuit, hang_glider and paraglider hints
        // take one or two, paramotor takes three (deploy, raise the wing, throttle), and the
        // altimeter hint takes none.
        t.add("hint.updraft.rig", "Parachute on: jump from high up, press %s to deploy, hold %s to flare");
        t.add("hint.updraft.wingsuit", "Wingsuit on: step off a cliff, press %s to spread; look ahead");
        t.add("hint.updraft.paramotor", "Paramotor: press %s, hold %s to raise the wing, hold %s for throttle");
        t.add("hint.updraft.hang_glider", "Hang glider: jump off somewhere high and press %s to launch");
        t.add("hint.updraft.paraglider", "Paraglider on: face into the wind on a slope and press %s");
        t.add("hint.updraft.altimeter", "Altimeter: shows your height while flying and beeps when to pull");
    }

    /**
     * Subtitles for sound events. A sound definition refers to these by their full key, so
     * renaming one here needs the same change in the sound definitions or the subtitle shows as a
     * raw key.
     */
    private static void subtitles(TranslationBuilder t) {
        t.add("subtitles.updraft.pilot_chute", "Pilot chute snaps out");
        t.add("subtitles.updraft.canopy_open", "Canopy opens");
        t.add("subtitles.updraft.canopy_flutter", "Canopy flutters");
        t.add("subtitles.updraft.cutaway", "Canopy cut away");
        t.add("subtitles.updraft.landing_soft", "Parachutist lands");
        t.add("subtitles.updraft.landing_hard", "Parachutist slams down");
        t.add("subtitles.updraft.landing_roll", "Parachutist rolls");
        t.add("subtitles.updraft.wind", "Wind rushes");
        t.add("subtitles.updraft.wind_roar", "Wind roars");
        t.add("subtitles.updraft.sail_luff", "Sail flaps");
        t.add("subtitles.updraft.wingsuit_spread", "Wingsuit inflates");
        t.add("subtitles.updraft.vario_beep", "Variometer beeps");
        t.add("subtitles.updraft.vario_sink", "Variometer sink tone");
        t.add("subtitles.updraft.altimeter_warning", "Altimeter warns");
        t.add("subtitles.updraft.burner", "Burner roars");
        t.add("subtitles.updraft.burner_start", "Burner ignites");
        t.add("subtitles.updraft.burner_stop", "Burner shuts off");
        t.add("subtitles.updraft.engine", "Paramotor hums");
        t.add("subtitles.updraft.wind_sock", "Wind sock flaps");
        t.add("subtitles.updraft.rigging_pack", "Canopy packed");
        t.add("subtitles.updraft.landing_target", "Target hit");
        t.add("subtitles.updraft.equip_rig", "Rig buckled on");
    }

    /**
     * Vanilla builds a death message key as death.attack.<message id> and appends .player when a
     * killer is credited; %1$s is the victim's name and %2$s the killer's. A damage type with
     * message id updraft.hard_landing therefore uses the first two entries, and
     * updraft.freefall_impact the last two.
     */
    private static void deaths(TranslationBuilder t) {
        t.add("death.attack.updraft.hard_landing", "%1$s landed too hard");
        t.add("death.attack.updraft.hard_landing.player", "%1$s landed too hard while fleeing %2$s");
        t.add("death.attack.updraft.freefall_impact", "%1$s forgot to pull");
        t.add("death.attack.updraft.freefall_impact.player", "%1$s forgot to pull while fleeing %2$s");
    }

    /**
     * Settings screen texts. Each setting key has a .tooltip sibling, and choice settings add one
     * key per value as a further suffix (hud_anchor.top_left, speed_unit.miles_per_hour), so
     * adding a choice value needs a matching key here.
     */
    private static void options(TranslationBuilder t) {
        t.add("options.updraft.title", "Updraft Settings");
        t.add("options.updraft.header.hud", "HUD");
        t.add("options.updraft.header.camera", "Camera");
        t.add("options.updraft.header.sound", "Sound");
        t.add("options.updraft.header.effects", "Effects and Gear");
        // The two server headers differ only in who may edit; the caller picks one key or the
        // other.
        t.add("options.updraft.header.server", "Server Settings (shared with everyone)");
        t.add("options.updraft.header.server_locked", "Server Settings (operators only)");
        // A button label rather than a setting, so it has no .tooltip sibling.
        t.add("options.updraft.reset_hints", "Show Gear Hints Again");

        t.add("options.updraft.hud", "Flight HUD");
        t.add("options.updraft.hud.tooltip", "Show the flight instruments while flying");
        t.add("options.updraft.hud_anchor", "HUD Position");
        t.add("options.updraft.hud_anchor.tooltip", "Which screen corner the flight HUD sits in");
        t.add("options.updraft.hud_anchor.top_left", "Top Left");
        t.add("options.updraft.hud_anchor.top_right", "Top Right");
        t.add("options.updraft.hud_anchor.bottom_left", "Bottom Left");
        t.add("options.updraft.hud_anchor.bottom_right", "Bottom Right");
        t.add("options.updraft.hud_scale", "HUD Size");
        t.add("options.updraft.hud_scale.tooltip", "Scale of the flight HUD");
        t.add("options.updraft.speed_unit", "Speed Units");
        t.add("options.updraft.speed_unit.tooltip", "Units for airspeed, vertical speed and wind");
        // The unit labels are abbreviations shown beside values, while the altitude units below
        // are spelled out as words.
        t.add("options.updraft.speed_unit.meters_per_second", "m/s");
        t.add("options.updraft.speed_unit.kilometers_per_hour", "km/h");
        t.add("options.updraft.speed_unit.miles_per_hour", "mph");
        t.add("options.updraft.altitude_unit", "Height Units");
        t.add("options.updraft.altitude_unit.tooltip", "Units for height and altitude");
        t.add("options.updraft.altitude_unit.meters", "Metres");
        t.add("options.updraft.altitude_unit.feet", "Feet");

        t.add("options.updraft.camera_roll", "Camera Roll");
        t.add("options.updraft.camera_roll.tooltip", "Tilt the view with the bank of a turn");
        t.add("options.updraft.camera_roll_strength", "Roll Strength");
        t.add("options.updraft.camera_roll_strength.tooltip", "How far the view tilts in a turn");
        t.add("options.updraft.fov_effect", "Speed FOV");
        t.add("options.updraft.fov_effect.tooltip",
                "How much the field of view widens with speed (vanilla FOV Effects also applies)");
        t.add("options.updraft.speed_shake", "Speed Shake");
        t.add("options.updraft.speed_shake.tooltip",
                "A fine shake at very high speed (vanilla Screen Effect Scale also applies)");
        t.add("options.updraft.reduced_motion", "Reduced Motion");
        t.add("options.updraft.reduced_motion.tooltip",
                "Turn off camera roll, shake and the opening nod");

        t.add("options.updraft.wind_volume", "Wind Volume");
        t.add("options.updraft.wind_volume.tooltip", "Loudness of the rushing wind");
        t.add("options.updraft.vario_volume", "Variometer Volume");
        t.add("options.updraft.vario_volume.tooltip", "Loudness of the variometer's beeps");
        t.add("options.updraft.pull_beeps", "Pull Warning Beeps");
        t.add("options.updraft.pull_beeps.tooltip", "The altimeter beeps when it is time to pull");
        t.add("options.updraft.pull_margin", "Pull Warning Margin");
        t.add("options.updraft.pull_margin.tooltip",
                "Extra height added to the computed safe pull height");
        t.add("options.updraft.wind_streaks", "Wind Streaks");
        t.add("options.updraft.wind_streaks.tooltip", "Streaks of air rushing past at speed");
        t.add("options.updraft.thermal_motes", "Thermal Motes");
        t.add("options.updraft.thermal_motes.tooltip",
                "Seed fluff drifting up in thermals, showing where the lift is");
        t.add("options.updraft.auto_deploy_height", "Auto-Open Height");
        // Joined into one constant by +; the text states that 0 disables auto-open and that rigs
        // open higher when falling fast.
        t.add("options.updraft.auto_deploy_height.tooltip",
                "Height at which rigs set to open by themselves deploy "
                        + "(0 turns it off). They open higher if falling too fast");

        // Three preset values follow under the same preset. prefix; the tooltip only describes the
        // two ends.
        t.add("options.updraft.preset", "Realism");
        t.add("options.updraft.preset.tooltip", "Arcade is forgiving, Realistic is demanding");
        t.add("options.updraft.preset.arcade", "Arcade");
        t.add("options.updraft.preset.balanced", "Balanced");
        t.add("options.updraft.preset.realistic", "Realistic");
        t.add("options.updraft.malfunctions", "Malfunctions");
        t.add("options.updraft.malfunctions.tooltip",
                "Canopies sometimes open badly (more often when packed in a hurry)");
        t.add("options.updraft.landing_damage", "Landing Damage");
        t.add("options.updraft.landing_damage.tooltip", "Multiplier on damage from hard landings");
        t.add("options.updraft.wind_strength", "Wind Strength");
        t.add("options.updraft.wind_strength.tooltip", "Multiplier on wind speed");
        t.add("options.updraft.thermal_strength", "Thermal Strength");
        t.add("options.updraft.thermal_strength.tooltip", "Multiplier on thermal lift");
        t.add("options.updraft.turbulence", "Turbulence");
        t.add("options.updraft.turbulence.tooltip", "Multiplier on gusts and rotor turbulence");
        t.add("options.updraft.gear_wear", "Gear Wear");
        t.add("options.updraft.gear_wear.tooltip", "How fast gear wears out (0 means never)");
        t.add("options.updraft.phantoms", "Phantoms");
        // Two choice values follow, vanilla and hunt_high_flyers, under the same phantoms. prefix.
        t.add("options.updraft.phantoms.tooltip", "Whether phantoms go after players flying high at night");
        t.add("options.updraft.phantoms.vanilla", "Vanilla");
        t.add("options.updraft.phantoms.hunt_high_flyers", "Hunt High Flyers");
        t.add("options.updraft.field_packing", "Field Packing");
        t.add("options.updraft.field_packing.tooltip",
                "Allow packing a canopy by hand, away from a Rigging Table");
        t.add("options.updraft.field_pack_seconds", "Field Pack Time");
        t.add("options.updraft.field_pack_seconds.tooltip", "How long packing by hand takes");
        t.add("options.updraft.tree_snags", "Tree Snags");
        t.add("options.updraft.tree_snags.tooltip", "Canopies can catch in trees");
        t.add("options.updraft.wind_charge_boost", "Wind Charge Boost");
        t.add("options.updraft.wind_charge_boost.tooltip", "Using a Wind Charge while gliding gives a burst of lift");
    }

    /**
     * The logbook's item name, page templates and the Flight Manual pages, plus two HUD labels for
     * proximity and gaps. A \n inside a value starts a new line on the book page.
     */
    private static void book(TranslationBuilder t) {
        t.add("item.updraft.jump_logbook", "Jump Logbook");
        // Four slots in order: jump count, total freefall time, longest flight, best proximity.
        t.add("book.updraft.logbook.summary",
                "Jump Logbook\n\nJumps: %s\nFreefall time: %s\nLongest flight: %s\n"
                        + "Best proximity: %s\n\nYour jumps follow, then the Flight Manual.");
        // Shown in place of any entries and takes no arguments.
        t.add("book.updraft.logbook.empty",
                "No jumps yet.\n\nEvery flight you make will be written here.");
        // Eight slots filled in order: jump number, day, a line of its own, start point, freefall
        // time, top speed, distance, and a final line. With 3 as the first argument and 12 as the
        // second, the heading reads "#3  Day 12".
        t.add("book.updraft.logbook.entry",
                "#%s  Day %s\n%s\nFrom %s, freefall %s\nTop speed %s\nDistance %s\n%s");
        // Kind labels are plain words with no slots; a flight kind without a key here would show
        // its raw key.
        t.add("book.updraft.logbook.kind.parachute", "Parachute");
        t.add("book.updraft.logbook.kind.wingsuit", "Wingsuit");
        t.add("book.updraft.logbook.kind.hang_glider", "Hang glider");
        t.add("book.updraft.logbook.kind.paraglider", "Paraglider");
        t.add("book.updraft.logbook.impact", "Hit the ground");
        t.add("book.updraft.logbook.proximity", "Proximity: %s");
        // HUD label kept here beside the logbook proximity line; its key still lives under
        // hud.updraft.
        t.add("hud.updraft.proximity", "Proximity");
        // One slot for the bonus shown after a gap; "Gap! +%s" with 5 reads "Gap! +5".
        t.add("hud.updraft.gap", "Gap! +%s");
        // Manual pages use positional slots so each page can pick any subset of one shared
        // argument list. By the wording, %1$s is the deploy control, %2$s cutaway, %3$s spread,
        // launch, throttle and burner, %4$s and %5$s the two steering controls, %6$s brakes and
        // the balloon vent, %7$s tracking, the front risers and raising the wing, and %8$s the
        // touchdown roll. A page cannot fill an index beyond the arguments it is given; the
        // landing page reaches %8$s.
        t.add("book.updraft.manual.start",
                "Flight Manual\n\nWear a rig on your chest and jump from somewhere high. "
                        + "After a few seconds of falling you are in freefall. Press %1$s to open "
                        + "your parachute. Carry an Altimeter to see your height: it beeps when it "
                        + "is time to pull.");
        t.add("book.updraft.manual.freefall",
                "Freefall\n\nHold %7$s to track: you glide forward and cover ground. Look down "
                        + "while tracking to dive head-down, the fastest way to fall. PULL! on the "
                        + "screen means open now: it is worked out from your speed and your canopy.");
        t.add("book.updraft.manual.opening",
                "Opening\n\nThe pilot chute pulls out the bag, the lines stretch, then the canopy "
                        + "fills with a firm tug. Round canopies take longest; BASE canopies open "
                        + "almost at once. Open high enough to deal with problems.");
        // Uses %4$s through %7$s and skips the lower indices, which positional slots allow.
        t.add("book.updraft.manual.canopy",
                "Flying a Canopy\n\n%4$s and %5$s steer. Hold %6$s for brakes: slower, flatter "
                        + "flight. %7$s pulls the front risers for speed. The mouse looks around "
                        + "freely while you fly.");
        t.add("book.updraft.manual.landing",
                "Landing\n\nCome in facing into the wind. Just before touchdown pull %6$s hard to "
                        + "flare: the descent nearly stops. Too early and you stall and drop. Press "
                        + "%8$s at touchdown to roll and soften a hard landing.");
        // Mixes indices out of order (%4$s, %5$s, %2$s, %1$s); positional slots make the order of
        // the text independent of the argument order.
        t.add("book.updraft.manual.trouble",
                "Malfunctions\n\nLine twists spin you: kick out by pressing %4$s and %5$s in turn. "
                        + "A partial malfunction spirals you down: hold %2$s to cut away, then press "
                        + "%1$s for the reserve. Hasty field packs fail more often.");
        t.add("book.updraft.manual.wingsuit",
                "Wingsuits\n\nWear one on your legs with a rig in your chest slot. Step off a cliff "
                        + "and press %3$s: the suit dives for a few seconds, then flies. Look down "
                        + "for speed, up to slow. Skim terrain for proximity points. You cannot land "
                        + "one: open your parachute.");
        t.add("book.updraft.manual.glider",
                "Hang Gliders\n\nHold one in your main hand and run off a high place, or press %3$s "
                        + "while falling. Shift your weight with %4$s and %5$s. Look down for speed, "
                        + "up to slow. Flare at the last moment to land softly.");
        // %1$s appears twice; a positional slot can repeat, so the deploy control is named in both
        // places from a single argument.
        t.add("book.updraft.manual.paraglider",
                "Paragliders\n\nFace into the wind on a slope and press %1$s to lay out the wing, "
                        + "then hold %7$s: it rises overhead. Run or step off to fly. %1$s again "
                        + "pulls big ears. A paramotor flies from flat ground: hold %3$s for "
                        + "throttle. Carry coal: it refuels itself.");
        t.add("book.updraft.manual.balloon",
                "Hot-Air Balloons\n\nSet one up on open ground, fuel it and climb in. Hold %3$s "
                        + "to fire the burner: heat lifts slowly, so burn before you need to climb. "
                        + "%6$s opens the vent to sink. The wind turns with height: climb or sink "
                        + "to find one going your way.");
        t.add("book.updraft.manual.wind",
                "Reading the Wind\n\nSunny, dry ground makes thermals: columns of rising air, "
                        + "strongest at midday. Wind blowing at a hill rises up its face and sinks "
                        + "behind it. A Wind Sock shows the wind where it stands; a Variometer "
                        + "beeps in lift.");
        // No slots: "hold Use" is written as a word rather than filled with the key's current
        // binding.
        t.add("book.updraft.manual.packing",
                "Packing\n\nA used canopy must be packed before it can open again. A Rigging Table "
                        + "packs it perfectly, repairs gear with Ripstop Canvas and dyes it. Packing "
                        + "by hand (hold Use while standing still) works anywhere but less neatly.");
        t.add("book.updraft.manual.safety",
                "Hazards\n\nCanopies snag in trees (hold %2$s to drop free), collapse if they fly "
                        + "into blocks and burn in fire. In water a canopy can drag you along: hold "
                        + "%2$s to cut away. Phantoms hunt high flyers at night.");
    }

    /**
     * Feedback for the updraft commands; debug on and off are two fixed keys rather than one with
     * a slot.
     */
    private static void commands(TranslationBuilder t) {
        t.add("commands.updraft.debug.on", "Updraft debug overlay on");
        t.add("commands.updraft.debug.off", "Updraft debug overlay off");
        // No slots; sent when no wind data is available.
        t.add("commands.updraft.wind.unavailable",
                "No wind information yet (is Updraft installed on the server?)");
        t.add("commands.updraft.wind.mean",
                "Wind from %s (%s\u00b0) at %s, gusting %s");
        // Three slots for thermal, ridge and heat readings, the same order as the debug HUD lift
        // line.
        t.add("commands.updraft.wind.lift",
                "Here: thermal %s, ridge %s, heat %s");
        // Three slots: the height difference, then that level's wind direction and speed.
        t.add("commands.updraft.wind.aloft",
                "%s higher: from %s at %s");
    }

    /**
     * Flight HUD labels and gear, balloon and malfunction status lines. Each *.hint key names the
     * controls for the state shown just before it.
     */
    private static void hud(TranslationBuilder t) {
        t.add("hud.updraft.agl", "Height");
        t.add("hud.updraft.msl", "Altitude");
        t.add("hud.updraft.vertical", "Vertical");
        t.add("hud.updraft.airspeed", "Airspeed");
        t.add("hud.updraft.glide", "Glide");
        t.add("hud.updraft.pull", "PULL!");
        t.add("hud.updraft.gear.no_rig", "No rig!");
        t.add("hud.updraft.gear.main", "Main: %s");
        t.add("hud.updraft.gear.main_reserve", "Main: %s  Reserve: %s");
        // The brakes percentage uses %s%%: with 50 this renders "Canopy  brakes 50%".
        t.add("hud.updraft.gear.main_out", "Canopy  brakes %s%%");
        t.add("hud.updraft.gear.reserve_out", "Reserve  brakes %s%%");
        t.add("hud.updraft.gear.opening", "Canopy opening...");
        t.add("hud.updraft.gear.stall", "STALL");
        t.add("hud.updraft.gear.snagged", "Caught in a tree");
        t.add("hud.updraft.gear.dragged", "Dragged! Hold %s to cut away");
        t.add("hud.updraft.gear.inflating", "Wing up: %s%%");
        t.add("hud.updraft.gear.big_ears", "Big ears");
        t.add("hud.updraft.fuel", "Fuel");
        t.add("hud.updraft.balloon.envelope", "Envelope");
        t.add("hud.updraft.balloon.wind_above", "Wind 30 up");
        t.add("hud.updraft.balloon.wind_below", "Wind 30 down");
        t.add("hud.updraft.balloon.burner", "Burner on");
        t.add("hud.updraft.gear.no_fuel", "Out of fuel: carry coal, charcoal, blaze powder or dried kelp blocks");
        t.add("hud.updraft.balloon.no_fuel", "Out of fuel");
        // Three slots in order: burner, vent, then the climb-out control.
        t.add("hud.updraft.balloon.pilot_hint", "Hold %s to burn, %s to vent, %s to climb out");
        t.add("hud.updraft.balloon.passenger_hint", "Press %s to climb out (wear a rig if you are high up!)");
        t.add("hud.updraft.trouble.line_twist", "LINE TWISTS");
        // Two slots, the two controls pressed in turn, matching the manual's trouble page.
        t.add("hud.updraft.trouble.line_twist.hint", "Kick out: press %s and %s in turn");
        t.add("hud.updraft.trouble.partial", "MALFUNCTION");
        // Two slots: the cutaway control first, then the deploy control for the reserve.
        t.add("hud.updraft.trouble.partial.hint", "Hold %s to cut away, then press %s for the reserve");
        t.add("hud.updraft.trouble.collapse", "COLLAPSE");
        t.add("hud.updraft.trouble.collapse.hint", "Steer away from the folded side and wait for it to reopen");
        t.add("hud.updraft.ground.inflate", "Hold %s into the wind to bring the wing up");
        t.add("hud.updraft.ground.run", "Wing up! Run into the wind, or off the slope");
        t.add("hud.updraft.ground.run_motor", "Wing up! Hold %s for throttle and run");
        // The four pack states are single words with no slots.
        t.add("hud.updraft.pack.packed", "packed");
        t.add("hud.updraft.pack.unpacked", "used");
        t.add("hud.updraft.pack.cut_away", "cut away");
        t.add("hud.updraft.pack.none", "none");
        t.add("hud.updraft.debug.title", "Updraft wind debug");
        t.add("hud.updraft.debug.wind", "Wind from %s at %s, gusts %s");
        t.add("hud.updraft.debug.lift", "Thermal %s  Ridge %s  Heat %s");
        // Four slots: sun, rain and storm as percentages via %s%%, then the rotor reading with no
        // percent sign.
        t.add("hud.updraft.debug.air", "Sun %s%%  Rain %s%%  Storm %s%%  Rotor %s");
    }

    /**
     * A functional interface with one method, so addTranslations can pass the method reference
     * this::add and the grouping methods stay static without holding the provider.
     */
    @FunctionalInterface
    interface TranslationBuilder {
        void add(String key, String value);
    }
}
