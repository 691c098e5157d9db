// Stand-in for the shrunk runnable that kotlinx.coroutines' HandlerContext posts for a timeout (the
// block its disposal removes from the handler).
package b6

interface k_2 : Runnable
