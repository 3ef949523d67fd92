package swiss.qpq.gajumobile

/**
 * Decides whether a scanned code starts a send or a GRIDS request.
 */
enum class ScannerMode { SEND, GRIDS }
