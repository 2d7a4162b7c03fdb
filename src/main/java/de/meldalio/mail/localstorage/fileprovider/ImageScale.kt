package de.meldalio.mail.localstorage.fileprovider

import mail.model2.ImageResizeSetting

/**
 * The percentage that scaleImage applies to each side of an image for this setting. Asking every
 * time has no factor of its own, so it gives null.
 */
val ImageResizeSetting.scaleFactor: Int?
    get() = when (this) {
        ImageResizeSetting.ASK_EVERY_TIME -> null
        ImageResizeSetting.ORIGINAL -> 100
        ImageResizeSetting.MEDIUM -> 50
        ImageResizeSetting.SMALL -> 25
    }
