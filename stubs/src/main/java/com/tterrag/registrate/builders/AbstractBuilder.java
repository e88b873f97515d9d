// Stand-in for Registrate's AbstractBuilder.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public abstract class AbstractBuilder<R, T extends R, P, S extends AbstractBuilder<R, T, P, S>> {
	private final AbstractRegistrate<?> owner;
	private final String name;
	protected T entry;

	/**
	 * Drops parent, callback and registryType, which Registrate's builder keeps.
	 */
	public AbstractBuilder(AbstractRegistrate<?> owner, P parent, String name, BuilderCallback callback, ResourceKey<? extends Registry<R>> registryType) {
		this.owner = owner;
		this.name = name;
	}

	public String getName() { return name; }

	public AbstractRegistrate<?> getOwner() { return owner; }

	public T getEntry() { return entry; }
}
