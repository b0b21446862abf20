/*
 * Holds an ordered list of child boxes, writes them one after another to a channel, sums their
 * sizes, and also acts as a one-item lookahead iterator through the peeked field. Adding a box
 * first lets the box visit this container, then appends it to a fresh copy of the list. The
 * EOF_BOX sentinel marks the iterator as exhausted.
 */
package box.container;

import box.Box;
import box.BoxVisitor;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import task.TaskRunner;

/**
 * A container of {@link Box}es.
 */
public class BoxContainer implements BoxVisitor, Iterator<Box>, Closeable {

    /**
     * Shared sentinel with no content, compared by identity in hasNext and next.
     */
    public static final Box EOF_BOX = new EofBox("eof ") {
        @Override
        public void parse(ByteBuffer content) {

        }

        @Override
        public long getContentSize() {
            return 0;
        }
    };

    static {
        TaskRunner.createForClass(BoxContainer.class);
    }

    /**
     * Next box to process.
     */
    public Box peeked = null;

    /**
     * Subboxes of the list.
     */
    public List<Box> children;

    /**
     * Creates a new (empty) container.
     */
    public BoxContainer() {
        this.children = new ArrayList<>();
    }

    /**
     * Adds a box to the container.
     *
     * @param box the box to be added
     */
    public void addBox(Box box) {
        if (box != null) {
            // The list is copied before appending, so a children reference taken earlier keeps its
            // old contents.
            children = new ArrayList<Box>(children);
            // The box visits this container while it is not yet among children.
            box.accept(this);
            children.add(box);
        }
    }

    public boolean hasNext() {
        if (peeked == EOF_BOX) {
            return false;
        } else if (peeked != null) {
            return true;
        }

        // When next() throws, EOF_BOX is stored so later calls answer false at once without asking
        // again.
        try {
            peeked = next();
        } catch (NoSuchElementException e) {
            peeked = EOF_BOX;
            return false;
        }
        return true;
    }

    public final void writeChildren(WritableByteChannel channel) throws IOException {
        for (Box box : children) {
            box.writeTo(channel);
        }
    }

    /**
     * Gets the total size of all boxes stored in this container in bytes.
     *
     * @return size of children in bytes
     */
    public long getChildrenSize() {
        long size = 0;
        for (int i = 0; i < children.size(); i++) {
            size += children.get(i).getSize();
        }
        return size;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Example: two children printing as a and b give BoxContainer[a;b].
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(this.getClass().getSimpleName());
        buffer.append("[");
        for (int i = 0; i < children.size(); i++) {
            if (i > 0) {
                buffer.append(";");
            }
            buffer.append(children.get(i).toString());
        }
        buffer.append("]");
        return buffer.toString();
    }

    public Box next() {
        Box next = peeked;
        if (next == null || next == EOF_BOX) {
            peeked = EOF_BOX;
            throw new NoSuchElementException();
        }
        peeked = null;
        return next;
    }

    public void close() {
        throw null;
    }
}
