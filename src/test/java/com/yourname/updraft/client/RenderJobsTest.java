/*
 * Tests the mod's gear rendering by drawing real frames and counting the vertices in the client's
 * buffer source whose render type names a texture under updraft:textures/entity/. vertices sets
 * the camera, renders one frame at partial tick 1 and hands over to drawn, which filters by
 * texture name. Tests then compare the counts across gear states and camera types. The camera type
 * stays set in the client options after each call, so the next render uses it unless it is set
 * again.
 */
package com.yourname.updraft.client;

import static com.yourname.updraft.TestGame.until;
import static com.yourname.updraft.client.HudJobsTest.done;
import static com.yourname.updraft.client.HudJobsTest.fly;
import static com.yourname.updraft.client.HudJobsTest.openCanopy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.yourname.updraft.TestGame;
import com.yourname.updraft.entity.HotAirBalloon;
import com.yourname.updraft.flight.FlightMode;
import com.yourname.updraft.flight.FlightSession;
import com.yourname.updraft.gear.UpdraftItems;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.CameraType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** J55 and J56: the flight gear drawn on the pilot, seen from behind and from the pilot's eyes. */
class RenderJobsTest {

    /** Renders one frame from `camera`; the vertices drawn with the mod's texture `name`. */
    static int vertices(CameraType camera, String name) {
        // The camera choice is written into the shared options and is not put back afterwards.
        TestGame.CLIENT.options.setCameraType(camera);
        TestGame.CLIENT.renderFrame(1f);
        // Counts only what this frame left in the buffers.
        return drawn(name).size();
    }

    @Test
    void gearLayerDrawsEachWingStyle() {
        fly(1140.5, 65, EquipmentSlot.CHEST, ItemStack.EMPTY);
        // An empty name matches every mod entity texture, so zero means nothing of the mod was
        // drawn.
        assertEquals(0, vertices(CameraType.THIRD_PERSON_BACK, ""), "no gear, nothing drawn");

        fly(1140.5, 65, EquipmentSlot.MAINHAND, new ItemStack(UpdraftItems.BAMBOO_HANG_GLIDER));
        int carried = vertices(CameraType.THIRD_PERSON_BACK, "canopy");
        assertTrue(carried > 0, "a carried hang glider");

        // openCanopy works at a fresh x, away from the earlier setups.
        openCanopy(1180.5);
        assertTrue(vertices(CameraType.THIRD_PERSON_BACK, "rig") > 0, "the rig");
        int ramAir = vertices(CameraType.THIRD_PERSON_BACK, "canopy");
        assertTrue(ramAir > 0, "a ram-air canopy");

        // At y 250 the round parachute has room to open by itself within 300 ticks. The test then
        // waits another 40 ticks before drawing.
        FlightSession round = fly(1220.5, 250, EquipmentSlot.CHEST, new ItemStack(UpdraftItems.ROUND_PARACHUTE));
        until(() -> round.mode == FlightMode.CANOPY, 300, "the round canopy opens by itself");
        TestGame.ticks(40);
        int dome = vertices(CameraType.THIRD_PERSON_BACK, "canopy");
        // A vertex count that differs from the ram-air count is taken as proof that the round
        // canopy has a mesh of its own.
        assertTrue(dome > 0 && dome != ramAir, "a round canopy has its own shape: " + dome);

        FlightSession suit = fly(1260.5, 250, EquipmentSlot.LEGS, new ItemStack(UpdraftItems.TRACKING_SUIT));
        TestGame.ticks(5);
        // With the suit worn on the legs, one jump tap must switch the mode to WINGSUIT.
        HudJobsTest.tap(TestGame.CLIENT.options.keyJump);
        assertEquals(FlightMode.WINGSUIT, suit.mode);
        TestGame.ticks(20);
        assertTrue(vertices(CameraType.THIRD_PERSON_BACK, "wingsuit_base") > 0, "the suit");
        assertTrue(vertices(CameraType.THIRD_PERSON_BACK, "canopy") > 0, "its spread membranes");
        done();
    }

    /** The vertices the last frame drew with the mod's texture `name`. */
    static List<BufferBuilder.Vertex> drawn(String name) {
        // Matching uses a substring of the render type's toString, so it relies on the texture
        // location showing in that text. The vertices of all matching entries are joined into one
        // list.
        return TestGame.CLIENT.renderBuffers().bufferSource().buffers().entrySet().stream()
                .filter(e -> e.getKey().toString().contains("updraft:textures/entity/" + name))
                .flatMap(e -> e.getValue().vertices().stream()).toList();
    }

    @Test
    void balloonCrownMeetsTheEnvelopesTopRing() {
        HotAirBalloon balloon = HudJobsTest.balloon(1540);
        TestGame.ticks(2);
        try {
            vertices(CameraType.FIRST_PERSON, "balloon");
            // The crown is drawn as triangles (rim, rim, apex, apex), eight vertices each with the
            // back winding, under the balloon's texture; the apex is its highest point. Every rim
            // point must be a point of the envelope's top ring.
            List<BufferBuilder.Vertex> crown = drawn("balloon");
            // The apex is the greatest y over every vertex drawn with the balloon texture.
            float apex = (float) crown.stream().mapToDouble(v -> v.y).max().orElseThrow();
            // Points are kept as exact float triples, so a rim point only matches the envelope if
            // its coordinates are identical, with no tolerance.
            Set<List<Float>> envelope = drawn("canopy").stream().map(v -> List.of(v.x, v.y, v.z))
                    .collect(Collectors.toSet());
            int rim = 0;
            // Walks the crown eight vertices at a time. For the record at 8, index 10 is checked
            // against the apex, and if it matches, 8 and 9 are the rim points. The list length
            // must be a multiple of eight, or subList fails.
            for (int i = 0; i < crown.size(); i += 8) {
                if (crown.get(i + 2).y == apex) {
                    for (BufferBuilder.Vertex v : crown.subList(i, i + 2)) {
                        assertTrue(envelope.contains(List.of(v.x, v.y, v.z)), "a crown rim point off the envelope");
                        rim++;
                    }
                }
            }
            assertTrue(rim > 0, "the crown is drawn");
        } finally {
            // Discarded in finally so the balloon does not stay in the shared world after a
            // failure.
            balloon.discard();
        }
        done();
    }

    @Test
    void firstPersonSeesTheCanopyOverhead() {
        openCanopy(1300.5);
        assertTrue(vertices(CameraType.FIRST_PERSON, "canopy") > 0, "the wing is drawn over the pilot's head");
        // Zero rig vertices in first person shows that the pilot's own body is skipped while the
        // canopy is still drawn.
        assertEquals(0, vertices(CameraType.FIRST_PERSON, "rig"), "the pilot's own body is not drawn");
        done();
    }
}
