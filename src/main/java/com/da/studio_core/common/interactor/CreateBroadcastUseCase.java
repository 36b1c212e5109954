/*
 * Creates broadcasts through the given AppDasRepository. Each invoke wraps the one shared flow
 * field together with a new body that carries that call's request.
 */
package com.da.studio_core.common.interactor;

import com.quatenia.studio.AppDasRepository;
import com.quatenia.studio.CreateBroadcastRequest;
import com.quatenia.studio.Fo;
import com.quatenia.studio.ResultUtils;

public final class CreateBroadcastUseCase {

    public final AppDasRepository repository;

    /**
     * Created once for each use case instance and shared by every invoke call.
     */
    public final kotlinx.coroutines.flow.e channel = ResultUtils.createFlow(0, 0, 7);

    public CreateBroadcastUseCase(AppDasRepository repository) {
        Fo.p(repository, "repository");
        this.repository = repository;
    }

    /**
     * Returns a new flow object each time. The request is captured in its body along with this use
     * case.
     */
    public final kotlinx.coroutines.flow.i invoke(CreateBroadcastRequest request) {
        return new kotlinx.coroutines.flow.i(this.channel,
                new CreateBroadcastUseCase$invoke$1(this, request, null));
    }
}
