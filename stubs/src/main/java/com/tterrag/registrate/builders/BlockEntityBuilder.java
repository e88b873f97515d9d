// Stand-in for Registrate's BlockEntityBuilder.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityBuilder<T extends BlockEntity, P> extends AbstractBuilder<BlockEntityType<?>, BlockEntityType<T>, P, BlockEntityBuilder<T, P>> {
	public BlockEntityBuilder(AbstractRegistrate<?> owner, P parent, String name, BuilderCallback callback) {
		super(owner, parent, name, callback, new ResourceKey<>(new ResourceLocation("minecraft", "block_entity_type")));
	}

	/**
	 * Makes the type at once, skipping the callback Registrate's register goes through.
	 */
	public BlockEntityEntry<T> register() {
		entry = new BlockEntityType<>(getName());
		return new BlockEntityEntry<>(entry);
	}
}
