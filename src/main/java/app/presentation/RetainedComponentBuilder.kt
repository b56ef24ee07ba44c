package app.presentation

/**
 * Builder of the graph's retained part; it holds the component it was taken from.
 */
class RetainedComponentBuilder(val component: ServiceComponent)
