package panel

/**
 * Something that opens and closes a side panel: its handler takes the state the panel should go to.
 */
interface PanelController {
    fun stateChangeHandler(): (PanelState) -> Unit
}
