/*
 * Makes repository.DeviceRepository reachable from app.core under the same name.
 */
package app.core

typealias DeviceRepository = repository.DeviceRepository
