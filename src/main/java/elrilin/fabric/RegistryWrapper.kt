package elrilin.fabric

import com.mojang.serialization.Codec
import com.mojang.serialization.Lifecycle
import net.fabricmc.fabric.api.event.registry.DynamicRegistries
import net.minecraft.class_2348
import net.minecraft.class_2370
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_5321
import net.minecraft.class_7923

@JvmInline
value class RegistryWrapper<T : Any>(val registry: class_2378<T>) {

    /**
     * Creates a new registry under [id] and registers it in the root registry.
     * A non-null [defaultId] makes it a defaulted registry.
     */
    constructor(
        id: class_2960,
        defaultId: class_2960? = null,
        lifecycle: Lifecycle = Lifecycle.stable()
    ) : this(
        class_5321.method_29180<T>(id).let {
            // The default id is passed as a string.
            if (defaultId != null) class_2348<T>(defaultId.toString(), it, lifecycle, false)
            else class_2370<T>(it, lifecycle, false)
        }
    ) {
        registerSelf(id)
    }

    /** Creates a new dynamic registry using [codec]. */
    constructor(
        id: class_2960,
        codec: Codec<T>,
        lifecycle: Lifecycle = Lifecycle.stable()
    ) : this(class_2370<T>(class_5321.method_29180(id), lifecycle, false)) {
        // Not registered in the root registry: a dynamic registry is only handed to the dynamic
        // registry API, by its key.
        DynamicRegistries.register(registry.method_30517(), codec)
    }

    /** Creates a new dynamic registry that is synced to clients. */
    constructor(
        id: class_2960,
        codec: Codec<T>,
        networkCodec: Codec<T> = codec,
        lifecycle: Lifecycle = Lifecycle.stable(),
        skipWhenEmpty: Boolean = false
    ) : this(class_2370<T>(class_5321.method_29180(id), lifecycle, false)) {
        DynamicRegistries.registerSynced(
            registry.method_30517(), codec, networkCodec,
            *(if (skipWhenEmpty) arrayOf(DynamicRegistries.SyncOption.SKIP_WHEN_EMPTY) else arrayOf())
        )
    }

    private fun registerSelf(id: class_2960) {
        // Stored under the same id the registry key was built from, so the registry is found in
        // the root registry by that id.
        registries[id] = registry
    }

    fun get(k: class_2960): T? = registry.method_10223(k)

    operator fun set(k: class_2960, v: T) {
        class_2378.method_10230(registry, k, v)
    }

    fun T.register(k: class_2960) {
        // Goes through set, so registering from inside a wrapper scope behaves the same as
        // indexing the wrapper.
        this@RegistryWrapper[k] = this
    }

    companion object {
        /**
         * Cast so the root registry can hold registries of any element type.
         */
        @Suppress("UNCHECKED_CAST")
        val registries = RegistryWrapper(class_7923.field_41167 as class_2378<class_2378<*>>)
        val items = RegistryWrapper(class_7923.field_41178)
        val blocks = RegistryWrapper(class_7923.field_41175)
        val blockEntities = RegistryWrapper(class_7923.field_41181)
    }

}
