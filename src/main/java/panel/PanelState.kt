package panel

/**
 * Whether a side panel is open or closed.
 */
enum class PanelState {
    Open,
    Closed,
}
