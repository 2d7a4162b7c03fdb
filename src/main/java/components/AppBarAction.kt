package components

/** The folder list's name for an action of a top bar. */
typealias AppBarAction = app.uicommon.composable.AppBarAction
