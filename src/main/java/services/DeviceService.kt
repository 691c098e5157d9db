package services

/** The account's devices under the name the remove task gives them. */
typealias DeviceService = repository.DeviceRepository
