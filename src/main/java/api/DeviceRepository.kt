/*
 * Makes repository.DeviceRepository reachable as DeviceRepository in the api package.
 */
package api

typealias DeviceRepository = repository.DeviceRepository
