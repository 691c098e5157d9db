package app.actions

import repository.DeviceRepository

/** The paired devices' request (DeviceApiRequest's list case). */
internal fun RepositoryTask(repository: DeviceRepository, unused: Any?, kind: Int) = DeviceApiRequest(repository, kind)
