// Stand-in for Registrate's OneTimeEventReceiver.
package com.tterrag.registrate.util;

import com.tterrag.registrate.AbstractRegistrate;

import java.util.function.Consumer;

import net.neoforged.bus.api.Event;

public class OneTimeEventReceiver {
	/**
	 * Never unregisters after one event, unlike Registrate's.
	 */
	public static <E extends Event> void addModListener(AbstractRegistrate<?> owner, Class<E> eventType, Consumer<? super E> listener) {
		owner.getModEventBus().addListener(eventType, listener::accept);
	}
}
