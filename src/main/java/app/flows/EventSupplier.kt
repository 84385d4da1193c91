/*
 * Hands out device information on demand; each call asks DeviceInformation.Factory again with the
 * stored context and repository, so nothing is cached here.
 */
package app.flows

import android.content.Context
import app.diagnostics.DeviceInformation
import app.diagnostics.DeviceMetadataRepository

/**
 * The device information that diagnostic events carry, read fresh (battery, session, logging
 * switch) each time an event is built.
 */
class EventSupplier(
    private val context: Context,
    private val deviceMetadataRepository: DeviceMetadataRepository,
) {
    fun getDeviceInformation(): DeviceInformation =
        DeviceInformation.Factory.create(context, deviceMetadataRepository)
}
