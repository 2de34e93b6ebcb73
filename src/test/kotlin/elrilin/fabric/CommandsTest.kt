/*
 * Runs the command tools end to end on the stub dispatcher: each test declares commands with
 * commandsHook, sends lines through exec with a level 4 console source unless it passes another,
 * and checks the returned counts or the values the handlers collected. server() gives the
 * dispatcher already held in dispatcher or, when there is none, loads the mod and starts a server.
 * That holder lives outside the test class, so tests share one dispatcher, and each test gives its
 * root literal a name of its own.
 */
package elrilin.fabric

import com.mojang.brigadier.StringReader
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.exceptions.CommandSyntaxException
import elrilin.fabric.example.console
import elrilin.fabric.example.loadMod
import elrilin.fabric.example.players
import elrilin.fabric.example.startServer
import net.minecraft.class_1297
import net.minecraft.class_2168
import net.minecraft.class_2561
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.fail
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CommandsTest {
	private fun server() = dispatcher ?: run { loadMod(); startServer() }
	private fun exec(line: String, source: class_2168 = console()) = server().execute(line, source)

	@Test
	fun `the loader starts the mod and each hook reaches the server's dispatcher`() {
		loadMod()
		// Clearing the held dispatcher makes the next hook run before any server exists, so the
		// test checks that such a hook is still applied once startServer builds the dispatcher.
		dispatcher = null
		commandsHook { "early" { runsValue { 7 } } }
		val server = startServer()
		assertSame(server, dispatcher)
		assertEquals(7, server.execute("early", console()))
		// A hook added after the server started reaches the running dispatcher at once, with no
		// restart.
		commandsHook { "late" { runsValue { 8 } } }
		assertEquals(8, server.execute("late", console()))
	}

	@Test
	fun `hooks sharing a literal keep both subcommands and input reaches its handler`() {
		commandsHook { "tree" { "a" { runsValue { 1 } }; arg("word", StringArgumentType.word()) { w -> runsValue { w().length } } } }
		// The second hook declares "tree" again, and the stub node merges it into the first. So
		// "a", the word argument and "b" all sit under one literal, and "hello" falls to the word
		// argument, which gives its length, 5.
		commandsHook { "tree" { "b" { runsValue { 2 } } } }
		assertEquals(listOf(1, 2, 5), listOf("tree a", "tree b", "tree hello").map { exec(it) })
	}

	@Test
	fun `numeric arguments hand their parsed value to the handler`() {
		commandsHook {
			"num" {
				"int" { intArg("v", 1..10) { v -> runsValue { v(this) } } }
				"uint" { intArg("v", 1u) { v -> runsValue { v(this).toInt() } } }
				"long" { longArg("v") { v -> runsValue { v(this).toInt() } } }
				"ulong" { longArg("v", 1uL..9uL) { v -> runsValue { v(this).toInt() } } }
				"double" { doubleArg("v", 0.5) { v -> runsValue { (v(this) * 10).toInt() } } }
			}
		}
		// "long -4" shows that the sign is read, and 2.5 times 10 gives 25. "ulong 9" sits at the
		// top of 1uL..9uL and still passes.
		assertEquals(listOf(10, 3, -4, 9, 25), listOf("int 10", "uint 3", "long -4", "ulong 9", "double 2.5").map { exec("num $it") })
	}

	@Test
	fun `bounds are inclusive, and input outside them, unknown or incomplete is refused`() {
		commandsHook { "bounded" { intArg("v", 1..10) { v -> runsValue { v(this) } } } }
		assertEquals(1, exec("bounded 1"))
		// 0 and 11 fail the bounds. "5x" reads 5, but no whitespace follows it. "bounded" stops on
		// a node with no command, and "unknown" matches no literal.
		for (line in listOf("bounded 0", "bounded 11", "bounded 5x", "bounded", "unknown")) assertThrows<CommandSyntaxException> { exec(line) }
	}

	@Test
	fun `text arguments take their part of the line`() {
		val got = mutableListOf<String>()
		commandsHook {
			"text" {
				"string" { stringArg("s") { s -> wordArg("w") { w -> runs { got += s(this) + "|" + w(this) } } } }
				"greedy" { greedyArg("g") { g -> runs { got += g(this) } } }
				"message" { messageArg("m") { m -> runs { got += m(this).text } } }
				"text" { textArg("t") { t -> runs { got += t(this).text } } }
				"length" { arg("w", String::length, StringArgumentType.word()) { w -> runsValue { w() } } }
			}
		}
		listOf("string \"a b\" c", "greedy x y z", "message hi there", "text so \"long\"").forEach { exec("text $it") }
		// The quotes group "a b" into one string, while the text argument keeps the quotes it was
		// given.
		assertEquals(listOf("a b|c", "x y z", "hi there", "so \"long\""), got)
		assertEquals(4, exec("text length four"))
	}

	@Test
	fun `entity arguments resolve against the source and an unknown target is an error`() {
		val pig = class_1297("pig")
		val source = class_2168("Server", 4, pig, players + pig)
		val got = mutableListOf<Any>()
		commandsHook {
			"who" {
				"player" { playerArg { p -> runs { got += p(this).name } } }
				"players" { playersArg { p -> runsValue { p(this).size } } }
				"entity" { entityArg { e -> runs { got += e(this) } } }
				"entities" { entitiesArg { e -> runsValue { e(this).size } } }
			}
		}
		// @s gives the source's own entity, the pig; @a gives the 3 players, and @e gives those 3
		// plus the pig.
		assertEquals(listOf(1, 3, 1, 4), listOf("player bob", "players @a", "entity @s", "entities @e").map { exec("who $it", source) })
		assertEquals(listOf("bob", pig), got)
		for (line in listOf("player zed", "player @a", "player pig", "entities @x")) assertThrows<CommandSyntaxException> { exec("who $line", source) }
	}

	@Test
	fun `a source failing check cannot run the command`() {
		commandsHook { "secret" { check { it.method_9259(2) }; runs { } } }
		// A block that returns nothing makes the command count 1, and level 2 passes the check.
		assertEquals(1, exec("secret", console(2)))
		assertThrows<CommandSyntaxException> { exec("secret", console(0)) }
	}

	@Test
	fun `the runs family returns its counts and the source receives the replies`() {
		val seen = mutableListOf<Int>()
		// Typed values pick the overload: a lambda fits both the Unit and the Boolean form.
		val record: (Int) -> Unit = { seen += it }
		val big: (Int) -> Boolean = { it > 1 }
		commandsHook {
			"count" {
				"one" {
					runs {
						reply { class_2561.method_43470("plain") }
						reply(true) { class_2561.method_43470("loud") }
						message(class_2561.method_43470("direct"))
					}
				}
				"all" { runs({ listOf(1, 2, 3) }, record) }
				"trues" { runs({ listOf(1, 2, 3) }, big) }
				"filtered" { runs({ listOf(1, 2, 3) }, { it != 2 }) { seen += it } }
			}
		}
		val source = console()
		// "all" counts each of the 3 values, "trues" counts only 2 and 3, where big holds, and
		// "filtered" counts the 2 values other than 2.
		assertEquals(listOf(1, 3, 2, 2), listOf("one", "all", "trues", "filtered").map { exec("count $it", source) })
		assertEquals(listOf("plain", "loud", "direct"), source.feedback)
		assertEquals(listOf(1, 2, 3, 1, 3), seen)
	}

	@Test
	fun `signedTextArg adds its node and its type takes the rest of the line`() {
		commandsHook { "signed" { signedTextArg("msg") { fail("body is never called") } } }
		val type = server().root.children["signed"]!!.children["msg"]!!.type!!
		// Cursor 6 is just after "hello ", so the type must take "there" and leave the reader at
		// its end.
		val reader = StringReader("hello there").apply { cursor = 6 }
		assertEquals("there", (type.parse(reader) as StringReader).remaining)
		assertEquals(reader.totalLength, reader.cursor)
	}
}
