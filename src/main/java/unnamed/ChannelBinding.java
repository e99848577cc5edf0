/*
 * Carries size bounds, attributes and a source sink for a binding, and on bind writes state from
 * the tail coordinator of the owner's layout-node chain into the target sink. When the strategy is
 * enabled and that coordinator has a delegate, the delegate's state is written instead of the
 * coordinator's own.
 */
package unnamed;

import java.util.Map;

public final class ChannelBinding implements BindingResult {
    public final int minSize;
    public final int maxSize;
    public final Map attributes;
    public final StateSink source;
    public final PlacementStrategy strategy;
    public final NodeOwner owner;
    public final StateSink target;

    public ChannelBinding(int minSize, int maxSize, Map attributes, StateSink source, PlacementStrategy strategy, NodeOwner owner, StateSink target) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.attributes = attributes;
        this.source = source;
        this.strategy = strategy;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final int getMinSize() {
        return this.minSize;
    }

    @Override
    public final int getMaxSize() {
        return this.maxSize;
    }

    @Override
    public final Map getAttributes() {
        return this.attributes;
    }

    @Override
    public final StateSink getSource() {
        return this.source;
    }

    @Override
    public final void bind() {
        LayoutNode node = this.owner.layoutNode;
        StateSink sink = this.target;
        // The coordinator's own state is used when the strategy is off or when the delegate is
        // null.
        if (this.strategy.isEnabled()) {
            CoordinatorDelegate delegate = ((Coordinator) node.chain.tail).delegate;
            if (delegate != null) {
                sink.write(delegate.state);
                return;
            }
        }

        sink.write(((Coordinator) node.chain.tail).state);
    }
}
