/*
 * Formats one byte as two lowercase hex digits, usable as a function value.
 */
package com.zenravia.app.presentation

private object MainActivitySignatureByteFormatter : (Byte) -> CharSequence {
    /**
     * A negative byte such as -1 prints as "ff", not "-1".
     */
    override fun invoke(b: Byte): CharSequence = "%02x".format(b)
}
