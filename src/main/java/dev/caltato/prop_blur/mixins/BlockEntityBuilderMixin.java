/*
 * Hooks Registrate's block entity builder so that, once the builder named smart_propeller finishes
 * registering, a Flywheel visualizer built from SmartPropellerVisual is attached to that block
 * entity type. The attachment is deferred through a one-time mod listener on client setup, so the
 * registered entry is read only when that event fires. The visualizer keeps the ordinary block
 * entity renderer running, which the smart propeller renderer mixin relies on to decide whether to
 * draw.
 */
package dev.caltato.prop_blur.mixins;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.builders.AbstractBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.BuilderCallback;
import com.tterrag.registrate.util.OneTimeEventReceiver;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;
import dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller.SmartPropellerBlockEntity;
import dev.caltato.prop_blur.rendering.SmartPropellerVisual;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BlockEntityBuilder.class, remap = false)
public abstract class BlockEntityBuilderMixin<T extends BlockEntity, P> extends AbstractBuilder<BlockEntityType<?>, BlockEntityType<T>, P, BlockEntityBuilder<T, P>> {

	/**
	 * Only forwards to AbstractBuilder, which this class extends so that getName, getOwner and
	 * getEntry can be called on the builder.
	 */
	public BlockEntityBuilderMixin(AbstractRegistrate<?> owner, P parent, String name, BuilderCallback callback, ResourceKey<? extends Registry<BlockEntityType<?>>> registryType) {
		super(owner, parent, name, callback, registryType);
	}

	@Inject(method = "register()Lcom/tterrag/registrate/util/entry/BlockEntityEntry;", at = @At("RETURN"))
	private void injectVisual(CallbackInfoReturnable<BlockEntityType<T>> cir) {
		// Every block entity builder passes through this hook; any builder not named exactly
		// smart_propeller returns here untouched.
		if (!this.getName().equals("smart_propeller")) return;
		NonNullSupplier<SimpleBlockEntityVisualizer.Factory<SmartPropellerBlockEntity>> visualFactory = () -> SmartPropellerVisual::new;
		// The cast is unchecked and rests on the name match above; skipVanillaRender returning
		// false leaves the block entity renderer active alongside the visual.
		OneTimeEventReceiver.addModListener(this.getOwner(), FMLClientSetupEvent.class, $ ->
				SimpleBlockEntityVisualizer.builder((BlockEntityType<SmartPropellerBlockEntity>)this.getEntry())
						.factory(visualFactory.get())
						.skipVanillaRender(b -> false)
						.apply());
	}
}
