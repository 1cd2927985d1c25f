package app.serialcode

/** A serial code is printable ASCII without spaces. */
fun String.isValidSerialCode(): Boolean = all { it in '!'..'~' }
