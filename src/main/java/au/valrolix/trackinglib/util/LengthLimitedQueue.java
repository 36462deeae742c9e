package au.valrolix.trackinglib.util;

import java.util.LinkedList;
import java.util.List;

/**
 * Queue of at most a fixed number of entries, newest first: index 0 is the latest entry and the
 * oldest drops off the end once the length is reached.
 */
public class LengthLimitedQueue<E> extends LinkedList<E> {

    private static final long serialVersionUID = 1L;

    private int mMaxLength;

    public LengthLimitedQueue(int maxLength) {
        mMaxLength = maxLength;
    }

    @Override
    public boolean add(E entry) {
        addFirst(entry);
        // The newest entry sits at index 0, so trimming the back drops the oldest. With length 3,
        // a fourth add removes the first entry.
        while (size() > mMaxLength) {
            removeLast();
        }
        return true;
    }

    public E at(int index) {
        return get(index);
    }

    /**
     * Removes every element equal to one in entries; true if anything went.
     */
    public boolean remove(List<E> entries) {
        return removeAll(entries);
    }
}
