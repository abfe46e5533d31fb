/*
 * Moves keyboard focus through a fixed array of components in array order, wrapping at both ends.
 * Forward and backward requests share one search that steps by +1 or -1 from the entry holding the
 * focused component and returns the first enabled, visible, focusable entry. First, last and
 * default answers are the array ends, unchecked. The array is kept as passed, not copied.
 */
package org.eclipse.wb.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public final class ArrayFocusTraversalPolicy extends FocusTraversalPolicy {
    /**
     * Must hold at least one entry: with none, getFirstComponent and getLastComponent throw
     * ArrayIndexOutOfBoundsException.
     */
    private final Component[] components;

    public ArrayFocusTraversalPolicy(final Component[] components) {
        this.components = components;
    }

    private int wrapIndex(final int i, final int delta) {
        final int size = this.components.length;
        // Adding size keeps the sum non-negative for a step of -1: with size 5, index 0 gives (0 -
        // 1 + 5) % 5 = 4.
        return (i + delta + size) % size;
    }

    private Component getComponent(final Component focusedComponent, final int increment) {
        int end = -1;
        // Find the entry that is, or contains, the focused component
        search:
        for (int j = 0; j < this.components.length; j++) {
            // Walking up the parents lets focus inside a nested container match that container's
            // entry.
            for (Component c = focusedComponent; c != null; c = c.getParent()) {
                if (this.components[j] == c) {
                    end = j;
                    break search;
                }
            }
        }
        // When nothing matches, end stays -1, which wrapIndex never yields; the walk then stops
        // after one step for each entry, having looked at every entry once.
        int i = end;
        for (int n = 0; n < this.components.length; n++) {
            i = this.wrapIndex(i, increment);
            // Arriving back at the start means every other entry was tried.
            if (i == end) {
                break;
            }
            final Component candidate = this.components[i];
            if (candidate.isEnabled() && candidate.isVisible() && candidate.isFocusable()) {
                return candidate;
            }
        }
        // With no other candidate, focus stays where it was.
        return focusedComponent;
    }

    @Override
    public final Component getComponentAfter(final Container focusCycleRoot, final Component aComponent) {
        return this.getComponent(aComponent, 1);
    }

    @Override
    public final Component getComponentBefore(final Container focusCycleRoot, final Component aComponent) {
        return this.getComponent(aComponent, -1);
    }

    @Override
    public final Component getFirstComponent(final Container focusCycleRoot) {
        return this.components[0];
    }

    @Override
    public final Component getLastComponent(final Container focusCycleRoot) {
        return this.components[this.components.length - 1];
    }

    @Override
    public final Component getDefaultComponent(final Container focusCycleRoot) {
        return this.getFirstComponent(focusCycleRoot);
    }
}
