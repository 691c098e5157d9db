// Stand-in for Compose's SessionMutex.Session (private there) under an invented name: a session's
// job and value.
package session

import kotlinx.coroutines.Job

class ActiveSession(val job: Job, val value: Any?)
