// Stand-in for Registrate's AbstractRegistrate.
package com.tterrag.registrate;

import com.tterrag.registrate.builders.BuilderCallback;

import net.neoforged.bus.api.IEventBus;

public class AbstractRegistrate<S> implements BuilderCallback {
	private final IEventBus modEventBus;

	/**
	 * Registrate's constructor takes a mod id.
	 */
	public AbstractRegistrate(IEventBus modEventBus) { this.modEventBus = modEventBus; }

	public IEventBus getModEventBus() { return modEventBus; }
}
