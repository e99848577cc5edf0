/*
 * A coroutine body that fetches one catalog kind (1 for the Piper catalog, 2 for the Supertonic
 * manifest) and passes the kind and text to the sink. invoke builds a fresh copy through create
 * for each start, so one instance can be launched more than once. invokeSuspend rethrows a failed
 * resume result before fetching. The fetch then runs blocking on whatever dispatcher started the
 * coroutine.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** One catalog job that VoiceDownloader launches: fetches its kind and hands the text to the sink. */
public final class CatalogJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final CatalogRequest request;
    public final CatalogSink sink;
    public final int kind;

    public CatalogJob(CatalogRequest request, CatalogSink sink, Continuation continuation, int kind) {
        super(2, continuation);
        this.request = request;
        this.sink = sink;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((CatalogJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object scope, Continuation continuation) {
        return new CatalogJob(request, sink, continuation, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        sink.accept(kind, request.fetch(kind));
        return Unit.INSTANCE;
    }
}
