/*
 * Draws the smart propeller through instanced rendering: the constructor creates a solid
 * propeller, a hinge and a fixed pool of blurred propeller copies, and beginFrame poses them again
 * every frame. Each frame the hinge is placed first. Then either the solid propeller is shown and
 * the pool hidden, or the solid one is hidden and as many pool copies as the blur arc needs are
 * fanned around the spin angle. Every pose comes from one quaternion built in applyTransform from
 * hinge tilt, facing and spin. Light, deletion and crumbling cover all instances, shown or hidden.
 */
package dev.caltato.prop_blur.rendering;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.OrientedInstance;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerBlock;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerBlockEntity;
import dev.eriksonn.aeronautics.index.AeroPartialModels;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.createmod.catnip.math.AngleHelper;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class SmartPropellerVisual extends AbstractBlockEntityVisual<SmartPropellerBlockEntity> implements SimpleDynamicVisual {
    /**
     * Sizes the blur pool and caps the sample count in beginFrame, so the pool covers every sample
     * index.
     */
    private static final int MAX_SAMPLES = 20;
    protected final OrientedInstance propeller;
    protected final OrientedInstance hinge;
    protected final OrientedInstance[] blurPropeller;

    protected final Quaternionf blockOrientation;
    protected final Vector3f rotationAxis;

    public SmartPropellerVisual(VisualizationContext context, SmartPropellerBlockEntity be, float partialTick) {
        super(context, be, partialTick);
        BlockState state = be.getBlockState();
        this.rotationAxis = new Vector3f(0.0F, 1.0F, 0.0F);
        this.blockOrientation = new Quaternionf();

        Vector3f pos = Vec3.atLowerCornerOf(getVisualPosition()).toVector3f();

        // Starts at the block's lower corner with the identity orientation; beginFrame overwrites
        // both whenever it shows this instance.
        propeller = instancerProvider()
                .instancer(InstanceTypes.ORIENTED, Models.partial(getModel(state)))
                .createInstance()
                .position(pos)
                .rotation(blockOrientation);
        propeller.setChanged();

        hinge = instancerProvider()
                .instancer(InstanceTypes.ORIENTED, Models.partial(AeroPartialModels.SMART_PROPELLER_HINGE))
                .createInstance()
                .position(pos)
                .rotation(blockOrientation);
        hinge.setChanged();

        // All pool copies share one instancer of the translucent colour-only wrapper, chosen from
        // the REVERSED state when the visual is built.
        Model blurModel = PropellerUtils.getBlurred(getModel(state));
        Instancer<OrientedInstance> propInstancer = instancerProvider().instancer(InstanceTypes.ORIENTED, blurModel);
        blurPropeller = new OrientedInstance[MAX_SAMPLES];
        for (int i = 0; i < MAX_SAMPLES; i++) {
            // Only the position is set here; rotation and colour wait for beginFrame.
            blurPropeller[i] = propInstancer.createInstance().position(pos);
        }

        for (OrientedInstance prop : blurPropeller) {
            prop.setChanged();
        }
    }

    private PartialModel getModel(BlockState state) {
        return state.getValue(SmartPropellerBlock.REVERSED) ? AeroPartialModels.SMART_PROPELLER_REVERSED : AeroPartialModels.SMART_PROPELLER;
    }

    @Override
    public void beginFrame(DynamicVisual.Context ctx) {
        float partial = ctx.partialTick();
        float baseAngle = getAngle(partial);
        float hingeAngle = blockEntity.getLerpedHingeAngle(partial);
        float blurDeg = PropellerUtils.getBlurDeg(blockEntity);
        Direction.Axis horizontal = blockEntity.getBlockState().getValue(BlockStateProperties.HORIZONTAL_AXIS);
        // The negative end of the horizontal axis (WEST for X, NORTH for Z) sets both the yaw and
        // the hinge's tilt axis.
        Direction d = Direction.get(Direction.AxisDirection.NEGATIVE, horizontal);

        // The hinge has no spin, so it gets angle 0 and full alpha on both paths.
        applyTransform(null, hinge, 0, hingeAngle, d, 255);

        // Same 6 degree threshold as the simple renderer; pool copies are given alpha 0 as well as
        // being hidden.
        if (blurDeg < 6) {
            applyTransform(propeller, null, baseAngle, hingeAngle, d, 255);
            for (int i = 0; i < MAX_SAMPLES; i++) {
                blurPropeller[i].setVisible(false);
                blurPropeller[i].color(255, 255, 255, 0).setChanged();
            }
            return;
        }

        propeller.setVisible(false);
        propeller.setChanged();

        // Same sample count as the simple renderer, but step stays in degrees because
        // applyTransform converts it with DEG_TO_RAD.
        int samples = Mth.clamp((int)(blurDeg / 4f), 4, MAX_SAMPLES);
        float step = blurDeg / samples;
        float half = (samples - 1) / 2f;
        int alpha = PropellerUtils.getAlpha(samples);

        for (int i = 0; i < MAX_SAMPLES; i++) {
            // Pool slots past the current sample count are hidden every frame, so copies left from
            // a wider arc on an earlier frame do not linger.
            if (i >= samples) {
                blurPropeller[i].setVisible(false);
                blurPropeller[i].color(255, 255, 255, 0).setChanged();
                continue;
            }

            float angle = baseAngle + (i - half) * step;

            applyTransform(blurPropeller[i], null, angle, hingeAngle, d, alpha);
        }
    }

    /**
     * Builds one rotation for the hinge and the propeller. JOML multiplies each call on the right,
     * so a vector is spun about Y first, then yawed toward d, then tilted by the hinge angle about
     * d's clockwise neighbour.
     */
    private void applyTransform(@Nullable OrientedInstance prop, @Nullable OrientedInstance hinge, float angle, float hingeAngle, Direction d, int alpha) {
        if (prop == null && hinge == null) return;
        Quaternionf q = new Quaternionf();
        q.rotateAxis(AngleHelper.rad(hingeAngle), d.getClockWise().step());
        q.rotateY(AngleHelper.rad(AngleHelper.horizontalAngle(d)));
        q.rotateY(Mth.DEG_TO_RAD * angle);

        if (prop != null) {
            if (alpha == 0) {
                prop.setVisible(false);
                prop.setChanged();
            } else {
                prop.setVisible(true);
                // Both Y rotations leave this Y-axis offset unchanged, so only the hinge tilt
                // moves the pivot; at zero tilt the propeller sits 10/16 above the block's corner.
                Vector3f propOffset = new Vector3f(0, 10/16f, 0);
                propOffset.rotate(q);
                prop.position(getVisualPosition().getX() + propOffset.x, getVisualPosition().getY() + propOffset.y, getVisualPosition().getZ() + propOffset.z)
                        .rotation(q).color(255, 255, 255, alpha).setChanged();
            }
        }
        // A single call can place both the propeller and the hinge with the same rotation.
        if (hinge == null) return;
        if (alpha == 0) {
            hinge.setVisible(false);
            hinge.setChanged();
        } else {
            hinge.setVisible(true);
            Vector3f hingeOffset = new Vector3f(0.0f, -1/16f, 0.0f);
            hingeOffset.rotate(q);
            hinge.position(getVisualPosition().getX() + hingeOffset.x, getVisualPosition().getY() + hingeOffset.y, getVisualPosition().getZ() + hingeOffset.z)
                    .rotation(q).color(255, 255, 255, alpha).setChanged();
        }
    }

    private float getAngle(float partialTicks) {
        // Blends the previous and current angles the short way round, then doubles the result.
        // Example: 350 and 10 at partial 0.25 give 710.
        return 2 * (blockEntity.getPreviousAngle() + Mth.wrapDegrees(blockEntity.getAngle() - blockEntity.getPreviousAngle()) * partialTicks);
    }

    @Override
    public void updateLight(float partialTick) {
        // Hidden pool copies are relit as well, so a copy that is shown later already has current
        // light.
        relight(pos, propeller);
        relight(pos, hinge);
        if (blurPropeller == null) return;
        for (OrientedInstance inst : blurPropeller) {
            relight(pos, inst);
        }
    }

    @Override
    protected void _delete() {
        propeller.delete();
        hinge.delete();
        if (blurPropeller == null) return;
        for (OrientedInstance inst : blurPropeller) {
            inst.delete();
        }
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        // Pool copies are handed over whether or not they are visible.
        consumer.accept(propeller);
        consumer.accept(hinge);
        if (blurPropeller == null) return;
        for (OrientedInstance inst : blurPropeller) {
            consumer.accept(inst);
        }
    }
}
