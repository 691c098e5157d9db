/*
 * Lets app.devices code use repository.DeviceRepository under its own package name.
 */
package app.devices

typealias DeviceRepository = repository.DeviceRepository
