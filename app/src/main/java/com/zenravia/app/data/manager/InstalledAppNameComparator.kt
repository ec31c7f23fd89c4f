/*
 * Orders installed apps alphabetically by name without regard to letter case.
 */
package com.zenravia.app.data.manager

import com.zenravia.app.data.remote.api.InstalledAppInfo

internal class InstalledAppNameComparator : Comparator<InstalledAppInfo> {
    override fun compare(o1: InstalledAppInfo, o2: InstalledAppInfo): Int {
        val name1 = o1.name.lowercase()
        val name2 = o2.name.lowercase()
        
        // Names that match once lowercased return 0, so "Maps" and "maps" tie.
        return compareValues(name1, name2)
    }
}
