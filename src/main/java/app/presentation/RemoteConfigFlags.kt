/*
 * These are const values inlined into their callers, so changing one requires a rebuild.
 */
package app.presentation

/**
 * Build-time switches: request and SDK debug logging, and the pay-confirm check of the VIP page.
 */
object RemoteConfigFlags {
    const val DEBUG_LOG = false
    const val REMOTE_CONFIG_PAY_CONFIRM_CHECK = true
}
