// Stand-in for Fabric API's event: listeners in the order they register, and an invoker that calls them all.
package net.fabricmc.fabric.api.event

class Event<T>(private val invokerFactory: (List<T>) -> T) {
	private val listeners = mutableListOf<T>()

	fun register(listener: T) {
		listeners += listener
	}

	fun invoker() = invokerFactory(listeners)
}
