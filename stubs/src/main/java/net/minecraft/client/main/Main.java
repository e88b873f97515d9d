// Stand-in for the game client, the mod's start: loads the mod, then ticks and draws propellers at each rpm given.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tterrag.registrate.AbstractRegistrate;

import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.material.Transparency;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;
import dev.engine_room.flywheel.lib.instance.OrientedInstance;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;
import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.SimplePropellerRenderer;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerBlock;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerRenderer;
import dev.eriksonn.aeronautics.index.AeroBlockEntities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@SuppressWarnings({"unchecked", "rawtypes"})
public class Main {
	// Unlike the game's entry point, which reads launch options and opens a window, this main
	// takes a mod class name and then rpm values. For each value it builds a plain and a smart
	// propeller, ticks each once, and prints what each one draws with Flywheel on and off.
	public static void main(String[] args) throws ReflectiveOperationException {
		load(args[0]);
		Level level = new Level();
		level.setLight(0xF000F0);
		for (int i = 1; i < args.length; i++) {
			for (BasePropellerBlockEntity be : List.of(propeller(level, false), propeller(level, true))) {
				be.setSpeed(Float.parseFloat(args[i]));
				be.tick();
				for (boolean flywheel : new boolean[] {true, false}) {
					System.out.printf("%s rpm, %s, Flywheel %s:%n", args[i], be.getType().name(), flywheel ? "on" : "off");
					VisualizationManager.setSupported(flywheel);
					Map<String, List<Integer>> drawn = new LinkedHashMap<>();
					InstancerProvider instances = new InstancerProvider();
					AbstractBlockEntityVisual<?> visual = flywheel ? visualize(be, instances) : null;
					if (visual != null) frame(visual, 1);
					for (Instancer<?> instancer : instances.instancers()) {
						Model.ConfiguredMesh mesh = instancer.model().meshes().get(0);
						drawn.put("instanced " + mesh.mesh() + (((SimpleMaterial) mesh.material()).transparency == Transparency.OPAQUE ? " (solid)" : " (translucent)"),
								((List<OrientedInstance>) instancer.instances()).stream().filter(instance -> instance.visible).map(instance -> instance.alpha).toList());
					}
					if (visual == null || !SimpleBlockEntityVisualizer.getVisualizer(be.getType()).skipVanillaRender.test(be)) {
						Map<String, List<Integer>> rendered = render(be, 1);
						if (rendered.isEmpty()) rendered.put("(nothing)", List.of());
						rendered.forEach((what, alphas) -> drawn.put("renderer " + what, alphas));
					}
					drawn.forEach((what, alphas) -> System.out.printf("  %s: %d visible%s%n", what, alphas.size(), alphas.isEmpty() ? "" : ", alpha " + alphas.get(0)));
				}
			}
		}
	}

	// In the game the loader finds and builds mods itself. Here only the named class is built by
	// reflection, with a new event bus and an empty ModContainer, and client setup is posted once,
	// after the block entities are registered.
	public static void load(String modClassName) throws ReflectiveOperationException {
		IEventBus modBus = BusBuilder.builder().build();
		Class.forName(modClassName).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
		AeroBlockEntities.register(new AbstractRegistrate<>(modBus));
		modBus.post(new FMLClientSetupEvent());
	}

	public static BasePropellerBlockEntity propeller(Level level, boolean smart) {
		BasePropellerBlockEntity be = smart
				? new SmartPropellerBlockEntity(AeroBlockEntities.SMART_PROPELLER.get(), new BlockPos(2, 64, 0), new BlockState()
						.setValue(BlockStateProperties.HORIZONTAL_AXIS, Direction.Axis.X).setValue(SmartPropellerBlock.REVERSED, false))
				: new BasePropellerBlockEntity(AeroBlockEntities.PROPELLER.get(), new BlockPos(0, 64, 0),
						new BlockState().setValue(BlockStateProperties.FACING, Direction.NORTH));
		be.setLevel(level);
		return be;
	}

	public static AbstractBlockEntityVisual<?> visualize(BasePropellerBlockEntity be, InstancerProvider instances) {
		SimpleBlockEntityVisualizer<BasePropellerBlockEntity> visualizer = SimpleBlockEntityVisualizer.getVisualizer(be.getType());
		return visualizer.factory.create(new VisualizationContext(instances), be, 0);
	}

	public static void frame(AbstractBlockEntityVisual<?> visual, float partialTick) {
		if (visual instanceof SimpleDynamicVisual dynamic) dynamic.beginFrame(() -> partialTick);
		visual.updateLight(partialTick);
	}

	public static Map<String, List<Integer>> render(BasePropellerBlockEntity be, float partialTick) {
		Map<String, List<Integer>> drawn = new LinkedHashMap<>();
		SimplePropellerRenderer renderer = be instanceof SmartPropellerBlockEntity ? new SmartPropellerRenderer(null) : new SimplePropellerRenderer<>(null);
		renderer.renderSafe(be, partialTick, new PoseStack(), (RenderType type) -> (model, pose, color, light) ->
				drawn.computeIfAbsent(model + " (" + type.name() + ")", key -> new ArrayList<>()).add(color >>> 24),
				be.getLevel().getLightColor(be.getBlockPos()), 0);
		return drawn;
	}
}
