/*
 * Replaces the small propeller visual's per-frame update with a motion-blur scheme. After
 * construction a fixed pool of oriented instances of a blurred model is created; each frame either
 * the single propeller is shown at its current angle, or it is hidden and a number of translucent
 * copies are fanned around that angle. The pooled copies follow the visual's own lifecycle: they
 * are relit after updateLight, deleted after _delete and passed to the crumbling consumer.
 */
package dev.caltato.prop_blur.mixins;

import com.llamalad7.mixinextras.sugar.Local;
import com.simibubi.create.content.kinetics.base.OrientedRotatingVisual;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.OrientedInstance;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.SimplePropellerVisual;
import dev.caltato.prop_blur.rendering.PropellerUtils;

import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SimplePropellerVisual.class, remap = false)
public abstract class SimplePropellerVisualMixin<T extends BasePropellerBlockEntity> extends OrientedRotatingVisual<T> implements SimpleDynamicVisual {

	@Shadow @Final protected Vector3f rotationAxis;
	@Shadow @Final protected Quaternionf blockOrientation;
	@Shadow @Final protected OrientedInstance propeller;
	@Shadow public abstract float getAngle(float renderPartialTicks);
	@Shadow public abstract PartialModel getModel(BlockState blockState);

	/**
	 * Pool of blur copies, null until the constructor injection runs; the later hooks check for
	 * null.
	 */
	@Unique
	private OrientedInstance[] propBlur$blurInstances;
	/**
	 * Upper bound on visible copies and the pool's length, so the sample count computed each frame
	 * is clamped to it.
	 */
	@Unique
	private static final int MAX_SAMPLES = 20;

	public SimplePropellerVisualMixin(VisualizationContext context, T blockEntity, float partialTick, Direction from, Direction to, Model model) {
		super(context, blockEntity, partialTick, from, to, model);
	}

	/**
	 * Runs after the original constructor, so blockOrientation is set and the constructor's local
	 * pos can be captured for placing the copies.
	 */
	@Inject(method = "<init>", at = @At("TAIL"))
	private void initInstances(VisualizationContext context, T be, float partialTick, CallbackInfo ci, @Local(name = "pos") Vector3f pos) {
		propBlur$blurInstances = new OrientedInstance[MAX_SAMPLES];
		// One instancer serves all copies, so every copy shares the blurred version of the block
		// state's model.
		Instancer<OrientedInstance> instancer = this.instancerProvider().instancer(
			InstanceTypes.ORIENTED,
			PropellerUtils.getBlurred(this.getModel(be.getBlockState())));

		for (int i = 0; i < MAX_SAMPLES; i++) {
			propBlur$blurInstances[i] = instancer.createInstance().position(pos).rotation(blockOrientation);
		}

		// Flags each new copy so its initial position and rotation are pushed.
		for ( OrientedInstance instance : propBlur$blurInstances )
			instance.setChanged();
	}

	@Inject(method = "beginFrame", at = @At("HEAD"), cancellable = true)
	private void renderBlur(DynamicVisual.Context context, CallbackInfo ci) {
		// The original beginFrame never runs, so this method alone drives the main propeller
		// instance.
		ci.cancel();
		float partial   = context.partialTick();
		float baseAngle = this.getAngle(partial);
		float blurDeg = PropellerUtils.getBlurDeg(this.blockEntity);

		// Below 6 degrees of blur the solid propeller is drawn at baseAngle and every copy is
		// hidden with alpha 0.
		if (blurDeg < 6.0f) {
			propeller.identityRotation()
				.rotate(Mth.DEG_TO_RAD * baseAngle, rotationAxis.x, rotationAxis.y, rotationAxis.z)
				.rotate(blockOrientation)
				.setChanged();
			propeller.setVisible(true);
			propeller.setChanged();
			for ( OrientedInstance inst : propBlur$blurInstances ) {
				inst.setVisible(false);
				inst.color(255, 255, 255, 0).setChanged();
			}
			return;
		}

		propeller.setVisible(false);
		propeller.setChanged();

		// E.g. blurDeg 30 gives (int)7.5 = 7 samples, step about 4.29 and half 3, so copies sit
		// from about -12.9 to +12.9 degrees around baseAngle; blurDeg 6 gives 1, raised to 4;
		// blurDeg 200 gives 50, capped at 20.
		int   samples   = Mth.clamp((int)(blurDeg / 4.0), 4, MAX_SAMPLES);
		float stepDeg   = blurDeg / samples;
		float half = (samples - 1) / 2.0f;
		int alpha = PropellerUtils.getAlpha(samples);

		// Walks the whole pool so copies beyond the current sample count are hidden again when the
		// count drops.
		for (int i = 0; i < propBlur$blurInstances.length; i++) {
			OrientedInstance inst = propBlur$blurInstances[i];
			if (i >= samples) {
				inst.setVisible(false);
				inst.color(255, 255, 255, 0).setChanged();
				continue;
			}
			inst.setVisible(true);
			// Offsets run symmetrically around baseAngle because half is the centre index.
			float angle = baseAngle + (i - half) * stepDeg;
			inst.identityRotation()
				.rotate(Mth.DEG_TO_RAD * angle, rotationAxis.x, rotationAxis.y, rotationAxis.z)
				.rotate(blockOrientation)
				.color(255, 255, 255, alpha)
				.setChanged();
		}
	}

	@Inject(method = "updateLight", at = @At("TAIL"))
	private void updateLightMulti(float partialTick, CallbackInfo ci) {
		if (propBlur$blurInstances == null) return;
		// Copies are relit from the same pos as the main instance.
		for ( OrientedInstance inst : propBlur$blurInstances )
			relight(pos, inst);
	}

	@Inject(method = "_delete", at = @At("TAIL"))
	private void deleteMulti(CallbackInfo ci) {
		if (propBlur$blurInstances == null) return;
		// Frees the copies together with the visual's own instances.
		for ( OrientedInstance inst : propBlur$blurInstances )
			inst.delete();
	}

	@Inject(method = "collectCrumblingInstances", at = @At("TAIL"))
	private void crumbleMulti(Consumer<Instance> consumer, CallbackInfo ci) {
		if (propBlur$blurInstances == null) return;
		// Copies also take the block-breaking overlay.
		for ( OrientedInstance inst : propBlur$blurInstances )
			consumer.accept(inst);
	}
}
