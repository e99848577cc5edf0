/*
 * Keeps a singly linked history of TextChange values, newest first. Each ServiceHolder keeps its
 * change in second and the next older node in first. append drops a change equal to the head and,
 * when the text matches the head's text, overwrites the head in place. Otherwise it pushes a new
 * head, clears tail and adds the text length to totalLength, and once that exceeds 100000 it cuts
 * the oldest node.
 */
package unnamed;

public final class TextHistory {

    public ServiceHolder head;
    public ServiceHolder tail;
    public Long lastTimestamp;
    public int totalLength;
    public boolean changed;

    public final void append(TextChange textChange1) {
        TextBuffer textBuffer0 = textChange1.buffer;
        // Reset at the start of every append; no path in this method sets it to true.
        this.changed = false;
        ServiceHolder serviceHolder1 = this.head;
        if(!textChange1.equals((serviceHolder1 == null ? null : ((TextChange)serviceHolder1.second)))) {
            String s = textBuffer0.text;
            ServiceHolder serviceHolder0 = this.head;
            boolean sameText = Objects2.areEqual(s, (serviceHolder0 == null ? null : ((TextChange)serviceHolder0.second).buffer.text));
            ServiceHolder serviceHolder2 = this.head;
            // A change with the same text but differing otherwise replaces the head's change, so
            // no history entry is added and totalLength stays the same.
            if(sameText) {
                if(serviceHolder2 != null) {
                    serviceHolder2.second = textChange1;
                    return;
                }

                return;
            }

            // The new node points at the previous head, so an empty history starts with a one-node
            // chain.
            this.head = new ServiceHolder(serviceHolder2, textChange1, 27);
            this.tail = null;
            this.totalLength += textBuffer0.text.length();
            if(this.totalLength > 100000) {
                ServiceHolder serviceHolder3 = this.head;
                // Trimming needs at least two nodes, so a single oversized entry is kept. Each
                // append removes at most one node.
                if((serviceHolder3 == null ? null : ((ServiceHolder)serviceHolder3.first)) != null) {
                    // Walk to the second-to-last entry and drop the oldest one
                    while(serviceHolder3 != null && serviceHolder3.first != null && ((ServiceHolder)serviceHolder3.first).first != null) {
                        serviceHolder3 = (ServiceHolder)serviceHolder3.first;
                    }

                    if(serviceHolder3 != null) {
                        serviceHolder3.first = null;
                    }
                }
            }
        }
    }
}
