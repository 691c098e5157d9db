// Stand-in for okio.Buffer (shrunk name yc.Buffer2).
package yc

typealias Buffer2 = okio.Buffer
