/*
 * Drives a tree of transitions. Each node pairs a settled value, read through state.current, with
 * a target stored in the currentValue field, and also owns its animations and child nodes.
 * updateTarget or updateCurrentState change the target and reset play timing. seek evaluates every
 * unfinished animation at a play time and recurses into children whose target has not settled;
 * when all are done, finish copies each target into its settled value down the tree. renderContent
 * feeds in a new target while no run is active. playFrame uses Long.MIN_VALUE to mean no play time
 * has been recorded.
 */
package unnamed;

public final class TransitionState {

    public final MutableTransitionState state;
    public final TransitionState parent;
    public final String label;
    public final LazyValue currentValue;
    public final LazyValue targetSegment;
    public final LongHolder startFrame;
    public final LongHolder playFrame;
    public final LazyValue hasPendingChange;
    public final StateList animations;
    public final StateList children;
    public final LazyValue running;

    public TransitionState(MutableTransitionState state, TransitionState parent, String label) {
        this.state = state;
        this.parent = parent;
        this.label = label;
        // Starts with the target equal to the settled value and a segment from that value to
        // itself, so a new node has nothing to animate.
        this.currentValue = Snapshots.createState(this.getCurrentValue());
        this.targetSegment = Snapshots.createState(new Segment(this.getCurrentValue(), this.getCurrentValue()));
        this.startFrame = new LongHolder(0L);
        this.playFrame = new LongHolder(Long.MIN_VALUE);
        final Boolean false0 = false;
        this.hasPendingChange = Snapshots.createState(false0);
        this.animations = new StateList();
        this.children = new StateList();
        this.running = Snapshots.createState(false0);
        Snapshots.createDerivedState(new TransitionDerivedState(this, 1));
    }

    public final void renderContent(Object state, Composer composer, int changed) {
        composer.startRestartGroup(-1493585151);
        int dirty;
        // When bits of mask 6 are clear, the state argument is compared here: 4 marks it changed
        // and 2 unchanged. Bit 8 selects the instance comparison.
        if((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.changed(state) : composer.changedInstance(state)) ? 4 : 2) | changed;
        }
        else {
            dirty = changed;
        }

        if((changed & 0x30) == 0) {
            // The same scheme for this object in the next bit pair: 0x20 means changed and 16
            // unchanged.
            dirty |= (composer.changed(this) ? 0x20 : 16);
        }

        // With dirty 18, meaning both values unchanged and bit 1 clear, the second argument is
        // false and the body may be skipped.
        if(composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            if(!this.isRunning()) {
                composer.startGroup(466062241);
                this.updateCurrentState(state);
                // True only when this object was reported changed, which forces the remembered
                // derived state and effect block to be rebuilt.
                boolean flag = (dirty & 0x70) == 0x20;
                Object object0 = composer.rememberedValue();
                EmptyMarker empty = ComposerConstants.EMPTY;
                if(flag || object0 == empty) {
                    object0 = Snapshots.createDerivedState(new TransitionDerivedState(this, 0));
                    composer.updateRememberedValue(object0);
                }

                if(((Boolean)((ReadableState)object0).getValue()).booleanValue()) {
                    composer.startGroup(466470356);
                    Object object1 = composer.rememberedValue();
                    if(object1 == empty) {
                        object1 = ComposeEffects.rememberScope(composer);
                        composer.updateRememberedValue(object1);
                    }

                    EffectScope scope = (EffectScope)object1;
                    boolean z = composer.changedInstance(scope) | flag;
                    Object object2 = composer.rememberedValue();
                    if(z || object2 == empty) {
                        object2 = new LaunchedEffectBlock(scope, this, 29);
                        composer.updateRememberedValue(object2);
                    }

                    ComposeEffects.runEffect(scope, this, ((SuspendBlock)object2), composer);
                    composer.endGroup(false);
                }
                else {
                    // The empty group keeps the group structure the same size in both branches.
                    composer.startGroup(467712929);
                    composer.endGroup(false);
                }

                composer.endGroup(false);
            }
            else {
                composer.startGroup(467722849);
                composer.endGroup(false);
            }
        }
        else {
            composer.skipToGroupEnd();
        }

