/*
 * Holds an empty function marked for the client environment only.
 */
@file:Environment(EnvType.CLIENT)

package elrilin.fabric

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

fun client() {

}
