// Stand-in for java.util.concurrent.ThreadFactory under an invented name.
package threads

typealias WorkerThreadFactory = java.util.concurrent.ThreadFactory
