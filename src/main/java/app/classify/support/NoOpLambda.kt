package app.classify.support

// A non-capturing no-op lambda
class NoOpLambda : () -> Unit {
    companion object {
        /**
         * The class holds no state, so this single shared instance is enough.
         */
        val INSTANCE = NoOpLambda()
    }

    override fun invoke() { /* do nothing */
    }
}
