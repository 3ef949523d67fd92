package swiss.qpq.gajumobile

/**
 * Decides whether continuing from the scanner opens the send form or the manual GRIDS entry.
 */
enum class ScannerMode { SEND, GRIDS }
