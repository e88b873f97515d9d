// Stand-in for the aeronautics mod's simple propeller visual.
package dev.eriksonn.aeronautics.content.blocks.propeller.small;

import com.simibubi.create.content.kinetics.base.OrientedRotatingVisual;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.OrientedInstance;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import dev.eriksonn.aeronautics.index.AeroPartialModels;

import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class SimplePropellerVisual<T extends BasePropellerBlockEntity> extends OrientedRotatingVisual<T> implements SimpleDynamicVisual {
	protected final Vector3f rotationAxis;
	protected final Quaternionf blockOrientation;
	protected final OrientedInstance propeller;

	public SimplePropellerVisual(VisualizationContext context, T blockEntity, float partialTick) {
		super(context, blockEntity, partialTick, Direction.UP, blockEntity.getBlockState().getValue(BlockStateProperties.FACING),
				Models.partial(AeroPartialModels.PROPELLER));
		BlockState state = blockEntity.getBlockState();
		rotationAxis = state.getValue(BlockStateProperties.FACING).step();
		blockOrientation = new Quaternionf().rotationTo(new Vector3f(0, 1, 0), rotationAxis);
		Vector3f pos = Vec3.atLowerCornerOf(getVisualPosition()).toVector3f();
		propeller = instancerProvider().instancer(InstanceTypes.ORIENTED, Models.partial(getModel(state)))
				.createInstance()
				.position(pos)
				.rotation(blockOrientation);
	}

	public PartialModel getModel(BlockState blockState) {
		return AeroPartialModels.PROPELLER;
	}

	public float getAngle(float renderPartialTicks) {
		return blockEntity.getPreviousAngle() + Mth.wrapDegrees(blockEntity.getAngle() - blockEntity.getPreviousAngle()) * renderPartialTicks;
	}

	@Override
	public void beginFrame(DynamicVisual.Context ctx) {
		propeller.identityRotation()
				.rotate(Mth.DEG_TO_RAD * getAngle(ctx.partialTick()), rotationAxis.x, rotationAxis.y, rotationAxis.z)
				.rotate(blockOrientation)
				.setChanged();
	}

	@Override
	public void updateLight(float partialTick) {
		relight(pos, propeller);
	}

	@Override
	protected void _delete() {
		propeller.delete();
	}

	@Override
	public void collectCrumblingInstances(Consumer<Instance> consumer) {
		consumer.accept(propeller);
	}
}
