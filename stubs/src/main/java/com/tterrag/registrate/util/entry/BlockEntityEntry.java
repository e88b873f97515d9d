// Stand-in for Registrate's BlockEntityEntry.
package com.tterrag.registrate.util.entry;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public record BlockEntityEntry<T extends BlockEntity>(BlockEntityType<T> get) {}
