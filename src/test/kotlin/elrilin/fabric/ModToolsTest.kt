/*
 * Checks the codec helpers against the stub JsonOps, the Java serialization round trip through
 * repr and obj, and the helpers that build item stacks. crates is a record codec turned into a
 * two-way conversion: convert gives JSON, and reverse reads it back.
 */
package elrilin.fabric

import com.google.gson.JsonParser
import com.mojang.serialization.Codec
import com.mojang.serialization.JsonOps
import java.io.Serializable
import net.minecraft.class_1792
import net.minecraft.class_2960
import net.minecraft.class_6862
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ModToolsTest {
	enum class Kind { SMALL, LARGE }
	data class Crate(val label: String, val weight: Double, val tags: List<String>, val kinds: Set<Kind>, val kind: Kind)
	data class Point(val x: Int) : Serializable

	private val crates = recordCodec(
		::Crate, Crate::label.via(Codec.STRING), Crate::weight.via(Double.codec), Crate::tags.via(Codec.STRING.list),
		Crate::kinds.via(enumCodec<Kind>().set), Crate::kind.via(enumCodec())
	).conversion(JsonOps.INSTANCE)

	@Test
	fun `a record goes to JSON and back`() {
		val crate = Crate("box", 2.5, listOf("a", "b"), setOf(Kind.SMALL, Kind.LARGE), Kind.LARGE)
		val json = crates.convert(crate)
		// Fields come out in the order given to recordCodec, and the enums come out as their
		// names.
		assertEquals("""{"label":"box","weight":2.5,"tags":["a","b"],"kinds":["SMALL","LARGE"],"kind":"LARGE"}""", json.toString())
		assertEquals(crate, crates.reverse(json))
	}

	@Test
	fun `decoding a missing field or an unknown enum name throws, and a set drops repeats`() {
		// The JSON lacks tags, kinds and kind, so the error names tags, while the whole number 1
		// is accepted for the double weight.
		val missing = assertThrows<IllegalStateException> { crates.reverse(JsonParser.parseString("""{"label":"box","weight":1}""")) }
		assertTrue("tags" in missing.message!!)
		assertThrows<IllegalArgumentException> { enumCodec<Kind>().conversion(JsonOps.INSTANCE).reverse(JsonParser.parseString("\"HUGE\"")) }
		assertEquals(setOf("a", "b"), Codec.STRING.set.conversion(JsonOps.INSTANCE).reverse(JsonParser.parseString("""["a","b","a"]""")))
	}

	@Test
	fun `Java serialization round-trips and bytes of another type throw`() {
		assertEquals(Point(3), Point(3).repr.obj<Point>())
		// A serialized list read back as Point fails on the cast.
		assertThrows<ClassCastException> { arrayListOf(1).repr.obj<Point>() }
	}

	@Test
	fun `counted items make stacks of their size`() {
		val stick = class_1792()
		val apple = class_1792()
		val fruit = class_6862<class_1792>(class_2960("test:fruit")).apply { values += listOf(apple, stick) }
		val stack = (3 of stick).stack
		assertEquals(stick to 3, stack.item to stack.count)
		assertEquals(listOf(stick to 2), (2 ofIngr stick).stacks.map { it.item to it.count })
		// The tag makes one stack of 4 per item, in the tag's order: apple, then stick.
		assertEquals(listOf(apple to 4, stick to 4), (4 ofIngr fruit).stacks.map { it.item to it.count })
		var sum = 0
		val numbers = listOf(1, 2)
		// each runs the block with every element as this and returns the list itself, so 1 + 2
		// leaves 3 in sum.
		assertSame(numbers, numbers.each { sum += this })
		assertEquals(3, sum)
		assertSame(stick, stick.the())
	}
}
