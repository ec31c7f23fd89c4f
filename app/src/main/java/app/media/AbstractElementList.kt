/*
 * Declares a generic abstract base class over element type E that adds no members of its own.
 */
package app.media

abstract class AbstractElementList<E>
