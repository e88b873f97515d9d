// Stand-in for Flywheel's SimpleBlockEntityVisualizer.
package dev.engine_room.flywheel.lib.visualization;

import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class SimpleBlockEntityVisualizer<T extends BlockEntity> {
	private static final Map<BlockEntityType<?>, SimpleBlockEntityVisualizer<?>> REGISTRY = new HashMap<>();
	private final BlockEntityType<T> type;
	public Factory<T> factory;
	public Predicate<T> skipVanillaRender = blockEntity -> true;

	private SimpleBlockEntityVisualizer(BlockEntityType<T> type) {
		this.type = type;
	}

	@SuppressWarnings("unchecked")
	public static <T extends BlockEntity> SimpleBlockEntityVisualizer<T> getVisualizer(BlockEntityType<?> type) {
		return (SimpleBlockEntityVisualizer<T>) REGISTRY.get(type);
	}

	public static <T extends BlockEntity> SimpleBlockEntityVisualizer<T> builder(BlockEntityType<T> type) {
		return new SimpleBlockEntityVisualizer<>(type);
	}

	public SimpleBlockEntityVisualizer<T> factory(Factory<T> factory) {
		this.factory = factory;
		return this;
	}

	public SimpleBlockEntityVisualizer<T> skipVanillaRender(Predicate<T> skipVanillaRender) {
		this.skipVanillaRender = skipVanillaRender;
		return this;
	}

	/**
	 * Stores this in a static map with no null-factory check; Flywheel's apply requires a factory.
	 */
	public void apply() {
		REGISTRY.put(type, this);
	}

	public interface Factory<T extends BlockEntity> {
		AbstractBlockEntityVisual<? super T> create(VisualizationContext ctx, T blockEntity, float partialTick);
	}
}
