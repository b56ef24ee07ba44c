package app.presentation

/**
 * The per-screen scope that view models are built in; the graph's view models need nothing from
 * it beyond the app-wide bindings.
 */
class ViewModelBuilder
