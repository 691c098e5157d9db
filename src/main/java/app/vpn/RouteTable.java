/*
 * Tree node whose entries map string keys to child tables, with a dirty flag.
 */
package app.vpn;

import java.util.HashMap;

public final class RouteTable {
    public HashMap<String, RouteTable> entries;
    public boolean dirty;
}
