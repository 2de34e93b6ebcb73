// Stand-in for DataFixerUpper's serialization, written from how mod-tools calls it; JSON goes through Gson.
package com.mojang.serialization

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/** A value, or an error message with the part that could still be made, if any. */
@Suppress("UNCHECKED_CAST")
class DataResult<R> private constructor(private val value: R?, val error: String?, private val partial: R?) {
	fun <U> map(f: (R) -> U): DataResult<U> = if (error == null) success(f(value as R)) else error(error, partial?.let(f))
	fun <U> flatMap(f: (R) -> DataResult<U>): DataResult<U> = if (error == null) f(value as R) else error(error)

	/** On an error, calls [onError] with the message, then returns the partial result if allowed, or throws. */
	fun getOrThrow(allowPartial: Boolean, onError: (String) -> Unit): R {
		if (error == null) return value as R
		onError(error)
		if (allowPartial && partial != null) return partial
		throw IllegalStateException(error)
	}

	companion object {
		fun <R> success(value: R): DataResult<R> = DataResult(value, null, null)
		fun <R> error(message: String, partial: R? = null): DataResult<R> = DataResult(null, message, partial)

		/** All the values, or the errors joined with the values that succeeded as the partial result. */
		fun <R> all(results: List<DataResult<R>>): DataResult<List<R>> {
			val values = results.filter { it.error == null }.map { it.value as R }
			val errors = results.mapNotNull { it.error }
			return if (errors.isEmpty()) success(values) else error(errors.joinToString("; "), values)
		}
	}
}

interface DynamicOps<T> {
	fun empty(): T
	fun createString(value: String): T
	fun getStringValue(input: T): DataResult<String>
	fun createNumeric(value: Number): T
	fun getNumberValue(input: T): DataResult<Number>
	fun createList(values: List<T>): T
	fun getList(input: T): DataResult<List<T>>
	fun createMap(values: Map<String, T>): T
	fun getMap(input: T): DataResult<Map<String, T>>
}

class JsonOps private constructor() : DynamicOps<JsonElement> {
	override fun empty(): JsonElement = JsonNull.INSTANCE
	override fun createString(value: String) = JsonPrimitive(value)
	override fun getStringValue(input: JsonElement) =
		if (input is JsonPrimitive && input.isString) DataResult.success(input.asString) else DataResult.error("Not a string: $input")
	override fun createNumeric(value: Number) = JsonPrimitive(value)
	override fun getNumberValue(input: JsonElement) =
		if (input is JsonPrimitive && input.isNumber) DataResult.success(input.asNumber) else DataResult.error("Not a number: $input")
	override fun createList(values: List<JsonElement>) = JsonArray().apply { values.forEach(::add) }
	override fun getList(input: JsonElement) =
		if (input is JsonArray) DataResult.success(input.asList()) else DataResult.error("Not a list: $input")
	override fun createMap(values: Map<String, JsonElement>) = JsonObject().apply { values.forEach(::add) }
	override fun getMap(input: JsonElement) =
		if (input is JsonObject) DataResult.success(input.asMap()) else DataResult.error("Not a map: $input")

	companion object {
		val INSTANCE = JsonOps()
	}
}

/**
 * Decoding yields a Kotlin Pair here, where DataFixerUpper's Codec yields its own
 * com.mojang.datafixers.util.Pair.
 */
interface Codec<A> {
	fun <T> encodeStart(ops: DynamicOps<T>, input: A): DataResult<T>

	/** The value, and the rest of the input. */
	fun <T> decode(ops: DynamicOps<T>, input: T): DataResult<Pair<A, T>>

	fun fieldOf(name: String) = MapCodec(name, this)

	fun <S> xmap(to: (A) -> S, from: (S) -> A): Codec<S> = object : Codec<S> {
		override fun <T> encodeStart(ops: DynamicOps<T>, input: S) = this@Codec.encodeStart(ops, from(input))
		override fun <T> decode(ops: DynamicOps<T>, input: T) = this@Codec.decode(ops, input).map { to(it.first) to it.second }
	}

	companion object {
		val STRING = object : Codec<String> {
			override fun <T> encodeStart(ops: DynamicOps<T>, input: String) = DataResult.success(ops.createString(input))
			override fun <T> decode(ops: DynamicOps<T>, input: T) = ops.getStringValue(input).map { it to ops.empty() }
		}

		val DOUBLE = object : Codec<Double> {
			override fun <T> encodeStart(ops: DynamicOps<T>, input: Double) = DataResult.success(ops.createNumeric(input))
			override fun <T> decode(ops: DynamicOps<T>, input: T) = ops.getNumberValue(input).map { it.toDouble() to ops.empty() }
		}

		fun <E> list(codec: Codec<E>) = object : Codec<List<E>> {
			override fun <T> encodeStart(ops: DynamicOps<T>, input: List<E>) =
				DataResult.all(input.map { codec.encodeStart(ops, it) }).map(ops::createList)
			override fun <T> decode(ops: DynamicOps<T>, input: T) = ops.getList(input)
				.flatMap { list -> DataResult.all(list.map { e -> codec.decode(ops, e).map { it.first } }) }.map { it to ops.empty() }
		}
	}
}

/** A codec for one named field of a record. */
class MapCodec<A>(private val name: String, private val codec: Codec<A>) {
	fun <O> forGetter(getter: (O) -> A) = com.mojang.serialization.codecs.RecordCodecBuilder(name, codec, getter)
}

class Lifecycle private constructor() {
	companion object {
		private val STABLE = Lifecycle()
		fun stable() = STABLE
	}
}
