package app.pay

/**
 * Remote switch of the VIP page: whether it loads the user's info before paying.
 */
class RemoteConfig(val enabled: Boolean)
