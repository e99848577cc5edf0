/*
 * Packs four unrelated two-argument callbacks into one class, and invoke picks one by the variant
 * field. The target and source fields are untyped, and each branch casts them to what it needs. So
 * the objects given to the constructor must match the variant: a filter and a graph, a state
 * holder and a content invoker, a layout wrapper and an observe block, or a modifier and an
 * invoker. Every branch returns Unit.
 */
package unnamed;

import kotlin.Unit;

public final class ComposeBlock extends Lambda implements Invoker {
    public final int variant;
    public final Object target;
    public final Object source;

    /**
     * Ignores i and fixes variant at 3, so objects built here always take the default branch of
     * invoke.
     */
    public ComposeBlock(Modifier modifier, Invoker invoker, int i) {
        super(2);
        this.variant = 3;
        this.target = modifier;
        this.source = invoker;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                int index = ((Number) obj).intValue();
                Record newRecord = (Record) obj2;
                MutableDependencyGraph graph = (MutableDependencyGraph) this.source;
                // Inserts the record at the given index only when the filter does not match its
                // key; a matching record is dropped and nothing is queued.
                if (!((Filter) this.target).matcher.matches(newRecord.key)) {
                    graph.insert(index, newRecord);
                    graph.queue.add(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The low bits of the int argument decide whether the group runs. For 2 the
                // arguments are 0 and false; for 3 they are 1 and true. When it does not run, the
                // whole group is skipped.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    Boolean value = (Boolean) ((StateHolder) this.target).transition.getValue();
                    boolean booleanValue = value;
                    Invoker invoker = (Invoker) this.source;
                    composer.recordValue(value);
                    boolean changed = composer.changed(booleanValue);
                    // The value is recorded and checked with changed before the branch, so both
                    // the true and the false path go through that check.
                    if (booleanValue) {
                        invoker.invoke(composer, 0);
                    } else {
                        // inactive content is deactivated up to the end of its group
                        if (composer.pendingNodes != 0) {
                            CancellationSettings.fail("No nodes can be emitted before calling deactivateToEndGroup");
                        }
                        // Nothing is removed while inserting. Otherwise an unchanged false value
                        // just skips to the group end. A changed one closes the writer, queues a
                        // REMOVE, drops the slots from the group's start to its end, and then
                        // skips.
                        if (!composer.inserting) {
                            if (!changed) {
                                composer.skipToGroupEnd();
                            } else {
                                GroupInfo groupInfo = composer.currentGroup;
                                int i = groupInfo.start;
                                int i2 = groupInfo.end;
                                SlotWriter slotWriter = composer.writer;
                                slotWriter.getClass();
                                slotWriter.close(false);
                                slotWriter.buffer.nodes.push(NodeOps.REMOVE);
                                Utils.remove(composer.slots, i, i2);
                                composer.currentGroup.skipToEnd();
                            }
                        }
                    }
                    // A pending move aimed at this group's key is cleared once the group is
                    // handled, resetting moveIndex to -1.
                    if (composer.pendingMove && composer.currentGroup.key == composer.moveIndex) {
                        composer.moveIndex = -1;
                        composer.pendingMove = false;
                    }
                    composer.endGroupScope(false);
                } else {
                    composer.skipGroup();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Constraints constraints = (Constraints) obj;
                Measurer layoutInfo = (Measurer) obj2;
                LayoutNodeWrapper layoutNodeWrapper = (LayoutNodeWrapper) this.target;
                LayoutNode layoutNode = layoutNodeWrapper.layoutNode;
                // Measurement is observed only while the node is attached, and the constraints and
                // measurer are kept for later use. A detached node is only flagged as still
                // needing remeasure.
                if (layoutNode.isAttached()) {
                    layoutNodeWrapper.lastConstraints = constraints;
                    layoutNodeWrapper.lastMeasurer = layoutInfo;
                    SnapshotObserver snapshotObserver = ((AndroidComposeView) Owners.get(layoutNode)).getSnapshotObserver();
                    WrapperDefaults defaults = LayoutNodeWrapper.DEFAULTS;
                    OnChange block = OnChange.REMEASURE;
                    ObserveBlock observeBlock = (ObserveBlock) this.source;
                    SnapshotStateObserver snapshotStateObserver = snapshotObserver.executor;
                    snapshotStateObserver.observe(layoutNodeWrapper, block, observeBlock);
                    layoutNodeWrapper.needsRemeasure = false;
                } else {
                    layoutNodeWrapper.needsRemeasure = true;
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The int argument is read but not used. The modifier and invoker go to
                // ArrayUtils.apply together with the composer and a remembered slot.
                ArrayUtils.apply((Modifier) this.target, (Invoker) this.source, composer, Dispatcher.rememberedSlot(1));
                return Unit.INSTANCE;
            }
        }
    }

    public ComposeBlock(Object obj, Object obj2, int i) {
        super(2);
        this.variant = i;
        this.target = obj;
        this.source = obj2;
    }
}
