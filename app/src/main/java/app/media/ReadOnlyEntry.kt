/*
 * A fixed key-value pair whose equality is by identity, not by contents.
 */
package app.media

class ReadOnlyEntry<K, V>(
    override val key: K,
    override val value: V
) : Map.Entry<K, V>
