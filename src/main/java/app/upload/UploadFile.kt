package app.upload

/** One attachment of a multipart upload: its file name and bytes. */
class UploadFile(val name: String, val bytes: ByteArray)
