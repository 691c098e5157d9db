/*
 * An empty abstract subclass of s1.c_2 that adds no members and serves only as a shared base type.
 */
package app.iterators;

import s1.c_2;

public abstract class AbstractModifierNode extends c_2 {
}
