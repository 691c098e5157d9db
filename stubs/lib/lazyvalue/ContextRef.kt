// Stand-in for dagger.internal.InstanceFactory as the datatransport runtime shades it (the
// application Context's factory): instance is the value it provides.
package lazyvalue

class ContextRef(@JvmField val instance: Any?)
