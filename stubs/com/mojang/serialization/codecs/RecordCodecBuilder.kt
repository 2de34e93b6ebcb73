// Stand-in for DataFixerUpper's record codec builder, written from how mod-tools calls it.
@file:Suppress("UNCHECKED_CAST")

package com.mojang.serialization.codecs

import com.mojang.serialization.Codec
import com.mojang.serialization.DataResult
import com.mojang.serialization.DynamicOps

/** One field of a record: its name, its codec and how to read it from the record. */
class RecordCodecBuilder<O, F>(val name: String, private val codec: Codec<F>, private val getter: (O) -> F) {
	fun <T> encode(ops: DynamicOps<T>, record: O) = codec.encodeStart(ops, getter(record)).named()

	fun <T> decode(ops: DynamicOps<T>, map: Map<String, T>): DataResult<F> =
		map[name]?.let { value -> codec.decode(ops, value).map { it.first }.named() } ?: DataResult.error("No key $name")

	private fun <R> DataResult<R>.named() = error?.let { DataResult.error<R>("$name: $it") } ?: this

	class Instance<O> {
		fun <P1> group(f1: RecordCodecBuilder<O, P1>) =
			Group<O, (P1) -> O>(listOf(f1)) { f, a -> f(a[0] as P1) }
		fun <P1, P2> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>) =
			Group<O, (P1, P2) -> O>(listOf(f1, f2)) { f, a -> f(a[0] as P1, a[1] as P2) }
		fun <P1, P2, P3> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>) =
			Group<O, (P1, P2, P3) -> O>(listOf(f1, f2, f3)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3) }
		fun <P1, P2, P3, P4> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>) =
			Group<O, (P1, P2, P3, P4) -> O>(listOf(f1, f2, f3, f4)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4) }
		fun <P1, P2, P3, P4, P5> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>) =
			Group<O, (P1, P2, P3, P4, P5) -> O>(listOf(f1, f2, f3, f4, f5)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5) }
		fun <P1, P2, P3, P4, P5, P6> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>) =
			Group<O, (P1, P2, P3, P4, P5, P6) -> O>(listOf(f1, f2, f3, f4, f5, f6)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6) }
		fun <P1, P2, P3, P4, P5, P6, P7> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>, f7: RecordCodecBuilder<O, P7>) =
			Group<O, (P1, P2, P3, P4, P5, P6, P7) -> O>(listOf(f1, f2, f3, f4, f5, f6, f7)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6, a[6] as P7) }
		fun <P1, P2, P3, P4, P5, P6, P7, P8> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>, f7: RecordCodecBuilder<O, P7>, f8: RecordCodecBuilder<O, P8>) =
			Group<O, (P1, P2, P3, P4, P5, P6, P7, P8) -> O>(listOf(f1, f2, f3, f4, f5, f6, f7, f8)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6, a[6] as P7, a[7] as P8) }
		fun <P1, P2, P3, P4, P5, P6, P7, P8, P9> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>, f7: RecordCodecBuilder<O, P7>, f8: RecordCodecBuilder<O, P8>, f9: RecordCodecBuilder<O, P9>) =
			Group<O, (P1, P2, P3, P4, P5, P6, P7, P8, P9) -> O>(listOf(f1, f2, f3, f4, f5, f6, f7, f8, f9)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6, a[6] as P7, a[7] as P8, a[8] as P9) }
		fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>, f7: RecordCodecBuilder<O, P7>, f8: RecordCodecBuilder<O, P8>, f9: RecordCodecBuilder<O, P9>, f10: RecordCodecBuilder<O, P10>) =
			Group<O, (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10) -> O>(listOf(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6, a[6] as P7, a[7] as P8, a[8] as P9, a[9] as P10) }
		fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>, f7: RecordCodecBuilder<O, P7>, f8: RecordCodecBuilder<O, P8>, f9: RecordCodecBuilder<O, P9>, f10: RecordCodecBuilder<O, P10>, f11: RecordCodecBuilder<O, P11>) =
			Group<O, (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11) -> O>(listOf(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6, a[6] as P7, a[7] as P8, a[8] as P9, a[9] as P10, a[10] as P11) }
		fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>, f7: RecordCodecBuilder<O, P7>, f8: RecordCodecBuilder<O, P8>, f9: RecordCodecBuilder<O, P9>, f10: RecordCodecBuilder<O, P10>, f11: RecordCodecBuilder<O, P11>, f12: RecordCodecBuilder<O, P12>) =
			Group<O, (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12) -> O>(listOf(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6, a[6] as P7, a[7] as P8, a[8] as P9, a[9] as P10, a[10] as P11, a[11] as P12) }
		fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>, f7: RecordCodecBuilder<O, P7>, f8: RecordCodecBuilder<O, P8>, f9: RecordCodecBuilder<O, P9>, f10: RecordCodecBuilder<O, P10>, f11: RecordCodecBuilder<O, P11>, f12: RecordCodecBuilder<O, P12>, f13: RecordCodecBuilder<O, P13>) =
			Group<O, (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13) -> O>(listOf(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6, a[6] as P7, a[7] as P8, a[8] as P9, a[9] as P10, a[10] as P11, a[11] as P12, a[12] as P13) }
		fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>, f7: RecordCodecBuilder<O, P7>, f8: RecordCodecBuilder<O, P8>, f9: RecordCodecBuilder<O, P9>, f10: RecordCodecBuilder<O, P10>, f11: RecordCodecBuilder<O, P11>, f12: RecordCodecBuilder<O, P12>, f13: RecordCodecBuilder<O, P13>, f14: RecordCodecBuilder<O, P14>) =
			Group<O, (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14) -> O>(listOf(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6, a[6] as P7, a[7] as P8, a[8] as P9, a[9] as P10, a[10] as P11, a[11] as P12, a[12] as P13, a[13] as P14) }
		fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>, f7: RecordCodecBuilder<O, P7>, f8: RecordCodecBuilder<O, P8>, f9: RecordCodecBuilder<O, P9>, f10: RecordCodecBuilder<O, P10>, f11: RecordCodecBuilder<O, P11>, f12: RecordCodecBuilder<O, P12>, f13: RecordCodecBuilder<O, P13>, f14: RecordCodecBuilder<O, P14>, f15: RecordCodecBuilder<O, P15>) =
			Group<O, (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15) -> O>(listOf(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6, a[6] as P7, a[7] as P8, a[8] as P9, a[9] as P10, a[10] as P11, a[11] as P12, a[12] as P13, a[13] as P14, a[14] as P15) }
		fun <P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16> group(f1: RecordCodecBuilder<O, P1>, f2: RecordCodecBuilder<O, P2>, f3: RecordCodecBuilder<O, P3>, f4: RecordCodecBuilder<O, P4>, f5: RecordCodecBuilder<O, P5>, f6: RecordCodecBuilder<O, P6>, f7: RecordCodecBuilder<O, P7>, f8: RecordCodecBuilder<O, P8>, f9: RecordCodecBuilder<O, P9>, f10: RecordCodecBuilder<O, P10>, f11: RecordCodecBuilder<O, P11>, f12: RecordCodecBuilder<O, P12>, f13: RecordCodecBuilder<O, P13>, f14: RecordCodecBuilder<O, P14>, f15: RecordCodecBuilder<O, P15>, f16: RecordCodecBuilder<O, P16>) =
			Group<O, (P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, P13, P14, P15, P16) -> O>(listOf(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14, f15, f16)) { f, a -> f(a[0] as P1, a[1] as P2, a[2] as P3, a[3] as P4, a[4] as P5, a[5] as P6, a[6] as P7, a[7] as P8, a[8] as P9, a[9] as P10, a[10] as P11, a[11] as P12, a[12] as P13, a[13] as P14, a[14] as P15, a[15] as P16) }
	}

	/** The fields of a record, and how to call its constructor [F] with their values in order. */
	class Group<O, F>(private val fields: List<RecordCodecBuilder<O, *>>, private val call: (F, List<Any?>) -> O) {
		/**
		 * Gives the finished codec at once, whereas in DataFixerUpper apply gives a
		 * RecordCodecBuilder, which create then turns into a codec.
		 */
		fun apply(instance: Instance<O>, constructor: F) = object : Codec<O> {
			override fun <T> encodeStart(ops: DynamicOps<T>, input: O) =
				DataResult.all(fields.map { field -> field.encode(ops, input).map { field.name to it } })
					.map { ops.createMap(it.toMap()) }

			override fun <T> decode(ops: DynamicOps<T>, input: T) = ops.getMap(input).flatMap { map ->
				// flatMap drops the partial list: a constructor needs every field.
				DataResult.all(fields.map { it.decode(ops, map) })
					.flatMap { DataResult.success(call(constructor, it) to ops.empty()) }
			}
		}
	}

	companion object {
		fun <O> create(builder: (Instance<O>) -> Codec<O>) = builder(Instance())
	}
}
