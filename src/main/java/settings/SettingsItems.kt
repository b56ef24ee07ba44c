package settings

/** A row with a switch; [onChange] gets the row's position and the new state. */
class RadioItem(val title: String, var checked: Boolean, val onChange: (Int, Boolean) -> Unit)

/** A row that acts when tapped; [onClick] gets the row's position and the row. */
class ActionItem(val title: String, val onClick: (Int, ActionItem) -> Unit)
