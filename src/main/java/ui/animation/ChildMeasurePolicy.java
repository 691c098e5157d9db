/*
 * Measures children that may carry a ToggleState as parent data. Children whose toggle is on are
 * measured first, and the last of them fixes the size used when scope.q() is true; the rest are
 * measured afterwards with the same constraints. When scope.q() is false the layout takes the
 * widest child's width and the tallest child's height and publishes that packed size to owner.c.
 * Intrinsic queries return the largest answer among the children, or 0 when there are none.
 */
package ui.animation;

import java.util.List;

import ui.animation.f_2;
import ui.animation.m_2;

import y1.m0_2;

public final class ChildMeasurePolicy implements y1.d0_2 {
    /**
     * Its c state receives the packed size after each pass with scope.q() false; passes with it
     * true leave it untouched.
     */
    public final m_2 owner;

    public ChildMeasurePolicy(m_2 owner) {
        this.owner = owner;
    }

    @Override
    public final y1.e0_2 f(y1.f0_2 scope, List childrenMeasurables, long constraints) {
        int count = childrenMeasurables.size();
        m0_2[] placeables = new m0_2[count];
        int firstPassCount = childrenMeasurables.size();
        // Stays 0 when no child's toggle is on, so a pass with scope.q() true then reports 0 by 0.
        long visibleSize = 0L;
        // children whose toggle state is on are measured first; the last one decides the lookahead size
        for (int i = 0; i < firstPassCount; i++) {
            y1.c0_2 measurable = (y1.c0_2) childrenMeasurables.get(i);
            Object parentData = measurable.j();
            ToggleState toggle = parentData instanceof ToggleState ? (ToggleState) parentData : null;
            // Parent data that is absent or of another type counts as off.
            if (toggle != null && (Boolean) toggle.state.getValue()) {
                m0_2 placeable = measurable.c(constraints);
                visibleSize = y7.a.c(placeable.f, placeable.g);
                placeables[i] = placeable;
            }
        }
        int secondPassCount = childrenMeasurables.size();
        // Fills only the gaps, so each child is measured exactly once per pass and no slot of
        // placeables is null afterwards.
        for (int i = 0; i < secondPassCount; i++) {
            y1.c0_2 measurable = (y1.c0_2) childrenMeasurables.get(i);
            if (placeables[i] == null) {
                placeables[i] = measurable.c(constraints);
            }
        }
        int width;
        // Example: a last toggled-on child of 300 by 120 gives width 300 here and height 120
        // below, whatever the other children measure.
        if (scope.q()) {
            width = (int) (visibleSize >> 32);
        } else {
            m0_2 widest;
            if (count == 0) {
                widest = null;
            } else {
                // Starts from the first placeable and replaces the candidate only on a strictly
                // larger width, so with widths 80, 120 and 120 the child at index 1 wins and the
                // width is 120.
                widest = placeables[0];
                int lastIndex = count - 1;
                if (lastIndex != 0) {
                    int maxWidth = widest != null ? widest.f : 0;
                    yb.c_2 iterator = new yb.d_2(1, lastIndex, 1).iterator();
                    while (iterator.h) {
                        m0_2 candidate = placeables[iterator.nextInt()];
                        int candidateWidth = candidate != null ? candidate.f : 0;
                        if (maxWidth < candidateWidth) {
                            widest = candidate;
                            maxWidth = candidateWidth;
                        }
                    }
                }
            }
            // An empty child list leaves widest null and the width 0.
            width = widest != null ? widest.f : 0;
        }
        int height = 0;
        if (scope.q()) {
            height = (int) (visibleSize & 0xffffffffL);
        } else {
            // Same scan applied to heights; the widest and tallest may be different children.
            m0_2 tallest = null;
            if (count != 0) {
                tallest = placeables[0];
                int lastIndex = count - 1;
                if (lastIndex != 0) {
                    int maxHeight = tallest != null ? tallest.g : 0;
                    yb.c_2 iterator = new yb.d_2(1, lastIndex, 1).iterator();
                    while (iterator.h) {
                        m0_2 candidate = placeables[iterator.nextInt()];
                        int candidateHeight = candidate != null ? candidate.g : 0;
                        if (maxHeight < candidateHeight) {
                            tallest = candidate;
                            maxHeight = candidateHeight;
                        }
                    }
                }
            }
            if (tallest != null) {
                height = tallest.g;
            }
        }
        // Only passes with scope.q() false update owner.c, so the published size reflects the
        // largest children rather than the toggled one.
        if (!scope.q()) {
            long size = y7.a.c(width, height);
            this.owner.c.setValue(new v2.j_2(size));
        }
        // Handed the measured placeables and the final size for the placement step.
        f_2 placementBlock = new f_2(placeables, this, width, height);
        return scope.D(width, height, gb.u_2.f, placementBlock);
    }

    /**
     * Maximum of each child's Z answer for the given size, comparing children from index 1 through
     * lastIndex against the running best and replacing it only when strictly greater; an empty
     * list returns 0. For answers 40, 70 and 55 the result is 70.
     */
    @Override
    public final int b(y1.k_2 scope, List list, int available) {
        Integer max;
        if (list.isEmpty()) {
            max = null;
        } else {
            // Seeded with the first child, so a single child's answer is returned as it is.
            max = ((y1.c0_2) list.get(0)).Z(available);
            int lastIndex = gb.m_2.W(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    Integer value = ((y1.c0_2) list.get(index)).Z(available);
                    if (value.compareTo(max) > 0) {
                        max = value;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        if (max != null) {
            return max;
        }
        return 0;
    }

    /**
     * Same maximum rule as b, using each child's Q answer; 0 for no children.
     */
    @Override
    public final int c(y1.k_2 scope, List list, int available) {
        Integer max;
        if (list.isEmpty()) {
            max = null;
        } else {
            max = ((y1.c0_2) list.get(0)).Q(available);
            int lastIndex = gb.m_2.W(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    Integer value = ((y1.c0_2) list.get(index)).Q(available);
                    if (value.compareTo(max) > 0) {
                        max = value;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        if (max != null) {
            return max;
        }
        return 0;
    }

    /**
     * Same maximum rule, using f; 0 for no children.
     */
    @Override
    public final int h(y1.k_2 scope, List list, int available) {
        Integer max;
        if (list.isEmpty()) {
            max = null;
        } else {
            max = ((y1.c0_2) list.get(0)).f(available);
            int lastIndex = gb.m_2.W(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    Integer value = ((y1.c0_2) list.get(index)).f(available);
                    if (value.compareTo(max) > 0) {
                        max = value;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        if (max != null) {
            return max;
        }
        return 0;
    }

    /**
     * Same maximum rule, using U; 0 for no children.
     */
    @Override
    public final int i(y1.k_2 scope, List list, int available) {
        Integer max;
        if (list.isEmpty()) {
            max = null;
        } else {
            max = ((y1.c0_2) list.get(0)).U(available);
            int lastIndex = gb.m_2.W(list);
            int index = 1;
            if (1 <= lastIndex) {
                while (true) {
                    Integer value = ((y1.c0_2) list.get(index)).U(available);
                    if (value.compareTo(max) > 0) {
                        max = value;
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        if (max != null) {
            return max;
        }
        return 0;
    }
}
