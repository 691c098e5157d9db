package app.record

/** One result of reading a record from a REALITY connection: data, nothing, or an error. */
abstract class RecordValue
