package com.da.core_entities

// One of the entities module's singles in DI.kt (DIDaEntitiesModule). Nothing in the sources
// uses it: no file asks the container for it. It only keeps the number that DI.kt passes.
class TopDonatersUseCase(val value: Int)