        // The restart block captures the original changed bits and state, so a later recomposition
        // re-enters with the same inputs.
        RecomposeHandle recomposeScope0 = composer.endRestartGroup();
        if(recomposeScope0 != null) {
            recomposeScope0.restartBlock = new LambdaEffect(changed, 5, this, state);
        }
    }

    /**
     * Takes the largest duration across this node's animations and, recursively, all descendants;
     * with none it returns 0. Animations of 300 and 500 with a child of 700 give 700.
     */
    public final long getTotalDuration() {
        StateList objectList0 = this.animations;
        int v = objectList0.size();
        long v1 = 0L;
        for(int i = 0; i < v; ++i) {
            v1 = Math.max(v1, ((TransitionAnimation)objectList0.get(i)).duration.getLong());
        }

        StateList objectList1 = this.children;
        int v2 = objectList1.size();
        for(int i1 = 0; i1 < v2; ++i1) {
            v1 = Math.max(v1, ((TransitionState)objectList1.get(i1)).getTotalDuration());
        }

        return v1;
    }

    public final Object getCurrentValue() {
        return this.state.current.getValue();
    }

    public final boolean isAnyChildRunning() {
        StateList objectList0 = this.animations;
        int v = objectList0.size();
        for(int i = 0; i < v; ++i) {
            ((TransitionAnimation)objectList0.get(i)).getClass();
        }

        StateList objectList1 = this.children;
        int v1 = objectList1.size();
        for(int i = 0; i < v1; ++i) {
            if(((TransitionState)objectList1.get(i)).isAnyChildRunning()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only the root's startFrame counts, so every node in a tree shares one start time.
     */
    public final long getRootStartTime() {
        TransitionState transitionState0 = this.parent;
        if(transitionState0 != null) {
            return transitionState0.getRootStartTime();
        }

        return this.startFrame.getLong();
    }

    public final Segment getTargetSegment() {
        return (Segment)this.targetSegment.getValue();
    }

    public final boolean isRunning() {
        return ((Boolean)this.running.getValue()).booleanValue();
    }

    /**
     * The first seek after a reset records its play time and marks the state active. Each
     * unfinished animation is evaluated at the play time, or at its full duration when
     * isInitialSearch is set, which jumps it to its end. The node finishes only when every
     * animation is finished and every child's target equals its settled value; with no animations
     * and no children it finishes at once.
     */
    public final void seek(long playTimeNanos, boolean isInitialSearch) {
        MutableTransitionState state = this.state;
        LazyValue lazyValue0 = state.active;
        long v = this.playFrame.getLong();
        LongHolder longState0 = this.playFrame;
        if(v == Long.MIN_VALUE) {
            longState0.setLong(playTimeNanos);
            Boolean boolean0 = true;
            state.active.setValue(boolean0);
        }
        else if(!((Boolean)lazyValue0.getValue()).booleanValue()) {
            lazyValue0.setValue(true);
        }

        this.hasPendingChange.setValue(false);
        boolean flag = true;
        StateList objectList0 = this.animations;
        int size = objectList0.size();
        for(int i = 0; i < size; ++i) {
            TransitionAnimation transitionAnimation0 = (TransitionAnimation)objectList0.get(i);
            LazyValue lazyValue1 = transitionAnimation0.finished;
            LazyValue lazyValue2 = transitionAnimation0.finished;
            if(!((Boolean)lazyValue1.getValue()).booleanValue()) {
                // For an animation lasting 300 ns, seeking to 200 ns without isInitialSearch
                // leaves it unfinished, so this node does not finish in this call.
                long v1 = isInitialSearch ? transitionAnimation0.getAnimation().durationNanos() : playTimeNanos;
                Object value = transitionAnimation0.getAnimation().valueAt(v1);
                transitionAnimation0.animatedValue.setValue(value);
                transitionAnimation0.velocity = transitionAnimation0.getAnimation().velocityAt(v1);
                if(transitionAnimation0.getAnimation().isFinishedAt(v1)) {
                    lazyValue2.setValue(true);
                }
            }

            flag &= ((Boolean)lazyValue2.getValue()).booleanValue();
        }

        StateList objectList1 = this.children;
        int size1 = objectList1.size();
        for(int i = 0; i < size1; ++i) {
            TransitionState transitionState0 = (TransitionState)objectList1.get(i);
            if(!Objects2.areEqual(transitionState0.currentValue.getValue(), transitionState0.getCurrentValue())) {
                transitionState0.seek(playTimeNanos, isInitialSearch);
            }

            // Checked again after the recursive seek, because that seek may have finished the
            // child and settled its value.
            flag &= Objects2.areEqual(transitionState0.currentValue.getValue(), transitionState0.getCurrentValue());
        }

        if(flag) {
            this.finish();
        }
    }

    /**
     * Commits each target into its settled value down the whole tree. Only the root resets
     * startFrame, which is the one that getRootStartTime reads.
     */
    public final void finish() {
        this.playFrame.setLong(Long.MIN_VALUE);
        this.state.current.setValue(this.currentValue.getValue());
        if(this.parent == null) {
            this.startFrame.setLong(0L);
        }

        this.state.active.setValue(false);
        StateList objectList0 = this.children;
        int size = objectList0.size();
        for(int i = 0; i < size; ++i) {
            ((TransitionState)objectList0.get(i)).finish();
        }
    }

    /**
     * Clears play timing first. The node's values are rewritten only when it is idle or either
     * argument differs; for example, a running node already moving from A to B that gets (A, B)
     * keeps its state. Running children are retargeted to their own values, and every animation
     * restarts in all cases.
     */
    public final void updateTarget(Object currentState, Object targetState) {
        this.playFrame.setLong(Long.MIN_VALUE);
        this.state.active.setValue(false);
        if(!this.isRunning() || !Objects2.areEqual(this.getCurrentValue(), currentState) || !Objects2.areEqual(this.currentValue.getValue(), targetState)) {
            if(!Objects2.areEqual(this.getCurrentValue(), currentState)) {
                this.state.current.setValue(currentState);
            }

            this.currentValue.setValue(targetState);
            this.running.setValue(true);
            this.targetSegment.setValue(new Segment(currentState, targetState));
        }

        StateList objectList0 = this.children;
        int size = objectList0.size();
        for(int i = 0; i < size; ++i) {
            TransitionState transitionState0 = (TransitionState)objectList0.get(i);
            if(transitionState0.isRunning()) {
                transitionState0.updateTarget(transitionState0.getCurrentValue(), transitionState0.currentValue.getValue());
            }
        }

        StateList objectList1 = this.animations;
        int size1 = objectList1.size();
        for(int i = 0; i < size1; ++i) {
            ((TransitionAnimation)objectList1.get(i)).restart();
        }
    }

    /**
     * A new target that equals the stored target does nothing. Otherwise the settled value jumps
     * to the old target, the segment runs from the old target to the new one, and a pending change
     * is flagged only when no play time is recorded.
     */
    public final void updateCurrentState(Object updatedState) {
        if(!Objects2.areEqual(this.currentValue.getValue(), updatedState)) {
            this.targetSegment.setValue(new Segment(this.currentValue.getValue(), updatedState));
            if(!Objects2.areEqual(this.getCurrentValue(), this.currentValue.getValue())) {
                this.state.current.setValue(this.currentValue.getValue());
            }

            this.currentValue.setValue(updatedState);
            if(this.playFrame.getLong() == Long.MIN_VALUE) {
                this.hasPendingChange.setValue(true);
            }

            StateList objectList0 = this.animations;
            int size = objectList0.size();
            for(int i = 0; i < size; ++i) {
                ((TransitionAnimation)objectList0.get(i)).pendingFraction.setFloat(-2.0f);
            }
        }
    }

    @Override
    public String toString() {
        StateList objectList0 = this.animations;
        int size = objectList0.size();
        // Each animation is followed by ", ", so the text ends with a separator; with no
        // animations only the prefix is returned.
        String s = "Transition animation values: ";
        for(int i = 0; i < size; ++i) {
            s = s + (TransitionAnimation)objectList0.get(i) + ", ";
        }

        return s;
    }
}
