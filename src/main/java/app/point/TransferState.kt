package app.point

/**
 * Three transfer states: regular, in transfer, or failed during transfer.
 */
enum class TransferState{REGULAR,IN_TRANSFER,IN_TRANSFER_FAILED}
