package app.history

/**
 * The history table's DAO.
 */
interface CacheStore
