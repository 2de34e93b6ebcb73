// Stand-in for Fabric API's dynamic registries: each call is recorded in entries, where the host reads it.
package net.fabricmc.fabric.api.event.registry

import com.mojang.serialization.Codec
import net.minecraft.class_2378
import net.minecraft.class_5321

object DynamicRegistries {
	enum class SyncOption { SKIP_WHEN_EMPTY }

	data class Entry(val key: class_5321<*>, val codec: Codec<*>, val networkCodec: Codec<*>?, val options: List<SyncOption>)

	val entries = mutableListOf<Entry>()

	fun <T> register(key: class_5321<out class_2378<T>>, codec: Codec<T>) {
		entries += Entry(key, codec, null, listOf())
	}

	fun <T> registerSynced(key: class_5321<out class_2378<T>>, codec: Codec<T>, networkCodec: Codec<T>, vararg options: SyncOption) {
		entries += Entry(key, codec, networkCodec, options.toList())
	}
}
