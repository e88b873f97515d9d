// Stand-in for the aeronautics mod's block entity registration.
package dev.eriksonn.aeronautics.index;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.BasePropellerBlockEntity;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.SimplePropellerVisual;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerBlockEntity;

import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

public class AeroBlockEntities {
	public static BlockEntityEntry<BasePropellerBlockEntity> PROPELLER;
	public static BlockEntityEntry<SmartPropellerBlockEntity> SMART_PROPELLER;

	public static void register(AbstractRegistrate<?> registrate) {
		PROPELLER = new BlockEntityBuilder<BasePropellerBlockEntity, Object>(registrate, registrate, "propeller", registrate).register();
		SMART_PROPELLER = new BlockEntityBuilder<SmartPropellerBlockEntity, Object>(registrate, registrate, "smart_propeller", registrate).register();
		registrate.getModEventBus().addListener(FMLClientSetupEvent.class,
				event -> SimpleBlockEntityVisualizer.builder(PROPELLER.get()).factory(SimplePropellerVisual::new).apply());
	}
}
