package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {
    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    /**
     * Returns null when nothing was saved for appId, unlike an empty saved list; order is the
     * map's, not the saved order.
     */
    fun loadGateKeepers(appId: String): List<GateKeeper>? {
        // return a GateKeeper ArrayList based on the appId.
        val gateKeepers = gateKeepersByApp[appId]

        return gateKeepers?.map { it.value }
    }

    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        // Replaces the app's whole map rather than merging; a duplicate name keeps the last entry.
        val gateKeepers = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach { gateKeeper ->
            gateKeepers.put(gateKeeper.name, gateKeeper)
        }
        // put gatekeepers in a hashmap{name:gatekeeper} and add the hashmap to gateKeepersByApp
        gateKeepersByApp.put(appId, gateKeepers)
    }
}
