package de.meldalio.mail.spica.model.api

/**
 * Answer to a device registration with TPNS; the caller only checks that the call succeeded.
 */
class TpnsRegisterDeviceResponse
