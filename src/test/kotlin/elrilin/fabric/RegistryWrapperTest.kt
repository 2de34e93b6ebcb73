/*
 * Checks RegistryWrapper against the stub registries. A plain wrapper puts its registry into the
 * root one and stores entries by id, a defaulted one falls back to its default id, and a dynamic
 * one goes to DynamicRegistries instead.
 */
package elrilin.fabric

import com.mojang.serialization.Codec
import net.fabricmc.fabric.api.event.registry.DynamicRegistries
import net.minecraft.class_1792
import net.minecraft.class_2960
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class RegistryWrapperTest {
	@Test
	fun `a new registry is in the root registry and reads its entries back`() {
		val words = RegistryWrapper<String>(class_2960("test:words"))
		words[class_2960("test:a")] = "A"
		with(words) { "B".register(class_2960("test:b")) }
		assertSame(words.registry, RegistryWrapper.registries.get(class_2960("test:words")))
		// Only a and b were registered, so c gives null.
		assertEquals(listOf("A", "B", null), listOf("a", "b", "c").map { words.get(class_2960("test:$it")) })
		val stick = class_1792()
		RegistryWrapper.items[class_2960("test:stick")] = stick
		assertSame(stick, RegistryWrapper.items.get(class_2960("test:stick")))
	}

	@Test
	fun `a defaulted registry answers an unknown id with its default entry`() {
		val sizes = RegistryWrapper<String>(class_2960("test:sizes"), class_2960("test:medium"))
		sizes[class_2960("test:medium")] = "M"
		// huge is unknown, so the entry under the default id test:medium comes back.
		assertEquals("M", sizes.get(class_2960("test:huge")))
	}

	@Test
	fun `dynamic registries hand their key, codecs and sync option to DynamicRegistries, not to the root registry`() {
		// This codec maps values to themselves, but it is a separate object, so the entry check
		// can tell the network codec from Codec.STRING.
		val network = Codec.STRING.xmap({ it }, { it })
		val plain = RegistryWrapper(class_2960("test:dynamic"), Codec.STRING)
		val synced = RegistryWrapper(class_2960("test:synced"), Codec.STRING, network, skipWhenEmpty = true)
		assertEquals(listOf(null, null), listOf("dynamic", "synced").map { RegistryWrapper.registries.get(class_2960("test:$it")) })
		// Without a network codec the entry holds null, and a sync option appears only when
		// skipWhenEmpty is set.
		assertEquals(
			listOf(
				DynamicRegistries.Entry(plain.registry.method_30517(), Codec.STRING, null, listOf()),
				DynamicRegistries.Entry(synced.registry.method_30517(), Codec.STRING, network, listOf(DynamicRegistries.SyncOption.SKIP_WHEN_EMPTY))
			),
			DynamicRegistries.entries.takeLast(2)
		)
	}
}
