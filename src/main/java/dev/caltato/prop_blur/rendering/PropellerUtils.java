/*
 * Supplies the shared pieces of propeller motion blur: a translucent colour-only material, cached
 * copies of models that use it, a blur arc in degrees derived from the per-tick spin, and a
 * per-copy alpha so that stacked copies form a near-opaque smear.
 */
package dev.caltato.prop_blur.rendering;

import dev.engine_room.flywheel.api.material.DepthTest;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.material.WriteMask;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.engine_room.flywheel.lib.util.RendererReloadCache;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;

import org.joml.Vector4fc;

public class PropellerUtils {
    /**
     * Writing colour but not depth keeps stacked translucent copies from hiding each other.
     */
    private static final Material BLUR_MATERIAL = SimpleMaterial.builder()
            .texture(InventoryMenu.BLOCK_ATLAS)
            .depthTest(DepthTest.LEQUAL)
            .transparency(Transparency.TRANSLUCENT)
            .writeMask(WriteMask.COLOR)
            .backfaceCulling(true)
            .build();

    private static final RendererReloadCache<PartialModel, Model> CACHE =
            new RendererReloadCache<>(partial -> new MaterialOverridenModel(Models.partial(partial), BLUR_MATERIAL));

    public static Model getBlurred(PartialModel partial) {
        return CACHE.get(partial);
    }

    public static float getBlurDeg(BasePropellerBlockEntity be) {
        float prev = be.getPreviousAngle();
        float curr = be.getAngle();

        float delta = curr - prev;

        // One correction wraps the tick delta into -180..180, so 350 to 10 gives -340 and then 20.
        if (delta > 180f) delta -= 360f;
        if (delta < -180f) delta += 360f;

        // At 20 ticks a second, t reaches 1 at 1260 degrees a second; 30 degrees a tick gives t of
        // about 0.476, an eased value of about 0.074 and a blur of about 10 degrees.
        float degPerSecond = delta * 20f;
        float maxSpeed = 21 * 60;
        float t = Mth.clamp(Math.abs(degPerSecond) / maxSpeed, 0f, 1f);
        float eased = (float) Math.pow(t, 3.5);
        float maxBlurDeg = 135;
        return eased * maxBlurDeg;
    }

    public static int getAlpha(int samples) {
        // Solves (1 - a)^n = 0.04 so that n stacked copies cover 96 percent; 4 samples give about
        // 141.
        float alpha = 1f - (float) Math.pow(0.04f, 1f / samples);
        return Math.round(alpha * 255f);
    }

    /**
     * Swaps each mesh's material while keeping the wrapped meshes and bounding sphere; meshes()
     * builds a new list on each call.
     */
    private record MaterialOverridenModel(Model wrapped, Material override) implements Model {
        @Override
        public List<ConfiguredMesh> meshes() {
            List<ConfiguredMesh> original = wrapped.meshes();
            ArrayList<ConfiguredMesh> replaced = new ArrayList<>(original.size());
            for (ConfiguredMesh mesh : original)
                replaced.add(new ConfiguredMesh(override, mesh.mesh()));
            return replaced;
        }

        @Override
        public Vector4fc boundingSphere() {
            return wrapped.boundingSphere();
        }
    }
}
