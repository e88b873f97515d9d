// Stand-in for Flywheel's RendererReloadCache.
package dev.engine_room.flywheel.lib.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Never cleared; Flywheel's empties on renderer reload.
 */
public class RendererReloadCache<K, V> {
	private final Map<K, V> values = new ConcurrentHashMap<>();
	private final Function<K, V> factory;

	public RendererReloadCache(Function<K, V> factory) {
		this.factory = factory;
	}

	public V get(K key) {
		return values.computeIfAbsent(key, factory);
	}
}
